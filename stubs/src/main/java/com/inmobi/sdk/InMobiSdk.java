// Stand-in for the InMobi SDK (not the real SDK): a small fake written from the project's callers
// so that the project's code can build and run under Robolectric.
//
// TEST SWITCH (the only one for InMobi): InMobiSdk.setNextLoadError(StatusCode). While it holds a
// code, every following load() of InMobiBanner, InMobiInterstitial and InMobiNative answers
// onAdLoadFailed with that code; setNextLoadError(null) goes back to filling every load.
package com.inmobi.sdk;

import android.content.Context;

import com.inmobi.ads.InMobiAdRequestStatus;

public final class InMobiSdk {

    private static volatile InMobiAdRequestStatus.StatusCode loadError;

    private InMobiSdk() {
    }

    /** Nothing to set up in the stand-in. */
    public static void init(Context context, String accountId) {
    }

    /** Test switch: loads fail with {@code code} from now on; null makes them fill again. */
    public static void setNextLoadError(InMobiAdRequestStatus.StatusCode code) {
        loadError = code;
    }

    /** The error that loads answer with now, or null when they fill. Read by the ad classes. */
    public static InMobiAdRequestStatus.StatusCode getNextLoadError() {
        return loadError;
    }
}
