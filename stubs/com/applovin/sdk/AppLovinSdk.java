/*
 * Stand-in for the legacy AppLovin ad SDK, which is not served here and is an ad service: no ad
 * is ever fetched, so every request fails and an interstitial shows nothing.
 */
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdk {
    private static final AppLovinSdk INSTANCE = new AppLovinSdk();

    public static AppLovinSdk getInstance(Context context) {
        return INSTANCE;
    }

    public AppLovinAdService getAdService() {
        return new AppLovinAdService();
    }
}
