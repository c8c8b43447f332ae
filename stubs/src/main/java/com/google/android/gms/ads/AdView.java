// Stand-in for the Google Mobile Ads SDK (old API), used so the project's code can build and run
// under Robolectric. It is not the real SDK.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

/**
 * A banner view. loadAd answers on the main looper with onAdLoaded, or onAdFailedToLoad when
 * {@link MobileAds#setLoadError(int)} is on; the listener set at that moment gets it. Loads after
 * destroy() are ignored. Tests simulate user actions by calling the listener from
 * {@link #getAdListener()}.
 */
public class AdView extends FrameLayout {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String adUnitId;
    private AdListener adListener;
    private boolean paused;
    private boolean destroyed;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    /**
     * Ignored here, so no size is kept; the real AdView stores it and returns it from getAdSize.
     */
    public void setAdSize(AdSize adSize) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    /**
     * The real AdView throws IllegalStateException when the ad size or ad unit id is unset; this
     * stub checks neither.
     */
    public void loadAd(AdRequest request) {
        if (destroyed) {
            return;
        }
        final int error = MobileAds.startLoad(request);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                AdListener listener = adListener;
                if (destroyed || listener == null) {
                    return;
                }
                if (error >= 0) {
                    listener.onAdFailedToLoad(error);
                } else {
                    listener.onAdLoaded();
                }
            }
        });
    }

    public void resume() {
        paused = false;
    }

    public void pause() {
        paused = true;
    }

    public void destroy() {
        destroyed = true;
    }

    public boolean isPaused() {
        return paused;
    }

    public boolean isDestroyed() {
        return destroyed;
    }
}
