// Stand-in for the Vungle SDK and its AdMob mediation helper (not the real SDK): a small fake written
// from the project's callers so that the project's code can build and run under Robolectric.
//
// TEST SWITCH (the only one for Vungle): VungleManager.setNextLoadError(String reason). While it
// holds a reason, init() answers onInitialized(false) and leaves the manager not initialized, and
// every following loadNativeAd answers onAdFailedToLoad(); setNextLoadError(null) goes back to
// succeeding. The reason is only kept for reading back (getNextLoadError).
package com.vungle.mediation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.vungle.warren.VungleNativeAd;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * One manager per process (getInstance keeps the first one and ignores later arguments). Listeners
 * are kept by id. All answers are posted to the main looper and go to the listeners registered at
 * that moment:
 * init(context): onInitialized(true) to listeners with isWaitingInit(), which then stop waiting,
 * and isInitialized() is true from then on (false answer under the test switch).
 * loadNativeAd(placement): the placement becomes playable, then onAdAvailable() to listeners whose
 * getWaitingForPlacement() equals it (onAdFailedToLoad() under the test switch).
 * getNativeAd(placement): a VungleNativeAd if the placement is playable (it stops being playable),
 * else null. destoryNativeAd(): finishes the last ad getNativeAd handed out (its view leaves its
 * parent).
 */
public class VungleManager {

    /** Shared counter the adapters use to build unique listener ids. */
    public static int sCounter = 0;

    private static VungleManager instance;
    private static volatile String loadError;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, VungleListener> listeners = new LinkedHashMap<>();
    private final Set<String> playable = new HashSet<>();
    private Context context;
    private boolean initialized;
    private VungleNativeAd currentNativeAd;

    private VungleManager() {
    }

    public static synchronized VungleManager getInstance(String appId, String[] placements) {
        if (instance == null) {
            instance = new VungleManager();
        }
        return instance;
    }

    /** Test switch: init and loads fail while {@code reason} is not null; null makes them succeed. */
    public static void setNextLoadError(String reason) {
        loadError = reason;
    }

    public static String getNextLoadError() {
        return loadError;
    }

    public synchronized void addListener(String id, VungleListener listener) {
        listeners.put(id, listener);
    }

    public synchronized void removeListener(String id) {
        listeners.remove(id);
    }

    public synchronized boolean isInitialized() {
        return initialized;
    }

    public void init(Context ctx) {
        this.context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        final boolean success = loadError == null;
        main.post(new Runnable() {
            @Override
            public void run() {
                synchronized (VungleManager.this) {
                    if (success) {
                        initialized = true;
                    }
                }
                for (VungleListener l : snapshot()) {
                    if (l.isWaitingInit()) {
                        l.setWaitingInit(false);
                        l.onInitialized(success);
                    }
                }
            }
        });
    }

    public synchronized boolean isAdPlayable(String placement) {
        return playable.contains(placement);
    }

    public void loadNativeAd(final String placement) {
        final boolean success = loadError == null;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    synchronized (VungleManager.this) {
                        playable.add(placement);
                    }
                }
                for (VungleListener l : snapshot()) {
                    if (placement != null && placement.equals(l.getWaitingForPlacement())) {
                        if (success) {
                            l.onAdAvailable();
                        } else {
                            l.onAdFailedToLoad();
                        }
                    }
                }
            }
        });
    }

    public synchronized VungleNativeAd getNativeAd(String placement) {
        if (!playable.remove(placement)) {
            return null;
        }
        currentNativeAd = new VungleNativeAd(context, placement);
        return currentNativeAd;
    }

    /** (Spelled as the project calls it.) Forgets the ad at once; its view leaves its parent on the main looper. */
    public void destoryNativeAd() {
        final VungleNativeAd ad;
        synchronized (this) {
            ad = currentNativeAd;
            currentNativeAd = null;
        }
        if (ad != null) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    ad.finishDisplayingAd();
                }
            });
        }
    }

    private synchronized List<VungleListener> snapshot() {
        return new ArrayList<>(listeners.values());
    }
}
