/*
 * Loads and shows an AdMob full-screen interstitial. startRequestAd clears the loaded flag, reads
 * the ad unit id and, on the UI thread, creates the InterstitialAd if needed and starts a load.
 * adListener sets or clears interstialLoaded and reports the outcome. isLoaded exposes that flag,
 * and startShowAd shows the ad on the UI thread only while the flag is set. onFinishClearCache
 * drops the ad object, so the next request builds a fresh one.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.google.ads.ReportPlatformId;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUInterstitialConfig;
import com.jh.listenser.DAUInterstitialCoreListener;
import com.jh.utils.DAULogger;

public class AdmobInterstitialAdapter extends DAUInterstitialAdapter {
    // 出图广告平台ID
    public final static int ADPLAT_ID = ReportPlatformId.ADMOB;

    private static String TAG = ADPLAT_ID + "------Admob Interstitial ";

    private InterstitialAd mInterstitialAd;
    /**
     * Written by adListener and by startShowAd, read by isLoaded; it is true only between a load
     * success and the next show, request or cache clear.
     */
    private boolean interstialLoaded = false;

    private String mPid;

    public AdmobInterstitialAdapter(Context context, DAUInterstitialConfig adPlatConfig,
                                    DAUAdPlatDistribConfig adPlatDistribConfig, DAUInterstitialCoreListener listener) {
        super(context, adPlatConfig, adPlatDistribConfig, listener);
    }

    @Override
    public boolean startRequestAd() {
        log("广告开始");
        // Cleared first, so isLoaded reports false until this request loads, even if an earlier ad
        // was ready.
        interstialLoaded = false;

        // As in the banner adapter, at least two comma-separated entries are needed and only the
        // first is used; a value of "abc" alone gives length 1 and returns false.
        String[] ids = adPlatConfig.adIdVals.split(",");

        if (null == ids || ids.length < 2) {
            return false;
        }

        mPid = ids[0];

        log("pid : " + mPid);

        if (TextUtils.isEmpty(mPid)) {
            return false;
        }

        // ctx must be an Activity because of the casts; a finishing Activity yields false.
        if (null != ctx && !((Activity) ctx).isFinishing()) {

            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The ad object is built, and given its unit id and listener, only when none
                    // exists; later requests reuse it and only call loadAd again.
                    if (mInterstitialAd == null) {
                        mInterstitialAd = new InterstitialAd(ctx);
                        mInterstitialAd.setAdUnitId(mPid);
                        mInterstitialAd.setAdListener(adListener);
                    }

                    mInterstitialAd.loadAd(new AdRequest.Builder().build());
                }
            });

            log("return true");

            // True means the load was queued on the UI thread; the result comes through
            // adListener.
            return true;
        }

        return false;
    }

    @Override
    public void startShowAd() {
        log(" startShowAd");

        if (null != ctx && !((Activity) ctx).isFinishing()) {
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // With no loaded ad the call does nothing and sends no notification.
                    if (null != mInterstitialAd && interstialLoaded) {
                        mInterstitialAd.show();
                        // A shown ad is used up, so it no longer counts as loaded.
                        interstialLoaded = false;
                        notifyShowAd();
                    }
                }
            });
        }
    }

    @Override
    public boolean isLoaded() {
        return interstialLoaded;
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        interstialLoaded = false;

        if (null != mInterstitialAd) {
            // The listener is detached so that callbacks from the dropped ad no longer change the
            // flag or notify.
            mInterstitialAd.setAdListener(null);
            mInterstitialAd = null;
        }
    }

    private AdListener adListener = new AdListener() {
        @Override
        public void onAdLoaded() {
            interstialLoaded = true;

            log("Loaded");
            notifyRequestAdSuccess();
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            interstialLoaded = false;

            log("FailedToLoad = " + errorCode);
            notifyRequestAdFail("FailedToLoad = " + errorCode);
        }

        @Override
        public void onAdOpened() {
            // Opening only logs; the click is reported from onAdLeftApplication instead.
            log("Opened");
        }

        @Override
        public void onAdClosed() {
            log("Closed");
            notifyCloseAd();
        }

        @Override
        public void onAdLeftApplication() {
            log("LeftApplication");
            notifyClickAd();
        }
    };

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        // On timeout this adapter hands over to the base class finish instead of setting a flag.
        finish();
    }

    private void log(String msg) {
        TAG = adPlatConfig.platId + "------Admob Interstitial ";
        DAULogger.LogDByDebug(TAG + msg);
    }
}
