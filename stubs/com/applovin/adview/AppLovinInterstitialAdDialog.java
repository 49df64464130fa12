/* Stand-in for the AppLovin ad SDK (see com.applovin.sdk.AppLovinSdk): shows nothing. */
package com.applovin.adview;

import com.applovin.sdk.AppLovinAd;

public class AppLovinInterstitialAdDialog {
    public void showAndRender(AppLovinAd ad) {
    }
}
