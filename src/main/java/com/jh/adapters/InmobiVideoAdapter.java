/*
 * Loads and shows an InMobi interstitial as a rewarded video. startRequestAd parses the app id and
 * placement id, checks the activity and the shared InmobiAdManager, then creates and loads an
 * InMobiInterstitial on the UI thread. adListener turns SDK callbacks into notify calls.
 * mVideoLoaded backs isLoaded: it is set only when the SDK finishes loading, and cleared on
 * failure, display or cache clear. isShow marks a display in progress, blocks a second startShowAd
 * and lets one close be reported per display.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.google.ads.ReportPlatformId;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUVideoConfig;
import com.jh.listenser.DAUVideoCoreListener;
import com.jh.utils.DAULogger;

import java.util.Map;

public class InmobiVideoAdapter extends DAUVideoAdapter {

    public static final int ADPLAT_ID = ReportPlatformId.INMOBI;

    private static String TAG = ADPLAT_ID + "------Inmobi Video ";

    private InMobiInterstitial mVideoAd = null;
    private Long mPid;
    /**
     * Turned true only in onAdLoadSucceeded, so isLoaded can still be false just after
     * onAdReceived has reported success.
     */
    private boolean mVideoLoaded = false;
    /**
     * Set in onAdDisplayed; cleared by whichever of onAdDismissed or onUserLeftApplication runs
     * first.
     */
    private boolean isShow = false;

    private InMobiInterstitial.InterstitialAdListener2 adListener = new InMobiInterstitial.InterstitialAdListener2() {
        @Override
        public void onAdLoadFailed(InMobiInterstitial ad, InMobiAdRequestStatus status) {
            mVideoLoaded = false;
            log("onAdLoadFailed");
            notifyRequestAdFail(status.getMessage());
        }

        @Override
        public void onAdReceived(InMobiInterstitial ad) {
            log("onAdReceived");
            // Success is reported on receipt, before onAdLoadSucceeded marks the ad as loaded.
            notifyRequestAdSuccess();
        }

        @Override
        public void onAdLoadSucceeded(InMobiInterstitial ad) {
            mVideoLoaded = true;
            log("onAdLoadSucceeded");
        }

        @Override
        public void onAdRewardActionCompleted(InMobiInterstitial ad, Map<Object, Object> rewards) {
            log("onAdRewardActionCompleted");

            // The rewards map is not read; every reward callback reports both completion and a
            // reward with an empty string.
            notifyVideoCompleted();
            notifyVideoRewarded("");
        }

        @Override
        public void onAdDisplayFailed(InMobiInterstitial ad) {
            mVideoLoaded = false;
            log("onAdDisplayFailed");
            // A display failure is reported through the request-failure path, and the ad no longer
            // counts as loaded.
            notifyRequestAdFail("onAdDisplayFailed");
        }

        @Override
        public void onAdWillDisplay(InMobiInterstitial ad) {
            log("onAdWillDisplay");
        }

        @Override
        public void onAdDisplayed(InMobiInterstitial ad) {
            mVideoLoaded = false;
            isShow = true;
            log("onAdDisplayed");
            notifyVideoStarted();
        }

        @Override
        public void onAdInteraction(InMobiInterstitial ad, Map<Object, Object> params) {
            log("onAdInteraction");
            notifyClickAd();
        }

        @Override
        public void onAdDismissed(InMobiInterstitial ad) {
            // A user who left the app has had the close already.
            if (!isShow) {
                return;
            }
            // Cleared before notifying, so the later of the dismiss and leave callbacks returns
            // without a second close.
            isShow = false;
            log("onAdDismissed");
            notifyCloseVideoAd();
        }

        @Override
        public void onUserLeftApplication(InMobiInterstitial ad) {
            // Same guard as onAdDismissed: only the first of the two callbacks reports the close.
            if (!isShow) {
                return;
            }
            isShow = false;
            log("onUserLeftApplication");
            notifyCloseVideoAd();
        }
    };

    public InmobiVideoAdapter(Context context, DAUVideoConfig videoConfig, DAUAdPlatDistribConfig adPlatConfig, DAUVideoCoreListener videoListener) {
        super(context, videoConfig, adPlatConfig, videoListener);
    }


    @Override
    public boolean startRequestAd() {
        mVideoLoaded = false;
        isShow = false;
        log("广告开始");
        // Expects "appId,placementId"; fewer than two entries returns false, and a non-numeric
        // placement id makes Long.parseLong throw out of this method.
        String[] entrys = adPlatConfig.adIdVals.split(",");
        if (entrys.length >= 2) {
            String appId = entrys[0];
            mPid = Long.parseLong(entrys[1]);
            log("pid : " + mPid);
            if (!TextUtils.isEmpty(appId) && mPid != null) {
                if (ctx == null || ((Activity) ctx).isFinishing()) {
                    return false;
                }

                InmobiAdManager inmobiAdManager = InmobiAdManager.getInstance(ctx, appId);
                if (inmobiAdManager.isInit()) {
                    log("start request");
                    ((Activity) ctx).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Cleared again because this runnable runs later than the reset at the
                            // start of the method.
                            mVideoLoaded = false;
                            mVideoAd = new InMobiInterstitial(ctx, mPid, adListener);
                            mVideoAd.load();
                        }
                    });


                    log("return true");
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void startShowAd() {
        log(" startShowAd");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }

        // While a display is in progress a repeat call does nothing.
        if (isShow) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mVideoAd != null) {
                    // If the ad is missing or not ready, nothing is shown and no callback follows.
                    if (mVideoAd.isReady()) {
                        mVideoAd.show();
                    }
                }
            }
        });

    }

    @Override
    public boolean isLoaded() {

        return mVideoLoaded;
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        mVideoLoaded = false;
        if (mVideoAd != null) {
            // Detaching the listener keeps callbacks from the discarded ad from reaching this
            // adapter; the ad itself is only dropped.
            mVideoAd.setInterstitialAdListener(null);
            mVideoAd = null;
        }

    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        finish();
    }

    private void log(String msg) {
        DAULogger.LogDByDebug(TAG + msg);
    }

}
