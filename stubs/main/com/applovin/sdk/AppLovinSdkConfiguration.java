// Stand-in for the AppLovin MAX SDK (not served here): what initialisation reports.
package com.applovin.sdk;

public final class AppLovinSdkConfiguration {
}
