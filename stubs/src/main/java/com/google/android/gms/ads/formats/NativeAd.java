// Stand-in for the Google Mobile Ads SDK (old API), used so the project's code can build and run
// under Robolectric. It is not the real SDK.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;

import com.google.android.gms.ads.AdListener;

/**
 * Base of the native ad formats. A click on an asset view registered on the NativeAdView that
 * shows this ad calls {@link #performClick()}.
 */
public abstract class NativeAd {

    private final Bundle extras = new Bundle();
    private AdListener adListener;

    public Bundle getExtras() {
        return extras;
    }

    /** Set by the AdLoader that delivered this ad: its AdListener gets the click events. */
    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** A user click: onAdClicked, onAdOpened, then onAdLeftApplication on the loader's AdListener. */
    public void performClick() {
        if (adListener != null) {
            adListener.onAdClicked();
            adListener.onAdOpened();
            adListener.onAdLeftApplication();
        }
    }

    /** An image asset. */
    public static class Image {
        private final Drawable drawable;
        private final Uri uri;
        private final double scale;

        /**
         * Public here so tests can build images; the real NativeAd.Image is abstract.
         */
        public Image(Drawable drawable, Uri uri, double scale) {
            this.drawable = drawable;
            this.uri = uri;
            this.scale = scale;
        }

        public Drawable getDrawable() {
            return drawable;
        }

        public Uri getUri() {
            return uri;
        }

        public double getScale() {
            return scale;
        }
    }
}
