/*
 * Shows an AdMob banner inside the container given to the base adapter. startRequestAd reads the
 * ad unit id from the config, then posts work to the UI thread that builds an AdView of size
 * AdSize.BANNER and starts a load. The result arrives later through bannerListener, which reports
 * success and attaches the view, or reports the failure. requestTimeOut sets isTimeOut so that
 * late results are dropped, onResume and onPause pass lifecycle events to the view, and
 * onFinishClearCache tears the view down.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.google.ads.ReportPlatformId;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUBannerConfig;
import com.jh.listenser.DAUBannerCoreListener;
import com.jh.utils.DAULogger;
import com.pdragon.common.helpers.GDPRHelperTemplate;

public class AdmobBannerAdapter extends DAUBannerAdapter {
    // 出图广告平台ID
    public final static int ADPLAT_ID = ReportPlatformId.ADMOB;

    /**
     * Static, so every instance shares it, and log rewrites it from its own platId on each call.
     */
    private static String TAG = ADPLAT_ID + "------Admob Banner ";

    private String mPid;
    private AdView mBanner = null;

    public AdmobBannerAdapter(ViewGroup viewGroup, Context context, DAUBannerConfig adPlatConfig,
                              DAUAdPlatDistribConfig adPlatDistribConfig, DAUBannerCoreListener listener) {
        super(viewGroup, context, adPlatConfig, adPlatDistribConfig, listener);
    }

    @Override
    public boolean startRequestAd() {
        log("广告开始");

        // adIdVals must hold at least two comma-separated entries, and only the first becomes the
        // ad unit id; for example "abc," splits to just ["abc"] because String.split drops
        // trailing empty strings, so the request is refused.
        String[] ids = adPlatConfig.adIdVals.split(",");

        log("ids : " + ids);

        if (null == ids || ids.length < 2) {
            return false;
        }

        mPid = ids[0];

        log("pid : " + mPid);

        if (TextUtils.isEmpty(mPid)) {
            return false;
        }

        // ctx must be an Activity, because it is cast both for the finishing check and for
        // runOnUiThread; a finishing Activity yields false and no request is made.
        if (null != ctx && !((Activity) ctx).isFinishing()) {

            log("start request");

            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mBanner = new AdView(ctx);
                    mBanner.setAdUnitId(mPid);//广告位id
                    mBanner.setAdSize(AdSize.BANNER);//设置尺寸，有多种

                    mBanner.setAdListener(bannerListener);
                    mBanner.loadAd(getRequest(ctx));
                }
            });

            log("return true");

            // True means only that the load was queued; success or failure is reported later from
            // bannerListener.
            return true;
        }

        return false;
    }

    @Override
    public void onResume() {
        log("onResume");

        if (null != mBanner) {
            mBanner.resume();
        }
    }

    @Override
    public void onPause() {
        log("onPause");

        if (null != mBanner) {
            mBanner.pause();
        }
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");

        if (null != mBanner) {
            // The listener is detached before destroy so that no late callback reaches this
            // adapter, and the null makes onResume and onPause skip the view.
            mBanner.setAdListener(null);
            mBanner.destroy();
            mBanner = null;
        }
    }

    private AdListener bannerListener = new AdListener() {
        @Override
        public void onAdLoaded() {
            // After a timeout, or once the Activity is finishing, the load result is dropped and
            // nothing is notified.
            if (isTimeOut || null == ctx || ((Activity) ctx).isFinishing()) {
                return;
            }

            log("Loaded");
            // Success is reported before the view is handed to addAdView.
            notifyRequestAdSuccess();
            addAdView(mBanner);
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            if (isTimeOut || null == ctx || ((Activity) ctx).isFinishing()) {
                return;
            }

            log("FailedToLoad = " + errorCode);
            notifyRequestAdFail("FailedToLoad = " + errorCode);
        }

        @Override
        public void onAdOpened() {
            // An opened banner is reported as a click.
            log("Opened");
            notifyClickAd();
        }

        @Override
        public void onAdClosed() {
            log("Closed");
            notifyCloseAd();

        }

        @Override
        public void onAdLeftApplication() {
            log("LeftApplication");
        }
    };

    @Override
    public void requestTimeOut() {
        log("requestTimeOut");
        isTimeOut = true;
    }


    /**
     * 配置请求参数实例
     *
     * @param context
     * @return 请求参数实例
     */
    private AdRequest getRequest(Context context) {
        // When the GDPR helper's needInitSDK returns false, the AdMob extra npa=1 is sent, which
        // asks for non-personalized ads; otherwise the extras bundle is sent empty.
        Bundle extras = new Bundle();
        if (!GDPRHelperTemplate.getInstance().needInitSDK(context)) {
            extras.putString("npa", "1");
        }

        return new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .build();
    }

    private void log(String msg) {
        TAG = adPlatConfig.platId + "------Admob Banner ";
        DAULogger.LogDByDebug(TAG + msg);
    }

}
