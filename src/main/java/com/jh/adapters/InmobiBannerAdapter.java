/*
 * Loads an InMobi banner into the shared banner view through the DAUBannerAdapter contract.
 * startRequestAd reads an app key and a numeric placement id from the config. It proceeds only if
 * InmobiAdManager reports that key as initialised, then on the UI thread builds a 320x50 dp banner
 * inside a FrameLayout, hands it to addAdView and starts the load. The listener maps SDK events
 * onto the base notify methods. A timeout only sets a flag, and clearing detaches the listener and
 * drops the banner reference.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.ads.ReportPlatformId;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiBanner;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUBannerConfig;
import com.jh.listenser.DAUBannerCoreListener;
import com.jh.utils.DAULogger;

import java.util.Map;

public class InmobiBannerAdapter extends DAUBannerAdapter {

    public final static int ADPLAT_ID = ReportPlatformId.INMOBI;
    private static String TAG = ADPLAT_ID + "------Inmobi Banner ";
    /**
     * Placement id parsed from the second config entry.
     */
    private Long mPid;
    private InMobiBanner mBanner;
    private FrameLayout adContainer;

    public InmobiBannerAdapter(ViewGroup viewGroup, Context ctx, DAUBannerConfig adzConfig, DAUAdPlatDistribConfig adPlatConfig, DAUBannerCoreListener coreListener) {
        super(viewGroup, ctx, adzConfig, adPlatConfig, coreListener);
    }

    @Override
    public boolean startRequestAd() {

        log("广告开始");
        String[] mIds = adPlatConfig.adIdVals.split(",");
        String appKey;

        // Two entries are needed, app key first and numeric placement id second; "key,1234" gives
        // appKey "key" and mPid 1234.
        if (mIds.length < 2) {
            return false;
        }

        appKey = mIds[0];
        mPid = Long.parseLong(mIds[1]);
        log("pid : " + mPid);
        if ( TextUtils.isEmpty(appKey) || mPid == null ) {
            return false;
        }

        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }

        InmobiAdManager adManager = InmobiAdManager.getInstance(ctx, appKey);
        // If the manager for this app key has not finished initialising, the request is declined
        // with false and not retried here.
        if (!adManager.isInit()) {
            return false;
        }

        log("start request");
        ((Activity) ctx).runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Each request builds a new banner and container, replacing the earlier mBanner
                // reference.
                mBanner = new InMobiBanner(ctx, mPid);
                // Auto refresh is off, so a new banner appears only when this adapter requests
                // one, and transition animation is off.
                mBanner.setEnableAutoRefresh(false);
                mBanner.setAnimationType(InMobiBanner.AnimationType.ANIMATION_OFF);
                mBanner.setListener(bannerAdListener);

                adContainer = new FrameLayout(ctx);
                // The same 320x50 dp size, converted to pixels, is used for both the container and
                // the banner.
                FrameLayout.LayoutParams bannerParams = new FrameLayout.LayoutParams(dp2px(320), dp2px(50));
                adContainer.setLayoutParams(bannerParams);
                adContainer.addView(mBanner, bannerParams);
                // addAdView from the base class places the container.
                addAdView(adContainer);

                mBanner.load();
            }
        });

        log("return true");

        // True only means the build and load were posted to the UI thread; the result comes
        // through bannerAdListener.
        return true;
    }

    @Override
    public void onResume() {
        log("onResume");
        if ( mBanner!= null ) {
            mBanner.resume();
        }
    }

    @Override
    public void onPause() {
        log("onPause");
        if ( mBanner!= null ) {
            mBanner.pause();
        }
    }

    @Override
    public void onFinishClearCache() {

        log("onFinishClearCache");
        if ( mBanner!= null ) {
            // The listener is detached so no later SDK callback reaches the notify methods.
            mBanner.setListener(null);
            mBanner = null;
        }
    }

    @Override
    public void requestTimeOut() {

        log("requestTimeOut");
        // Only sets the inherited isTimeOut flag; the banner and its listener stay in place.
        isTimeOut = true;
    }


    private InMobiBanner.BannerAdListener bannerAdListener = new InMobiBanner.BannerAdListener() {
        @Override
        public void onAdLoadSucceeded(InMobiBanner inMobiBanner) {

            System.out.println("onLoadSucceeded");
            log("onAdLoadSucceeded");
            notifyRequestAdSuccess();
        }

        @Override
        public void onAdLoadFailed(InMobiBanner inMobiBanner, InMobiAdRequestStatus inMobiAdRequestStatus) {
            log("onAdLoadFailed: " + inMobiAdRequestStatus.getMessage());
            notifyRequestAdFail(inMobiAdRequestStatus.getMessage());
        }

        @Override
        public void onAdDisplayed(InMobiBanner inMobiBanner) {
            log("onAdDismissed");
            notifyShowAd();
        }

        @Override
        public void onAdDismissed(InMobiBanner inMobiBanner) {
            log("onAdDismissed");
            // Both a dismiss and the user leaving the app are reported as a close.
            notifyCloseAd();
        }

        @Override
        public void onAdInteraction(InMobiBanner inMobiBanner, Map<Object, Object> map) {
            log("onBannerInteraction called");
            // Any banner interaction is reported as a click.
            notifyClickAd();
        }

        @Override
        public void onUserLeftApplication(InMobiBanner inMobiBanner) {
            log("onUserLeftApplication");
            notifyCloseAd();//关闭
        }

        @Override
        public void onAdRewardActionCompleted(InMobiBanner inMobiBanner, Map<Object, Object> map) {
            log("InMobi Banner onRewardActionCompleted.");
            // Completed reward actions are only logged, not forwarded to the core listener.
            if (map != null) {
                for (Object eachObjectArg : map.keySet()) {
                    String eachRewardActionIdCompleted = eachObjectArg.toString();
                    Log.d("Rewards: ", eachRewardActionIdCompleted + ":" + map.get(eachRewardActionIdCompleted).toString());
                }
            }
        }
    };

    private void log(String msg) {
        DAULogger.LogDByDebug( TAG + msg);
    }

    private int dp2px(int dp) {
        // Rounds dp times density to the nearest pixel; 50 dp at density 2.75 gives 137.5 + 0.5,
        // so 138.
        return  (int) (dp * ctx.getResources().getDisplayMetrics().density + 0.5f);
    }
}
