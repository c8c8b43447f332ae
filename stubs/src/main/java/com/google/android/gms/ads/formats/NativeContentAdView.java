// Stand-in for the Google Mobile Ads SDK (old API), used so the project's code can build and run
// under Robolectric. It is not the real SDK.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.view.View;

/** Shows a NativeContentAd; adds the logo and advertiser views to the common ones. */
public class NativeContentAdView extends NativeAdView {

    public NativeContentAdView(Context context) {
        super(context);
    }

    public void setLogoView(View view) {
        setAssetView("logo", view);
    }

    public View getLogoView() {
        return getAssetView("logo");
    }

    public void setAdvertiserView(View view) {
        setAssetView("advertiser", view);
    }

    public View getAdvertiserView() {
        return getAssetView("advertiser");
    }
}
