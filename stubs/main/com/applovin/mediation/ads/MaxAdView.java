// Stand-in for the AppLovin MAX SDK (not served here): a banner view. It loads nothing from a
// network and stays empty.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.sdk.AppLovinSdk;

public final class MaxAdView extends FrameLayout {
    public MaxAdView(String adUnitId, AppLovinSdk sdk, Activity activity) {
        super(activity);
    }

    public void setListener(MaxAdViewAdListener listener) {
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
    }

    /**
     * This does nothing, while the SDK loads a banner and reports the result to the listener.
     */
    public void loadAd() {
    }

    public void startAutoRefresh() {
    }

    public void stopAutoRefresh() {
    }

    public void destroy() {
    }
}
