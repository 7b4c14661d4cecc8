// Stand-in for the AppLovin MAX SDK (not served here): what the rewarded and interstitial ads share.
// An ad loads at once (its network is "house"), shows by reporting displayed and hidden, and grants
// a reward only after a test's own call to grantNextReward.
package com.applovin.mediation.ads;

import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

abstract class MaxFullscreenAd {
    private static boolean rewardNext;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MaxAdListener listener;
    private boolean ready;

    /** Only a test calls this: the next rewarded ad shown grants its reward. */
    public static void grantNextReward() {
        rewardNext = true;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
    }

    public void loadAd() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                if (listener != null) listener.onAdLoaded(new MaxAd("house"));
            }
        });
    }

    public void destroy() {
        listener = null;
        ready = false;
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * This shows even when isReady is false, and it reports displayed and hidden at once on the
     * caller's thread, while the SDK shows a full-screen activity.
     */
    public void showAd() {
        ready = false;
        MaxAd ad = new MaxAd("house");
        if (listener == null) return;
        listener.onAdDisplayed(ad);
        if (rewardNext && listener instanceof MaxRewardedAdListener) {
            rewardNext = false;
            ((MaxRewardedAdListener) listener).onUserRewarded(ad, new MaxReward());
        }
        listener.onAdHidden(ad);
    }
}
