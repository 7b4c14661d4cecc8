// Stand-in for the AppLovin MAX SDK (not served here): the reward a rewarded ad grants.
package com.applovin.mediation;

/**
 * This is an empty class here, while the SDK's MaxReward is an interface with getLabel and
 * getAmount.
 */
public final class MaxReward {
}
