// Stand-in for the AppLovin MAX SDK (not served here): told of the revenue an ad earned. The
// stand-in earns none, so it is never called.
package com.applovin.mediation;

public interface MaxAdRevenueListener {
    void onAdRevenuePaid(MaxAd ad);
}
