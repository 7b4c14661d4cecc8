// Stand-in for the AppLovin MAX SDK (not served here): what an ad's revenue is reported to. The
// stand-in earns none and no code here hears of revenue, so it has no members.
package com.applovin.mediation;

/**
 * There are no methods here, while the SDK's listener has onAdRevenuePaid.
 */
public interface MaxAdRevenueListener {
}
