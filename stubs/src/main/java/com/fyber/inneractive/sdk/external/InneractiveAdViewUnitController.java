// Stand-in for the Fyber Marketplace (Inneractive) SDK (not the real SDK): a small fake written from
// the project's callers so that the project's code can build and run under Robolectric.
// See InneractiveAdManager for the test switch.
package com.fyber.inneractive.sdk.external;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

/**
 * Banner controller. bindView(group) adds the ad view (a plain View, 320x50 dp) to the group
 * at once and then posts onAdImpression to the events listener held at that moment (not on a
 * destroyed spot). Clicks and the other user events are not generated: a test calls
 * getEventsListener() itself.
 */
public class InneractiveAdViewUnitController extends InneractiveUnitController {

    private InneractiveAdViewEventsListener eventsListener;

    public InneractiveAdViewUnitController() {
    }

    public void setEventsListener(InneractiveAdViewEventsListener listener) {
        this.eventsListener = listener;
    }

    public InneractiveAdViewEventsListener getEventsListener() {
        return eventsListener;
    }

    /**
     * Unlike the real SDK, which renders the ad into the group, this adds only an empty 320x50 dp
     * View.
     */
    public void bindView(ViewGroup group) {
        float density = group.getContext().getResources().getDisplayMetrics().density;
        View adView = new View(group.getContext());
        group.addView(adView, new ViewGroup.LayoutParams((int) (320 * density + 0.5f), (int) (50 * density + 0.5f)));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                InneractiveAdViewEventsListener l = eventsListener;
                if (l != null && adSpot != null && !adSpot.isDestroyed()) {
                    l.onAdImpression(adSpot);
                }
            }
        });
    }
}
