// Stand-in for the Google Mobile Ads SDK (old API), used so the project's code can build and run
// under Robolectric. It is not the real SDK.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

/**
 * Entry point of the fake SDK, and the one place that holds its test switches.
 *
 * <p>Every load (AdView, InterstitialAd, RewardedVideoAd, AdLoader) answers later on the main
 * looper and fills by default. Test switches, changed only by a test's own call:
 * <ul>
 *   <li>{@link #setLoadError(int)}: every load started afterwards fails with that code;
 *       {@link #clearLoadError()} makes loads fill again.</li>
 *   <li>{@link AdLoader#setDeliverContentAd(boolean)} and {@link AdLoader#setMissingAssets(String...)}
 *       shape the native ad an AdLoader delivers.</li>
 *   <li>{@link #reset()} puts all of the above back to the defaults and drops the shared rewarded
 *       video instance and the last recorded request.</li>
 * </ul>
 * {@link #getLastAdRequest()} returns the request of the most recent load, so a test can read the
 * extras the code sent.
 */
public final class MobileAds {

    private static final int FILL = -1;

    private static int loadError = FILL;
    private static AdRequest lastAdRequest;
    private static RewardedVideoAd rewardedVideoAd;

    private MobileAds() {
    }

    /** Returns the one rewarded video ad shared by the whole process. */
    public static synchronized RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        if (rewardedVideoAd == null) {
            rewardedVideoAd = new RewardedVideoAd();
        }
        return rewardedVideoAd;
    }

    /** Test switch: loads started from now on fail with {@code errorCode} (an AdRequest.ERROR_CODE_*). */
    public static synchronized void setLoadError(int errorCode) {
        loadError = errorCode;
    }

    /** Test switch: loads started from now on fill again. */
    public static synchronized void clearLoadError() {
        loadError = FILL;
    }

    /** Test switch: back to the defaults (see the class comment). */
    public static synchronized void reset() {
        loadError = FILL;
        lastAdRequest = null;
        rewardedVideoAd = null;
        AdLoader.resetTestSwitches();
    }

    /** The request passed to the most recent load of any kind, or null. */
    public static synchronized AdRequest getLastAdRequest() {
        return lastAdRequest;
    }

    /**
     * Used by the fake ad classes when a load starts: records the request and returns the error
     * code the load must fail with, or -1 when it fills.
     */
    public static synchronized int startLoad(AdRequest request) {
        lastAdRequest = request;
        return loadError;
    }
}
