// Stand-in for the AppLovin MAX SDK (not served here): a load or display failure.
package com.applovin.mediation;

/**
 * This is an empty class here, while the SDK's MaxError is an interface with getCode and
 * getMessage.
 */
public final class MaxError {
}
