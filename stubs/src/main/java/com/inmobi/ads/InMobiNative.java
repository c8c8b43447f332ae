// Stand-in for the InMobi SDK (not the real SDK): a small fake written from the project's callers
// so that the project's code can build and run under Robolectric. See InMobiSdk for the test switch.
package com.inmobi.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.inmobi.sdk.InMobiSdk;

/**
 * A native ad. load() answers on the main looper: onAdLoadSucceeded with the fixed content below
 * filled in, or onAdLoadFailed while the InMobiSdk test switch holds an error. Impressions,
 * clicks and the other user events are not generated: a test calls getListener() itself.
 */
public class InMobiNative {

    public static final String TITLE = "Stand-in InMobi title";
    public static final String DESCRIPTION = "Stand-in InMobi description";
    public static final String ICON_URL = "https://ads.example/inmobi/icon.png";
    public static final String CTA_TEXT = "Install";
    public static final float RATING = 4.5f;
    public static final String LANDING_PAGE_URL = "https://ads.example/inmobi/landing";

    public interface NativeAdListener {
        void onAdLoadSucceeded(InMobiNative ad);

        void onAdLoadFailed(InMobiNative ad, InMobiAdRequestStatus status);

        void onAdFullScreenDismissed(InMobiNative ad);

        void onAdFullScreenWillDisplay(InMobiNative ad);

        void onAdFullScreenDisplayed(InMobiNative ad);

        void onUserWillLeaveApplication(InMobiNative ad);

        void onAdImpressed(InMobiNative ad);

        void onAdClicked(InMobiNative ad);

        void onMediaPlaybackComplete(InMobiNative ad);

        void onAdStatusChanged(InMobiNative ad);

        void onUserSkippedMedia(InMobiNative ad);
    }

    private final long placementId;
    private final NativeAdListener listener;
    private boolean loaded;
    private boolean destroyed;

    public InMobiNative(Context context, long placementId, NativeAdListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    /** Not in the real SDK: lets a test make the user-event calls (impression, click) itself. */
    public NativeAdListener getListener() {
        return listener;
    }

    public void load() {
        final InMobiAdRequestStatus.StatusCode error = InMobiSdk.getNextLoadError();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                if (error != null) {
                    loaded = false;
                    if (listener != null) {
                        listener.onAdLoadFailed(InMobiNative.this, new InMobiAdRequestStatus(error));
                    }
                    return;
                }
                loaded = true;
                if (listener != null) {
                    listener.onAdLoadSucceeded(InMobiNative.this);
                }
            }
        });
    }

    /** Releases the ad: a load still pending delivers nothing. */
    public void destroy() {
        destroyed = true;
        loaded = false;
    }

    public String getAdTitle() {
        return loaded ? TITLE : null;
    }

    public String getAdDescription() {
        return loaded ? DESCRIPTION : null;
    }

    public String getAdIconUrl() {
        return loaded ? ICON_URL : null;
    }

    public String getAdCtaText() {
        return loaded ? CTA_TEXT : null;
    }

    public float getAdRating() {
        return loaded ? RATING : 0f;
    }

    public String getAdLandingPageUrl() {
        return loaded ? LANDING_PAGE_URL : null;
    }

    /**
     * The ad's media view: it always measures {@code width} px wide and width * 9 / 16 px high,
     * whatever layout params it gets. convertView and parent are not used.
     */
    public View getPrimaryViewOfWidth(Context context, View convertView, ViewGroup parent, int width) {
        return new PrimaryView(context, width);
    }

    private static final class PrimaryView extends View {
        private final int width;

        PrimaryView(Context context, int width) {
            super(context);
            this.width = width;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            setMeasuredDimension(width, width * 9 / 16);
        }
    }
}
