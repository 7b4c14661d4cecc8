// Stand-in for the AppLovin MAX SDK (not served here): a rewarded ad, one per unit id.
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.sdk.AppLovinSdk;

public final class MaxRewardedAd extends MaxFullscreenAd {

    private MaxRewardedAd() {
    }

    /**
     * This returns a new ad on each call, while the SDK keeps one per unit id.
     */
    public static MaxRewardedAd getInstance(String adUnitId, AppLovinSdk sdk, Activity activity) {
        return new MaxRewardedAd();
    }
}
