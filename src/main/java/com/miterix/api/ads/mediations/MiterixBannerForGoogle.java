/*
 * Adapts Inneractive banner ads to the Google Mobile Ads custom-event banner interface.
 * requestBannerAd reads the app ID and spot ID from serverParameter, initializes the shared
 * InneractiveManager if needed, builds a spot with a view unit controller and requests an ad. The
 * request listener either wraps the loaded ad in a RelativeLayout handed to customEventListener,
 * or maps the failure to an AdRequest error code. ReportManager records the request, success,
 * first impression and clicks. The request callbacks, onResume and onDestroy share mBannerSpot,
 * mAdListener, mOpenedExternalApp and isShowed; onDestroy releases the spot.
 */
package com.miterix.api.ads.mediations;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.fyber.inneractive.sdk.external.InneractiveAdRequest;
import com.fyber.inneractive.sdk.external.InneractiveAdSpot;
import com.fyber.inneractive.sdk.external.InneractiveAdSpotManager;
import com.fyber.inneractive.sdk.external.InneractiveAdViewEventsListener;
import com.fyber.inneractive.sdk.external.InneractiveAdViewUnitController;
import com.fyber.inneractive.sdk.external.InneractiveErrorCode;
import com.fyber.inneractive.sdk.external.InneractiveMediationName;
import com.fyber.inneractive.sdk.external.InneractiveUnitController;
import com.google.ads.ReportAdType;
import com.google.ads.ReportManager;
import com.google.ads.ReportPlatformId;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventBanner;
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;
import com.jh.utils.DAULogger;
import com.pdragon.common.UserApp;

public class MiterixBannerForGoogle implements CustomEventBanner {

    private static final String TAG = MiterixBannerForGoogle.class.getSimpleName() + " ";
    private static final InneractiveMediationName MEDIATOR_NAME = InneractiveMediationName.ADMOB;

    private InneractiveAdSpot mBannerSpot;
    private InneractiveAdViewEventsListener mAdListener;

    /**
     * Set when the ad sends the user to an external app. onResume then calls the stored listener's
     * onAdWillCloseInternalBrowser, which reports onAdClosed and clears the flag.
     */
    private Boolean mOpenedExternalApp = false;
    /**
     * Limits show reporting to the first impression after each bind; reset just before bindView.
     */
    private boolean isShowed = false;

    @Override
    public void requestBannerAd(final Context context, final CustomEventBannerListener customEventListener, String serverParameter, AdSize size, MediationAdRequest mad, Bundle customData) {
        log("Admob调用了requestBannerAd，开始发起广告请求");
        // serverParameter has the form "appId,spotId". For "123,456" the manager is initialized
        // with "123" and the spot ID becomes "456". Initialization is skipped when serverParameter
        // is null.
        if (!InneractiveManager.getInstance().isInit()) {
            if (serverParameter != null) {
                InneractiveManager.getInstance().init(UserApp.curApp(), serverParameter.split(",")[0]);
            }
        }
        String spotId = null;
        // The -1 limit keeps trailing empty fields, so "123," yields an empty spot ID that is
        // rejected below. A value with no comma leaves spotId null.
        if (serverParameter != null && serverParameter.contains(",")) {
            spotId = serverParameter.split(",", -1)[1];
        }
        log("广告位ID为：" + spotId);

        // A null or empty spot ID fails as an invalid request before any spot is created or any
        // request is reported.
        if (TextUtils.isEmpty(spotId)) {
            log("注意！广告为ID为空，该广告为测试广告！！！");
            customEventListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
            return;
        }

        // Destroy any existing banner spot
        if (mBannerSpot != null) mBannerSpot.destroy();
        // Counted only after the spot ID passes validation, so rejected configurations are not
        // reported as requests.
        ReportManager.getInstance().reportRequestAd(ReportAdType.BANNER, ReportPlatformId.FYBER);
        // Construct a new banner spot
        mBannerSpot = InneractiveAdSpotManager.get().createSpot();
        mBannerSpot.setMediationName(MEDIATOR_NAME);
        // The spot needs a view unit controller to serve a banner. The success callback reads the
        // selected controller from the spot rather than this local.
        final InneractiveAdViewUnitController controller = new InneractiveAdViewUnitController();
        mBannerSpot.addUnitController(controller);

        // Construct an ad request with the spot id
        InneractiveAdRequest request = new InneractiveAdRequest(spotId);

        // Register to request events
        mBannerSpot.setRequestListener(new InneractiveAdSpot.RequestListener() {

            @Override
            public void onInneractiveSuccessfulAdRequest(final InneractiveAdSpot spot) {
                // A newer request reassigns mBannerSpot, so results arriving for a replaced spot
                // are dropped instead of being delivered twice.
                if (spot != mBannerSpot) {
                    log("Wrong Banner Spot: Received - " + spot + ", Actual - " + mBannerSpot);
                    return;
                }

                // Create a relative layout for building our view hierarchy
                RelativeLayout viewGroup = new RelativeLayout(context);

                // Get the newly created controller instance from the banner spot
                InneractiveAdViewUnitController controller = ((InneractiveAdViewUnitController) mBannerSpot.getSelectedUnitController());
                // Stored in a field so onResume can replay the close event after an external app
                // returns.
                mAdListener = new InneractiveAdViewEventsListener() {
                    @Override
                    public void onAdImpression(InneractiveAdSpot inneractiveAdSpot) {
                        if (!isShowed) {
                            isShowed = true;
                            ReportManager.getInstance().reportShowAd(ReportAdType.BANNER, ReportPlatformId.FYBER);
                        }
                        log("IABannerForAdmob - onAdImpression");
                    }

                    @Override
                    public void onAdClicked(InneractiveAdSpot inneractiveAdSpot) {
                        ReportManager.getInstance().reportClickAd(ReportAdType.BANNER, ReportPlatformId.FYBER);
                        // A click is forwarded as both clicked and opened, matching the Google
                        // listener's expected pair.
                        customEventListener.onAdClicked();
                        customEventListener.onAdOpened();
                    }

                    @Override
                    public void onAdWillCloseInternalBrowser(InneractiveAdSpot inneractiveAdSpot) {
                        log("IABannerForAdmob - inneractiveInternalBrowserDismissed");
                        customEventListener.onAdClosed();
                        mOpenedExternalApp = false;
                    }

                    @Override
                    public void onAdWillOpenExternalApp(InneractiveAdSpot inneractiveAdSpot) {
                        log("IABannerForAdmob - inneractiveAdWillOpenExternalApp");
                        customEventListener.onAdLeftApplication();
                        mOpenedExternalApp = true;
                    }

                    @Override
                    public void onAdEnteredErrorState(InneractiveAdSpot inneractiveAdSpot, InneractiveUnitController.AdDisplayError adDisplayError) {
                        log("IABannerForAdmob - onAdEnteredErrorState - " + adDisplayError.getMessage());
                    }

                    @Override
                    public void onAdExpanded(InneractiveAdSpot inneractiveAdSpot) {
                        log("IABannerForAdmob - onAdExpanded");
                    }

                    @Override
                    public void onAdResized(InneractiveAdSpot inneractiveAdSpot) {
                        log("IABannerForAdmob - onAdResized");
                    }

                    @Override
                    public void onAdCollapsed(InneractiveAdSpot inneractiveAdSpot) {
                        log("IABannerForAdmob - onAdCollapsed");
                    }
                };

                // Register to events of this unit controller
                controller.setEventsListener(mAdListener);

                // Bind the controller to the view hierarchy
                isShowed = false;
                // Each successful load resets isShowed first, so the impression from this binding
                // is reported exactly once.
                controller.bindView(viewGroup);

                // Call on loaded method
                customEventListener.onAdLoaded(viewGroup);
                // Success is reported only after the view has been handed to the Google listener.
                ReportManager.getInstance().reportRequestAdScucess(ReportAdType.BANNER, ReportPlatformId.FYBER);
            }

            @Override
            public void onInneractiveFailedAdRequest(InneractiveAdSpot spot, InneractiveErrorCode inneractiveErrorCode) {
                // The spot failed to generate an ad; pass the matching error code to the customEventListener
                log("Failed loading Banner! with error: " + inneractiveErrorCode);
                // Connection errors and timeouts map to NETWORK_ERROR, NO_FILL maps to NO_FILL,
                // and every other code falls back to INTERNAL_ERROR.
                if (inneractiveErrorCode == InneractiveErrorCode.CONNECTION_ERROR || inneractiveErrorCode == InneractiveErrorCode.CONNECTION_TIMEOUT) {
                    customEventListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NETWORK_ERROR);
                } else if (inneractiveErrorCode == InneractiveErrorCode.NO_FILL) {
                    customEventListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                } else {
                    customEventListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INTERNAL_ERROR);
                }
            }
        });
        // Launch the ad request
        mBannerSpot.requestAd(request);
    }

    @Override
    public void onDestroy() {
        log("Banner - destroy");
        // Destroying and nulling the spot makes later callbacks fail the spot identity check.
        if (mBannerSpot != null) {
            mBannerSpot.destroy();
            mBannerSpot = null;
        }
        // Clearing the listener and the flag keeps onResume from sending a close event after
        // destroy.
        if (mAdListener != null) {
            mAdListener = null;
        }
        mOpenedExternalApp = false;

    }

    @Override
    public void onPause() {
        log("Banner - onPause");
    }

    @Override
    public void onResume() {
        log("Banner - onResume");

        // Fires only after an external-app click that had no internal browser close. The null
        // argument is not read by the listener.
        if (mOpenedExternalApp && mAdListener != null) {
            mAdListener.onAdWillCloseInternalBrowser(null);
        }
    }

    private void log(String msg) {
        // Every message is prefixed with the class's simple name and a space.
        DAULogger.LogDByDebug(TAG + msg);
    }
}
