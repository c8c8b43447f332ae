// Stand-in for the InMobi SDK (not the real SDK): a small fake written from the project's callers
// so that the project's code can build and run under Robolectric. See InMobiSdk for the test switch.
package com.inmobi.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.inmobi.sdk.InMobiSdk;

import java.util.HashMap;
import java.util.Map;

/**
 * A full-screen ad; every answer is posted to the main looper and goes to the listener held at
 * that moment (none after setInterstitialAdListener(null)).
 * load(): onAdReceived, onAdLoadSucceeded, then isReady() is true; or onAdLoadFailed while the
 * InMobiSdk test switch holds an error.
 * show(): isReady() turns false at once, then onAdWillDisplay, onAdDisplayed,
 * onAdRewardActionCompleted with {"reward": "1"}, onAdDismissed. show() when not ready answers
 * onAdDisplayFailed.
 */
public class InMobiInterstitial {

    public interface InterstitialAdListener2 {
        void onAdLoadSucceeded(InMobiInterstitial ad);

        void onAdLoadFailed(InMobiInterstitial ad, InMobiAdRequestStatus status);

        void onAdReceived(InMobiInterstitial ad);

        void onAdDisplayed(InMobiInterstitial ad);

        void onAdRewardActionCompleted(InMobiInterstitial ad, Map<Object, Object> rewards);

        void onAdDisplayFailed(InMobiInterstitial ad);

        void onAdWillDisplay(InMobiInterstitial ad);

        void onAdInteraction(InMobiInterstitial ad, Map<Object, Object> params);

        void onAdDismissed(InMobiInterstitial ad);

        void onUserLeftApplication(InMobiInterstitial ad);
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final long placementId;
    private InterstitialAdListener2 listener;
    private boolean ready;

    public InMobiInterstitial(Context context, long placementId, InterstitialAdListener2 listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void setInterstitialAdListener(InterstitialAdListener2 listener) {
        this.listener = listener;
    }

    /** Not in the real SDK: lets a test make the user-event calls (click, leave) itself. */
    public InterstitialAdListener2 getListener() {
        return listener;
    }

    public void load() {
        ready = false;
        final InMobiAdRequestStatus.StatusCode error = InMobiSdk.getNextLoadError();
        main.post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    InterstitialAdListener2 l = listener;
                    if (l != null) {
                        l.onAdLoadFailed(InMobiInterstitial.this, new InMobiAdRequestStatus(error));
                    }
                    return;
                }
                InterstitialAdListener2 l = listener;
                if (l != null) {
                    l.onAdReceived(InMobiInterstitial.this);
                }
                ready = true;
                l = listener;
                if (l != null) {
                    l.onAdLoadSucceeded(InMobiInterstitial.this);
                }
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show() {
        final boolean wasReady = ready;
        ready = false;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (!wasReady) {
                    InterstitialAdListener2 l = listener;
                    if (l != null) {
                        l.onAdDisplayFailed(InMobiInterstitial.this);
                    }
                    return;
                }
                InterstitialAdListener2 l = listener;
                if (l != null) {
                    l.onAdWillDisplay(InMobiInterstitial.this);
                }
                l = listener;
                if (l != null) {
                    l.onAdDisplayed(InMobiInterstitial.this);
                }
                // Sent on every show here, with a fixed reward of "1"; the real SDK sends this
                // only for placements set up with a reward.
                l = listener;
                if (l != null) {
                    Map<Object, Object> rewards = new HashMap<>();
                    rewards.put("reward", "1");
                    l.onAdRewardActionCompleted(InMobiInterstitial.this, rewards);
                }
                l = listener;
                if (l != null) {
                    l.onAdDismissed(InMobiInterstitial.this);
                }
            }
        });
    }
}
