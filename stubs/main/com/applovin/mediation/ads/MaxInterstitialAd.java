// Stand-in for the AppLovin MAX SDK (not served here): an interstitial ad.
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.sdk.AppLovinSdk;

public final class MaxInterstitialAd extends MaxFullscreenAd {

    /**
     * Every argument is ignored here, unlike in the SDK.
     */
    public MaxInterstitialAd(String adUnitId, AppLovinSdk sdk, Activity activity) {
    }
}
