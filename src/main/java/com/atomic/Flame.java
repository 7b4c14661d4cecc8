/*
 * Copies two ids from the generated R class into constants, so callers need only this class to
 * show either message.
 */
package com.atomic;

import com.garnevel.reserveir.atomic.R;

/**
 * The games service's messages, as string resource ids.
 */
public final class Flame {
	public static final int signInFailed = R.string.sign_in_failed;
	public static final int servicesUnavailable = R.string.services_unavailable;
}
