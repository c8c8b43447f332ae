/*
 * Base class for rewarded-video adapters that runs the request cycle around a subclass's SDK
 * calls. startloadVideo checks the stop flag and the request quota, then calls startRequestAd. If
 * that call returns true, it arms a 60-second timeout, reports the request and counts it.
 * Subclasses call the notify methods from SDK callbacks. A success cancels the timeout and
 * forwards to the core listener, a failure cancels it and schedules a delayed retry, and a close
 * forwards and starts a new load. The timeout and the retries run through mHandler. stopLoad
 * cancels everything pending and blocks further loads, while finish clears the subclass's SDK
 * state and detaches the listener.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.text.TextUtils;

import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUVideoConfig;
import com.jh.configmanager.DAULocalConfig;
import com.jh.listenser.DAUVideoCoreListener;
import com.jh.utils.DAULogger;
import com.jh.utils.NumUtil;

public abstract class DAUVideoAdapter extends DAUAdsAdapter {

	/**
	 * mVideoState takes one of these three values; startloadVideo arms the timeout only while it
	 * is still STATE_START.
	 */
	public static int STATE_START = 0;
	public static int STATE_SUCCESS = 1;
	public static int STATE_FAIL = 2;
	
	protected int mVideoState = STATE_START;
	protected DAUVideoCoreListener coreListener;

	private Handler mHandler;
	/**
	 * Request timeout in milliseconds (60 s).
	 */
	private int DELAY_TIME = 60000;

	
	private int mFailTime = 0;
	/**
	 * Effectively unlimited unless the config supplies a positive maxReqFailTimes.
	 */
	private double mMaxReqFailTimes = 9999999;
	private boolean mStopLoad;

	public DAUVideoAdapter(Context ctx, DAUVideoConfig videoConfig, DAUAdPlatDistribConfig adPlatConfig, DAUVideoCoreListener coreListener) {
		this.ctx = ctx;
		this.adzConfig = videoConfig;
		this.adPlatConfig = adPlatConfig;
		this.coreListener = coreListener;
		
	    // Handler() binds to the Looper of the constructing thread, so the timeout and reload
	    // runnables run there, and construction needs a thread that has a Looper.
	    mHandler = new Handler();
		// Non-positive config values keep the defaults: 9999999 failures, 5 retries and a 5-second
		// interval.
		if (adPlatConfig.maxReqFailTimes > 0) {
			mMaxReqFailTimes = adPlatConfig.maxReqFailTimes;
		}
		if (adPlatConfig.retryTimes > 0 ) {
			mRetryTimes = adPlatConfig.retryTimes;
		}

		if (adPlatConfig.reqInter > 0) {
			mReqInter = adPlatConfig.reqInter;
		}
		mStopLoad = false;
	}

	public int getAdPlatId() {
		return adPlatConfig.platId;
	}
	
	public double getAdPriorityPercent() {
		// Sort key in which priority and percent are scaled by 100 and platId/1,000,000 breaks
		// ties; priority 2, percent 0.3 and platId 108 give 230.000108.
		return (adPlatConfig.priority * 1.0 + adPlatConfig.percent) * 100.0 + adPlatConfig.platId * 1.0 / 1000000;
	}
	
	public int getAdPriority() {
		return adPlatConfig.priority;
	}
	
	public double getAdPercent() {
		return adPlatConfig.percent;
	}
	
	//调用广告加载时需要执行的方法
	public void startloadVideo() {
		
		// Pending timeout and reload runnables also come through here, so after stopLoad none of
		// them starts a request.
		if (mStopLoad) {
			return;
		}
		
		// Reset before the request; if startRequestAd reports success or failure synchronously,
		// the state leaves STATE_START and no timeout is armed.
		mVideoState = STATE_START;
		//请求次数限制
		if (!canReaVideo()) {
			return;
		}

		
		if (startRequestAd()) {
			if (mVideoState == STATE_START) {
				mHandler.postDelayed(TimeDownRunnable,DELAY_TIME);
			}
			reportRequestAd();
			// Count type codes: 0 request, 1 success, 2 show, 3 completion, stored under keys
			// "4_<platId>_<type>".
			setNumCount(0);//add for request num
		}
	}
	
	//检查是否可以请求
	private boolean canReaVideo() {
		
		return NumUtil.getInstance().canReqMaxNum(adPlatConfig, DAULocalConfig.ADS_TYPE_VIDEO);
	}
	
	private void setNumCount(int type)
	{
		// 展示次数总是记录，其他次数仅在配置了次数限制时记录
		if(type == 2 || adPlatConfig.timesLimit != null && !TextUtils.equals(adPlatConfig.timesLimit, "0,0,0,0"))
		{
			NumUtil.getInstance().setNumCount("4_"
					+ adPlatConfig.platId + "_"+type);
		}
	}
	
	//抽象的方法，由不同广告sdk实现
	public abstract boolean startRequestAd();
	
	public abstract void startShowAd();
	
	@Override
	public  boolean handle(int type) {
		return false;
	}
	
	public Double getShowNumPercent() {
		DAULogger.LogDByDebug("adPlatConfig.percent : " + adPlatConfig.percent);
		// Stored show count divided by this platform's percent share; 6 shows at percent 0.3 give
		// 20.
		return NumUtil.getInstance().getNumCount("4_" + adPlatConfig.platId
				+ "_" + 2)
				/ adPlatConfig.percent;
	}
	
	@Override
	public void finish() {
		// The subclass releases its SDK objects first, then the listener is nulled so later notify
		// calls skip forwarding.
		onFinishClearCache();
		coreListener = null;
	}
	
	public void notifyCallbacks() {
		if (mHandler != null) {
			// Cancels only the pending timeout; scheduled retries stay queued.
			mHandler.removeCallbacks(TimeDownRunnable);
		}
	}
	
	@Override
	public void notifyClickAd() {
		
	}
	
	@Override
	public void notifyShowAd() {
		
	}
	
	@Override
	public void notifyRequestAdFail(final String msg) {
		
		DAULogger.LogD(getClass().getSimpleName()+" notifyRequestVideoAdFail:" + msg); 
		
		mVideoState = STATE_FAIL;//设置状态为失败
		
		// Cancelling the timeout keeps a failure from also causing the timeout's reload.
		mHandler.removeCallbacks(TimeDownRunnable);
		
		if (ctx == null || ((Activity)ctx).isFinishing()) {
			return;
		}
		
		// The check runs before the increment, so with maxReqFailTimes 3 a run of failures
		// schedules four retries (mFailTime 0 to 3) and then stops until a success resets the
		// counter.
		if (mFailTime > mMaxReqFailTimes) {
			return;
		}
		mFailTime ++;
		((Activity) ctx).runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				reloadVideoForFailed();
			}
		});
	}
	
	@Override
	public void notifyRequestAdSuccess() {
		
		DAULogger.LogD(getClass().getSimpleName()+" notifyRequestVideoAdSuccess"); 
		
		mFailTime = 0;
		mVideoState = STATE_SUCCESS;//设置状态为成功
		
		mHandler.removeCallbacks(TimeDownRunnable);
		reportRequestAdScucess(); 
		setNumCount(1);//add for request success
		if (coreListener != null) {
			coreListener.onVideoAdLoaded(this);
		}
	}

	/**
	 * Records the show as type 2, which setNumCount stores even when no times limit is configured.
	 */
	public void notifyVideoStarted() {
		
		DAULogger.LogD(getClass().getSimpleName()+" notifyVideoStarted");
		reportShowAd();
		setNumCount(2);//add for show num
		if (coreListener != null) {
			coreListener.onVideoStarted(this);// 激励视频开始播放，回调
		}
	}
	
	public void notifyVideoCompleted() {//激励视频播放完成，回调
		
		DAULogger.LogD(getClass().getSimpleName()+" notifyVideoCompleted"); 
		// Completion is reported through reportClickAd and counted as type 3.
		reportClickAd();
		setNumCount(3);
		if (coreListener != null) {
			coreListener.onVideoCompleted(this);
		}
		
	}

	public void notifyCloseVideoAd() {//激励视频关闭，回调
		DAULogger.LogD(getClass().getSimpleName()+" notifyCloseVideoAd"); 
		// The close is forwarded first, then the state is reset and a new load is posted so
		// another ad is prepared.
		mVideoState = STATE_START;
		if (coreListener != null) {
			coreListener.onVideoAdClosed(this);
		}
		
		//重新加载
		if (ctx == null || ((Activity)ctx).isFinishing()) {
			return;
		}
		
		((Activity) ctx).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				startloadVideo();
			}
		});
		
	}

	//激励视频可以给用户奖励，回调
	public void notifyVideoRewarded(String rewardName) {
		DAULogger.LogD(getClass().getSimpleName()+" notifyVideoRewarded"); 
		if (coreListener != null) {
			coreListener.onVideoRewarded(this, rewardName);
		}
	}

	
	//激励视频是否加载完毕
	public abstract boolean isLoaded();
	
	private Runnable  TimeDownRunnable = new Runnable() {
		@Override
		public void run() {
			DAULogger.LogDByDebug("TimeDownRunnable run video");
			// A timeout marks failure and requests again at once, without raising mFailTime or
			// using the retry delays.
			mVideoState = STATE_FAIL;
			startloadVideo();
		}
	};
	
	private void reloadVideoForFailed() {
		boolean isNetworkAva = isNetworkAvailable(ctx);
		long time = 60000;
		// With the defaults and a connection, the first five failures reload after 5000 ms each
		// while reloadCount rises from 1 to 5. The sixth waits 60000 ms and resets the count, and
		// without a connection every retry waits 60000 ms.
		if(isNetworkAva && reloadCount < mRetryTimes){
			time = (long) (mReqInter * 1000);
			reloadCount++;
		}else{
		    reloadCount = 0;
		}
		reloadVideoDelay(time);
	}

	/**
	 * Shared across failures and reset only in the else branch above, not by a success.
	 */
	int reloadCount = 0;//加载次数
	private double mReqInter = 5;
	private double mRetryTimes = 5;
	
	private void reloadVideoDelay(long delayMills) {

		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				startloadVideo();
			}
		}, delayMills);
	}

	private static boolean isNetworkAvailable(Context context) {
	    ConnectivityManager connectivity = (ConnectivityManager) context
	            .getSystemService(Context.CONNECTIVITY_SERVICE);
	    if (connectivity == null) {
	        return false;
	    }
	    // Returns true if any network reported by the ConnectivityManager is CONNECTED.
	    NetworkInfo[] infos = connectivity.getAllNetworkInfo();
	    if (infos != null) {
	        for (int i = 0; i < infos.length; i++)
	            if (infos[i].getState() == NetworkInfo.State.CONNECTED)
	                return true;
	    }
	    return false;
	}

	public void stopLoad() {
		mStopLoad = true;
		// Removes the timeout and every pending reload on this handler; loads already posted
		// through runOnUiThread still reach startloadVideo, which now returns early.
		mHandler.removeCallbacksAndMessages(null);
	}
	
	/**
	 * No-op default that subclasses may override.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public abstract  void onResume();
	public abstract void onPause();
	public abstract void onFinishClearCache();

}
