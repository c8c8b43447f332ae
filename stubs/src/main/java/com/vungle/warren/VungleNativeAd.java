// Stand-in for the Vungle SDK and its AdMob mediation helper (not the real SDK): a small fake written
// from the project's callers so that the project's code can build and run under Robolectric.
// See VungleManager for the test switch.
package com.vungle.warren;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/** A native ad handed out by VungleManager.getNativeAd; renderNativeView() gives its view. */
public class VungleNativeAd {

    private final String placementId;
    private final View view;

    public VungleNativeAd(Context context, String placementId) {
        this.placementId = placementId;
        this.view = new View(context);
    }

    /** The same plain View every call. */
    public View renderNativeView() {
        return view;
    }

    /** Takes the view out of its parent (call on the main thread). Used by VungleManager.destoryNativeAd. */
    public void finishDisplayingAd() {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
