/*
 * Requests an AdMob native ad in either the app-install or the content format for a splash slot,
 * builds a full-screen white splash layout around it in code, and reports results to the
 * DAUSplashAdapter base through its notify methods. startRequestAd picks the ad unit id, checks
 * the activity and the ic_ad_skip drawable, then builds one AdLoader that feeds two format
 * listeners and a shared AdListener. When a format loads, its listener adds a native ad view to
 * the activity and fills it through cerateShowView. cerateShowView first calls initSplashView to
 * build the layout and start the skip countdown, then registers the asset views by the IDs that
 * layout assigned. The listener then binds the ad and reports success. The adLoader and timer
 * fields are shared by these callbacks and released in onFinishClearCache.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.ads.ReportPlatformId;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUSplashConfig;
import com.jh.listenser.DAUSplashCoreListener;
import com.jh.utils.DAULogger;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Casts ctx to Activity wherever it is used, so the context handed to the constructor must be an
 * Activity.
 */
public class AdmobNativeSplashAdapter extends DAUSplashAdapter {
    public final static int ADPLAT_ID = ReportPlatformId.ADMOB_SPLASH;
    /**
     * Only a starting value: log() rebuilds this prefix from adPlatConfig.platId on every call.
     */
    private static String TAG = ADPLAT_ID + "------Admob Splash ";
    /**
     * Taken from the first comma-separated entry of adIdVals, and only when there are at least two
     * entries; later entries are not read here.
     */
    private String mPid;// admob ad id广告位id
    /**
     * 适配器内的变量
     **/
    private Activity mActivity;
    /**
     * Set in startRequestAd and set to null in onFinishClearCache; both load listeners drop a
     * result once it is null.
     */
    private AdLoader adLoader;//admob广告加载器
    /**
     * Replaced by a new Timer each time addSkipButton builds a badge. It is cancelled by the
     * countdown end, by the skip label, and by onFinishClearCache.
     */
    private Timer timer;
    /**
     * Shared by both formats and maps AdMob events onto the base class: an open counts as a click,
     * a close as an ad close, and a load failure as a failed request. onAdLoaded only logs,
     * because success is reported by the format listeners after the view is built.
     */
    private AdListener adListener = new AdListener() {
        @Override
        public void onAdLoaded() {
            log("onAdLoaded");
        }

        @Override
        public void onAdOpened() {
            log("onAdOpened");
            notifyClickAd();//广告被点击
        }

        @Override
        public void onAdClosed() {
            log("onAdClosed");
            notifyCloseAd();//关闭广告
        }

        @Override
        public void onAdLeftApplication() {
            log("onAdLeftApplication");
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            log("onAdFailedToLoad" + errorCode);
            // The error code is appended to the reason, so code 3 gives the reason
            // onAdFailedToLoad3.
            notifyRequestAdFail("onAdFailedToLoad" + errorCode);//广告拉取失败
        }
    };
    /**
     * Runs when an app-install ad arrives. Results that come after isTimeOut is set, after the
     * activity has started finishing, or after onFinishClearCache cleared adLoader are dropped
     * without any callback to the base class.
     */
    private NativeAppInstallAd.OnAppInstallAdLoadedListener installAdLoadedListener = new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
        @Override
        public void onAppInstallAdLoaded(NativeAppInstallAd nativeAppInstallAd) {
            if (isTimeOut) {
                return;
            }
            // The finishing check keeps a view from being added to an activity that is closing.
            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            if (adLoader == null) {
                return;
            }
            //多个广告嵌套时
            if (adLoader.isLoading()) {
                // While the loader still reports loading, the arrived ad is reported as a failure
                // and is not shown.
                log("install is loading");
                notifyRequestAdFail("Install ads还未填充");
                return;
            }
            log("Install ads准备完成" + nativeAppInstallAd);
            // The ad view covers the activity content with MATCH_PARENT. cerateShowView registers
            // the asset views before setNativeAd, so the binding sees them.
            NativeAppInstallAdView adView = new NativeAppInstallAdView(ctx);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            mActivity.addContentView(adView, params);
            cerateShowView(adView, nativeAppInstallAd);
            adView.setNativeAd(nativeAppInstallAd);
            // Reported only once the view is built and bound.
            notifyRequestAdSuccess();//中介请求广告成功（调用一次）
        }
    };
    /**
     * Applies the same checks as the install listener and also refuses a content ad that lacks an
     * image or a logo.
     */
    private NativeContentAd.OnContentAdLoadedListener contentAdLoadedListener = new NativeContentAd.OnContentAdLoadedListener() {
        @Override
        public void onContentAdLoaded(NativeContentAd nativeContentAd) {
            if (isTimeOut) {
                return;
            }
            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            if (adLoader == null) {
                return;
            }
            //多个广告嵌套时
            if (adLoader.isLoading()) {
                notifyRequestAdFail("Content ads还未填充");
                return;
            }
            // An ad with no image list, an empty list, or no logo is reported as a failure, so the
            // code below always has a first image and a logo to work with.
            if (nativeContentAd == null || nativeContentAd.getImages() == null
                    || nativeContentAd.getImages().size() < 1
                    || nativeContentAd.getLogo() == null) {
                notifyRequestAdFail("content未准备完成");
                return;
            }
            log("Content 准备完成:" + nativeContentAd);
            // Logs the first image and the logo, each with its uri, drawable and scale.
            if (nativeContentAd.getImages() != null) {
                NativeAd.Image image = nativeContentAd.getImages().get(0);
                log("内容广告准备完成getImages----" + image.getUri() + "/" + image.getDrawable() + "/" + image.getScale());
            }
            if (nativeContentAd.getLogo() != null) {
                NativeAd.Image logo = nativeContentAd.getLogo();
                log("内容广告准备完成getLogo" + logo.getUri() + "/" + logo.getDrawable() + "/" + logo.getScale());
            }
            NativeContentAdView adView = new NativeContentAdView(ctx);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            mActivity.addContentView(adView, params);
            cerateShowView(adView, nativeContentAd);
            adView.setNativeAd(nativeContentAd);
            notifyRequestAdSuccess();//中介请求广告成功（调用一次）
        }
    };
    /**
     * Seconds left on the skip countdown. addSkipButton resets it to 5, and each timer tick lowers
     * it by one on the UI thread.
     */
    private int downNumber = 5;
    /**
     * Each of these IDs is set on one generated child view, and cerateShowView reads it back with
     * findViewById; the values must differ from one another within the ad view.
     */
    private int titleLogoView = 10000;
    private int titleInfoView = 10001;
    private int titleContentView = 10002;
    private int imageInfo = 10003;
    private int imageContent = 10005;
    private int buttonView = 10006;
    private int media = 10007;
    private int skipbutton = 10008;

    /**
     * Only forwards to the base class; nothing is requested until startRequestAd.
     */
    public AdmobNativeSplashAdapter(ViewGroup viewGroup, Context ctx, DAUSplashConfig adPlatConfig,
                                    DAUAdPlatDistribConfig adPlatDistribConfig, DAUSplashCoreListener mAdapterListener) {
        super(viewGroup, ctx, adPlatConfig, adPlatDistribConfig, mAdapterListener);
    }

    /**
     * Returns true only when a load was started. It returns false when adIdVals splits into fewer
     * than two parts, when the first part is empty, when the context is missing or finishing, or
     * when ic_ad_skip is not found. For example, "abc,xyz" requests abc, while "abc" or "abc,"
     * splits to one part and returns false.
     */
    @Override
    public boolean startRequestAd() {
        log("广告开始");
        String[] admobPid = adPlatConfig.adIdVals.split(","); // admob ad id广告位id
        if (admobPid.length >= 2) {
            mPid = admobPid[0];
            log("pid : " + mPid);
            if (TextUtils.isEmpty(mPid)) {
                return false;
            }
            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return false;
            }
            // The skip badge needs the host app's ic_ad_skip drawable; without it nothing is
            // requested.
            if (getIdByName(ctx) == -1) {
                return false;
            }
            log("开始初始化");
            // Stored for addContentView in the load listeners.
            mActivity = (Activity) ctx;
            // One loader requests both native formats. Images come back as drawables rather than
            // bare URLs, a single portrait image is requested, AdChoices sits top left, and video
            // starts muted.
            adLoader = new AdLoader.Builder(ctx, mPid).forAppInstallAd(installAdLoadedListener) // app download ads
                    .forContentAd(contentAdLoadedListener) // content ads
                    .withAdListener(adListener) // 添加广告监听
                    .withNativeAdOptions(new NativeAdOptions.Builder().setReturnUrlsForImageAssets(false)
                            .setImageOrientation(NativeAdOptions.ORIENTATION_PORTRAIT).setRequestMultipleImages(false)
                            .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_LEFT)
                            .setVideoOptions(new VideoOptions.Builder().setStartMuted(true).build())
                            .build())
                    .build();
            // The result arrives later in one of the listeners above.
            adLoader.loadAd(new AdRequest.Builder().build());
            log("return true");
            return true;
        }
        return false;
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        if (adLoader != null) {
            adLoader = null;
        }
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public void requestTimeOut() {
        log("requestTimeOut");
        finish();
    }

    /*************************************************************************/
    /**
     * install ad
     **/
    private void cerateShowView(NativeAppInstallAdView adView, NativeAppInstallAd ad) {
        // Builds the generated layout inside adView first, so that the findViewById calls below
        // find its children.
        initSplashView(adView);
        adView.setIconView(adView.findViewById(titleLogoView));// Icon 图标
        adView.setHeadlineView(adView.findViewById(titleInfoView));// title 标题 (必填)
        // The store and the price share one text view, which is filled below with the price, the
        // store, or both.
        adView.setStoreView(adView.findViewById(titleContentView));// 应用商店
        adView.setPriceView(adView.findViewById(titleContentView));// 应用价格或者下载链接
        adView.setBodyView(adView.findViewById(imageInfo)); // description “内容描述”
        adView.setCallToActionView(adView.findViewById(buttonView));// 按钮 (必须)
        // Each text is set only when the ad supplies it and the view exists; a missing asset
        // leaves its view empty.
        if (!TextUtils.isEmpty(ad.getHeadline()) && adView.getHeadlineView() != null) {
            ((TextView) adView.getHeadlineView()).setText(ad.getHeadline());
        }
        if (!TextUtils.isEmpty(ad.getBody()) && adView.getBodyView() != null) {
            ((TextView) adView.getBodyView()).setText(ad.getBody());
        }
        if (!TextUtils.isEmpty(ad.getCallToAction()) && adView.getCallToActionView() != null) {
            ((Button) adView.getCallToActionView()).setText(ad.getCallToAction());
        }
        // Because the loader asked for drawables, the icon drawable is used directly.
        NativeAd.Image icon = ad.getIcon();
        if (icon != null) {
            ((ImageView) adView.getIconView()).setImageDrawable(icon.getDrawable());
        }
        // The MediaView created in initInfoView shows the main image or video.
        MediaView mediaView = adView.findViewById(media);
        adView.setMediaView(mediaView);
        // When only one of price and store is set, it is shown alone.
        if (ad.getPrice() != null || ad.getStore() != null) {
            ((TextView) adView.getStoreView()).setText(ad.getPrice() == null ? ad.getStore() : ad.getStore() == null ? ad.getPrice() : ad.getPrice() + " " + ad.getStore());
        }
        // The extras line is filled only when the ad's extras carry the DegreeOfAwesomeness key.
        Bundle extras = ad.getExtras();
        if (extras.containsKey("DegreeOfAwesomeness")) {
            ((TextView) adView.findViewById(imageContent)).setText(
                    extras.getString("DegreeOfAwesomeness"));
        }
    }

    /**
     * content ad
     **/
    private void cerateShowView(NativeContentAdView adView, NativeContentAd ad) {
        // Content ads use a logo in the icon slot, and the advertiser text goes where the install
        // layout puts store and price.
        initSplashView(adView);
        adView.setHeadlineView(adView.findViewById(titleInfoView));
        // ad icon
        adView.setLogoView(adView.findViewById(titleLogoView));
        adView.setAdvertiserView(adView.findViewById(titleContentView));
        adView.setBodyView(adView.findViewById(imageInfo));//description
        adView.setCallToActionView(adView.findViewById(buttonView));// 按钮
        if (adView.getHeadlineView() != null) {
            if (!TextUtils.isEmpty(ad.getHeadline())) {
                ((TextView) adView.getHeadlineView()).setText(ad.getHeadline());//标题
            }
        }
        if (!TextUtils.isEmpty(ad.getBody()) && adView.getBodyView() != null) {
            ((TextView) adView.getBodyView()).setText(ad.getBody());//描述
        }
        if (!TextUtils.isEmpty(ad.getCallToAction()) && adView.getCallToActionView() != null) {
            ((TextView) adView.getCallToActionView()).setText(ad.getCallToAction());//按钮
        }
        if (!TextUtils.isEmpty(ad.getAdvertiser()) && adView.getAdvertiserView() != null) {
            ((TextView) adView.getAdvertiserView()).setText(ad.getAdvertiser());//信息
        }
        MediaView mediaView = adView.findViewById(media);
        adView.setMediaView(mediaView);
        // ad icon
        NativeAd.Image icon = ad.getLogo();
        // The logo drawable is applied only when the ad has a logo and the logo view was found.
        if (icon != null && adView != null && adView.getLogoView() != null) {
            ((ImageView) adView.getLogoView()).setImageDrawable(icon.getDrawable());
        }
        // Same extras rule as for install ads.
        Bundle extras = ad.getExtras();
        if (extras.containsKey("DegreeOfAwesomeness")) {
            ((TextView) adView.findViewById(imageContent)).setText(
                    extras.getString("DegreeOfAwesomeness"));
        }
    }

    /**
     * Does nothing without a context. Otherwise it adds a full-size RelativeLayout over a white
     * background, centres a vertical column of ad content in it, and pins the skip badge to the
     * top right.
     */
    private void initSplashView(ViewGroup splashAdView) {
        if (ctx == null) {
            return;
        }
        RelativeLayout splashResult = new RelativeLayout(ctx);
        splashAdView.setBackgroundColor(Color.WHITE);
        splashAdView.addView(splashResult,
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        //提供了基于线性Linear Layout的模型来创建UI
        LinearLayout mCenterLinear = new LinearLayout(ctx);
        mCenterLinear.setOrientation(LinearLayout.VERTICAL);
        // The side padding is 5% of the real screen width, which is 54 px on a 1080 px wide
        // screen.
        int contentmargin = (int) (getDeviceSceenWidth(ctx) * 0.05);
        mCenterLinear.setPadding(contentmargin, dpTopx(ctx, 10), contentmargin, dpTopx(ctx, 5));
        RelativeLayout.LayoutParams mCenterParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        mCenterParams.addRule(RelativeLayout.CENTER_VERTICAL);
        splashResult.addView(mCenterLinear, mCenterParams);
        initInfoView(mCenterLinear);
        // startRequestAd refuses to load when this lookup gives -1, so a request only starts when
        // the drawable was found.
        int resource = getIdByName(ctx);
        Drawable mSkipDrawable = ctx.getResources().getDrawable(resource);
        // addSkipButton also starts the countdown, so building this layout starts the five-second
        // automatic close.
        RelativeLayout mSkipView = addSkipButton(mSkipDrawable);
        // The badge takes the drawable's intrinsic size, and addSkipButton derives its inner text
        // margins from the same width.
        RelativeLayout.LayoutParams mSkipParams = new RelativeLayout.LayoutParams(mSkipDrawable.getIntrinsicWidth(),
                mSkipDrawable.getIntrinsicHeight());
        mSkipParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        mSkipParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        // These margins are raw pixels, not dp.
        mSkipParams.setMargins(0, 20, 40, 0);
        splashResult.addView(mSkipView, mSkipParams);//跳过
    }

    /**
     * Stacks, from top to bottom: the icon-and-title row, the two-line body text, a one-line
     * extras text, the media view, and the call-to-action strip.
     */
    private void initInfoView(LinearLayout mLinear) {
        //logo information
        ViewGroup titleLayoutView = titleView();
        LinearLayout.LayoutParams infoparam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        infoparam.setMargins(0, 0, 0, dpTopx(ctx, 5));
        mLinear.addView(titleLayoutView, infoparam);//标题、小图标
        // description
        TextView textInfo = loadTitleView();
        LinearLayout.LayoutParams titleparam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        titleparam.setMargins(0, 0, 0, dpTopx(ctx, 5));
        mLinear.addView(textInfo, titleparam);
        // extras
        TextView contentView = addText(6, 1);
        contentView.setId(imageContent);
        LinearLayout.LayoutParams contentparam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        contentView.setGravity(Gravity.CENTER);
        mLinear.addView(contentView, contentparam);
        //大图片或者大视频控件
        MediaView imageView = new MediaView(ctx);//大图片或者视频
        imageView.setId(media);
        imageView.setPadding(1, 1, 1, 1);
        // The media view is 60% of the real screen height, which is 1152 px on a 1920 px tall
        // screen; its width wraps the content.
        int contentmargin = (int) (getDeviceSceenHeight(ctx) * 0.6);
        LinearLayout.LayoutParams imgParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, contentmargin);
        imgParam.gravity = Gravity.CENTER;
        imgParam.setMargins(0, dpTopx(ctx, 5), 0, dpTopx(ctx, 10));
        mLinear.addView(imageView, imgParam);//大图片或者视频
        //myInfo
        RelativeLayout infoView = loadInfoView();
        infoView.setBackgroundColor(Color.TRANSPARENT);
        RelativeLayout.LayoutParams nameparam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        mLinear.addView(infoView, nameparam);//myInfo

    }

    private RelativeLayout addSkipButton(Drawable drawable) {
        // Builds the skip badge, with the countdown number on the left and the skip label on the
        // right, both over the given drawable. The field is replaced with a new Timer that ticks
        // every second after a one-second delay.
        timer = new Timer();
        RelativeLayout skipLayout = new RelativeLayout(ctx);
        skipLayout.setBackgroundDrawable(drawable);
        skipLayout.setPadding(0, 0, 0, 0);
        skipLayout.setId(skipbutton);
        final int drawwidth = drawable.getIntrinsicWidth();
        RelativeLayout.LayoutParams mcountdownparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        mcountdownparams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        mcountdownparams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        mcountdownparams.setMargins((int) (drawwidth * 0.15f), 0, 0, 0);
        final TextView tv_countDown = new TextView(ctx);//右上角倒计时
        tv_countDown.getPaint().setFakeBoldText(true);
        tv_countDown.setTextColor(Color.WHITE);
        // Reset each time a badge is built, so every countdown starts again from 5.
        downNumber = 5;
        tv_countDown.setText(String.valueOf(downNumber));
        skipLayout.addView(tv_countDown, mcountdownparams);
        //倒计时
        timer.schedule(new TimerTask() {
                           @Override
                           public void run() {
                               // Stops the countdown once the activity is gone, so nothing is
                               // posted to a finishing activity.
                               if (ctx == null || ((Activity) ctx).isFinishing()) {
                                   timer.cancel();
                                   return;
                               }
                               ((Activity) ctx).runOnUiThread(new Runnable() {
                                   @Override
                                   public void run() {
                                       // Trace: the badge shows 5, and the ticks at 1 to 5 s show
                                       // 4, 3, 2, 1 and 0. The tick at 6 s finds 0, cancels the
                                       // timer and closes the ad.
                                       if (downNumber <= 0) {
                                           if (timer != null) {
                                               timer.cancel();
                                           }
                                           notifyCloseAd();
                                       } else {
                                           downNumber--;
                                           tv_countDown.setText(String.valueOf(downNumber));
                                       }
                                   }
                               });
                           }
                       }, 1000,
                1000);
//跳过
        RelativeLayout.LayoutParams mSkipParams_text = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        mSkipParams_text.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        mSkipParams_text.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        // The counter and label insets are 15% and 22% of the drawable width, which is 15 px and
        // 22 px for a 100 px wide badge.
        mSkipParams_text.setMargins(0, 0, (int) (drawwidth * 0.22f), 0);
        TextView tv_skip_bt = new TextView(ctx);
        tv_skip_bt.setText("跳过");
        tv_skip_bt.setTextColor(Color.WHITE);
        tv_skip_bt.getPaint().setFakeBoldText(true);
        skipLayout.addView(tv_skip_bt, mSkipParams_text);
        // Only the skip label listens for clicks, not the whole badge. The timer is cancelled
        // first so no further ticks are scheduled, and the close is then posted to the UI thread.
        tv_skip_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (timer != null) {
                    timer.cancel();
                }
                if (ctx == null || ((Activity) ctx).isFinishing()) {
                    return;
                }
                ((Activity) ctx).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        notifyCloseAd();//关闭
                    }
                });
            }
        });
        return skipLayout;
    }

    /**
     * Builds a horizontal row with a 60 dp square icon on the left and, to its right, a column
     * holding the one-line title and the one-line store or advertiser text.
     */
    private ViewGroup titleView() {
        LinearLayout mMiddleLogo = new LinearLayout(ctx);
        ImageView logoImg = new ImageView(ctx);//ad icon
        logoImg.setScaleType(ImageView.ScaleType.FIT_CENTER);
        LinearLayout.LayoutParams imgparam = new LinearLayout.LayoutParams(dpTopx(ctx, 60), dpTopx(ctx, 60));
        imgparam.gravity = Gravity.CENTER_VERTICAL;
        logoImg.setPadding(1, 1, 1, 1);
        logoImg.setBackgroundColor(Color.parseColor("#CACDD6"));
        logoImg.setId(titleLogoView);
        mMiddleLogo.addView(logoImg, imgparam);
        LinearLayout mRight = new LinearLayout(ctx);
        mRight.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams rightParame = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        mMiddleLogo.addView(mRight, rightParame);
        TextView nameText = addText(11, 1);
        nameText.setId(titleInfoView);
        LinearLayout.LayoutParams nameparam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        // A raw pixel margin, not dp.
        nameparam.leftMargin = 20;
        nameText.setGravity(Gravity.CENTER_VERTICAL);
        mRight.addView(nameText, nameparam);
        TextView storeText = addText(8, 1);
        storeText.setId(titleContentView);
        LinearLayout.LayoutParams storeparam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        storeparam.leftMargin = 20;
        storeText.setGravity(Gravity.CENTER_VERTICAL);
        mRight.addView(storeText, storeparam);
        return mMiddleLogo;
    }

    /**
     * Makes a bold black text view of the given line count that ends in an ellipsis when the text
     * overflows; the size is in dp, set as pixels through dpTopx.
     */
    private TextView addText(int textSize, int lines) {
        TextView addText = new TextView(ctx);
        addText.setTextColor(Color.BLACK);
        addText.getPaint().setFakeBoldText(true);
        addText.setLines(lines);
        // The text size is given as the converted pixel value with COMPLEX_UNIT_PX, so it follows
        // screen density but not the user's font scale.
        addText.setTextSize(TypedValue.COMPLEX_UNIT_PX, dpTopx(ctx, textSize));
        addText.setEllipsize(TextUtils.TruncateAt.END);
        return addText;
    }

    /**
     * A grey strip with the call-to-action button centred in it; the second background colour
     * replaces the first.
     */
    private RelativeLayout loadInfoView() {
        RelativeLayout buttonLayout = new RelativeLayout(ctx);
        buttonLayout.setBackgroundColor(Color.parseColor("#55eeeeee"));
        buttonLayout.setBackgroundColor(Color.parseColor("#EBEBEB"));
        Button loadButton = addButton();
        RelativeLayout.LayoutParams buttonParame = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        buttonParame.addRule(RelativeLayout.CENTER_IN_PARENT);
        // Set after addButton, giving the button 30 dp of horizontal and 8 dp of vertical inner
        // padding.
        loadButton.setPadding(dpTopx(ctx, 30), dpTopx(ctx, 8), dpTopx(ctx, 30), dpTopx(ctx, 8));
        loadButton.setId(buttonView);
        buttonLayout.addView(loadButton, buttonParame);
        return buttonLayout;
    }

    /**
     * Builds a rounded, outlined button with centred text.
     */
    private Button addButton() {
        Button button = new Button(ctx);
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, dpTopx(ctx, 11));
        button.setId(buttonView);
        button.setGravity(Gravity.CENTER);
        button.getPaint().setFakeBoldText(true);
        button.setTextColor(Color.parseColor("#7A7B7B"));
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        // The rounded outline is a 25 dp corner radius with a 2 dp grey stroke, and no fill colour
        // is set.
        gradientDrawable.setCornerRadius(dpTopx(ctx, 25));
        gradientDrawable.setStroke(dpTopx(ctx, 2), Color.parseColor("#7A7B7B"));
        button.setBackgroundDrawable(gradientDrawable);
        return button;
    }

    /**
     * The body text view has two lines at 7 dp and is registered as the body asset through the
     * imageInfo ID.
     */
    private TextView loadTitleView() {
        TextView titleView = addText(7, 2);
        titleView.setId(imageInfo);
        return titleView;
    }

    //获取设备宽度（px）
    private int getDeviceSceenWidth(Context context) {
        // Reads the real display width, including system decorations, by calling
        // Display.getRealMetrics through reflection. If that call throws, the result is the 0 held
        // by a new DisplayMetrics.
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        int width = outMetrics.widthPixels;
        try {
            Class.forName("android.view.Display").getMethod("getRealMetrics", DisplayMetrics.class)
                    .invoke(display, outMetrics);
            width = outMetrics.widthPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return width;
    }

    //获取设备高度（px）
    private int getDeviceSceenHeight(Context context) {
        // Same reflective getRealMetrics lookup as the width, here for the height; a throwing call
        // leaves the result at 0.
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        int height = dm.heightPixels;
        try {
            Class.forName("android.view.Display").getMethod("getRealMetrics", DisplayMetrics.class)
                    .invoke(display, dm);
            height = dm.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return height;
    }

    //根据手机的分辨率 dp 的单位 转成为 px
    private int dpTopx(Context context, int dpValue) {
        // Returns 0 with no context. The result rounds to the nearest pixel: 10 dp at density 2.75
        // gives 27.5 + 0.5 = 28 px.
        if (context == null) {
            return 0;
        }
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    //通过反射在应用的R.drawable中查找ic_ad_skip的资源id
    private int getIdByName(Context ctx) {
        // Every exception is caught, so the result is -1 when the app's R class, its drawable
        // inner class or the ic_ad_skip field cannot be found. The R class is looked up under the
        // context's package name.
        int id = -1;
        try {
            String packageName = ctx.getPackageName();//当前应用的包名
            Class[] classes = Class.forName(packageName + ".R").getClasses();
            Class drawableClass = null;
            for (Class candidate : classes) {
                // Nested class names have the form package.R$drawable, so the part after '$' is
                // the simple name that is compared.
                String className = candidate.getName().split("\\$")[1];
                if (className.equals("drawable")) {
                    drawableClass = candidate;
                    break;
                }//得到drawable class
            }
            if (drawableClass != null) {
                // ic_ad_skip is a static field, so the object passed to getInt is ignored.
                id = drawableClass.getField("ic_ad_skip").getInt(drawableClass);//找到图片，获取id
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

    /**
     * Rebuilds TAG from adPlatConfig.platId on every call, then writes the message through
     * DAULogger.LogDByDebug.
     */
    private void log(String msg) {
        TAG = adPlatConfig.platId + "------Admob Splash ";
        DAULogger.LogDByDebug(TAG + msg);
    }
}
