/* Stand-in for the AppLovin ad SDK (see AppLovinSdk): every ad request fails, on the main thread. */
package com.applovin.sdk;

import android.os.Handler;
import android.os.Looper;

public class AppLovinAdService {
    /** The error code of an ad request that found no ad. */
    public static final int NO_FILL = 204;

    public void loadNextAd(AppLovinAdSize size, final AppLovinAdLoadListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.failedToReceiveAd(NO_FILL);
            }
        });
    }
}
