/* Stand-in for the ironSource ad SDK (see IronSource): a banner's size. */
package com.ironsource.mediationsdk;

public class ISBannerSize {
    public static final ISBannerSize BANNER = new ISBannerSize(50);
    /** In dp. */
    final int height;

    private ISBannerSize(int height) {
        this.height = height;
    }
}
