/*
 * Requests AdMob native ads and turns each one into views that a caller can lay out.
 * startRequestAd builds an AdLoader that accepts both app-install and content formats. The
 * matching format listener checks that the ad is still wanted and has its required assets, builds
 * a view tree with a button, media, text and, for install ads, an icon, and registers those views
 * with the ad view. It then passes one DAUNativeAdsInfo to notifyRequestAdSuccess. Failures go
 * through adListener to notifyAdFailed. The mFinish flag, set by onFinishClearCache and cleared by
 * each request, stops callbacks that arrive after a clear.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.ads.ReportPlatformId;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUNativeConfig;
import com.jh.listenser.DAUNativeCoreListener;
import com.jh.utils.DAULogger;
import com.pdragon.ad.FeedAdsType;
import com.pdragon.common.helpers.GDPRHelperTemplate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AdmobNativeAdapter extends DAUNativeAdapter {
    // 出图广告平台ID
    public final static int ADPLAT_ID = ReportPlatformId.ADMOB;
    /**
     * Static and shared by all instances; log rewrites it from this instance's platId on every
     * call.
     */
    private static String TAG = ADPLAT_ID + "------Admob Native ";

    /**
     * Read by all three listeners before they notify anything.
     */
    private boolean mFinish = false;

    public AdmobNativeAdapter(Context context, DAUNativeConfig adPlatConfig, DAUAdPlatDistribConfig adPlatDistribConfig, DAUNativeCoreListener listener) {
        super(context, adPlatConfig, adPlatDistribConfig, listener);
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        // A callback already in flight sees this and returns.
        mFinish = true;

        // The stored builder's install listener, content listener and ad listener are all set to
        // null.
        if (null != builder) {
            builder.forAppInstallAd(null)
                    .forContentAd(null)
                    .withAdListener(null);
        }
    }

    /**
     * Replaced on every startRequestAd and kept so that onFinishClearCache can clear its
     * listeners.
     */
    private AdLoader.Builder builder;

    @Override
    public boolean startRequestAd(int needAdSize) {
        log("广告开始");
        // An empty adIdVals splits to [""], which passes the length check but then fails the
        // isEmpty check, so false is returned.
        String[] ids = adPlatConfig.adIdVals.split(",");

        log("ids : " + ids);
        // Cleared at the start of every request, so a clear made before this call does not block
        // its results.
        mFinish = false;
        // Unlike the banner and interstitial adapters, a single entry is enough here; only the
        // first entry is used as the ad unit id.
        if (null == ids || ids.length < 1) {
            return false;
        }

        String pid_app = ids[0];

        log("pid : " + pid_app);

        if (TextUtils.isEmpty(pid_app)) {
            return false;
        }

        // ctx must be an Activity because of the cast; a finishing Activity yields false and no
        // loader is built.
        if (null != ctx && !((Activity) ctx).isFinishing()) {

            builder = new AdLoader.Builder(ctx, pid_app);

            //设置自定义参数
            NativeAdOptions nativeAdOptions = new NativeAdOptions.Builder()
                    .setReturnUrlsForImageAssets(false)
                    .setImageOrientation(NativeAdOptions.ORIENTATION_LANDSCAPE)         // 设置图片显示的方向，横向
                    .setRequestMultipleImages(true)            //以请求多个图像来响应广告请求
                    .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_LEFT)     //AdChoices图标的首选位置。  左上角
                    .build();
            // Both formats are registered, so the loader can return either kind, and each kind
            // arrives at its own listener.
            builder.forAppInstallAd(installAdLoadedListener);
            builder.forContentAd(contentAdLoadedListener);
            builder.withAdListener(adListener);

            builder.withNativeAdOptions(nativeAdOptions);

            AdLoader adLoader = builder.build();
            // The loader is built and started on the calling thread; nothing is posted to the UI
            // thread here.
            adLoader.loadAd(getRequest());

            // True means only that the load started; the result comes through the listeners.
            return true;
        }

        return false;
    }

    /**
     * Reports clicks and failures; success is reported by the two format listeners, so onAdLoaded
     * only logs.
     */
    private AdListener adListener = new AdListener() {

        @Override
        public void onAdLoaded() {
            log("requestNativeAds onAdLoaded" );
        }

        public void onAdOpened() {
            //通知广告被点击
            log("requestNativeAds onAdOpened" );
            notifyClickAd();
        }

        public void onAdClosed() {
            log("requestNativeAds onAdClosed" );
        }

        public void onAdLeftApplication() {
            log("requestNativeAds onAdLeftApplication" );
        }

        public void onAdFailedToLoad(int errorCode) {
            log("requestNativeAds onAdFailedToLoad" + errorCode);
            // A failure that arrives after onFinishClearCache is only logged.
            if (mFinish){
                log("requestNativeAds onAdFailedToLoad mFinish true");
                return;
            }
            // notifyAdFailed reports the failure and then calls finish.
            notifyAdFailed("requestNativeAds onAdFailedToLoad" + errorCode);
        }


    };
    private NativeAppInstallAd.OnAppInstallAdLoadedListener installAdLoadedListener = new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
        @Override
        public void onAppInstallAdLoaded(NativeAppInstallAd nativeAppInstallAd) {
            log("requestNativeAds onAppInstallAdLoaded ");
            // Results that arrive after a timeout, or once the Activity is finishing, are ignored.
            if (isTimeOut || null == ctx || ((Activity) ctx).isFinishing()) {
                return;
            }
            if (mFinish){
                log("requestNativeAds onAppInstallAdLoaded mFinish true");
                return;
            }
            // An install ad needs images, headline, icon, call to action and body, because
            // setNativeInstallAdInfo dereferences the last four; if any is missing the callback
            // returns without a success or failure notification.
            if (null == nativeAppInstallAd

                    || nativeAppInstallAd.getImages() == null
                    || nativeAppInstallAd.getHeadline() == null
                    || nativeAppInstallAd.getIcon() == null
                    || nativeAppInstallAd.getCallToAction() == null
                    || nativeAppInstallAd.getBody() == null) {
                log("requestNativeAds appInstallAd is null ");
                return;
            }
            NativeAppInstallAdView nativeInstallAdview = new NativeAppInstallAdView(ctx);

            log("onAppInstallAdLoaded nativeInstallAdview getVisibility : "+nativeInstallAdview.getVisibility());
            // A view reporting GONE also ends the callback without any notification.
            if (nativeInstallAdview.getVisibility() == View.GONE) {
                return;
            }

            // Builds the child views, registers them on the ad view and wraps the result for the
            // caller.
            DAUNativeAdsInfo nativeAdsInfo = setNativeInstallAdInfo(ctx, nativeAppInstallAd, nativeInstallAdview);

            // The success list always holds exactly one entry.
            List<DAUNativeAdsInfo> adsInfos = new ArrayList<DAUNativeAdsInfo>();
            adsInfos.add(nativeAdsInfo);

            log("requestNativeAds onAppInstallAdLoaded  request success");

            notifyRequestAdSuccess(adsInfos);
        }
    };
    /**
     * Follows the same path as the install listener, but content ads need no icon and produce no
     * icon view.
     */
    NativeContentAd.OnContentAdLoadedListener contentAdLoadedListener = new NativeContentAd.OnContentAdLoadedListener() {
        @Override
        public void onContentAdLoaded(NativeContentAd nativeContentAd) {
            log("requestNativeAds onContentAdLoaded ");

            // The same timeout, Activity and cleared-state guards apply here.
            if (isTimeOut || null == ctx || ((Activity) ctx).isFinishing()) {
                return;
            }
            if (mFinish){
                log("requestNativeAds onContentAdLoaded mFinish true");
                return;
            }

            // Call to action is checked too, since getCallToAction().toString() below needs it
            // non-null.
            if (null == nativeContentAd
                    || nativeContentAd.getImages() == null
                    || nativeContentAd.getHeadline() == null
                    || nativeContentAd.getCallToAction() == null
                    || nativeContentAd.getBody() == null) {
                log("requestNativeAds contentAd is null ");
                return;
            }

            // Root view for the content ad; its child views are added in setNativeContentAdInfo.
            NativeContentAdView nativeContentAdView = new NativeContentAdView(ctx);

            if (nativeContentAdView.getVisibility() == View.GONE) {
                return;
            }
            DAUNativeAdsInfo nativeAdsInfo = setNativeContentAdInfo(ctx, nativeContentAd, nativeContentAdView);

            List<DAUNativeAdsInfo> adsInfos = new ArrayList<DAUNativeAdsInfo>();
            adsInfos.add(nativeAdsInfo);

            log("requestNativeAds onContentAdLoaded  request success");

            notifyRequestAdSuccess(adsInfos);
        }
    };

    /**
     * 上下文、app安装对象、view
     *
     * @param context
     * @param nativeAppInstallAd
     * @param nativeInstallAdview
     * @return
     */
    private DAUNativeAdsInfo setNativeInstallAdInfo(Context context, NativeAppInstallAd nativeAppInstallAd, NativeAppInstallAdView nativeInstallAdview) {
        //点击按钮
        Button actionButton = getButton(context, "admob_native_install");
        // The button's background is the app drawable named admob_native_install; getButton throws
        // if that resource is missing.
        nativeInstallAdview.addView(actionButton);

        //顶部图
        MediaView mediaView = new MediaView(context);
        // The MediaView fills a FrameLayout wrapper, and the wrapper is what gets added and
        // exported as media_view.
        FrameLayout mediaViewLayout = getMediaLayoutView(context, mediaView);
        nativeInstallAdview.addView(mediaViewLayout);

        //icon
        ImageView iconImage = getImageView(context, nativeAppInstallAd.getIcon().getDrawable());
        // The icon drawable comes straight from the ad; the caller has already checked that
        // getIcon is non-null.
        nativeInstallAdview.addView(iconImage);

        //标题
        TextView titleTv = getTextView(context, nativeAppInstallAd.getHeadline().toString());
        nativeInstallAdview.addView(titleTv);

        //描述
        TextView bodyTv = getTextView(context, nativeAppInstallAd.getBody().toString());
        nativeInstallAdview.addView(bodyTv);

        // Each child view is registered as its asset role so the SDK can tie clicks on it to this
        // ad.
        nativeInstallAdview.setCallToActionView(actionButton);
        nativeInstallAdview.setMediaView(mediaView);
        nativeInstallAdview.setIconView(iconImage);
        nativeInstallAdview.setHeadlineView(titleTv);
        nativeInstallAdview.setBodyView(bodyTv);
        // setNativeAd is called last, after every asset view has been registered.
        nativeInstallAdview.setNativeAd(nativeAppInstallAd);

        //返回参数
        HashMap<String, Object> contentMap = new HashMap<String, Object>();
        // The map gives the caller every view to lay out, keyed by role, plus the call-to-action
        // text and the feed type.
        contentMap.put("parent_view", nativeInstallAdview);
        contentMap.put("active_view", actionButton);

        contentMap.put("media_view", mediaViewLayout);
        contentMap.put("icon_view", iconImage);
        contentMap.put("title_view", titleTv);
        contentMap.put("subtitle_view", bodyTv);
        contentMap.put("company", "Admob");

        // The call-to-action text is safe to convert here only because the listener rejected ads
        // without one.
        contentMap.put("click_button_txt", nativeAppInstallAd.getCallToAction().toString());
        contentMap.put("type", FeedAdsType.DATA_VIEW_ADMOB);

        // A show is reported to the base adapter, and removal calls finish; a click only logs
        // because clicks are reported from adListener.onAdOpened.
        DAUNativeAdsInfo nativeAdsInfo = new DAUNativeAdsInfo(new DAUNativeAdsInfo.DAUNativeAdsInfoListener() {

            @Override
            public void onShowNativeAd(View view) {
                log("requestNativeAds setNativeInstallAdInfo  onShowNativeAd");
                notifyShowAd();
            }

            @Override
            public void onClickNativeAd(View view) {
                log("requestNativeAds setNativeInstallAdInfo  onClickNativeAd");
            }

            @Override
            public void onRemoveNativeAd(View view) {
                log("requestNativeAds setNativeInstallAdInfo  onRemoveNativeAd");
                finish();
            }
        });

        nativeAdsInfo.setContent(contentMap);

        return nativeAdsInfo;
    }

    /**
     * Builds the content-ad view tree like setNativeInstallAdInfo but with no icon, and its
     * removal callback only logs instead of calling finish.
     */
    private DAUNativeAdsInfo setNativeContentAdInfo(Context context, NativeContentAd nativeContentAd, NativeContentAdView nativeContentAdView) {
        //点击按钮
        Button actionButton = getButton(context, "admob_native_go");
        // The button's background is the app drawable named admob_native_go, which must exist for
        // getButton to succeed.
        nativeContentAdView.addView(actionButton);
        //顶部图
        MediaView mediaView = new MediaView(context);
        FrameLayout mediaViewLayout = getMediaLayoutView(context, mediaView);
        nativeContentAdView.addView(mediaViewLayout);

        //标题
        TextView titleTv = getTextView(context, nativeContentAd.getHeadline().toString());
        nativeContentAdView.addView(titleTv);

        //描述
        TextView bodyTv = getTextView(context, nativeContentAd.getBody().toString());
        nativeContentAdView.addView(bodyTv);

        // The asset views are registered before setNativeAd, as in the install path.
        nativeContentAdView.setCallToActionView(actionButton);
        nativeContentAdView.setMediaView(mediaView);
        nativeContentAdView.setHeadlineView(titleTv);
        nativeContentAdView.setBodyView(bodyTv);
        nativeContentAdView.setNativeAd(nativeContentAd);

        //返回参数
        HashMap<String, Object> contentMap = new HashMap<String, Object>();
        contentMap.put("parent_view", nativeContentAdView);
        contentMap.put("active_view", actionButton);

        // The map has the same keys as the install map except icon_view.
        contentMap.put("media_view", mediaViewLayout);
        contentMap.put("title_view", titleTv);
        contentMap.put("subtitle_view", bodyTv);
        contentMap.put("company", "Admob");

        contentMap.put("click_button_txt", nativeContentAd.getCallToAction().toString());
        contentMap.put("type", FeedAdsType.DATA_VIEW_ADMOB);


        // Only a show is reported; a click or a removal only logs.
        DAUNativeAdsInfo nativeAdsInfo = new DAUNativeAdsInfo(new DAUNativeAdsInfo.DAUNativeAdsInfoListener() {

            @Override
            public void onShowNativeAd(View view) {
                log("requestNativeAds setNativeContentAdInfo  onShowNativeAd");
                notifyShowAd();
            }

            @Override
            public void onClickNativeAd(View view) {
                log("requestNativeAds setNativeContentAdInfo  onClickNativeAd");
            }

            @Override
            public void onRemoveNativeAd(View view) {
                log("requestNativeAds setNativeContentAdInfo  onRemoveNativeAd");
            }
        });
        nativeAdsInfo.setContent(contentMap);
        return nativeAdsInfo;
    }

    /**
     * 增加广告入口标识
     *
     * @param context
     * @param viewGroup
     */
    private void addAdText(Context context, ViewGroup viewGroup) {
        // Builds a small "Ad" label in the top-right corner of a FrameLayout parent.
        TextView adTv = new TextView(context);
        adTv.setText("Ad");
        // Alpha 180 out of 255 gives a partly transparent dark background.
        adTv.setBackgroundColor(Color.argb(180, 30, 30, 30));
        adTv.setTextColor(Color.rgb(180, 180, 180));
        adTv.setTextSize(9);
        FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // Gravity RIGHT with top and right margins of 2 pixels keeps the label just inside the
        // top-right corner.
        layoutParam.gravity = Gravity.RIGHT;
        layoutParam.setMargins(0, 2, 2, 0);
        viewGroup.addView(adTv, layoutParam);
    }

    /**
     * Looks up an app drawable by resource name, unlike the overload that takes a Drawable.
     */
    private ImageView getImageView(Context context, String drawable) {
        ImageView imageView = new ImageView(context);

        // An unknown name gives id 0, and getDrawable(0) throws Resources.NotFoundException.
        int idDrawable = getResourcesID(context, "drawable", drawable);
        imageView.setImageDrawable(context.getResources().getDrawable(idDrawable));

        return imageView;
    }

    /**
     * Creates a button whose background is an app drawable looked up by name; a missing name
     * throws, as in getImageView.
     */
    private Button getButton(Context context, String drawable) {
        Button button = new Button(context);

        int idDrawable = getResourcesID(context, "drawable", drawable);
        button.setBackgroundDrawable(context.getResources().getDrawable(idDrawable));

        return button;
    }

    /**
     * The MediaView uses MATCH_PARENT in both directions, so it fills whatever size the caller
     * gives the wrapper.
     */
    private FrameLayout getMediaLayoutView(Context context, MediaView mediaView) {
        FrameLayout mediaViewLayout = new FrameLayout(context);
        FrameLayout.LayoutParams mediaParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        mediaViewLayout.addView(mediaView, mediaParam);
        return mediaViewLayout;
    }

    /**
     * Used for the icon, whose Drawable comes from the ad rather than from app resources.
     */
    private ImageView getImageView(Context context, Drawable drawable) {
        ImageView imageView = new ImageView(context);
        imageView.setImageDrawable(drawable);

        return imageView;
    }

    private TextView getTextView(Context context, String text) {
        TextView textView = new TextView(context);
        textView.setText(text);
        return textView;
    }

    /**
     * Resolves a resource id by name and type in the app's own package; getIdentifier returns 0
     * when there is no match.
     */
    private int getResourcesID(Context context, String type, String name) {
        ApplicationInfo ai = context.getApplicationInfo();
        return context.getResources().getIdentifier(name, type, ai.packageName);
    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        // On timeout this adapter calls finish instead of setting a flag.
        finish();
    }

    /**
     * 配置请求参数实例
     *
     * @return 请求参数实例
     */
    private AdRequest getRequest() {

        // As in the banner adapter, npa=1 asks for non-personalized ads when needInitSDK returns
        // false; this version reads ctx instead of taking a parameter.
        Bundle extras = new Bundle();
        if (!GDPRHelperTemplate.getInstance().needInitSDK(ctx)) {
            extras.putString("npa", "1");
        }

        return new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .build();
    }

    /**
     * The failure is reported before finish is called.
     */
    private void notifyAdFailed(String msg) {
        notifyRequestAdFail(msg);
        finish();
    }

    private void log(String msg) {
        TAG = adPlatConfig.platId + "------Admob Native ";
        DAULogger.LogDByDebug(TAG + msg);
    }
}
