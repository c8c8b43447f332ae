// Stand-in for the Fyber Marketplace (Inneractive) SDK (not the real SDK): a small fake written from
// the project's callers so that the project's code can build and run under Robolectric.
// See InneractiveAdManager for the test switch.
package com.fyber.inneractive.sdk.external;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Interstitial / rewarded controller. show(context) on a ready spot makes the spot not ready at
 * once, then posts, in this order: onAdImpression; to the last added video content controller's
 * listener onProgress(30000, 15000), onProgress(30000, 30000), onCompleted; then onAdDismissed.
 * show() on a spot that is not ready posts onAdEnteredErrorState instead. Listeners are read when
 * the calls are made. Clicks, leaving the app and player errors are not generated: a test calls
 * getEventsListener() / getSelectedContentController().getEventsListener() itself.
 */
public class InneractiveFullscreenUnitController extends InneractiveUnitController {

    public static final int VIDEO_DURATION_MS = 30000;

    private InneractiveFullscreenAdEventsListener eventsListener;
    private InneractiveFullscreenVideoContentController contentController;

    public InneractiveFullscreenUnitController() {
    }

    public void setEventsListener(InneractiveFullscreenAdEventsListener listener) {
        this.eventsListener = listener;
    }

    public InneractiveFullscreenAdEventsListener getEventsListener() {
        return eventsListener;
    }

    public void addContentController(InneractiveFullscreenVideoContentController controller) {
        this.contentController = controller;
    }

    public InneractiveFullscreenVideoContentController getSelectedContentController() {
        return contentController;
    }

    /**
     * Unlike the real SDK, which opens its full-screen ad with the context, this ignores the
     * context and posts a fixed sequence of events.
     */
    public void show(Context context) {
        final InneractiveAdSpot spot = adSpot;
        final boolean wasReady = spot != null && spot.isReady();
        if (wasReady) {
            spot.markShown();
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!wasReady) {
                    if (eventsListener != null) {
                        eventsListener.onAdEnteredErrorState(spot,
                                new AdDisplayError("The ad spot is not ready"));
                    }
                    return;
                }
                if (eventsListener != null) {
                    eventsListener.onAdImpression(spot);
                }
                VideoContentListener video = contentController == null ? null : contentController.getEventsListener();
                if (video != null) {
                    video.onProgress(VIDEO_DURATION_MS, VIDEO_DURATION_MS / 2);
                    video.onProgress(VIDEO_DURATION_MS, VIDEO_DURATION_MS);
                    video.onCompleted();
                }
                if (eventsListener != null) {
                    eventsListener.onAdDismissed(spot);
                }
            }
        });
    }
}
