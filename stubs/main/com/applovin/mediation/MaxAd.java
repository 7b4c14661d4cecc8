// Stand-in for the AppLovin MAX SDK (not served here): an ad as the listeners receive it.
package com.applovin.mediation;

/**
 * This is a class with a constructor here, while in the SDK MaxAd is an interface.
 */
public final class MaxAd {
    private final String networkName;

    public MaxAd(String networkName) {
        this.networkName = networkName;
    }

    public String getNetworkName() {
        return networkName;
    }
}
