/* Stand-in for the ironSource ad SDK (see IronSource). */
package com.ironsource.mediationsdk.sdk;

public interface InitializationListener {
    void onInitializationComplete();
}
