// Stand-in for the Google Mobile Ads SDK (old API), used so the project's code can build and run
// under Robolectric. It is not the real SDK.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Base of the views that show a native ad. It keeps the asset views registered on it and the ad.
 * setNativeAd makes every registered asset view clickable: a click calls
 * {@link NativeAd#performClick()} on the ad.
 */
public abstract class NativeAdView extends FrameLayout {

    private final Map<String, View> assetViews = new LinkedHashMap<>();
    private NativeAd nativeAd;

    public NativeAdView(Context context) {
        super(context);
    }

    protected void setAssetView(String name, View view) {
        assetViews.put(name, view);
    }

    protected View getAssetView(String name) {
        return assetViews.get(name);
    }

    public void setHeadlineView(View view) {
        setAssetView("headline", view);
    }

    public View getHeadlineView() {
        return getAssetView("headline");
    }

    public void setBodyView(View view) {
        setAssetView("body", view);
    }

    public View getBodyView() {
        return getAssetView("body");
    }

    public void setCallToActionView(View view) {
        setAssetView("callToAction", view);
    }

    public View getCallToActionView() {
        return getAssetView("callToAction");
    }

    public void setImageView(View view) {
        setAssetView("image", view);
    }

    public View getImageView() {
        return getAssetView("image");
    }

    public void setMediaView(MediaView view) {
        setAssetView("media", view);
    }

    public MediaView getMediaView() {
        return (MediaView) getAssetView("media");
    }

    public void setNativeAd(final NativeAd ad) {
        nativeAd = ad;
        for (View view : assetViews.values()) {
            if (view != null) {
                view.setOnClickListener(ad == null ? null : new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ad.performClick();
                    }
                });
            }
        }
    }

    public NativeAd getNativeAd() {
        return nativeAd;
    }
}
