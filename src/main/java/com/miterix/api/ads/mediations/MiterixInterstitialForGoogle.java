/*
 * Adapts an Inneractive fullscreen spot to the Google Mobile Ads custom-event interstitial
 * contract. requestInterstitialAd starts the SDK through the shared manager if it is not yet
 * started. It then takes the spot ID from the comma-separated server parameter, builds a fresh
 * spot, and forwards the load result to Google's listener as a Google error code. showInterstitial
 * attaches event listeners to the loaded unit controller and shows it, relaying dismiss,
 * impression, click and leave-app events. The spot, listener and context fields link these calls,
 * so showing needs a ready spot from an earlier request, and onDestroy releases the spot.
 */
package com.miterix.api.ads.mediations;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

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
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitial;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;
import com.jh.utils.DAULogger;
import com.pdragon.common.UserApp;

// 用于展示Google的插屏广告
public class MiterixInterstitialForGoogle implements CustomEventInterstitial {
    /**
     * The trailing space separates the class name from each logged message.
     */
    private final static String TAG = MiterixInterstitialForGoogle.class.getSimpleName() + " ";
    private Context mContext;

    private final static InneractiveMediationName MEDIATOR_NAME = InneractiveMediationName.ADMOB;

    /**
     * Replaced on every valid request and set to null by onDestroy.
     */
    private InneractiveAdSpot mInterstitialSpot;
    /**
     * Stored only after the spot ID check passes, so all load and display callbacks report to the
     * listener from the latest valid request.
     */
    private CustomEventInterstitialListener mInterstitialListener;

    @Override
    public void requestInterstitialAd(Context context, CustomEventInterstitialListener customEventInterstitialListener,
                                      String serverParameter, MediationAdRequest mediationAdRequest, Bundle bundle) {
        log("Admob调用了requestInterstitialAd，开始发起广告请求");
        // The first comma field is the app ID, so "111,222" starts the SDK with "111". This runs
        // before the spot ID check, so a parameter with no usable spot ID still starts the SDK,
        // using UserApp.curApp() rather than the passed context.
        if (!InneractiveManager.getInstance().isInit() && serverParameter != null) {
            InneractiveManager.getInstance().init(UserApp.curApp(), serverParameter.split(",")[0]);
        }

        String spotId = null;
        if (serverParameter != null && serverParameter.contains(",")) {
            // The second field is the spot ID. A parameter with no comma, such as "123", leaves it
            // null for the empty check below.
            spotId = serverParameter.split(",", -1)[1];
        }

        // isEmpty covers both null and an empty second field: "111," split with limit -1 gives
        // ["111", ""]. Google is told the request is invalid, and no field is changed.
        if(TextUtils.isEmpty(spotId)) {
            log("注意！广告为ID为空，该广告为测试广告！！！");
            customEventInterstitialListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
            return;
        }

        mInterstitialListener = customEventInterstitialListener;
        mContext = context;

        // Releases the spot from an earlier request before the field is overwritten.
        if (mInterstitialSpot != null) {
            mInterstitialSpot.destroy();
        }
        mInterstitialSpot = InneractiveAdSpotManager.get().createSpot();
        mInterstitialSpot.setMediationName(MEDIATOR_NAME);
        // This is the only controller added to the spot, and showInterstitial later casts the
        // selected controller back to this type.
        InneractiveFullscreenUnitController interstitialController = new InneractiveFullscreenUnitController();
        mInterstitialSpot.addUnitController(interstitialController);
        log("广告位ID为：" + spotId);
        InneractiveAdRequest request = new InneractiveAdRequest(spotId);

        // Registered before requestAd so that the load result has a listener to reach.
        mInterstitialSpot.setRequestListener(new InneractiveAdSpot.RequestListener() {
            @Override
            public void onInneractiveSuccessfulAdRequest(InneractiveAdSpot inneractiveAdSpot) {
                log("Interstitial loaded successfully!");
                mInterstitialListener.onAdLoaded();
                ReportManager.getInstance().reportRequestAdScucess(ReportAdType.INTERSTITAL, ReportPlatformId.FYBER);
            }

            @Override
            public void onInneractiveFailedAdRequest(InneractiveAdSpot inneractiveAdSpot, InneractiveErrorCode inneractiveErrorCode) {
                log("Failed loading interstitial! with error: " + inneractiveErrorCode);
                // Connection error and timeout both become Google's network error, NO_FILL becomes
                // no fill, and any other Inneractive code becomes internal error.
                if (inneractiveErrorCode == InneractiveErrorCode.CONNECTION_ERROR) {
                    mInterstitialListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NETWORK_ERROR);
                } else if (inneractiveErrorCode == InneractiveErrorCode.CONNECTION_TIMEOUT) {
                    mInterstitialListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NETWORK_ERROR);
                } else if (inneractiveErrorCode == InneractiveErrorCode.NO_FILL) {
                    mInterstitialListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                } else {
                    mInterstitialListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INTERNAL_ERROR);
                }
            }
        });

        mInterstitialSpot.requestAd(request);
        // Reports the attempt after the request is issued; success is reported separately from the
        // success callback.
        ReportManager.getInstance().reportRequestAd(ReportAdType.INTERSTITAL, ReportPlatformId.FYBER);
    }

    @Override
    public void showInterstitial() {
        // With no spot, or a spot that is not ready (for example after a failed load or
        // onDestroy), the method only logs and Google gets no callback.
        if ((mInterstitialSpot != null) && (mInterstitialSpot.isReady())) {
            InneractiveFullscreenUnitController controller = (InneractiveFullscreenUnitController) mInterstitialSpot.getSelectedUnitController();
            // The events listener is attached at show time and maps each Inneractive display event
            // to the matching Google listener call.
            controller.setEventsListener(new InneractiveFullscreenAdEventsListener() {
                @Override
                public void onAdDismissed(InneractiveAdSpot inneractiveAdSpot) {
                    mInterstitialListener.onAdClosed();
                    log("onAdDismissed");
                }

                @Override
                public void onAdImpression(InneractiveAdSpot inneractiveAdSpot) {
                    // The impression, not the start of display, is what triggers onAdOpened and
                    // the show report.
                    mInterstitialListener.onAdOpened();
                    log("onAdImpression");
                    ReportManager.getInstance().reportShowAd(ReportAdType.INTERSTITAL, ReportPlatformId.FYBER);
                }

                @Override
                public void onAdClicked(InneractiveAdSpot inneractiveAdSpot) {
                    mInterstitialListener.onAdClicked();
                    ReportManager.getInstance().reportClickAd(ReportAdType.INTERSTITAL, ReportPlatformId.FYBER);
                    log("onAdClicked");
                }

                @Override
                public void onAdWillOpenExternalApp(InneractiveAdSpot inneractiveAdSpot) {
                    mInterstitialListener.onAdLeftApplication();
                    log("onAdWillOpenExternalApp");
                }

                @Override
                public void onAdEnteredErrorState(InneractiveAdSpot inneractiveAdSpot, InneractiveUnitController.AdDisplayError adDisplayError) {
                    // Display errors are only logged; Google's listener receives no callback for
                    // them.
                    log("onAdEnteredErrorState - " + adDisplayError.getMessage());
                }

                @Override
                public void onAdWillCloseInternalBrowser(InneractiveAdSpot inneractiveAdSpot) {

                    log("onAdWillCloseInternalBrowser");
                }
            });

            // A new video content controller is added on each show; in the interstitial its events
            // are only logged.
            InneractiveFullscreenVideoContentController videoController = new InneractiveFullscreenVideoContentController();
            videoController.setEventsListener(new VideoContentListener() {
                @Override
                public void onProgress(int totalDuration, int currentPosition) {
                    log("Interstitial: Got video content progress: total time = " + totalDuration + " position = " + currentPosition);
                }

                @Override
                public void onCompleted() {
                    log("Interstitial: Got video content completed event");
                }

                @Override
                public void onPlayerError() {
                    log("Interstitial: Got video content play error event");
                }
            });

            controller.addContentController(videoController);
            // Shows with the context saved by the last valid request.
            controller.show(mContext);
        } else {
            log("The Interstitial ad is not ready yet.");
        }
    }

    @Override
    public void onDestroy() {
        if (mInterstitialSpot != null) {
            mInterstitialSpot.destroy();
            // Setting the field to null sends a later showInterstitial into the not-ready branch.
            mInterstitialSpot = null;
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
