// Stand-in for the InMobi SDK (not the real SDK): a small fake written from the project's callers
// so that the project's code can build and run under Robolectric. See InMobiSdk for the test switch.
package com.inmobi.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.inmobi.sdk.InMobiSdk;

import java.util.Map;

/**
 * A banner view. load() answers on the main looper: onAdLoadSucceeded, or onAdLoadFailed while
 * the InMobiSdk test switch holds an error. The listener is read when the answer is delivered, so
 * setListener(null) silences a pending answer.
 */
public class InMobiBanner extends FrameLayout {

    public enum AnimationType {
        ANIMATION_OFF
    }

    public interface BannerAdListener {
        void onAdLoadSucceeded(InMobiBanner banner);

        void onAdLoadFailed(InMobiBanner banner, InMobiAdRequestStatus status);

        void onAdDisplayed(InMobiBanner banner);

        void onAdDismissed(InMobiBanner banner);

        void onAdInteraction(InMobiBanner banner, Map<Object, Object> params);

        void onUserLeftApplication(InMobiBanner banner);

        void onAdRewardActionCompleted(InMobiBanner banner, Map<Object, Object> rewards);
    }

    private final long placementId;
    private BannerAdListener listener;

    public InMobiBanner(Context context, long placementId) {
        super(context);
        this.placementId = placementId;
    }

    /**
     * Empty here: this stub never reloads on its own, unlike the real SDK, whose banners refresh
     * on a timer while enabled.
     */
    public void setEnableAutoRefresh(boolean enabled) {
    }

    public void setAnimationType(AnimationType type) {
    }

    public void setListener(BannerAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        final InMobiAdRequestStatus.StatusCode error = InMobiSdk.getNextLoadError();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                BannerAdListener l = listener;
                if (l == null) {
                    return;
                }
                if (error != null) {
                    l.onAdLoadFailed(InMobiBanner.this, new InMobiAdRequestStatus(error));
                } else {
                    l.onAdLoadSucceeded(InMobiBanner.this);
                }
            }
        });
    }

    public void resume() {
    }

    public void pause() {
    }
}
