/*
 * Adapts the Google Mobile Ads rewarded-video SDK to the DAUVideoAdapter contract. startRequestAd
 * takes the ad unit id from the config and posts a load on the UI thread. The listener turns SDK
 * events into the base class's notify methods, which handle reporting, counting and reloads.
 * mVideoLoaded is set only when the SDK reports a load. It is cleared on each new request and in
 * onFinishClearCache, which also detaches the listener and destroys the SDK instance.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.google.ads.ReportPlatformId;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUVideoConfig;
import com.jh.listenser.DAUVideoCoreListener;
import com.jh.utils.DAULogger;

public class AdmobVideoAdapter extends DAUVideoAdapter {

    // 各广告platform对应唯一ID
    public static final int ADPLAT_ID = ReportPlatformId.ADMOB;
    /**
     * log() overwrites this static prefix with the configured platId before every message.
     */
    private static String TAG = ADPLAT_ID + "------Admob Video ";
    private RewardedVideoAd mVideoAd = null;
    private String mPid;

    /**
     * Read by isLoaded and by the load-failure callback to tell a failure after a successful load
     * apart from a plain request failure.
     */
    private boolean mVideoLoaded = false;

    public AdmobVideoAdapter(Context context, DAUVideoConfig videoConfig, DAUAdPlatDistribConfig adPlatConfig, DAUVideoCoreListener coreListener) {
        super(context, videoConfig, adPlatConfig, coreListener);
    }


    @Override
    public boolean startRequestAd() {
        log("广告开始");
        mVideoLoaded = false;
        // adIdVals is comma-separated and only the first entry is used; for "abc,def" mPid becomes
        // "abc". An empty adIdVals still splits into one empty element, which the isEmpty check
        // rejects.
        String[] mIds = adPlatConfig.adIdVals.split(",");

        if (mIds.length < 1) {
            return false;
        }

        mPid = mIds[0];

        log("pid : " + mPid);

        if (TextUtils.isEmpty(mPid)) {
            return false;
        }

        // ctx is cast to Activity for runOnUiThread, and a finishing activity ends the request
        // before any SDK work.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }


        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {

                log("RewardedVideo:初始化Video");
                // The SDK instance is created once and reused by later requests, and the listener
                // is attached only at creation; after onFinishClearCache nulls it, the next
                // request builds a fresh one.
                if (null == mVideoAd) {
                    mVideoAd = MobileAds.getRewardedVideoAdInstance(ctx);
                    mVideoAd.setRewardedVideoAdListener(videoAdListener);
                }
                mVideoAd.loadAd(mPid, new AdRequest.Builder().build());
            }
        });
        log("return true");
        // True only means the load was posted; the base class starts its timeout on true, and the
        // result arrives later through videoAdListener.
        return true;
    }

    @Override
    public void startShowAd() {

        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return ;
        }

        // Does nothing until a request has created the instance; the show call itself is posted to
        // the UI thread.
        if (mVideoAd != null) {
            log("startShowAd");
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mVideoAd.show();
                }
            });
        }
    }

    @Override
    public boolean isLoaded() {
        return mVideoLoaded;
    }

    @Override
    public void onResume() {
        log("onResume");
        if (mVideoAd != null) {
            mVideoAd.resume(ctx);
        }
    }

    @Override
    public void onPause() {
        log("onPause");
        if (mVideoAd != null) {
            mVideoAd.pause(ctx);
        }
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        mVideoLoaded = false;

        if (mVideoAd != null) {
            // The listener is detached before destroy so no late SDK callback reaches the base
            // notify methods after clearing.
            mVideoAd.setRewardedVideoAdListener(null);
            mVideoAd.destroy(ctx);
            mVideoAd = null;
        }
    }

    @Override
    public void requestTimeOut() {
        log("requestTimeOut");
        // finish() in the base class calls onFinishClearCache and then drops the core listener.
        finish();
    }

    private RewardedVideoAdListener videoAdListener = new RewardedVideoAdListener() {

		 @Override
		 public void onRewardedVideoAdOpened() {
			 log("RewardedVideoOpened");
	     }

	     @Override
	     public void onRewardedVideoStarted() {
	    	 log("RewardedVideoStarted");
	    	 notifyVideoStarted();// 激励视频显示，回调
	     }

	     @Override
		public void onRewardedVideoAdLoaded() {
			 // Set before notifying so that isLoaded already returns true when the core listener's
			 // onVideoAdLoaded runs.
			 mVideoLoaded = true;
	    	 log("RewardedVideoLoaded");
	    	 notifyRequestAdSuccess();// 激励视频准备好，回调
		}

	     @Override
	     public void onRewardedVideoAdClosed() {
	    	 log("RewardedVideoAdClosed");
	    	 notifyCloseVideoAd();//激励视频关闭，回调
	     }

	     @Override
	     public void onRewarded(RewardItem reward) {

	    	 log("Rewarded");
	    	 // One SDK reward event reports both completion and reward; the reward name is passed
	    	 // as empty because the RewardItem is not forwarded.
	    	 notifyVideoCompleted();//激励视频播放完成，回调
	    	 notifyVideoRewarded("");//激励视频可以给用户奖励，回调
	     }

	     @Override
	     public void onRewardedVideoAdLeftApplication() {
	    	 //激励视频播放时用户离开应用程序，如用户点击了下载按钮。
	    	 log("RewardedVideoAdLeftApplication");
	     }

	     @Override
	     public void onRewardedVideoAdFailedToLoad(int errorCode) {

             // A failure after a successful load is reported as a close, which makes the base
             // class start a new load, instead of going through failure counting and retry delays.
             if (mVideoLoaded) {
                 log("RewardedVideoAdFailedToLoad but Before is success " + errorCode);
                 notifyCloseVideoAd();//激励视频关闭，回调
             } else {
                 log("RewardedVideoAdFailedToLoad = " + errorCode);
                 notifyRequestAdFail("RewardedVideoAdFailedToLoad = " + errorCode);
             }

	     }
    };

    private void log(String msg) {
        // The prefix comes from the config's platId, not from ADPLAT_ID.
        TAG = adPlatConfig.platId + "------Admob Video ";
        DAULogger.LogDByDebug( TAG + msg);
    }

}
