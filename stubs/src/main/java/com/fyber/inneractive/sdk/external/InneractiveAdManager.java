// Stand-in for the Fyber Marketplace (Inneractive) SDK (not the real SDK): a small fake written from
// the project's callers so that the project's code can build and run under Robolectric.
//
// TEST SWITCH (the only one for Fyber): InneractiveAdManager.setNextLoadError(InneractiveErrorCode).
// While it holds a code, every following InneractiveAdSpot.requestAd answers
// onInneractiveFailedAdRequest with that code; setNextLoadError(null) goes back to filling every request.
package com.fyber.inneractive.sdk.external;

import android.content.Context;

public final class InneractiveAdManager {

    private static volatile InneractiveErrorCode loadError;

    private InneractiveAdManager() {
    }

    /** Nothing to set up in the stand-in. */
    public static void initialize(Context context, String appId) {
    }

    private static volatile Boolean gdprConsent;

    /** Kept, so that a test can see what the SDK was told. */
    public static void setGdprConsent(boolean consent) {
        gdprConsent = consent;
    }

    /** The last consent set, or null when none was. */
    public static Boolean getGdprConsent() {
        return gdprConsent;
    }

    /** Test switch: requests fail with {@code code} from now on; null makes them fill again. */
    public static void setNextLoadError(InneractiveErrorCode code) {
        loadError = code;
    }

    /** The error that requests answer with now, or null when they fill. Read by InneractiveAdSpot. */
    public static InneractiveErrorCode getNextLoadError() {
        return loadError;
    }
}
