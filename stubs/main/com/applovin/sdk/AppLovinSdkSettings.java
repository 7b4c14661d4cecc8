// Stand-in for the AppLovin MAX SDK (not served here): the settings object the SDK is made with.
package com.applovin.sdk;

import android.content.Context;

public final class AppLovinSdkSettings {
    public AppLovinSdkSettings(Context context) {
    }
}
