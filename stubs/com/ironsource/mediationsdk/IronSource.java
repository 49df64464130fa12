/*
 * Stand-in for the ironSource ad SDK, which is not served here and is an ad service: no ads are
 * fetched. Banners are plain placeholder views, and every ad completes at once, its callbacks
 * delivered on the main thread in the order the SDK gives them.
 */
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InitializationListener;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

public final class IronSource {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static InterstitialListener interstitialListener;
    private static RewardedVideoListener rewardedVideoListener;

    private IronSource() {
    }

    public static void init(Activity activity, String appKey, final InitializationListener listener) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onInitializationComplete();
            }
        });
    }

    public static IronSourceBannerLayout createBanner(Activity activity, ISBannerSize size) {
        return new IronSourceBannerLayout(activity);
    }

    public static void loadBanner(final IronSourceBannerLayout banner) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                banner.loaded();
            }
        });
    }

    /**
     * This only hides the view, whereas the real SDK destroys the banner.
     */
    public static void destroyBanner(IronSourceBannerLayout banner) {
        if (banner != null) {
            banner.setVisibility(android.view.View.GONE);
        }
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        interstitialListener = listener;
    }

    public static void loadInterstitial() {
        final InterstitialListener listener = interstitialListener;
        if (listener != null) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    listener.onInterstitialAdReady();
                }
            });
        }
    }

    /**
     * This shows even when no interstitial was loaded, whereas the real SDK reports
     * onInterstitialAdShowFailed in that case.
     */
    public static void showInterstitial(String placementName) {
        final InterstitialListener listener = interstitialListener;
        if (listener != null) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    listener.onInterstitialAdOpened();
                    listener.onInterstitialAdShowSucceeded();
                    listener.onInterstitialAdClosed();
                }
            });
        }
    }

    public static void setRewardedVideoListener(RewardedVideoListener listener) {
        rewardedVideoListener = listener;
    }

    /**
     * onRewardedVideoAvailabilityChanged is never called here, though the real SDK reports
     * availability through it.
     */
    public static void showRewardedVideo(String placementName) {
        final RewardedVideoListener listener = rewardedVideoListener;
        if (listener != null) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    listener.onRewardedVideoAdOpened();
                    listener.onRewardedVideoAdStarted();
                    listener.onRewardedVideoAdEnded();
                    listener.onRewardedVideoAdRewarded(new Placement());
                    listener.onRewardedVideoAdClosed();
                }
            });
        }
    }
}
