/*
 * Adapts a Vungle native placement to the DAU native-ad flow. startRequestAd checks the two
 * configured ids, then posts setup to the main looper, which registers the shared listener with
 * VungleManager and either loads at once or initializes first. Listener callbacks lead through
 * loadNativeAd to playNativeAd, which wraps a black FrameLayout holding a MediaView in a
 * DAUNativeAdsInfo and reports success. The flags isLoadAd, isPlayed and mFinish are shared by the
 * request path and the callbacks. notifyAdFailed and removal both end in onFinishClearCache, after
 * which every callback returns early.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.ads.ReportPlatformId;
import com.google.android.gms.ads.formats.MediaView;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUNativeConfig;
import com.jh.listenser.DAUNativeCoreListener;
import com.jh.utils.DAULogger;
import com.pdragon.ad.FeedAdsType;
import com.vungle.mediation.VungleListener;
import com.vungle.mediation.VungleManager;
import com.vungle.warren.AdConfig;
import com.vungle.warren.VungleNativeAd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VungleNativeAdapter extends DAUNativeAdapter{
    public static final int ADPLAT_ID = ReportPlatformId.VUNGLE;
    private static final String TAG = VungleNativeAdapter.class.getSimpleName();
    /**
     * Prefix for the per-request listener key; the key becomes "native" plus the current
     * VungleManager.sCounter, e.g. "native3".
     */
    private final static String mId = "native";
    /**
     * Set once an ad has been handed to the host. A later availability callback then finishes
     * quietly instead of reporting a failure.
     */
    private boolean isPlayed = false;
    /**
     * True while a request is waiting for an ad. It is cleared on delivery, timeout or cleanup, so
     * a second delivery or a late failure for the same request is ignored.
     */
    private boolean isLoadAd = false;
    /**
     * Set by cleanup. Every callback and load step checks it first, so nothing reaches the host
     * after a request is closed.
     */
    private boolean mFinish = false;
    private VungleManager mVungleVideoManager;
    private String mAdapterId;
    private String mPlacementForPlay;
    private AdConfig adConfig = new AdConfig();
    private VungleNativeAd nativeAd;

    public VungleNativeAdapter(Context ctx, DAUNativeConfig adsConfig,
                               DAUAdPlatDistribConfig adPlatConfig, DAUNativeCoreListener daCoreListener) {
        super(ctx, adsConfig, adPlatConfig, daCoreListener);
    }


    @Override
    public boolean startRequestAd(int requestIndex) {
        isLoadAd = true;
        isTimeOut = false;
        DAULogger.LogDByDebug(TAG + ":" + mAdapterId + "广告开始");
        // adIdVals is expected as "appid,placementId", e.g. "a1,p9" gives appid "a1" and placement
        // "p9". Any parts after the second are ignored.
        String[] idVals = adPlatConfig.adIdVals.split(",");

        if (idVals.length < 2) {
            return false;
        }
        String appid = idVals[0];
        String placementId = idVals[1];
        // 传入 "appid", "posid"
        DAULogger.LogDByDebug(TAG + ":" + mAdapterId + " appid : " + appid);
        DAULogger.LogDByDebug(TAG + ":" + mAdapterId + " placementId : " + placementId);

        if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(placementId)){
            return false;
        }
        if (ctx == null || ((Activity)ctx).isFinishing()){
            return false;
        }
        // Setup runs on the context's main looper after 100 ms. Until then mAdapterId is still
        // null, so earlier log lines show "null".
        new Handler(ctx.getMainLooper()).postDelayed(new Runnable() {

            @Override
            public void run() {
                try {
                    mVungleVideoManager = VungleManager.getInstance(appid, new String[] { placementId });
                    mPlacementForPlay = placementId;
                    // Reading and incrementing the static counter gives each request its own
                    // listener key, so removing this listener later leaves other adapters
                    // registered on the same manager untouched.
                    mAdapterId = mId + String.valueOf(VungleManager.sCounter);
                    VungleManager.sCounter++;
                    mVungleVideoManager.addListener(mAdapterId, mVungleListener);
                    // Registered before init or load, so that availability and failure callbacks
                    // for this placement reach mVungleListener.
                    mVungleListener.waitForAd(mPlacementForPlay);
                    if (mVungleVideoManager.isInitialized()) {
                        DAULogger.LogDByDebug(TAG + ":" + mAdapterId + " onInitializationSucceeded");
                        loadNativeAd();
                    } else {
                        DAULogger.LogDByDebug(TAG + ":" + mAdapterId + " setWaitingInit:" + placementId);
                        // If the manager is not yet initialized, loading waits for onInitialized,
                        // which calls loadNativeAd on success.
                        mVungleListener.setWaitingInit(true);
                        mVungleVideoManager.init(ctx);
                    }
                } catch (Exception ex) {
                    notifyAdFailed("onInitializationFailed");
                    DAULogger.LogDByDebug(TAG + ":" + mAdapterId + " onInitializationFailed error:" + ex.getMessage());
                }
            }
        }, 100);
        return true;
    }

    @Override
    public void onFinishClearCache() {
        DAULogger.LogDByDebug(TAG+":" + mAdapterId + " onFinishClearCache:" );
        isLoadAd = false;
        mFinish = true;
        if (mVungleVideoManager != null) {
            mVungleVideoManager.removeListener(mAdapterId);
            mVungleVideoManager.destoryNativeAd();
        }
    }

    @Override
    public void requestTimeOut() {
        DAULogger.LogDByDebug(TAG + ":" + mAdapterId + " requestTimeOut:");
        // The flag is read in onAdAvailable. notifyAdFailed also cleans up here.
        isTimeOut = true;
        isLoadAd = false;
        notifyAdFailed("requestTimeOut");
    }

    /**
     * If the placement is already playable, delivery happens at once. Otherwise the manager is
     * asked to load, and onAdAvailable later continues to playNativeAd.
     */
    private void loadNativeAd() {
        if (mFinish) {
            DAULogger.LogDByDebug(TAG + ":" + mAdapterId + "mFinish is true");
            return;
        }
        if (!mVungleVideoManager.isAdPlayable(mPlacementForPlay)) {
            DAULogger.LogDByDebug(TAG + ":" + mAdapterId + " loadNativeAd1:");
            mVungleVideoManager.loadNativeAd(mPlacementForPlay);
        } else{
            DAULogger.LogDByDebug(TAG + ":" + mAdapterId + " loadNativeAd2:");
            playNativeAd();
        }
    }

    private void playNativeAd() {
        if (mFinish) {
            DAULogger.LogDByDebug(TAG + ":" + mAdapterId + "mFinish is true");
            return;
        }
        // isLoadAd is cleared as soon as delivery is posted, so a second playable callback for the
        // same request cannot deliver twice.
        if(isLoadAd){
            DAULogger.LogDByDebug(TAG + ":" + mAdapterId + " playNativeAd:");
            isPlayed = true;
            isLoadAd = false;
            // The view is built on the main looper and only while the Activity is still running;
            // if it is finishing, nothing is reported.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if(!((Activity)ctx).isFinishing()){
                        DAUNativeAdsInfo daNativeAdsInfo = setNativeInstallAdInfo(ctx);
                        if(daNativeAdsInfo == null){
                            // A null info is reported as a failure.
                            notifyAdFailed("无填充");
                        }
                        else {
                            List<DAUNativeAdsInfo> daNativeAdsInfos = new ArrayList<DAUNativeAdsInfo>();
                            daNativeAdsInfos.add(daNativeAdsInfo);
                            notifyRequestAdSuccess(daNativeAdsInfos);
                        }
                    }
                }
            });
        } else{
            // Reached when no request is pending, e.g. after a timeout or after an earlier
            // delivery; it reports a failure and cleans up.
            notifyAdFailed("已展示过");
        }
    }

    /**
     * Builds only an empty container: a black FrameLayout with a full-size MediaView and a small
     * "Ad" label at the top right. The Vungle view is rendered into the MediaView only when the
     * host calls onShowNativeAd.
     */
    private DAUNativeAdsInfo setNativeInstallAdInfo(Context ctx){
        DAULogger.LogDByDebug(TAG+":" + mAdapterId + " setNativeInstallAdInfo:");

        ViewGroup parentView = new FrameLayout(ctx);
        final FrameLayout.LayoutParams mediaParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        HashMap<String, Object> map = new HashMap<>();
        final MediaView mediaView = new MediaView(ctx);
        parentView.setBackgroundColor(ctx.getResources().getColor(android.R.color.black));
        mediaView.setBackgroundColor(ctx.getResources().getColor(android.R.color.black));
        mediaParams.gravity = Gravity.CENTER;
        parentView.addView(mediaView, mediaParams);
        TextView tv_ad = new TextView(ctx);
        tv_ad.setText("Ad");
        tv_ad.setBackgroundColor(Color.argb(180, 30, 30, 30));
        tv_ad.setTextColor(Color.rgb(180, 180, 180));
        tv_ad.setTextSize(9);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // The label sits 2 px from the top and right edges, over the media.
        layoutParams.setMargins(0,2,2,0);
        layoutParams.gravity = Gravity.RIGHT;
        parentView.addView(tv_ad, layoutParams);
        // The host reads the views and metadata from this map by these string keys.
        map.put("parent_view", parentView);
        map.put("media_view", mediaView);
        map.put("company", "Vungle");
        map.put("type", FeedAdsType.DATA_VIEW_ADMOB);
        DAUNativeAdsInfo daNativeAdsInfo = new DAUNativeAdsInfo(new DAUNativeAdsInfo.DAUNativeAdsInfoListener() {
            @Override
            public void onShowNativeAd(View view) {
                // The native ad is fetched when shown, not when loaded, and it fills the MediaView
                // with the same centered full-size params.
                nativeAd = mVungleVideoManager.getNativeAd(mPlacementForPlay);
                View render = nativeAd.renderNativeView();
                mediaView.addView(render, mediaParams);
                DAULogger.LogDByDebug(TAG+":" + mAdapterId + " onShowNativeAd:");
            }

            @Override
            public void onClickNativeAd(View view) {
                DAULogger.LogDByDebug(TAG+":" + mAdapterId + " onClickNativeAd:");
            }

            @Override
            public void onRemoveNativeAd(View view) {
                DAULogger.LogDByDebug(TAG+":" + mAdapterId + " onRemoveNativeAd:");
                // Removing the ad from view ends the request and destroys the Vungle native ad.
                onFinishClearCache();
            }
        });
        daNativeAdsInfo.setContent(map);
        return daNativeAdsInfo;
    }

    /**
     * Every failure is reported first and then cleaned up, so mFinish is set and later callbacks
     * for this request do nothing.
     */
    private void notifyAdFailed(String msg) {
        notifyRequestAdFail(msg);
        onFinishClearCache();
    }


    /**
     * A single listener instance, registered under mAdapterId. Each callback first checks mFinish.
     */
    private VungleListener mVungleListener = new VungleListener() {

        @Override
        public void onInitialized(boolean isSuccess) {
            if (mFinish) {
                DAULogger.LogDByDebug(TAG + ":" + mAdapterId + "mFinish is true");
                return;
            }
            if (!isSuccess) {
                DAULogger.LogDByDebug(TAG + ":" + mAdapterId + " onInitializationFailed:success is false");
                // A failed init ends the request; a successful one continues the load.
                notifyAdFailed("init fail");
            } else {
                DAULogger.LogDByDebug(TAG + ":" + mAdapterId + " onInitializationSucceeded:success is true");
                loadNativeAd();
            }
        }

        @Override
        public void onAdStart(String placement) {
            if (mFinish) {
                DAULogger.LogDByDebug(TAG + ":" + mAdapterId + "mFinish is true");
                return;
            }
            DAULogger.LogDByDebug(TAG + ":" + mAdapterId + " onAdStart");
        }

        @Override
        public void onAdEnd(String placement, boolean wasSuccessfulView, boolean wasCallToActionClicked) {
            if (mFinish) {
                DAULogger.LogDByDebug(TAG + ":" + mAdapterId + "mFinish is true");
                return;
            }
            // A call-to-action click is reported once, when the ad ends.
            if(wasCallToActionClicked){
                DAULogger.LogDByDebug(TAG+":" + mAdapterId + "onAdClicked");
                // Clicks are forwarded only from this end callback, not from onClickNativeAd.
                notifyClickAd();
            }
            DAULogger.LogDByDebug(TAG+":" + mAdapterId + "onAdClosed");
        }

        @Override
        public void onAdAvailable() {
            if (mFinish) {
                DAULogger.LogDByDebug(TAG + ":" + mAdapterId + "mFinish is true");
                return;
            }
            // An ad that arrives after the request timed out is reported as a failure and cleaned
            // up rather than delivered.
            if (isTimeOut) {
                DAULogger.LogDByDebug(TAG+ ":" + mAdapterId + " onAdLoadedButTimeOut");
                notifyAdFailed("onAdLoadedButTimeOut");
                return;
            }
            // No request is pending. After a delivery, this callback only unregisters the listener
            // and marks the request finished without destroying the native ad, which may still be
            // on screen. With no delivery it is a failure.
            if (!isLoadAd){
                if(isPlayed){
                    DAULogger.LogDByDebug(TAG+ ":" + mAdapterId + " isPlayed,auto finish");
                    mFinish = true;
                    if (mVungleVideoManager != null) {
                        mVungleVideoManager.removeListener(mAdapterId);
                    }
                }
                else {
                    DAULogger.LogDByDebug(TAG+ ":" + mAdapterId + " onAdLoadedButFailed");
                    notifyAdFailed("onAdLoadedButFailed");
                }
                return;
            }
            DAULogger.LogDByDebug(TAG+ ":" + mAdapterId + " onAdLoaded");
            playNativeAd();
        }

        @Override
        public void onAdFailedToLoad() {
            if (mFinish) {
                DAULogger.LogDByDebug(TAG + ":" + mAdapterId + "mFinish is true");
                return;
            }
            // Load failures count only while a request is pending, so they are ignored after a
            // delivery or a timeout.
            if(isLoadAd) {
                DAULogger.LogDByDebug(TAG+ ":" + mAdapterId + " onAdFailedToLoad");
                notifyAdFailed("onAdFailedToLoad");
            }
        }

        @Override
        public void onAdFail(String reason) {
            if (mFinish) {
                DAULogger.LogDByDebug(TAG + ":" + mAdapterId + "mFinish is true");
                return;
            }
            // Same rule as onAdFailedToLoad: without a pending request, the failure is ignored.
            if(isLoadAd) {
                DAULogger.LogDByDebug(TAG + ":" + mAdapterId + " onAdFail");
                notifyAdFailed("onAdFail");
            }
        }
    };
}
