/*
 * Connects the Google Mobile Ads SDK to the DAU ad manager, serving a bottom or top banner, two
 * separate interstitial slots, a rewarded video, native feed ads and a splash screen built in code
 * from a native ad. Every init method stores the caller's context in mContext, and later reloads
 * reuse it. The Handler made in initApplication carries every delayed retry and watchdog, so
 * initApplication must run before any init method or SDK callback. mAdmobAdsIds holds the last
 * unit id applied per ad type, so reSetConfig only reloads a format whose id changed. SDK
 * callbacks feed the report methods at the end, which send request, success, show and click
 * events; a click is counted only after a show.
 */
package com.jh.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.ads.ReportPlatformId;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.jh.adapters.DAUNativeAdsInfo;
import com.jh.config.DAUAdzBaseConfig;
import com.jh.config.DAUBannerConfig;
import com.jh.config.DAUInterstitialConfig;
import com.jh.config.DAUNativeConfig;
import com.jh.config.DAUSplashConfig;
import com.jh.config.DAUVideoConfig;
import com.jh.configmanager.DAULocalConfig;
import com.jh.listenser.DAUBannerListener;
import com.jh.listenser.DAUInterstitialListener;
import com.jh.listenser.DAUNativeListener;
import com.jh.listenser.DAUSplashListener;
import com.jh.listenser.DAUVideoListener;
import com.jh.sdk.DAUAdzManager;
import com.jh.sdk.DAUConstant;
import com.jh.utils.DAULogger;
import com.pdragon.ad.FeedAdsType;
import com.pdragon.common.BaseActivityHelper;
import com.pdragon.common.UserApp;
import com.pdragon.common.helpers.GDPRHelperTemplate;
import com.pdragon.common.utils.CommonUtil;
import com.pdragon.game.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Singleton adapter. Its ad objects, ready flags and ids are fields, so all callers share one
 * banner, two interstitials and one rewarded video.
 */
public class DAUAdsManagerAdmob extends DAUAdsManagerBase {
	/**
	 * Global app param used as a deferred-show flag. A value of "1" means a show was asked for, or
	 * the banner was opened, before a load finished; the banner's onAdLoaded shows the banner when
	 * it finds "1" and then writes "0".
	 */
	static final String KEY_DBT_ADMOB_SHOWBANNER = "DBT_Admob_ShowBanner";
	/**
	 * Created lazily by getInstance; null until the first call.
	 */
	static DAUAdsManagerAdmob instance = null;  

	private Context mContext;
	private ViewGroup mBannerCantiner;
	/**
	 * Splash timeout in milliseconds (3000), read by setTimeOut.
	 */
	private static int TIME_OUT = 3*1000;

	/**
	 * Last banner position passed to showBanner. It is kept even when the show is deferred, so the
	 * delayed show in onAdLoaded uses it: 1 aligns bottom, 2 aligns top, any other value aligns
	 * bottom.
	 */
	private static int mAdPos = 1;
	/**
	 * Created in initApplication on the calling thread's looper; every retry and watchdog Runnable
	 * in this class is posted here.
	 */
	private Handler mHandler;

	private static int platformId = ReportPlatformId.ADMOB;
	/**
	 * Maps an ads type to the unit id last applied. The second interstitial is stored under
	 * ADS_TYPE_INTERS + 1000 so it does not overwrite the first slot's entry.
	 */
	private Map<Integer, String> mAdmobAdsIds = new HashMap<>();
	private AdView mBanner = null;
	private InterstitialAd mInterstitialAd = null;
	private InterstitialAd mInterstitialAd2 = null;
	private String mBannerAdzId;
	private String mInterAdzId;
	private String mInterHomeAdzId;
	/**
	 * Set true by the banner's onAdLoaded and false on failure; showBanner only attaches the view
	 * while this is true.
	 */
	private boolean mBannerLoaded = false;
	private RewardedVideoAd mVideoAd = null;
	private DAUVideoListener mDAUVideoListener;
	private String mVideoAdzId;
	/**
	 * True from a rewarded load until the ad is shown, closed or fails to load; isVideoReady
	 * returns it.
	 */
	private boolean mVideoLoaded = false;
	/**
	 * Marks that the current splash request has ended (shown, rejected or failed), so the timeout
	 * task does not report a second failure.
	 */
	private boolean mSplashLoad = false;
	/**
	 * Set by the timeout thread once TIME_OUT passes; splash callbacks that arrive later return
	 * without doing anything.
	 */
	private boolean isTimeOut = false;
	private String mSplashAdzId;
	/**
	 * Seconds left on the splash countdown label. addSkipButton resets it to 5 and the timer task
	 * counts it down.
	 */
	private int downNumber = 5;
	private Timer mTimer ;
	private TimerTask mTimerTask;
	private boolean isHighMemorySDK = false;

	/**
	 * Shared by all ad types: reportShowAd sets it and reportClickAd clears it, so at most one
	 * click is reported per reported show.
	 */
	protected boolean canReportClick = false;
	/**
	 * Watchdog delay in ms (30000). If no load callback cancels the posted Runnable first, it
	 * requests the ad again.
	 */
	private int DELAY_TIME = 30000;
	/**
	 * Time of the last interstitial close from either slot; showInterstitial ignores calls that
	 * come within 2000 ms of it.
	 */
	private long mIntersCloseTime;
	/**
	 * Ready flags for the default and "home" interstitial slots, set on load and cleared on show;
	 * isInterstitialReady returns them.
	 */
	private boolean mInterload = false;
	private boolean mInter2load = false;
	/**
	 * The three event-name arrays are indexed directly by the adsType given to the report methods,
	 * so a type outside 0..4 throws ArrayIndexOutOfBoundsException.
	 */
	public String[] AdEventClick = new String[] { "banner_click", "inters_click", "splash_click", "native_click", "video_click" };
	public String[] AdEventShow = new String[] { "banner_show", "inters_show", "splash_show", "native_show", "video_show" };
	public String[] AdEventSuccess = new String[] { "banner_success", "inters_success", "splash_success", "native_success", "video_success" };
	
	/**
	 * Double-checked locking: the outer check skips the lock once the instance exists, and the
	 * inner check stops two threads that both saw null from each making an instance.
	 */
	public static DAUAdsManagerBase getInstance() {  
		if (instance == null) {  
			synchronized (DAUAdsManagerAdmob.class) {  
				if (instance == null) {  
					instance = new DAUAdsManagerAdmob();  
				}  
			}  
		}  
		return instance; 
	} 

	@Override
	public void initApplication(Application application) {
		// Handler() binds to the current thread's looper, so delayed reloads run on the thread
		// that called initApplication.
		mHandler = new Handler();
	}

	@Override
	public void reSetConfig(Map<String, DAUAdzBaseConfig> config) {
		DAUBannerConfig mBannerConfig = (DAUBannerConfig)DAUAdzManager.getInstance().getConfig(DAULocalConfig.ADS_TYPE_BANNER);
		if(mBannerConfig != null){
			reSetBanner(mContext,mBannerConfig);
		}
		// Index 0 is the default interstitial slot and index 1 is the "home" slot; either may be
		// null, and a null config skips that slot.
		DAUInterstitialConfig mIntersConfig = DAUAdzManager.getInstance().getIntersConfig(DAULocalConfig.ADS_TYPE_INTERS,0);
		if(mIntersConfig != null){
			reSetInters(mContext,mIntersConfig);
		}
		DAUInterstitialConfig mIntersConfig2 = DAUAdzManager.getInstance().getIntersConfig(DAULocalConfig.ADS_TYPE_INTERS,1);
		if(mIntersConfig2 != null){
			reSetInters2(mContext,mIntersConfig2);
		}
		DAUVideoConfig mVideoConfig = (DAUVideoConfig)DAUAdzManager.getInstance().getConfig(DAULocalConfig.ADS_TYPE_VIDEO);
		if(mVideoConfig != null){
			reSetVideo(mVideoConfig);
		}
		super.reSetConfig(config);
	}


	@Override
	public void initBanner(DAUBannerConfig bannerConfig, Context context, DAUBannerListener adListener) {
		// Kept for later reloads and for the interstitial watchdog, which also reads mContext.
		mContext = context;
		mBannerAdzId = bannerConfig.adzId;
		DAULogger.LogDByDebug("初始化AdmobBanner");
		// 创建container，去放admob请求到的banner's item
		mBannerCantiner = new RelativeLayout(context);
		// The container is 50 dp tall and sits at the bottom of the activity's content frame. The
		// cast on the next line requires context to be an Activity, or it throws
		// ClassCastException.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				CommonUtil.dip2px(context, 50));
		params.gravity = Gravity.BOTTOM;
		((Activity) context).addContentView(mBannerCantiner, params);

		AdListener admoblistener = new AdListener() {
			@Override
			public void onAdLoaded() {
				DAULogger.LogDByDebug("Admob Banner Loaded");
				mBannerLoaded = true;
				// A show asked for before loading finished is carried out now, using the saved
				// mAdPos, and the flag is cleared so the next refresh does not show it again.
				if ("1".equals(UserApp.curApp().getGParamValue(KEY_DBT_ADMOB_SHOWBANNER))) {
					DAULogger.LogDByDebug("admob loaded显示Banner");
					showBanner(mAdPos);
					UserApp.curApp().setGParamValue(KEY_DBT_ADMOB_SHOWBANNER, "0");
				}
				// Request, success and show are all reported on each load, in that order. The show
				// is counted even when the banner is hidden, and reporting it also arms
				// canReportClick.
				reportRequestAd(DAULocalConfig.ADS_TYPE_BANNER, mBannerAdzId);
				reportRequestAdScucess(DAULocalConfig.ADS_TYPE_BANNER, mBannerAdzId);
				adListener.onReceiveAdSuccess();
				reportShowAd(DAULocalConfig.ADS_TYPE_BANNER, mBannerAdzId);
				adListener.onShowAd();

			}
			@Override
			public void onAdFailedToLoad(int errorCode) {
				// Clearing the flag makes a showBanner call during the 15 s wait defer again
				// instead of attaching a failed view.
				mBannerLoaded = false;
				DAULogger.LogDByDebug("Admob Banner FailedToLoad = " + errorCode);
				//重新加载
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						// mBanner is checked when the retry fires, not when it is posted.
						if (mBanner != null) {
							mBanner.loadAd(getRequest(context));
						}
					}
				}, 15000);
				// A failed load still counts as a request, but no success is reported.
				reportRequestAd(DAULocalConfig.ADS_TYPE_BANNER, mBannerAdzId);
				adListener.onReceiveAdFailed("Admob Banner FailedToLoad = " + errorCode);

			}

			@Override
			public void onAdOpened() {
				DAULogger.LogDByDebug("Admob Banner Opened");
				// Opening the ad sets the deferred-show flag, so the next successful load shows
				// the banner again.
				UserApp.curApp().setGParamValue(KEY_DBT_ADMOB_SHOWBANNER, "1");
				// Counted only if a show was reported since the last click; see canReportClick.
				reportClickAd(DAULocalConfig.ADS_TYPE_BANNER, mBannerAdzId);
				adListener.onClickAd();

			}
			@Override
			public void onAdClosed() {
				DAULogger.LogDByDebug("Admob Banner Closed");
				adListener.onCloseAd();

			}

			@Override
			public void onAdLeftApplication() {
				DAULogger.LogDByDebug("Admob Banner LeftApplication");
			}
		};

		// The ad size is fixed at BANNER. The unit id and first load come from reSetBanner, which
		// needs mBanner to be non-null first.
		mBanner = new AdView(context);
		mBanner.setAdSize(AdSize.BANNER);
		mBanner.setAdListener(admoblistener);
		reSetBanner(context,bannerConfig);
	}
	/**
	 * Reloads only when the configured unit id differs from the cached one; TextUtils.equals
	 * treats two nulls as equal. For example, with no cached id and config "x", the id is stored,
	 * applied and loaded; a second call with "x" does nothing, so the adz id is not updated
	 * either.
	 */
	private void reSetBanner(Context context,DAUBannerConfig bannerConfig) {
		if(mBanner != null && !TextUtils.equals(bannerConfig.adzUnionIdVals,mAdmobAdsIds.get(DAULocalConfig.ADS_TYPE_BANNER))){
			mAdmobAdsIds.put(DAULocalConfig.ADS_TYPE_BANNER, bannerConfig.adzUnionIdVals);
			DAULogger.LogDByDebug("AdmobBanner id : " + bannerConfig.adzUnionIdVals);
			mBanner.setAdUnitId(bannerConfig.adzUnionIdVals);
			mBanner.loadAd(getRequest(context));
			mBannerAdzId = bannerConfig.adzId;
		}
	}

	@Override
	public void showBanner(int position,boolean isHighMemorySDK) {
		// Stores the flag and then uses the plain show path.
		this.isHighMemorySDK = isHighMemorySDK;
		showBanner(position);
	}
	@Override
	public void showBanner(int position) {
		DAULogger.LogE("showBanner");
		if (mBanner == null) {
			DAULogger.LogE("No init Banner");
			return;
		}
		mAdPos = position;
		if (!mBannerLoaded) {
			DAULogger.LogDByDebug("Admob banner没有loaded，延迟显示");
			UserApp.curApp().setGParamValue(KEY_DBT_ADMOB_SHOWBANNER, "1");
			return;
		}

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Maps the position: 1 gives ALIGN_PARENT_BOTTOM, 2 gives ALIGN_PARENT_TOP, and any other
		// value gives bottom. CENTER_IN_PARENT is added as well.
		params.addRule((position == 1) ? RelativeLayout.ALIGN_PARENT_BOTTOM
				: (position == 2) ? RelativeLayout.ALIGN_PARENT_TOP
				: RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		mBanner.setLayoutParams(params);
		ViewGroup bannerParent = (ViewGroup) mBanner.getParent();
		DAULogger.LogD("showBanner parent : " + bannerParent);
		// The view is attached once; later shows reuse it and only change its layout params and
		// visibility.
		if (bannerParent == null) {
			mBannerCantiner.addView(mBanner);
		}
		// Undoes the pause from hiddenBanner or pause(), so the banner refreshes again while
		// visible.
		mBanner.resume();
		mBanner.setVisibility(View.VISIBLE);
		setCantinerTouch(true);
	}

	/**
	 * Each call replaces the container's touch listener. Returning true consumes touches that
	 * reach the container itself, while false lets them pass to the views below.
	 */
	private void setCantinerTouch(boolean canTouch) {
		if (mBannerCantiner != null) {
			mBannerCantiner.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View view, MotionEvent event) {
					return canTouch;
				}
			});
		}
	}

	@Override
	public void hiddenBanner() {
		DAULogger.LogDByDebug("Admob广告隐藏了");
		if (mBanner != null) {
			mBanner.pause();
			mBanner.setVisibility(View.GONE);
			setCantinerTouch(false);
		}
		UserApp.curApp().setGParamValue(KEY_DBT_ADMOB_SHOWBANNER, "0");

	}

	@Override
	public void initInterstitial(DAUInterstitialConfig interstitialConfig, final Context mContext, final DAUInterstitialListener adListener) {
		this.mContext = mContext;
		DAULogger.LogDByDebug("初始化Interstitial");
		if(TextUtils.equals("INTERSTITAL",interstitialConfig.adzCode)){
			mInterAdzId = interstitialConfig.adzId;
			mInterstitialAd = new InterstitialAd(mContext);
			AdListener admoblistener = addAdListener(mContext,adListener,mInterstitialAd);
			mInterstitialAd.setAdListener(admoblistener);
			reSetInters(mContext,interstitialConfig);
			// Reported once at init; the load itself happens inside reSetInters, and only if the
			// unit id changed.
			reportRequestAd(DAULocalConfig.ADS_TYPE_INTERS, mInterAdzId);
			// Starts the 30 s watchdog. The slot's onAdLoaded or onAdFailedToLoad cancels it; if
			// neither runs in time, the ad is requested again.
			reloadInters();
		}else if(TextUtils.equals("INTERSTITAL2",interstitialConfig.adzCode)){
			mInterHomeAdzId = interstitialConfig.adzId;
			mInterstitialAd2 = new InterstitialAd(mContext);
			AdListener homelistener = addHomeAdListener(mContext,adListener,mInterstitialAd2);
			mInterstitialAd2.setAdListener(homelistener);
			reSetInters2(mContext,interstitialConfig);
			reportRequestAd(DAULocalConfig.ADS_TYPE_INTERS, mInterHomeAdzId);
			reloadInters2();
		}
	}

	/**
	 * Same change check as reSetBanner, for the default slot, keyed by ADS_TYPE_INTERS.
	 */
	private void reSetInters(Context context,DAUInterstitialConfig interstitialConfig) {
		if(mInterstitialAd != null && !TextUtils.equals(interstitialConfig.adzUnionIdVals,mAdmobAdsIds.get(DAULocalConfig.ADS_TYPE_INTERS))){
			mAdmobAdsIds.put(DAULocalConfig.ADS_TYPE_INTERS, interstitialConfig.adzUnionIdVals);
			DAULogger.LogDByDebug("Interstitial id : " + interstitialConfig.adzUnionIdVals);
			mInterstitialAd.setAdUnitId(interstitialConfig.adzUnionIdVals);
			mInterstitialAd.loadAd(getRequest(context));
			mInterAdzId = interstitialConfig.adzId;
		}
	}

	private void reSetInters2(Context context,DAUInterstitialConfig interstitialConfig) {
		// The key is offset by 1000 so this slot's cached id stays separate from the default
		// slot's.
		if(mInterstitialAd2 != null && !TextUtils.equals(interstitialConfig.adzUnionIdVals,mAdmobAdsIds.get(DAULocalConfig.ADS_TYPE_INTERS + 1000))){
			mAdmobAdsIds.put(DAULocalConfig.ADS_TYPE_INTERS + 1000, interstitialConfig.adzUnionIdVals);
			DAULogger.LogDByDebug("Interstitial2 id : " + interstitialConfig.adzUnionIdVals);
			mInterstitialAd2.setAdUnitId(interstitialConfig.adzUnionIdVals);
			mInterstitialAd2.loadAd(getRequest(context));
			mInterHomeAdzId = interstitialConfig.adzId;
		}
	}

	private void reloadInters() {
		// Posts the same Runnable instance each time, so removeCallbacks in the listener cancels
		// exactly this watchdog.
		mHandler.postDelayed(InterTimeDownRunnable, DELAY_TIME);
	}

	private void reloadInters2() {
		mHandler.postDelayed(InterTimeDownRunnable2, DELAY_TIME);
	}

	/**
	 * Watchdog for the default slot. It is one shared instance so it can be removed by reference.
	 */
	private Runnable InterTimeDownRunnable = new Runnable() {
		@Override
		public void run() {
			DAULogger.LogDByDebug("InterTimeDownRunnable run");
			if (mInterstitialAd != null) {
				mInterstitialAd.loadAd(getRequest(mContext));
				reportRequestAd(DAULocalConfig.ADS_TYPE_INTERS, mInterAdzId);
			}
		}
	};

	/**
	 * Watchdog for the "home" slot, removed by addHomeAdListener's callbacks.
	 */
	private Runnable InterTimeDownRunnable2 = new Runnable() {
		@Override
		public void run() {
			DAULogger.LogDByDebug("InterTimeDownRunnable2 run");
			if (mInterstitialAd2 != null) {
				mInterstitialAd2.loadAd(getRequest(mContext));
				reportRequestAd(DAULocalConfig.ADS_TYPE_INTERS, mInterHomeAdzId);
			}
		}
	};

	/**
	 * Listener for the default slot. It captures ctx, the DAU listener and the ad object, so its
	 * retries reload that ad directly and do not depend on mContext.
	 */
	private AdListener addAdListener(final Context ctx, final DAUInterstitialListener adListener,final InterstitialAd interstitialAd) {
		return new AdListener() {
			@Override
			public void onAdLoaded() {
				if(mHandler != null){
					// Any load result cancels the pending watchdog, so it cannot fire another
					// request.
					mHandler.removeCallbacks(InterTimeDownRunnable);
				}
				DAULogger.LogDByDebug("Admob Interstitial Loaded");
				adListener.onReceiveAdSuccess();
				// The flag feeds isInterstitialReady; showInterstitial checks isLoaded() itself.
				mInterload = true;
				reportRequestAdScucess(DAULocalConfig.ADS_TYPE_INTERS, mInterAdzId);
			}
			@Override
			public void onAdFailedToLoad(int errorCode) {
				if(mHandler != null){
					mHandler.removeCallbacks(InterTimeDownRunnable);
				}
				DAULogger.LogDByDebug("Admob Interstitial FailedToLoad = "+ errorCode);
				adListener.onReceiveAdFailed("Admob Interstitial FailedToLoad = "+ errorCode);
				// After a failure the same ad is reloaded in 30 s, and that request is reported.
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (interstitialAd != null) {
							interstitialAd.loadAd(getRequest(ctx));
							reportRequestAd(DAULocalConfig.ADS_TYPE_INTERS, mInterAdzId);
						}
					}
				}, 30000);
			}
			@Override
			public void onAdOpened() {
				DAULogger.LogDByDebug("Admob Interstitial Opened");
				// Opening the ad is treated as the show and arms click reporting.
				adListener.onShowAd();
				reportShowAd(DAULocalConfig.ADS_TYPE_INTERS, mInterAdzId);
			}
			@Override
			public void onAdLeftApplication() {
				DAULogger.LogDByDebug("Admob Interstitial LeftApplication");
				// Leaving the app while the ad is open counts as the click.
				adListener.onClickAd();
				reportClickAd(DAULocalConfig.ADS_TYPE_INTERS, mInterAdzId);
			}
			@Override
			public void onAdClosed() {
				DAULogger.LogDByDebug("Admob Interstitial Closed");
				// Starts the 2000 ms window in which showInterstitial ignores calls.
				mIntersCloseTime = System.currentTimeMillis();
				adListener.onCloseAd();
				// The next ad is requested 3 s after close, so it is usually ready for the next
				// show.
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (interstitialAd != null) {
							interstitialAd.loadAd(getRequest(ctx));
							reportRequestAd(DAULocalConfig.ADS_TYPE_INTERS, mInterAdzId);
						}
					}
				}, 3000);
			}
		};
	}

	/**
	 * Same lifecycle as addAdListener, but tied to the "home" slot: it cancels
	 * InterTimeDownRunnable2, sets mInter2load and reports under mInterHomeAdzId.
	 */
	private AdListener addHomeAdListener(final Context ctx, final DAUInterstitialListener adListener,final InterstitialAd interstitialAd) {
		return new AdListener() {
			@Override
			public void onAdLoaded() {
				if(mHandler != null){
					mHandler.removeCallbacks(InterTimeDownRunnable2);
				}
				DAULogger.LogDByDebug("Admob Interstitial Loaded");
				adListener.onReceiveAdSuccess();
				mInter2load = true;
				reportRequestAdScucess(DAULocalConfig.ADS_TYPE_INTERS, mInterHomeAdzId);
			}
			@Override
			public void onAdFailedToLoad(int errorCode) {
				if(mHandler != null){
					mHandler.removeCallbacks(InterTimeDownRunnable2);
				}
				DAULogger.LogDByDebug("Admob Interstitial FailedToLoad = "+ errorCode);
				adListener.onReceiveAdFailed("Admob Interstitial FailedToLoad = "+ errorCode);
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (interstitialAd != null) {
							interstitialAd.loadAd(getRequest(ctx));
							reportRequestAd(DAULocalConfig.ADS_TYPE_INTERS, mInterHomeAdzId);
						}
					}
				}, 30000);
			}
			@Override
			public void onAdOpened() {
				DAULogger.LogDByDebug("Admob Interstitial Opened");
				adListener.onShowAd();
				reportShowAd(DAULocalConfig.ADS_TYPE_INTERS, mInterHomeAdzId);
			}

			@Override
			public void onAdLeftApplication() {
				DAULogger.LogDByDebug("Admob Interstitial LeftApplication");
				adListener.onClickAd();
				reportClickAd(DAULocalConfig.ADS_TYPE_INTERS, mInterHomeAdzId);
			}

			@Override
			public void onAdClosed() {
				DAULogger.LogDByDebug("Admob Interstitial Closed");
				mIntersCloseTime = System.currentTimeMillis();
				adListener.onCloseAd();
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (interstitialAd != null) {
							interstitialAd.loadAd(getRequest(ctx));
							reportRequestAd(DAULocalConfig.ADS_TYPE_INTERS, mInterHomeAdzId);
						}
					}
				}, 3000);
			}
		};
	}

	@Override
	public void showInterstitial(String place) {
		// Time guard. If the last close was at t=10000, a call at t=11500 gives 1500 < 2000 and
		// returns at once; a call at t=12100 goes on.
		long currentTime = System.currentTimeMillis();
		if (currentTime - mIntersCloseTime < 2000) {
			return;
		}
		boolean isShow;
		// "home" picks the second slot. Any other place, including null, since TextUtils.equals is
		// null-safe, picks the default slot.
		if (TextUtils.equals("home", place)) {
			if (mInterstitialAd2 != null) {
				if (mInterstitialAd2.isLoaded()) {
					isShow = true;
					DAULogger.LogDByDebug("mInterstitialAd2 show");
					mInterstitialAd2.show();
					// The ready flag is cleared as soon as show is called; it becomes true again
					// only after the reload that follows onAdClosed.
					mInter2load = false;
				} else {
					isShow = false;
					DAULogger.LogDByDebug("admob The interstitial2 wasn't loaded yet.");
				}
			} else {
				DAULogger.LogE("No init Interstitial2");
				isShow = false;
			}
		} else {
			if (mInterstitialAd != null) {
				if (mInterstitialAd.isLoaded()) {
					isShow = true;
					DAULogger.LogDByDebug("mInterstitialAd show");
					mInterstitialAd.show();
					mInterload = false;
				} else {
					isShow = false;
					DAULogger.LogDByDebug("admob The interstitial wasn't loaded yet.");
				}
			} else {
				DAULogger.LogE("No init Interstitial");
				isShow = false;
			}
		}
		// isShow is only logged; callers get no result from this method.
		DAULogger.LogDByDebug("showInterstitial isShow : " + isShow);
	}


	@Override
	public boolean isInterstitialReady(String place) {
		if (TextUtils.equals("home", place)) {
			return mInter2load;
		}
		return mInterload;
	}

	@Override
	public void initVideo(DAUVideoConfig videoConfig,Context context, DAUVideoListener vListener) {
		this.mContext = context;
		mVideoAdzId = videoConfig.adzId;
		DAULogger.LogDByDebug("initVideo");
		mVideoLoaded = false;
		// MobileAds returns one shared rewarded instance per app, so calling initVideo again
		// rebinds the listener on that same object.
		mVideoAd = MobileAds.getRewardedVideoAdInstance(context);
		reSetVideo(videoConfig);
		mDAUVideoListener = vListener;
		RewardedVideoAdListener listener = new RewardedVideoAdListener() {
			@Override
			public void onRewardedVideoAdLoaded() {
				if(mHandler != null){
					// A load result cancels the 30 s watchdog so it does not request again.
					mHandler.removeCallbacks(VideoTimeDownRunnable);
				}
				mVideoLoaded = true;
				DAULogger.LogDByDebug("admob RewardedVideoLoaded");
				vListener.onVideoAdLoaded();
				reportRequestAdScucess(DAULocalConfig.ADS_TYPE_VIDEO, mVideoAdzId);
			}

			@Override
			public void onRewardedVideoAdOpened() {
				DAULogger.LogDByDebug("admob RewardedVideoOpened");
				vListener.onVideoStarted();
				reportShowAd(DAULocalConfig.ADS_TYPE_VIDEO, mVideoAdzId);
			}

			@Override
			public void onRewardedVideoStarted() {
				DAULogger.LogDByDebug("admob RewardedVideoStarted");
			}

			@Override
			public void onRewardedVideoAdClosed() {
				// Closing is reported to the DAU listener as completion and then as close, and
				// loadVideo runs at once so the next video starts loading.
				vListener.onVideoCompleted();
				reportClickAd(DAULocalConfig.ADS_TYPE_VIDEO, mVideoAdzId);
				mVideoLoaded = false;
				DAULogger.LogDByDebug("admob RewardedVideoAdClosed");
				vListener.onVideoAdClosed();
				loadVideo();
			}

			@Override
			public void onRewarded(RewardItem reward) {
				DAULogger.LogDByDebug("admob Rewarded");
				// Only the reward type string goes to the DAU listener; the amount is dropped.
				vListener.onVideoRewarded(reward.getType());
			}

			@Override
			public void onRewardedVideoAdLeftApplication() {
				DAULogger.LogDByDebug("admob RewardedVideoAdLeftApplication");
			}

			@Override
			public void onRewardedVideoAdFailedToLoad(int errorCode) {
				if(mHandler != null){
					mHandler.removeCallbacks(VideoTimeDownRunnable);
				}
				mVideoLoaded = false;
				DAULogger.LogDByDebug("RewardedVideoAdFailedToLoad = " + errorCode);
				vListener.onVideoAdFailedToLoad("RewardedVideoAdFailedToLoad = " + errorCode);
				// Failures retry with the backoff in reloadVideoForFailed, not with the fixed
				// watchdog.
				reloadVideoForFailed();
			}
		};
		mVideoAd.setRewardedVideoAdListener(listener);
		// If reSetVideo found the same unit id already cached, mVideoIds keeps its earlier value,
		// which is the same id.
		mVideoAd.loadAd(mVideoIds, getRequest(mContext));
		reportRequestAd(DAULocalConfig.ADS_TYPE_VIDEO, mVideoAdzId);
		reloadVideo();
	}
	private void reloadVideo() {
		// Posts the shared watchdog instance so the load callbacks can remove it by reference.
		mHandler.postDelayed(VideoTimeDownRunnable, DELAY_TIME);
	}

	private Runnable VideoTimeDownRunnable = new Runnable() {
		@Override
		public void run() {
			DAULogger.LogDByDebug("VideoTimeDownRunnable run");
			loadVideo();
		}
	};

	@Override
	public void loadVideo() {
		DAULogger.LogDByDebug("loadVideo");
		if (mVideoAd != null && !TextUtils.isEmpty(mVideoIds)) {
			mVideoAd.loadAd(mVideoIds, getRequest(mContext));
			reportRequestAd(DAULocalConfig.ADS_TYPE_VIDEO, mVideoAdzId);
		} else {
			DAULogger.LogE("No init Video");
		}
	}

	@Override
	public void showVideo() {
		if (mVideoAd != null && mVideoLoaded) {
			if (mContext != null && !((Activity) mContext).isFinishing()) {
				((Activity) mContext).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mVideoAd.show();
						mVideoLoaded = false;
					}
				});
			}
		} else {
			// When not ready, the caller is told through the load-failure callback, so a failed
			// show and a failed load look the same to the listener.
			if(mDAUVideoListener != null){
				mDAUVideoListener.onVideoAdFailedToLoad("播放失败");
			}
			DAULogger.LogE("No init Video");
		}
	}

	@Override
	public boolean isVideoReady() {
		if (mVideoAd != null) {
			return mVideoLoaded;
		} else {
			DAULogger.LogE("No init Video");
			return false;
		}
	}
	
	/**
	 * Unlike the banner and interstitial resets, this only stores the new id and adz id; the next
	 * loadVideo picks them up.
	 */
	private void reSetVideo(DAUVideoConfig videoConfig) {
		if(mVideoAd != null && !TextUtils.equals(videoConfig.adzUnionIdVals,mAdmobAdsIds.get(DAULocalConfig.ADS_TYPE_VIDEO))){
			mAdmobAdsIds.put(DAULocalConfig.ADS_TYPE_VIDEO, videoConfig.adzUnionIdVals);
			DAULogger.LogDByDebug("Video id : " + videoConfig.adzUnionIdVals);
			mVideoIds = videoConfig.adzUnionIdVals;
			mVideoAdzId = videoConfig.adzId;
		}
	}
	
	/**
	 * Starts empty so loadVideo's isEmpty check refuses to load before a config is applied.
	 */
	private String mVideoIds = "";
	@Override
	public void loadInterstitial() {

	}

	@Override
	public void requestNativeAds(DAUNativeConfig nativeConfig, int count, final Context ctx, final DAUNativeListener listener) {
		DAULogger.LogE("requestNativeAds Admob信息流广告");
		// new一个adloader
		AdLoader.Builder builder = new AdLoader.Builder(ctx, nativeConfig.adzUnionIdVals);
		NativeAppInstallAd.OnAppInstallAdLoadedListener installAdListener = new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
			@Override
			public void onAppInstallAdLoaded(NativeAppInstallAd appInstallAd) {
				// 处理广告success
				DAULogger.LogDByDebug("requestNativeAds onAppInstallAdLoaded ");
				// Ads that arrive after the activity closed are dropped with no callback.
				if(ctx == null || ((Activity)ctx).isFinishing()){
					return;
				}
				// An install ad missing images, headline, icon, call to action or body is dropped
				// with no failure callback, because the view builder below reads all of them.
				if (appInstallAd == null || appInstallAd.getImages() == null
						|| appInstallAd.getHeadline() == null || appInstallAd.getIcon() == null
						|| appInstallAd.getCallToAction() == null|| appInstallAd.getBody() == null) {
					DAULogger.LogDByDebug("requestNativeAds appInstallAd is null ");
					return;
				}
				NativeAppInstallAdView nativeInstallAdview = new NativeAppInstallAdView(ctx);
				DAULogger.LogDByDebug("onAppInstallAdLoaded nativeInstallAdview getVisibility : " + nativeInstallAdview.getVisibility());
				// A fresh ad view reporting GONE is treated as a blocked ad and dropped.
				if (nativeInstallAdview.getVisibility() == View.GONE) {
					return;
				}
				DAUNativeAdsInfo nativeInstallInfo = setNativeInstallAdInfo(ctx, appInstallAd, nativeInstallAdview);
				List<DAUNativeAdsInfo> adsInfos = new ArrayList<>();
				adsInfos.add(nativeInstallInfo);
				DAULogger.LogDByDebug("requestNativeAds onAppInstallAdLoaded  request success");
				listener.onReceiveNativeAdSuccess(adsInfos);
			}
		};

		NativeContentAd.OnContentAdLoadedListener contentAdLoadedListener = new NativeContentAd.OnContentAdLoadedListener() {
			@Override
			public void onContentAdLoaded(NativeContentAd contentAd) {
				DAULogger.LogDByDebug("requestNativeAds onContentAdLoaded ");
				if(ctx == null || ((Activity)ctx).isFinishing()){
					return;
				}
				if (contentAd == null ||contentAd.getImages() == null
						|| contentAd.getHeadline() == null
						|| contentAd.getBody() == null) {
					DAULogger.LogDByDebug("requestNativeAds contentAd is null ");
					return;
				}
				NativeContentAdView nativeAdview = new NativeContentAdView(ctx);
				DAULogger.LogDByDebug("onContentAdLoaded nativeAdview getVisibility : " + nativeAdview.getVisibility());
				if (nativeAdview.getVisibility() == View.GONE) {
					return;
				}
				// Content ads need only images, headline and body, because their layout has no
				// icon.
				DAUNativeAdsInfo nativeContentInfo = setNativeContentAdInfo(ctx, contentAd, nativeAdview);
				List<DAUNativeAdsInfo> adsInfos = new ArrayList<>();
				adsInfos.add(nativeContentInfo);
				DAULogger.LogDByDebug("requestNativeAds onContentAdLoaded  request success");
				listener.onReceiveNativeAdSuccess(adsInfos);
			}
		};

		// Images come back as drawables rather than URLs, landscape, several per ad, with
		// AdChoices in the top-left.
		builder.forAppInstallAd(installAdListener).forContentAd(contentAdLoadedListener)
				.withAdListener(new AdListener() {
					@Override
					public void onAdLoaded() {
						DAULogger.LogDByDebug("requestNativeAds onAdLoaded");
					}

					@Override
					public void onAdOpened() {
						DAULogger.LogDByDebug("requestNativeAds onAdOpened");
					}

					@Override
					public void onAdClosed() {
						DAULogger.LogDByDebug("requestNativeAds onAdClosed");
					}

					@Override
					public void onAdLeftApplication() {
						DAULogger.LogDByDebug("requestNativeAds onAdLeftApplication");
					}

					@Override
					public void onAdFailedToLoad(int errorCode) {
						DAULogger.LogDByDebug("requestNativeAds onAdFailedToLoad" + errorCode);
						// Errors from either ad format end up here, and this is the only failure
						// path the listener sees.
						listener.onReceiveNativeAdFailed("requestNativeAds onAdFailedToLoad" + errorCode);
					}
				}).withNativeAdOptions(
				new NativeAdOptions.Builder().setReturnUrlsForImageAssets(false).setImageOrientation(NativeAdOptions.ORIENTATION_LANDSCAPE).setRequestMultipleImages(true).setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_LEFT).build());
		AdLoader adLoader = builder.build();
		adLoader.loadAd(getRequest(ctx));
	}

	/**
	 * Adds the "Ad" label, a call-to-action image from a drawable resource, a media frame, the
	 * icon, the title and the body. It then registers each view with the SDK ad view, so the SDK
	 * handles clicks and impressions, and hands the views to the caller under fixed map keys.
	 */
	private DAUNativeAdsInfo setNativeInstallAdInfo(final Context ctx, NativeAppInstallAd appInstallAd, NativeAppInstallAdView nativeInstallAdview){
		addAdText(ctx,nativeInstallAdview);

		ImageView active_view = getImageView(ctx,"admob_native_install");
		nativeInstallAdview.addView(active_view);

		MediaView mediaView = new MediaView(ctx);
		FrameLayout media_view = getMediaLayoutView(ctx,mediaView);
		nativeInstallAdview.addView(media_view);

		ImageView icon_view = getImageView(ctx, appInstallAd.getIcon().getDrawable());
		nativeInstallAdview.addView(icon_view);
		TextView title_view = getTextView(ctx, appInstallAd.getHeadline().toString());
		nativeInstallAdview.addView(title_view);
		TextView text_view = getTextView(ctx, appInstallAd.getBody().toString());
		nativeInstallAdview.addView(text_view);

		nativeInstallAdview.setCallToActionView(active_view);
		nativeInstallAdview.setMediaView(mediaView);
		nativeInstallAdview.setIconView(icon_view);
		nativeInstallAdview.setHeadlineView(title_view);
		nativeInstallAdview.setBodyView(text_view);
		// setNativeAd comes after all asset views are registered, so the SDK binds to the views
		// set above.
		nativeInstallAdview.setNativeAd(appInstallAd);

		HashMap<String, Object> adsMap = new HashMap<>();
		adsMap.put("parent_view", nativeInstallAdview);
		adsMap.put("active_view", active_view);
		adsMap.put("media_view", media_view);
		adsMap.put("icon_view", icon_view);
		adsMap.put("title_view", title_view);
		adsMap.put("text_view", text_view);
		// Tags the map so the consumer knows these are prebuilt Admob views.
		adsMap.put("type", FeedAdsType.DATA_VIEW_ADMOB);
		// The callbacks are empty; show and click tracking is left to the SDK ad view.
		DAUNativeAdsInfo nativeAdsInfo = new DAUNativeAdsInfo(new DAUNativeAdsInfo.DAUNativeAdsInfoListener() {
			@Override
			public void onClickNativeAd(View view) {
			}

			@Override
			public void onShowNativeAd(View view) {

			}

			@Override
			public void onRemoveNativeAd(View view) {

			}
		});
		nativeAdsInfo.setContent(adsMap);
		return nativeAdsInfo;
	}

	/**
	 * Same as setNativeInstallAdInfo but for content ads: it uses a different call-to-action
	 * drawable and has no icon view or "icon_view" key.
	 */
	private DAUNativeAdsInfo setNativeContentAdInfo(final Context ctx, NativeContentAd contentAd, NativeContentAdView nativeContentAdview){
		addAdText(ctx,nativeContentAdview);
		ImageView active_view = getImageView(ctx,"admob_native_go");
		nativeContentAdview.addView(active_view);
		MediaView mediaView = new MediaView(ctx);
		FrameLayout media_view = getMediaLayoutView(ctx,mediaView);
		nativeContentAdview.addView(media_view);
		TextView title_view = getTextView(ctx, contentAd.getHeadline().toString());
		nativeContentAdview.addView(title_view);
		TextView text_view = getTextView(ctx, contentAd.getBody().toString());
		nativeContentAdview.addView(text_view);

		nativeContentAdview.setCallToActionView(active_view);
		nativeContentAdview.setMediaView(mediaView);
		nativeContentAdview.setHeadlineView(title_view);
		nativeContentAdview.setBodyView(text_view);
		nativeContentAdview.setNativeAd(contentAd);

		HashMap<String, Object> contentMap = new HashMap<>();
		contentMap.put("parent_view", nativeContentAdview);
		contentMap.put("active_view", active_view);
		contentMap.put("media_view", media_view);
		contentMap.put("title_view", title_view);
		contentMap.put("text_view", text_view);
		contentMap.put("type", FeedAdsType.DATA_VIEW_ADMOB);

		DAUNativeAdsInfo nativeAdsInfo = new DAUNativeAdsInfo(new DAUNativeAdsInfo.DAUNativeAdsInfoListener() {
			@Override
			public void onClickNativeAd(View view) {

			}

			@Override
			public void onShowNativeAd(View view) {

			}

			@Override
			public void onRemoveNativeAd(View view) {

			}
		});
		nativeAdsInfo.setContent(contentMap);
		return nativeAdsInfo;
	}

	/**
	 * Small "Ad" badge: 9sp light grey text on a translucent dark background, placed at the
	 * top-right with FrameLayout gravity.
	 */
	private void addAdText(final Context ctx, ViewGroup nativeAdview){
		TextView advertisement = new TextView(ctx);
		advertisement.setText("Ad");
		advertisement.setBackgroundColor(Color.argb(180, 30, 30, 30));
		advertisement.setTextColor(Color.rgb(180, 180, 180));
		advertisement.setTextSize(9);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.RIGHT;
		nativeAdview.addView(advertisement, params);
	}

	/**
	 * Looks up a drawable by name in the app's own package. If it is missing, getIdentifier
	 * returns 0 and getDrawable(0) throws Resources.NotFoundException.
	 */
	private ImageView getImageView(final Context ctx, String name){
		ImageView imageView = new ImageView(ctx);
		int iconId = getResourcesID(ctx,"drawable", name);
		imageView.setImageDrawable(ctx.getResources().getDrawable(iconId));
		return imageView;
	}

	/**
	 * Wraps the MediaView so it fills a FrameLayout; the caller adds the wrapper and registers the
	 * inner MediaView.
	 */
	private FrameLayout getMediaLayoutView(final Context ctx, MediaView mediaView){
		FrameLayout frameLayout = new FrameLayout(ctx);
		frameLayout.addView(mediaView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		return frameLayout;
	}

	private ImageView getImageView(final Context ctx, Drawable drawable){
		ImageView imageView = new ImageView(ctx);
		imageView.setImageDrawable(drawable);
		return imageView;
	}

	private TextView getTextView(final Context ctx, String text){
		TextView textView = new TextView(ctx);
		textView.setText(text);
		return textView;
	}

	/**
	 * Resolves a resource id by type and name in the app's package; returns 0 when nothing
	 * matches.
	 */
	private int getResourcesID(Context context, String type,
							   String name) {
		ApplicationInfo appInfo = context.getApplicationInfo();
		return context.getResources().getIdentifier(name,
				type, appInfo.packageName);
	}


	@Override
	public void showSplash(final ViewGroup container,DAUSplashConfig splashConfig, final Context ctx,final DAUSplashListener listener) {
		mSplashAdzId = splashConfig.adzId;
		setTimeOut(ctx,listener);
		mSplashLoad = false;
		DAULogger.LogDByDebug("showSplash loadAd isTimeOut : " + isTimeOut);
		// The loader uses the application context, while the ad views below use ctx, which must be
		// an Activity for addContentView.
		AdLoader.Builder builder = new AdLoader.Builder(ctx.getApplicationContext(), splashConfig.adzUnionIdVals);
		builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
					@Override
					public void onAppInstallAdLoaded(NativeAppInstallAd appInstallAd) {
						// 处理广告success
						DAULogger.LogDByDebug("showSplash onAppInstallAdLoaded isTimeOut : " + isTimeOut);
						// The timeout already reported failure, so a late ad is not shown.
						if(isTimeOut){
							return;
						}
						// Set before validation, so a rejected ad still stops the timeout from
						// reporting a second failure.
						mSplashLoad = true;
						// Install ads without a price are rejected here, although cerateShowView
						// can handle a null price.
						if (appInstallAd == null || appInstallAd.getImages() == null || appInstallAd.getPrice() == null) {
							listener.onReceiveAdFailed("showSplash 请求到广告信息异常");
							return;
						}
						final NativeAppInstallAdView adAppInsView = new NativeAppInstallAdView(ctx);
						DAULogger.LogDByDebug("onAppInstallAdLoaded adAppInsView getVisibility : " + adAppInsView.getVisibility());
						if (adAppInsView.getVisibility() == View.GONE) {
							listener.onReceiveAdFailed("showSplash 广告被屏蔽");
							return;
						}
						RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
						((Activity)ctx).addContentView(adAppInsView, params);
						// Builds the layout and binds the asset views before setNativeAd, which
						// the SDK needs in order to register them.
						cerateShowView(ctx,listener,adAppInsView,appInstallAd);
						adAppInsView.setNativeAd(appInstallAd);
						listener.onReceiveAdSuccess();
						listener.onShowAd();
						reportRequestAdScucess(DAULocalConfig.ADS_TYPE_SPLASH, mSplashAdzId);
						reportShowAd(DAULocalConfig.ADS_TYPE_SPLASH, mSplashAdzId);
					}
				}).forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
					@Override
					public void onContentAdLoaded(NativeContentAd contentAd) {
						DAULogger.LogDByDebug("showSplash onContentAdLoaded isTimeOut : " + isTimeOut);
						if(isTimeOut){
							return;
						}
						mSplashLoad = true;
						// Content ads need a logo, which cerateShowView puts in the logo slot.
						if (contentAd == null || contentAd.getImages() == null || contentAd.getLogo() == null) {
							listener.onReceiveAdFailed("showSplash 请求到广告信息异常");
							return;
						}
						final NativeContentAdView adView = new NativeContentAdView(ctx);
						DAULogger.LogDByDebug("onContentAdLoaded adView getVisibility : " + adView.getVisibility());
						if (adView.getVisibility() == View.GONE) {
							listener.onReceiveAdFailed("showSplash 广告被屏蔽");
							return;
						}
						RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
						((Activity)ctx).addContentView(adView, params);
						cerateShowView(ctx,listener,adView,contentAd);
						adView.setNativeAd(contentAd);
						listener.onReceiveAdSuccess();
						listener.onShowAd();
						reportRequestAdScucess(DAULocalConfig.ADS_TYPE_SPLASH, mSplashAdzId);
						reportShowAd(DAULocalConfig.ADS_TYPE_SPLASH, mSplashAdzId);
					}
				})
				.withAdListener(new AdListener() {
					@Override
					public void onAdLoaded() {
						DAULogger.LogDByDebug("showSplash onAdLoaded");
					}

					@Override
					public void onAdOpened() {
						DAULogger.LogDByDebug("showSplash onAdOpened");
					}

					@Override
					public void onAdClosed() {
						DAULogger.LogDByDebug("showSplash onAdClosed");
					}

					@Override
					public void onAdLeftApplication() {
						DAULogger.LogDByDebug("showSplash onAdLeftApplication");
						// For the splash, leaving the app is the click signal; it is reported only
						// if the show was reported.
						reportClickAd(DAULocalConfig.ADS_TYPE_SPLASH, mSplashAdzId);
					}

					@Override
					public void onAdFailedToLoad(int errorCode) {
						DAULogger.LogDByDebug("showSplash onAdFailedToLoad" + errorCode);
						// A failure after the timeout is ignored, because the timeout already
						// reported one.
						if(isTimeOut){
							return;
						}
						listener.onReceiveAdFailed("Admob SplashAdFailedToLoad" + errorCode);
						// Marks the request as ended so the timeout stays silent.
						mSplashLoad = true;
					}
				}).withNativeAdOptions(
				new NativeAdOptions.Builder().setReturnUrlsForImageAssets(false).setImageOrientation(NativeAdOptions.ORIENTATION_PORTRAIT).setRequestMultipleImages(false).setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_LEFT).build());
		AdLoader adLoader = builder.build();
		adLoader.loadAd(getRequest(ctx));
		reportRequestAd(DAULocalConfig.ADS_TYPE_SPLASH, mSplashAdzId);
	}

	/**
	 * Each call makes a one-thread scheduler that sets isTimeOut after TIME_OUT. It reports
	 * failure only if mSplashLoad is still false, so an ad that arrives in time suppresses it.
	 * These flags are written from this thread and read from SDK callbacks.
	 */
	private void setTimeOut(final Context ctx,final DAUSplashListener listener){
		isTimeOut = false;
		DAULogger.LogDByDebug("setTimeOut isTimeOut : " + isTimeOut);
		ScheduledExecutorService scheduledExecutorService = Executors.newScheduledThreadPool(1); //添加定时器任务
		scheduledExecutorService.schedule(new Runnable() {
			public void run() {
				isTimeOut = true;
				DAULogger.LogDByDebug("setTimeOut mSplashLoad :" + mSplashLoad);
				if(!mSplashLoad){
					listener.onReceiveAdFailed("Splash请求超时");
				}
			}
		}, TIME_OUT, TimeUnit.MILLISECONDS);
		// The pool still runs the scheduled check, then its thread ends.
		scheduledExecutorService.shutdown();
	}

	@Override
	public void removeSplash(Context context) {
		cancelTimer();
	}

	/**
	 * View ids from 10000 to 10008, shared by the layout builders, which call setId, and the
	 * cerateShowView methods, which find views by id.
	 */
	private int titleLogoView = 10000;
	private int titleInfoView = 10001;
	private int titleContentView = 10002;
	private int imageInfo = 10003;
	private int image = 10004;
	private int imageContent = 10005;
	private int buttonView = 10006;
	private int media = 10007;
	private int skipbutton = 10008;

	/**
	 * Builds the splash layout inside the install ad view, then binds each view by id and fills in
	 * text and images. Store and price share one TextView.
	 */
	private void cerateShowView(final Context ctx, final DAUSplashListener listener, NativeAppInstallAdView adAppInsView, NativeAppInstallAd appInstallAd){
		initSplashView(ctx,listener,adAppInsView);
		adAppInsView.setIconView(adAppInsView.findViewById(titleLogoView));
		adAppInsView.setHeadlineView(adAppInsView.findViewById(titleInfoView));
		adAppInsView.setStoreView(adAppInsView.findViewById(titleContentView));
		adAppInsView.setPriceView(adAppInsView.findViewById(titleContentView));
		adAppInsView.setBodyView(adAppInsView.findViewById(imageInfo));
		adAppInsView.setImageView(adAppInsView.findViewById(image));
		adAppInsView.setCallToActionView(adAppInsView.findViewById(buttonView));

		((TextView)adAppInsView.getHeadlineView()).setText(appInstallAd.getHeadline());
		((TextView)adAppInsView.getBodyView()).setText(appInstallAd.getBody());
		((Button)adAppInsView.getCallToActionView()).setText(appInstallAd.getCallToAction());

		NativeAd.Image icon = appInstallAd.getIcon();
		if (icon != null) {
			((ImageView) adAppInsView.getIconView()).setImageDrawable(icon.getDrawable());
		}
		adAppInsView.setMediaView(adAppInsView.findViewById(media));
		// Combines price and store: if price is null only the store shows, if store is null only
		// the price shows, and if both exist they are joined with a space, for example "P" and "S"
		// give "P S".
		if (appInstallAd.getPrice() != null || appInstallAd.getStore() != null) {
			((TextView) adAppInsView.getStoreView()).setText(appInstallAd.getPrice() == null ? appInstallAd.getStore() : appInstallAd.getStore() == null ? appInstallAd.getPrice() : appInstallAd.getPrice() + " " + appInstallAd.getStore());
		}

		// The extras bundle is read directly; this key's value, when present, goes in the
		// imageContent text view.
		Bundle extras = appInstallAd.getExtras();
		if (extras.containsKey("DegreeOfAwesomeness")) {
			((TextView) adAppInsView.findViewById(imageContent)).setText(extras.getString("DegreeOfAwesomeness"));
		}
	}
	
	/**
	 * Content version of the binder. The logo goes in the top-left image slot and the advertiser
	 * name in the second title line, and the call-to-action button is used as a TextView.
	 */
	private void cerateShowView(final Context ctx, final DAUSplashListener listener, NativeContentAdView adView, NativeContentAd contentAd){

		initSplashView(ctx,listener,adView);

		adView.setHeadlineView(adView.findViewById(titleInfoView));
		adView.setLogoView(adView.findViewById(titleLogoView));
		adView.setAdvertiserView(adView.findViewById(titleContentView));
		adView.setBodyView(adView.findViewById(imageInfo));
		adView.setImageView(adView.findViewById(image));
		adView.setCallToActionView(adView.findViewById(buttonView));

		((TextView)adView.getHeadlineView()).setText(contentAd.getHeadline());
		((TextView)adView.getBodyView()).setText(contentAd.getBody());
		((TextView)adView.getCallToActionView()).setText(contentAd.getCallToAction());
		((TextView)adView.getAdvertiserView()).setText(contentAd.getAdvertiser());
		
		adView.setMediaView(adView.findViewById(media));
		NativeAd.Image logo = contentAd.getLogo();

		if (logo != null) {
			((ImageView)adView.getLogoView()).setImageDrawable(logo.getDrawable());
		}

		Bundle extras = contentAd.getExtras();
		if (extras.containsKey("DegreeOfAwesomeness")) {
			((TextView) adView.findViewById(imageContent)).setText(extras.getString("DegreeOfAwesomeness"));
		}
	}

	/**
	 * Builds the full-screen white splash: a RelativeLayout with a vertically centred column of
	 * content, and the countdown/close button pinned top-right. Side padding is 5% of screen
	 * width, so 1080 px gives 54 px per side.
	 */
	private void initSplashView(final Context ctx, final DAUSplashListener listener, ViewGroup adView){
		RelativeLayout splashView = new RelativeLayout(ctx);
		adView.setBackgroundColor(Color.WHITE);
		adView.addView(splashView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		LinearLayout llytContentView = new LinearLayout(ctx);
		llytContentView.setOrientation(LinearLayout.VERTICAL);
		int left = (int) (0.05 * CommonUtil.getScreenWidth(ctx));
		llytContentView.setPadding(left, CommonUtil.dip2px(ctx, 10), left, CommonUtil.dip2px(ctx, 5));
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		splashView.addView(llytContentView, layoutParams);
		initInfoView(ctx, llytContentView);
		// The skip drawable's own size sets the button's size, and addSkipButton uses its width to
		// place the two labels.
		Drawable skipDrawable = ctx.getResources().getDrawable(R.drawable.ic_ad_skip);

		RelativeLayout skipCountDown = addSkipButton(ctx, listener, skipDrawable);
		RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(skipDrawable.getIntrinsicWidth(), skipDrawable.getIntrinsicHeight());
		imgParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		imgParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		// The margins are raw pixels, not dp.
		imgParams.setMargins(0, 20, 40, 0);
		splashView.addView(skipCountDown, imgParams);
	}

	/**
	 * Adds, top to bottom: logo row, body text (id imageInfo), main image, extras text, media view
	 * and call-to-action row. The media view is 60% of screen height, so 1920 px gives 1152 px.
	 */
	private void initInfoView(final Context ctx, LinearLayout llytContainerLayout) {
		ViewGroup logoLayout = titleView(ctx,llytContainerLayout);
		LinearLayout.LayoutParams logoParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		logoParams.setMargins(0, 0, 0, CommonUtil.dip2px(ctx,5));
		llytContainerLayout.addView(logoLayout, logoParams);

		TextView titleView = loadTitleView(ctx);
		LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		titleParams.setMargins(0, 0, 0, CommonUtil.dip2px(ctx,5));
		llytContainerLayout.addView(titleView, titleParams);

		View img = loadImageView(ctx);
		LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		imgParams.gravity = Gravity.CENTER_VERTICAL;
		imgParams.setMargins(0, CommonUtil.dip2px(ctx,5), 0, 0);
		llytContainerLayout.addView(img, imgParams);

		TextView imgContent = addText(ctx,6,1);
		// This id is what the cerateShowView methods look up when filling in the extras text.
		imgContent.setId(imageContent);
		LinearLayout.LayoutParams imgContentParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		imgContent.setGravity(Gravity.CENTER_VERTICAL);
		llytContainerLayout.addView(imgContent, imgContentParams);

		MediaView mediaView = loadMediaView(ctx);
		mediaView.setId(media);
		mediaView.setPadding(1, 1, 1, 1);
		int height = (int) (0.6 * CommonUtil.getScreenHeight(ctx));
		LinearLayout.LayoutParams mediaParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, height);
		mediaParams.gravity = Gravity.CENTER_VERTICAL;
		mediaParams.setMargins(0, dpTopx(ctx,5), 0, dpTopx(ctx,10));
		llytContainerLayout.addView(mediaView, mediaParams);

		RelativeLayout infoLayout = loadInfoView(ctx);
		infoLayout.setBackgroundColor(Color.TRANSPARENT);
		llytContainerLayout.addView(infoLayout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
	}
	/**
	 * Sets the media id and grey background here; initInfoView sets the same id and padding again.
	 */
	private MediaView loadMediaView(final Context ctx){
		DAULogger.LogDByDebug("富媒体请求开始请求");
		MediaView mediaView = new MediaView(ctx);
		mediaView.setId(media);
		mediaView.setPadding(1, 1, 1, 1);
		mediaView.setBackgroundColor(Color.parseColor("#CACDD6"));
		return mediaView;
	}


	/**
	 * Returns the top-right badge with a countdown on the left and "Close" on the right. The timer
	 * first ticks after 1 s and then every second: the label goes 5 to 0 over five ticks, and the
	 * sixth tick, at about 6 s, sees 0 and closes the ad. The timer is stored in fields so
	 * cancelTimer can stop it from elsewhere.
	 */
	public RelativeLayout addSkipButton(final Context ctx, final DAUSplashListener listener, final Drawable skipDrawable) {
		RelativeLayout relativeLayout = new RelativeLayout(ctx);
		relativeLayout.setBackgroundDrawable(skipDrawable);
		relativeLayout.setPadding(0, 0, 0, 0);
		relativeLayout.setId(skipbutton);
		int width = skipDrawable.getIntrinsicWidth();
		RelativeLayout.LayoutParams counttext = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		counttext.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		counttext.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		// Places the countdown 15% of the drawable's width from its left edge.
		counttext.setMargins((int) (0.15f * width), 0, 0, 0);

		final TextView tv_countDown = new TextView(ctx);
		tv_countDown.getPaint().setFakeBoldText(true);
		tv_countDown.setTextColor(Color.WHITE);
		downNumber = 5;
		tv_countDown.setText(downNumber + "");
		relativeLayout.addView(tv_countDown,counttext);
		mTimerTask = new TimerTask() {
			@Override
			public void run() {
				// Ticks are skipped while the activity is finishing, but the timer keeps running
				// until cancelTimer.
				if (ctx != null && !((Activity) ctx).isFinishing()) {
					((Activity) ctx).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (downNumber <= 0) {
								// Cancels before notifying, so the listener's close handling
								// cannot be followed by another tick.
								cancelTimer();
								listener.onCloseAd();
							} else {
								downNumber--;
								if (tv_countDown != null) {
									tv_countDown.setText(downNumber + "");
								}
							}
						}
					});
				}
			}
		};
		// Each call replaces the fields with a new timer; cancelTimer only reaches the most recent
		// one.
		mTimer = new Timer();
		mTimer.schedule(mTimerTask, 1000, 1000);
		
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		layoutParams.setMargins(0, 0, (int) (0.22f * width), 0);
		TextView tv_right = new TextView(ctx);
		tv_right.setText("Close");
		tv_right.setTextColor(Color.WHITE);
		tv_right.getPaint().setFakeBoldText(true);
		relativeLayout.addView(tv_right,layoutParams);
		tv_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Closing early also stops the countdown, so onCloseAd is not called again by a
				// later tick.
				cancelTimer();
				listener.onCloseAd();
			}
		});
		return relativeLayout;
	}

	/**
	 * Nulls the fields after cancelling, so repeated calls from removeSplash, resume or the close
	 * paths are harmless.
	 */
	private void cancelTimer(){
		if(mTimerTask != null){
			mTimerTask.cancel();
			mTimerTask = null;
		}
		if(mTimer != null){
			mTimer.cancel();
			mTimer = null;
		}
	}

	/**
	 * Row with a 60 dp square logo on the left and, beside it, two single-line bold texts: the
	 * title (id titleInfoView) and a secondary line (id titleContentView).
	 */
	public ViewGroup titleView(final Context ctx, ViewGroup adView) {
		LinearLayout logoLayout = new LinearLayout(ctx);
		ImageView logoimg = new ImageView(ctx);
		logoimg.setScaleType(ScaleType.FIT_CENTER);
		LinearLayout.LayoutParams logparams = new LinearLayout.LayoutParams(CommonUtil.dip2px(ctx, 60), CommonUtil.dip2px(ctx, 60));
		logparams.gravity = Gravity.CENTER_VERTICAL;
		logoimg.setPadding(1, 1, 1, 1);
		logoimg.setBackgroundColor(Color.parseColor("#CACDD6"));
		logoimg.setId(titleLogoView);
		logoLayout.addView(logoimg,logparams);

		LinearLayout titleInfo = new LinearLayout(ctx);
		titleInfo.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams infoParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
		logoLayout.addView(titleInfo, infoParams);

		TextView title = addText(ctx, 11, 1);
		title.setId(titleInfoView);
		LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		titleParams.leftMargin = 20;
		title.setGravity(Gravity.CENTER_VERTICAL);
		titleInfo.addView(title,titleParams);

		TextView titleContent = addText(ctx, 8, 1);
		titleContent.setId(titleContentView);
		LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		contentParams.leftMargin = 20;
		titleContent.setGravity(Gravity.CENTER_VERTICAL);
		titleInfo.addView(titleContent,contentParams);
		return logoLayout;
	}

	public View loadImageView(final Context ctx) {
		DAULogger.LogDByDebug("图片请求开始请求");
		ImageView imageView = new ImageView(ctx);
		imageView.setScaleType(ScaleType.FIT_CENTER);
		imageView.setId(image);
		imageView.setPadding(1, 1, 1, 1);
		imageView.setBackgroundColor(Color.parseColor("#CACDD6"));
		imageView.setAdjustViewBounds(true);
		// Limits the main image to half the screen height; adjustViewBounds keeps its aspect ratio
		// inside that limit.
		imageView.setMaxHeight(CommonUtil.getScreenHeight(ctx)/2);
		return imageView;
	}

	/**
	 * textSize is in dp, converted to px and applied with COMPLEX_UNIT_PX. A fixed number of lines
	 * is set, and longer text ends with an ellipsis.
	 */
	private TextView addText(final Context ctx, int textSize, int maxLine) {
		TextView textView = new TextView(ctx);
		textView.setTextColor(Color.BLACK);
		textView.getPaint().setFakeBoldText(true);
		textView.setLines(maxLine);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonUtil.dip2px(ctx, textSize));
		textView.setEllipsize(TruncateAt.END);
		return textView;
	}

	public RelativeLayout loadInfoView(final Context ctx) {
		RelativeLayout relativeLayout = new RelativeLayout(ctx);
		relativeLayout.setBackgroundColor(Color.parseColor("#55eeeeee"));
		relativeLayout.setBackgroundColor(Color.parseColor("#EBEBEB"));
		// Call-to-action button: 11 dp text, 25 dp corner radius, 2 dp grey stroke, centred in its
		// row.
		Button button = addButton(ctx, 11, 25,2,"#7A7B7B");
		RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		buttonParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		button.setPadding(CommonUtil.dip2px(ctx, 30), CommonUtil.dip2px(ctx, 8), CommonUtil.dip2px(ctx, 30), CommonUtil.dip2px(ctx, 8));
		button.setId(buttonView);
		relativeLayout.addView(button,buttonParams);
		return relativeLayout;
	}

	/**
	 * Outlined rounded rectangle with no fill; the stroke and text share the given color.
	 */
	private Button addButton(final Context ctx, int textSize, int corner, int strokeWidth, String color) {
		Button button = new Button(ctx);
		button.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonUtil.dip2px(ctx, textSize));
		button.setId(buttonView);
		button.setGravity(Gravity.CENTER);
		button.getPaint().setFakeBoldText(true);
		button.setTextColor(Color.parseColor(color));
		GradientDrawable shape = new GradientDrawable();
		shape.setShape(GradientDrawable.RECTANGLE);
		shape.setCornerRadius(CommonUtil.dip2px(ctx, corner));
		shape.setStroke(CommonUtil.dip2px(ctx, strokeWidth), Color.parseColor(color));
		button.setBackgroundDrawable(shape);
		return button;
	}
	
	public TextView loadTitleView(final Context ctx) {
		TextView title = addText(ctx,7,2);
		title.setId(imageInfo);
		return title;
	}

	/**
	 * Rounds to the nearest pixel: with density 2.75, 5 dp gives 13.75 + 0.5 = 14.25, which
	 * becomes 14.
	 */
	private int dpTopx(Context context,int dp){
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}

	@Override
	public void resume(Context context) {
		cancelTimer();
		if (mBanner != null) {
			mBanner.resume();
		}
		if (mVideoAd != null) {
			mVideoAd.resume(context);
		}
	}

	@Override
	public boolean onBackPressed() {
		//这里不直接退出 ，让SDK处理
		return false;
	}

	@Override
	public void pause(Context context) {
		if (mBanner != null) {
			mBanner.pause();
		}
		if (mVideoAd != null) {
			mVideoAd.pause(context);
		}
	}

	@Override
	public void stop(Context context) {
		if (mBanner != null) {
			mBanner.destroy();
		}
		if (mVideoAd != null) {
			mVideoAd.destroy(context);
		}
	}

	@Override
	public void onConfigurationChanged(Context context, Configuration newConfig) {
		DAULogger.LogDByDebug("admob 横竖屏切换了，广告切换 ，" + newConfig.orientation);
	}

	/**
	 * Every request carries an AdMobAdapter extras bundle; the "npa" value is added only when the
	 * GDPR helper reports that the SDK does not need init.
	 */
	private AdRequest getRequest(Context context) {
		Bundle extras = new Bundle();
		if (!GDPRHelperTemplate.getInstance().needInitSDK(context)) {
			extras.putString("npa", "1");
		}
		return new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
	}

	/***
	 * 视频加载失败时，重新加载视频
	 */
	int reloadCount = 0;
	/**
	 * Backoff for failed video loads: while a network is connected, up to five retries 5 s apart;
	 * after that, or when offline, one retry after 60 s, and the counter resets. For example,
	 * failures 1 to 5 each wait 5 s and failure 6 waits 60 s.
	 */
	private void reloadVideoForFailed() {
		boolean isNetAvi = isNetworkAvailable(mContext);
		long nextTime;
		if (isNetAvi && reloadCount < 5) {
			nextTime = 5 * 1000;
			reloadCount++;
		} else {
			nextTime = 60 * 1000;
			reloadCount = 0;
		}
		reloadVideoDelay(nextTime);
	}

	private void reloadVideoDelay(long nextTime) {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				loadVideo();
			}
		}, nextTime);
	}

	/**
	 * 网络是否可用
	 */
	private static boolean isNetworkAvailable(Context context) {
		// Returns true if any network reports CONNECTED, and false when there is no service or no
		// network info.
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity == null) {
			return false;
		} else {
			NetworkInfo[] info = connectivity.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * The four report methods send the same base query from DAUConstant plus an upType: 1 for
	 * request, 2 for success, 3 for show and 4 for click.
	 */
	protected void reportRequestAd(int adsType,String adzId) {
		int upType = 1;
		String requestUrl = DAUConstant.getInstance().getParam(adsType, platformId,adzId) + "&upType=" + upType;
		DAULogger.LogDByDebug("DAUAdapter reportRequestAd 1 param : " + requestUrl);
		// 请求广告
		DAUConstant.getInstance().reportSever(requestUrl);
	}
	protected void reportRequestAdScucess(int adsType,String adzId) {
		int upType = 2;
		String requestUrl = DAUConstant.getInstance().getParam(adsType, platformId,adzId) + "&upType=" + upType;
		DAULogger.LogDByDebug("DAUAdapter reportRequestAdScucess 2 param : " + requestUrl);
		// 请求广告success
		DAUConstant.getInstance().reportSever(requestUrl);
		// Success and show also log an analytics event named from the arrays, indexed by adsType.
		BaseActivityHelper.onEventByAds(AdEventSuccess[adsType]);

	}
	protected void reportShowAd(int adsType,String adzId) {
		// Arms click reporting before sending, so the next click for any ad type is counted.
		canReportClick = true;
		int upType = 3;
		String requestUrl = DAUConstant.getInstance().getParam(adsType, platformId,adzId) + "&upType=" + upType;
		DAULogger.LogDByDebug("DAUAdapter reportShowAd 3 param : " + requestUrl);
		// 显示广告
		DAUConstant.getInstance().reportSever(requestUrl);
		BaseActivityHelper.onEventByAds(AdEventShow[adsType]);
	}
	protected void reportClickAd(int adsType,String adzId) {
		// Without a show reported since the last click, the click is dropped.
		if (!canReportClick) {
			return;
		}
		canReportClick = false;
		int upType = 4;
		String requestUrl = DAUConstant.getInstance().getParam(adsType, platformId, adzId) + "&upType=" + upType;
		DAULogger.LogDByDebug("DAUAdapter reportClickAd 4 param : " + requestUrl);
		// 点击广告
		DAUConstant.getInstance().reportSever(requestUrl);
		BaseActivityHelper.onEventByAds(AdEventClick[adsType]);
	}
}
