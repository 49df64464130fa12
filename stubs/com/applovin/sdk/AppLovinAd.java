/* Stand-in for the AppLovin ad SDK (see AppLovinSdk): an ad. */
package com.applovin.sdk;

public class AppLovinAd {
}
