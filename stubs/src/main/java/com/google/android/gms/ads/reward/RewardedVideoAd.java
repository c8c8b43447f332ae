// Stand-in for the Google Mobile Ads SDK (old API), used so the project's code can build and run
// under Robolectric. It is not the real SDK.
package com.google.android.gms.ads.reward;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;

/**
 * The rewarded video ad; MobileAds.getRewardedVideoAdInstance gives the one shared instance.
 * loadAd answers on the main looper with onRewardedVideoAdLoaded (then isLoaded() is true) or
 * onRewardedVideoAdFailedToLoad when {@link MobileAds#setLoadError(int)} is on. show() on a loaded
 * ad clears isLoaded() at once and then posts onRewardedVideoAdOpened, onRewardedVideoStarted,
 * onRewarded(type "reward", amount 1) and onRewardedVideoAdClosed; on an ad that is not loaded it
 * does nothing. Calls go to the listener set when they run. destroy(Context) drops the loaded ad;
 * the shared instance can load again. Tests simulate a click by calling
 * {@code getRewardedVideoAdListener().onRewardedVideoAdLeftApplication()}.
 */
public class RewardedVideoAd {

    /**
     * The same reward for every show; in the real SDK the type and amount come from the ad unit's
     * settings.
     */
    private static final RewardItem REWARD = new RewardItem() {
        @Override
        public String getType() {
            return "reward";
        }

        @Override
        public int getAmount() {
            return 1;
        }
    };

    /**
     * The real RewardedVideoAd is an interface; this is a class with a public constructor.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private RewardedVideoAdListener listener;
    private String adUnitId;
    private boolean loaded;
    private boolean paused;
    private boolean destroyed;

    /** Use MobileAds.getRewardedVideoAdInstance. */
    public RewardedVideoAd() {
    }

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public RewardedVideoAdListener getRewardedVideoAdListener() {
        return listener;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void loadAd(String adUnitId, AdRequest request) {
        this.adUnitId = adUnitId;
        destroyed = false;
        loaded = false;
        final int error = MobileAds.startLoad(request);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                loaded = error < 0;
                if (listener == null) {
                    return;
                }
                if (error >= 0) {
                    listener.onRewardedVideoAdFailedToLoad(error);
                } else {
                    listener.onRewardedVideoAdLoaded();
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRewardedVideoAdOpened();
                }
            }
        });
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRewardedVideoStarted();
                }
            }
        });
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRewarded(REWARD);
                }
            }
        });
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRewardedVideoAdClosed();
                }
            }
        });
    }

    public void resume(Context context) {
        paused = false;
    }

    public void pause(Context context) {
        paused = true;
    }

    public void destroy(Context context) {
        destroyed = true;
        loaded = false;
    }

    public boolean isPaused() {
        return paused;
    }

    public boolean isDestroyed() {
        return destroyed;
    }
}
