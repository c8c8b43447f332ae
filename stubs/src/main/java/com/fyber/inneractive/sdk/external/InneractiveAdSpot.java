// Stand-in for the Fyber Marketplace (Inneractive) SDK (not the real SDK): a small fake written from
// the project's callers so that the project's code can build and run under Robolectric.
// See InneractiveAdManager for the test switch.
package com.fyber.inneractive.sdk.external;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * An ad spot. requestAd answers on the main looper to the request listener held at that moment:
 * onInneractiveSuccessfulAdRequest, after which isReady() is true and getSelectedUnitController()
 * is the first unit controller added; or onInneractiveFailedAdRequest while the InneractiveAdManager
 * test switch holds a code. A destroyed spot answers nothing and is never ready.
 */
public class InneractiveAdSpot {

    public interface RequestListener {
        void onInneractiveSuccessfulAdRequest(InneractiveAdSpot spot);

        void onInneractiveFailedAdRequest(InneractiveAdSpot spot, InneractiveErrorCode errorCode);
    }

    private final List<InneractiveUnitController> unitControllers = new ArrayList<>();
    private RequestListener requestListener;
    private InneractiveMediationName mediationName;
    private InneractiveUnitController selected;
    private boolean ready;
    private boolean destroyed;

    InneractiveAdSpot() {
    }

    public void setMediationName(InneractiveMediationName name) {
        this.mediationName = name;
    }

    public void addUnitController(InneractiveUnitController controller) {
        controller.adSpot = this;
        unitControllers.add(controller);
    }

    public void setRequestListener(RequestListener listener) {
        this.requestListener = listener;
    }

    /**
     * Unlike the real SDK, which requests an ad over the network for the spot ID, this makes no
     * request and ignores the request; the answer comes only from the test switch.
     */
    public void requestAd(InneractiveAdRequest request) {
        ready = false;
        final InneractiveErrorCode error = InneractiveAdManager.getNextLoadError();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                if (error == null && !unitControllers.isEmpty()) {
                    selected = unitControllers.get(0);
                    ready = true;
                    if (requestListener != null) {
                        requestListener.onInneractiveSuccessfulAdRequest(InneractiveAdSpot.this);
                    }
                } else if (requestListener != null) {
                    requestListener.onInneractiveFailedAdRequest(InneractiveAdSpot.this,
                            error != null ? error : InneractiveErrorCode.SERVER_INTERNAL_ERROR);
                }
            }
        });
    }

    public boolean isReady() {
        return ready && !destroyed;
    }

    public InneractiveUnitController getSelectedUnitController() {
        return selected;
    }

    public void destroy() {
        destroyed = true;
        ready = false;
        requestListener = null;
    }

    boolean isDestroyed() {
        return destroyed;
    }

    /** A shown full-screen ad cannot be shown again. */
    void markShown() {
        ready = false;
    }
}
