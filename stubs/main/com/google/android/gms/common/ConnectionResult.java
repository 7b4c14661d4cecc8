// Stand-in for Google Play services (not served here): why a connection failed. The stand-in's
// failures carry no resolution, unless a test's own call to offerNextResolution gives the next
// resolved failure a sign-in screen, started for a result.
package com.google.android.gms.common;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;

public final class ConnectionResult {
    private static boolean resolutionNext;

    /** Only a test calls this: the next failure's resolution starts a sign-in screen. */
    public static void offerNextResolution() {
        resolutionNext = true;
    }

    public boolean hasResolution() {
        return resolutionNext;
    }

    public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
        if (!resolutionNext) {
            throw new IntentSender.SendIntentException("no resolution");
        }
        resolutionNext = false;
        // This starts an activity from a plain Intent, while the library starts its resolution
        // PendingIntent's IntentSender.
        activity.startActivityForResult(new Intent("com.google.android.gms.SIGN_IN"), requestCode);
    }
}
