/* Stand-in for the ironSource ad SDK (see IronSource): a banner, shown as a plain placeholder. */
package com.ironsource.mediationsdk;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ironsource.mediationsdk.sdk.BannerListener;

public class IronSourceBannerLayout extends FrameLayout {
    private BannerListener listener;

    IronSourceBannerLayout(Context context) {
        super(context);
        TextView label = new TextView(context);
        label.setText("Iklan");
        label.setGravity(Gravity.CENTER);
        label.setTextColor(Color.DKGRAY);
        label.setBackgroundColor(Color.LTGRAY);
        // The height is always BANNER's 50 dp, whatever size createBanner was given.
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT,
                (int) (ISBannerSize.BANNER.height * context.getResources().getDisplayMetrics().density)));
    }

    public void setBannerListener(BannerListener listener) {
        this.listener = listener;
    }

    void loaded() {
        if (listener != null) {
            listener.onBannerAdLoaded();
        }
    }
}
