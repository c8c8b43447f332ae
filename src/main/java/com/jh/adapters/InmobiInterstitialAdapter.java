/*
 * Loads and shows an InMobi interstitial for the ad framework's base adapter. startRequestAd reads
 * the app id and placement id from config and checks that the shared InmobiAdManager for that app
 * id is initialised. It then starts the load on the UI thread. Results come back through
 * adListener, which sets interstialLoaded and isShow and passes each event to the base class's
 * notify methods. startShowAd shows the ad only once the SDK reports it ready, and
 * onFinishClearCache drops the interstitial so the next request builds a new one. The context must
 * be an Activity, because requests and shows cast it to one.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.google.ads.ReportPlatformId;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUInterstitialConfig;
import com.jh.listenser.DAUInterstitialCoreListener;
import com.jh.utils.DAULogger;

import java.util.Map;

public class InmobiInterstitialAdapter extends DAUInterstitialAdapter {

    public final static int ADPLAT_ID = ReportPlatformId.INMOBI;
    /**
     * Log prefix made of the platform id and a fixed label, so this adapter's output can be
     * filtered.
     */
    private static String TAG = ADPLAT_ID + "------Inmobi Interstitial ";

    /**
     * Reused across requests while non-null; only onFinishClearCache sets it back to null.
     */
    private InMobiInterstitial mInterstitial;
    private Long mPid;
    /**
     * True from onAdDisplayed until the first of onAdDismissed or onUserLeftApplication; it blocks
     * a second show and lets only one close be reported.
     */
    private boolean isShow = false;
    /**
     * Set only by onAdLoadSucceeded, and cleared by a new request, a load failure, a display, a
     * display failure or cache clearing; isLoaded returns it as is.
     */
    private boolean interstialLoaded = false;

    public InmobiInterstitialAdapter(Context context, DAUInterstitialConfig adPlatConfig, DAUAdPlatDistribConfig platDistribConfig, DAUInterstitialCoreListener adapterListener) {
        super(context, adPlatConfig, platDistribConfig, adapterListener);
    }

    @Override
    public boolean startRequestAd() {

        // Both flags are reset before the config check, so a request that returns false still
        // leaves the adapter not loaded and not showing.
        interstialLoaded = false;
        isShow = false;

        log("广告开始");

        String adID = "";
        // adIdVals holds the app id and the placement id separated by a comma: "abc,1234" gives
        // adID "abc" and mPid 1234. Extra parts are ignored, fewer than two parts returns false,
        // and a non-numeric second part makes Long.parseLong throw NumberFormatException.
        String[] adIdsStr = adPlatConfig.adIdVals.split(",");
        if (adIdsStr.length >= 2) {
            adID = adIdsStr[0];
            mPid = Long.parseLong(adIdsStr[1]);
        } else {
            return false;
        }

        log("pid : " + mPid);

        if (TextUtils.isEmpty(adID) || mPid == null) {
            return false;
        }
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }
        // The manager is looked up by app id; if it has not finished initialising, the request
        // returns false at once.
        InmobiAdManager inmobiAdManager = InmobiAdManager.getInstance(ctx, adID);
        if (inmobiAdManager.isInit()) {
            log("start request");
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    interstialLoaded = false;
                    if (mInterstitial == null) {
                        mInterstitial = new InMobiInterstitial(ctx, mPid, adListener);
                    }
                    mInterstitial.load();
                }
            });
            log("return true");
            return true;
        }
        return false;
    }

    @Override
    public void startShowAd() {
        log( " startShowAd");
        if (ctx == null || ((Activity)ctx).isFinishing()) {
            return;
        }
        // A show already in progress is not repeated, and if the SDK is not ready the posted
        // runnable does nothing and sends no callback.
        if (isShow) {
            return;
        }
        ((Activity)ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mInterstitial != null && mInterstitial.isReady()) {
                    mInterstitial.show();
                }
            }
        });
    }

    @Override
    public boolean isLoaded() {
        return interstialLoaded;
    }

    @Override
    public void onFinishClearCache() {
        log( " onFinishClearCache");
        interstialLoaded = false;

        if (mInterstitial != null) {
            // Detaching the listener from the interstitial stops late SDK callbacks from reaching
            // this adapter; the next load creates a new interstitial with the same listener.
            mInterstitial.setInterstitialAdListener(null);
            mInterstitial = null;
        }
    }

    @Override
    public void requestTimeOut() {
        log( " requestTimeOut");
        finish();
    }

    private InMobiInterstitial.InterstitialAdListener2 adListener = new InMobiInterstitial.InterstitialAdListener2() {
        @Override
        public void onAdLoadSucceeded(InMobiInterstitial inMobiInterstitial) {
            interstialLoaded = true;
            log("onAdLoadSucceeded");
        }

        @Override
        public void onAdLoadFailed(InMobiInterstitial inMobiInterstitial, InMobiAdRequestStatus inMobiAdRequestStatus) {
            interstialLoaded = false;
            log("onAdLoadFailed");
            notifyRequestAdFail(inMobiAdRequestStatus.getMessage());
        }

        @Override
        public void onAdReceived(InMobiInterstitial inMobiInterstitial) {
            // Success is reported here, but interstialLoaded only becomes true in
            // onAdLoadSucceeded, so isLoaded can read false between the two callbacks.
            log("onAdReceived");
            notifyRequestAdSuccess();
        }

        @Override
        public void onAdDisplayed(InMobiInterstitial inMobiInterstitial) {
            interstialLoaded = false;
            isShow = true;
            log("onAdDisplayed");
            notifyShowAd();
        }

        @Override
        public void onAdRewardActionCompleted(InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {
            log("onAdRewardActionCompleted");
        }

        @Override
        public void onAdDisplayFailed(InMobiInterstitial inMobiInterstitial) {
            // A failed display is reported to the framework as a request failure, and the ad is
            // marked not loaded.
            interstialLoaded = false;
            log("onAdDisplayFailed");
            notifyRequestAdFail("onAdDisplayFailed");
        }

        @Override
        public void onAdWillDisplay(InMobiInterstitial inMobiInterstitial) {
            log("onAdWillDisplay");
        }

        @Override
        public void onAdInteraction(InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {
            log("onAdInteraction");
            notifyClickAd();
        }

        @Override
        public void onAdDismissed(InMobiInterstitial inMobiInterstitial) {
            // A user who left the app has had the close already.
            if (!isShow) {
                return;
            }
            isShow = false;
            log("onAdDismissed");
            notifyCloseAd();
        }

        @Override
        public void onUserLeftApplication(InMobiInterstitial inMobiInterstitial) {
            // Same guard as onAdDismissed: whichever of the two callbacks comes first clears
            // isShow and reports the close, and the other returns early.
            if (!isShow) {
                return;
            }
            isShow = false;
            log("onUserLeftApplication");
            notifyCloseAd();
        }
    };

    private void log(String msg) {
        DAULogger.LogDByDebug(TAG + msg);
    }
}
