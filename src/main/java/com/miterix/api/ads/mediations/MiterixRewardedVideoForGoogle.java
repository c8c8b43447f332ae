/*
 * Adapts an Inneractive fullscreen spot to Google's mediation rewarded-video adapter contract in
 * three calls that must run in order. initialize requires an Activity context, starts the SDK
 * through the shared manager if needed, and stores the spot ID from the "parameter" server value.
 * loadAd builds a fresh spot for that saved ID and forwards the load result, and showVideo
 * attaches listeners to the loaded controller and shows it in the saved Activity. Completing the
 * video grants a reward of one, and a player error is sent to Google as a load failure. mSpotId
 * also serves as the initialized flag, and onDestroy releases the spot.
 */
package com.miterix.api.ads.mediations;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.fyber.inneractive.sdk.external.InneractiveAdRequest;
import com.fyber.inneractive.sdk.external.InneractiveAdSpot;
import com.fyber.inneractive.sdk.external.InneractiveAdSpotManager;
import com.fyber.inneractive.sdk.external.InneractiveErrorCode;
import com.fyber.inneractive.sdk.external.InneractiveFullscreenAdEventsListener;
import com.fyber.inneractive.sdk.external.InneractiveFullscreenUnitController;
import com.fyber.inneractive.sdk.external.InneractiveFullscreenVideoContentController;
import com.fyber.inneractive.sdk.external.InneractiveMediationName;
import com.fyber.inneractive.sdk.external.InneractiveUnitController;
import com.fyber.inneractive.sdk.external.VideoContentListener;
import com.google.ads.ReportAdType;
import com.google.ads.ReportManager;
import com.google.ads.ReportPlatformId;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.mediation.MediationRewardedVideoAdAdapter;
import com.google.android.gms.ads.reward.mediation.MediationRewardedVideoAdListener;
import com.jh.utils.DAULogger;
import com.pdragon.common.UserApp;

/**
 * 用于展示Google的激励视频广告
 */
public class MiterixRewardedVideoForGoogle implements MediationRewardedVideoAdAdapter {
    private final static String TAG = MiterixRewardedVideoForGoogle.class.getSimpleName() + " ";
    /**
     * Not final, but it holds one value, which loadAd sets on every spot it creates.
     */
    private static InneractiveMediationName MEDIATOR_NAME = InneractiveMediationName.ADMOB;
    private MediationRewardedVideoAdListener mRewardedListener;
    private InneractiveAdSpot mRewardedSpot;
    /**
     * Null until initialize accepts a non-empty spot ID; isInitialized and loadAd both depend on
     * it.
     */
    private String mSpotId;
    /**
     * Saved by initialize and used later as the context that showVideo shows the ad in.
     */
    private Activity mParentActivity;

    @Override
    public void initialize(Context context, MediationAdRequest mediationAdRequest, String userId, MediationRewardedVideoAdListener mediationRewardedVideoAdListener, Bundle serverParameters, Bundle mediationExtras) {
        log("Admob调用了initialize，开始发起广告请求");

        // A context that is not an Activity fails initialization as an invalid request before the
        // SDK is started or any parameter is read.
        if (!(context instanceof Activity)) {
            Log.i("IAMediationSampleApp", "Sample SDK requires an Activity context to initialize");

            mediationRewardedVideoAdListener.onInitializationFailed(this, AdRequest.ERROR_CODE_INVALID_REQUEST);
            return;
        }

        // serverParameters is read with no null check, and the "parameter" value uses the same
        // "appId,spotId" form as the interstitial's serverParameter.
        String parameter = serverParameters.getString("parameter");
        mParentActivity = (Activity)context;
        String spotId = null;
        // The first comma field is the app ID, so "111,222" starts the SDK with "111". Because
        // this runs before the spot ID check, the SDK starts even when initialization then fails.
        if (!InneractiveManager.getInstance().isInit() && parameter != null) {
            InneractiveManager.getInstance().init(UserApp.curApp(), parameter.split(",")[0]);
        }

        if (parameter != null && parameter.contains(",")) {
            // A value without a comma leaves the spot ID null.
            spotId = parameter.split(",", -1)[1];
        }

        // "111," yields an empty second field with limit -1 and fails here. The listener and spot
        // ID fields keep their earlier values, so isInitialized does not change.
        if(TextUtils.isEmpty(spotId)) {
            log("注意！广告为ID为空，该广告为测试广告！！！");
            mediationRewardedVideoAdListener.onInitializationFailed(this, AdRequest.ERROR_CODE_INVALID_REQUEST);
            return;
        }

        // Both fields are stored before success is reported, so a loadAd triggered by that success
        // already sees the spot ID.
        mRewardedListener = mediationRewardedVideoAdListener;
        mSpotId = spotId;

        mediationRewardedVideoAdListener.onInitializationSucceeded(this);
    }

    @Override
    public void loadAd(MediationAdRequest mediationAdRequest, Bundle serverParameters, Bundle mediationExtras) {
        log("loadAd");
        // The serverParameters passed here are not read. The ID saved by initialize is used
        // instead, so a successful initialize must come first, and any earlier spot is released
        // before a new one is made.
        if (mRewardedSpot != null) {
            mRewardedSpot.destroy();
        }

        mRewardedSpot = InneractiveAdSpotManager.get().createSpot();
        mRewardedSpot.setMediationName(MEDIATOR_NAME);
        InneractiveFullscreenUnitController controller = new InneractiveFullscreenUnitController();
        mRewardedSpot.addUnitController(controller);
        log("广告位ID为：" + mSpotId);
        InneractiveAdRequest request = new InneractiveAdRequest(mSpotId);
        // Registered before requestAd so that the load result has a listener to reach.
        mRewardedSpot.setRequestListener(new InneractiveAdSpot.RequestListener() {
            @Override
            public void onInneractiveSuccessfulAdRequest(InneractiveAdSpot inneractiveAdSpot) {
                log("onInneractiveSuccessfulAdRequest");
                Log.d("IAMediationSampleApp", "IAInterstitialForAdmob - inneractiveInterstitialLoaded");

                // The success report is sent before Google is told the ad has loaded.
                ReportManager.getInstance().reportRequestAdScucess(ReportAdType.VIDEO, ReportPlatformId.FYBER);
                mRewardedListener.onAdLoaded(MiterixRewardedVideoForGoogle.this);
            }
            @Override
            public void onInneractiveFailedAdRequest(InneractiveAdSpot inneractiveAdSpot, InneractiveErrorCode inneractiveErrorCode) {
                log("onInneractiveFailedAdRequest:" + inneractiveErrorCode);
                Log.d("IAInterstitialForAdmob", "Failed loading interstitial! with error: " + inneractiveErrorCode);
                // Connection error and timeout both become Google's network error, NO_FILL becomes
                // no fill, and any other code becomes internal error.
                if (inneractiveErrorCode == InneractiveErrorCode.CONNECTION_ERROR) {
                    mRewardedListener.onAdFailedToLoad(MiterixRewardedVideoForGoogle.this, AdRequest.ERROR_CODE_NETWORK_ERROR);
                    return;
                } else if (inneractiveErrorCode == InneractiveErrorCode.CONNECTION_TIMEOUT) {
                    mRewardedListener.onAdFailedToLoad(MiterixRewardedVideoForGoogle.this, AdRequest.ERROR_CODE_NETWORK_ERROR);
                    return;
                } else if (inneractiveErrorCode == InneractiveErrorCode.NO_FILL) {
                    mRewardedListener.onAdFailedToLoad(MiterixRewardedVideoForGoogle.this, AdRequest.ERROR_CODE_NO_FILL);
                    return;
                } else {
                    mRewardedListener.onAdFailedToLoad(MiterixRewardedVideoForGoogle.this, AdRequest.ERROR_CODE_INTERNAL_ERROR);
                }
            }
        });


        mRewardedSpot.requestAd(request);
        // Counts the request attempt once requestAd has been called, whatever its later outcome.
        ReportManager.getInstance().reportRequestAd(ReportAdType.VIDEO, ReportPlatformId.FYBER);
    }

    @Override
    public void showVideo() {
        log("showAd");
        Log.d("IAMediationSampleApp", "IAInterstitialForAdmob - showInterstitial");
        // With no spot, or a spot that is not ready (for example after a failed load or
        // onDestroy), the method only logs and Google gets no callback.
        if ((mRewardedSpot != null) && (mRewardedSpot.isReady())) {
            InneractiveFullscreenUnitController controller = (InneractiveFullscreenUnitController) mRewardedSpot.getSelectedUnitController();
            // Attached at each show, this maps Inneractive display events to the adapter listener,
            // and impressions and clicks are also sent to ReportManager.
            controller.setEventsListener(new InneractiveFullscreenAdEventsListener() {
                @Override
                public void onAdDismissed(InneractiveAdSpot inneractiveAdSpot) {
                    log("onAdDismissed");
                    mRewardedListener.onAdClosed(MiterixRewardedVideoForGoogle.this);
                    Log.i("IAInterstitialForAdmob", "onAdDismissed");
                }

                @Override
                public void onAdImpression(InneractiveAdSpot inneractiveAdSpot) {
                    log("onAdImpression");
                    ReportManager.getInstance().reportShowAd(ReportAdType.VIDEO, ReportPlatformId.FYBER);
                    // One impression produces both onAdOpened and onVideoStarted, because no
                    // separate video start event is forwarded.
                    mRewardedListener.onAdOpened(MiterixRewardedVideoForGoogle.this);
                    mRewardedListener.onVideoStarted(MiterixRewardedVideoForGoogle.this);
                    Log.i("IAInterstitialForAdmob", "onAdImpression");
                }

                @Override
                public void onAdClicked(InneractiveAdSpot inneractiveAdSpot) {
                    log("onAdClicked");
                    ReportManager.getInstance().reportClickAd(ReportAdType.VIDEO, ReportPlatformId.FYBER);
                    mRewardedListener.onAdClicked(MiterixRewardedVideoForGoogle.this);
                    Log.i("IAInterstitialForAdmob", "onAdClicked");
                }

                @Override
                public void onAdWillOpenExternalApp(InneractiveAdSpot inneractiveAdSpot) {
                    log("onAdWillOpenExternalApp");
                    Log.d("IAInterstitialForAdmob", "inneractiveAdWillOpenExternalApp");
                    mRewardedListener.onAdLeftApplication(MiterixRewardedVideoForGoogle.this);
                }

                @Override
                public void onAdEnteredErrorState(InneractiveAdSpot inneractiveAdSpot, InneractiveUnitController.AdDisplayError adDisplayError) {
                    log("onAdEnteredErrorState");
                    // Display errors are only logged; the adapter listener receives no callback
                    // for them.
                    Log.d("IAInterstitialForAdmob", "onAdEnteredErrorState - " + adDisplayError.getMessage());
                }

                @Override
                public void onAdWillCloseInternalBrowser(InneractiveAdSpot inneractiveAdSpot) {
                    log("onAdWillCloseInternalBrowser");
                    Log.d("IAInterstitialForAdmob", "inneractiveInternalBrowserDismissed");
                }
            });

            // The events of this video controller decide the reward and the playback error result.
            InneractiveFullscreenVideoContentController videoController = new InneractiveFullscreenVideoContentController();
            videoController.setEventsListener(new VideoContentListener() {
                @Override
                public void onProgress(int totalDuration, int currentPosition) {
                    Log.d("IAInterstitialForAdmob", "Interstitial: Got video content progress: total time = " + totalDuration + " position = " + currentPosition);
                }

                @Override
                public void onCompleted() {
                    log("onCompleted");
                    // The reward is granted only on video completion, with an empty type and an
                    // amount of 1, so a video dismissed before completing grants nothing.
                    mRewardedListener.onRewarded(MiterixRewardedVideoForGoogle.this, new RewardItem() {
                        @Override
                        public String getType() {
                            return "";
                        }

                        @Override
                        public int getAmount() {
                            return 1;
                        }
                    });
                    Log.d("IAInterstitialForAdmob", "Interstitial: Got video content completed event");
                }

                @Override
                public void onPlayerError() {
                    log("onPlayerError");
                    Log.d("IAInterstitialForAdmob", "Interstitial: Got video content play error event");
                    // A playback error during show is passed to Google through onAdFailedToLoad
                    // with the internal error code.
                    mRewardedListener.onAdFailedToLoad(MiterixRewardedVideoForGoogle.this, AdRequest.ERROR_CODE_INTERNAL_ERROR);
                }
            });

            controller.addContentController(videoController);
            controller.show(mParentActivity);
        } else {
            Log.d("IAInterstitialForAdmob", "The Interstitial ad is not ready yet.");
        }
    }

    @Override
    public boolean isInitialized() {
        // True once a spot ID has been accepted. onDestroy does not clear it, so the adapter still
        // reports itself initialized after destroy.
        return mSpotId != null;
    }

    @Override
    public void onDestroy() {
        if (mRewardedSpot != null) {
            mRewardedSpot.destroy();
            // Setting the spot to null sends showVideo into the not-ready branch until loadAd runs
            // again.
            mRewardedSpot = null;
        }
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }
    private void log(String msg) {
        DAULogger.LogDByDebug(TAG + msg);
    }
}
