// Stand-in for the Google Mobile Ads SDK (old API), used so the project's code can build and run
// under Robolectric. It is not the real SDK.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * A full-screen ad. loadAd answers on the main looper with onAdLoaded (then isLoaded() is true) or
 * onAdFailedToLoad when {@link MobileAds#setLoadError(int)} is on. show() on a loaded ad clears
 * isLoaded() at once and then posts onAdOpened and onAdClosed; on an ad that is not loaded it does
 * nothing. Listener calls go to the listener set when they run. Tests simulate a click by calling
 * {@code getAdListener().onAdLeftApplication()}.
 */
public final class InterstitialAd {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String adUnitId;
    private AdListener adListener;
    private boolean loading;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    /**
     * The real InterstitialAd throws IllegalStateException when no ad unit id is set; this stub
     * loads without one.
     */
    public void loadAd(AdRequest request) {
        final int error = MobileAds.startLoad(request);
        loading = true;
        loaded = false;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                loading = false;
                loaded = error < 0;
                AdListener listener = adListener;
                if (listener == null) {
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

    public boolean isLoaded() {
        return loaded;
    }

    public boolean isLoading() {
        return loading;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onAdOpened();
                }
            }
        });
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }
        });
    }
}
