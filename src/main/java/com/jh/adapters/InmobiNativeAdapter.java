/*
 * Requests one InMobi native ad and turns it into a feed item for the ad framework's base adapter.
 * startRequestAd reads the app id and placement id from config and checks that the shared
 * InmobiAdManager for that app id is initialised. It then builds and loads a new InMobiNative on
 * the UI thread. On SDK success, nativeAdEventListener checks the ad's icon and text fields and
 * wraps the ad through setNativeAdInfo into a DAUNativeAdsInfo holding a built view and a content
 * map. It then passes a one-item list to notifyRequestAdSuccess. Once onFinishClearCache sets
 * mFinish, a load that succeeds later is dropped.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.ads.ReportPlatformId;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiNative;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUNativeConfig;
import com.jh.listenser.DAUNativeCoreListener;
import com.jh.utils.DAULogger;
import com.pdragon.ad.FeedAdsType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class InmobiNativeAdapter extends DAUNativeAdapter {
    public final static int ADPLAT_ID = ReportPlatformId.INMOBI;
    private static String TAG = ADPLAT_ID + "------Inmobi Native ";
    private InMobiNative mNative;
    /**
     * Set by onFinishClearCache and cleared at the start of each request; while it is true,
     * onAdLoadSucceeded drops the ad without notifying.
     */
    private boolean mFinish = false;
    /**
     * Placement id parsed from config; it is read on the UI thread when the native object is
     * built.
     */
    private Long mPid;

    public InmobiNativeAdapter(Context context, DAUNativeConfig adPlatConfig, DAUAdPlatDistribConfig platDistribConfig, DAUNativeCoreListener adapterListener) {
        super(context, adPlatConfig, platDistribConfig, adapterListener);
    }

    @Override
    public boolean startRequestAd(int min) {
        // Cleared first, so an ad from this request is accepted even if the previous request was
        // cleared.
        mFinish = false;
        log("广告开始");
        String adID = "";
        // Same "appId,placementId" format as the interstitial adapter: "abc,1234" gives adID "abc"
        // and mPid 1234. Fewer than two parts returns false, and a non-numeric second part throws
        // NumberFormatException.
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
        // ctx must be an Activity, since it is cast here for the finishing check and for the
        // UI-thread post.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }
        InmobiAdManager inmobiAdManager = InmobiAdManager.getInstance(ctx, adID);
        if (inmobiAdManager.isInit()) {
            log("start request");
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // A new InMobiNative is made on every request and replaces the previous one in
                    // mNative, all sharing nativeAdEventListener.
                    mNative = new InMobiNative(ctx, mPid, nativeAdEventListener);
                    mNative.load();
                }
            });
            log("return true");
            return true;
        }
        return false;
    }

    @Override
    public void onFinishClearCache() {
        log( " onFinishClearCache");
        mFinish = true;
    }

    @Override
    public void requestTimeOut() {
        log("requestTimeOut");
    }

    private InMobiNative.NativeAdListener nativeAdEventListener = new InMobiNative.NativeAdListener() {

        @Override
        public void onAdLoadSucceeded(@NonNull InMobiNative inMobiNative) {

            // The view is built from ctx below, so a missing or finishing Activity stops here
            // without any notify call.
            if (ctx == null || ((Activity)ctx).isFinishing()) {
                log("onAdLoadSucceeded mFinish true");
                return;
            }

            if (mFinish) {
                log("onAdLoadSucceeded mFinish true");
                return;
            }

            // An ad missing icon, title, description or call-to-action text is dropped as a failure.
            if (inMobiNative.getAdIconUrl() == null || inMobiNative.getAdTitle() == null || inMobiNative.getAdDescription() == null || inMobiNative.getAdCtaText() == null) {
                log("onAdLoadSucceeded is null ");
                notifyRequestAdFail("onAdLoadSucceeded is null");
                return;
            }

            // setNativeAdInfo always returns a new object, so the no-fill branch only triggers if
            // that changes.
            DAUNativeAdsInfo nativeAdInfo = setNativeAdInfo(ctx,inMobiNative);
            if (nativeAdInfo == null){
                notifyRequestAdFail("无填充");
                return;
            }
            List<DAUNativeAdsInfo> list = new ArrayList<DAUNativeAdsInfo>();
            list.add(nativeAdInfo);
            log("onAdLoadSucceeded  request success");
            notifyRequestAdSuccess(list);
        }

        @Override
        public void onAdLoadFailed(@NonNull InMobiNative inMobiNative, @NonNull InMobiAdRequestStatus inMobiAdRequestStatus) {
            log("onAdLoadFailed");
            notifyRequestAdFail("onAdLoadFailed");
        }

        @Override
        public void onAdFullScreenDismissed(InMobiNative inMobiNative) {
            log("onAdFullScreenDismissed");
        }

        @Override
        public void onAdFullScreenWillDisplay(InMobiNative inMobiNative) {
            log("onAdFullScreenWillDisplay");
        }

        @Override
        public void onAdFullScreenDisplayed(InMobiNative inMobiNative) {
            log("onAdFullScreenDisplayed");
        }

        @Override
        public void onUserWillLeaveApplication(InMobiNative inMobiNative) {
            log("onUserWillLeaveApplication");
        }

        @Override
        public void onAdImpressed(@NonNull InMobiNative inMobiNative) {
            // Shows and clicks reach the framework only through these SDK callbacks, because the
            // DAUNativeAdsInfo listener built in setNativeAdInfo only logs.
            log("onAdImpressed");
            notifyShowAd();
        }

        @Override
        public void onAdClicked(@NonNull InMobiNative inMobiNative) {
            log("onAdClicked");
            notifyClickAd();
        }

        @Override
        public void onMediaPlaybackComplete(@NonNull InMobiNative inMobiNative) {
            log("onMediaPlaybackComplete");
        }

        @Override
        public void onAdStatusChanged(@NonNull InMobiNative inMobiNative) {
            log("onAdStatusChanged");
        }

        @Override
        public void onUserSkippedMedia(@NonNull InMobiNative inMobiNative) {
            log("onUserSkippedMedia");
        }
    };

    /**
     * Builds the ad view and content map. A RelativeLayout holds a centred FrameLayout, which
     * holds the SDK's primary view sized to 80% of screen width (a 1080 px screen gives 864). The
     * "Ad" label is then added on top. The map carries these views plus the title, description,
     * icon URL, call-to-action text, rating and landing-page URL read from the ad.
     */
    private DAUNativeAdsInfo setNativeAdInfo(Context context,InMobiNative ad) {
        RelativeLayout main = new RelativeLayout(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams
                (RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);

        FrameLayout fl = new FrameLayout(context);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        main.addView(fl, params);

        View imageView = ad.getPrimaryViewOfWidth(context, main, main, (int) (InmobiAdManager.getDeviceSceenWidth(context) * 0.8));
        fl.addView(imageView, params);
        addAdText(context, main);

        HashMap<String, Object> content = new HashMap<>();
        content.put("parent_view", main);
        content.put("media_view", fl);
        content.put("img_view", imageView);
        content.put("title", ad.getAdTitle());
        content.put("sub_title", ad.getAdDescription());
        content.put("icon_url", ad.getAdIconUrl());
        content.put("click_button_txt", ad.getAdCtaText());
        content.put("rating", ad.getAdRating());
        content.put("click_url", ad.getAdLandingPageUrl());
        // company and type are fixed values and are not read from the ad.
        content.put("company", "Inmobi");
        content.put("type", FeedAdsType.DATA_VIEW_ADMOB);

        // All three callbacks only log, so showing, clicking or removing the view through this
        // listener reports nothing to the framework.
        DAUNativeAdsInfo nativeAdsInfo = new DAUNativeAdsInfo(new DAUNativeAdsInfo.DAUNativeAdsInfoListener() {
            @Override
            public void onShowNativeAd(View view) {
                log("  onShowNativeAd");

            }

            @Override
            public void onClickNativeAd(View view) {
                log("requestNativeAds setNativeInstallAdInfo  onClickNativeAd");

            }

            @Override
            public void onRemoveNativeAd(View view) {
                log("requestNativeAds setNativeInstallAdInfo  onRemoveNativeAd");

            }
        });
        nativeAdsInfo.setContent(content);

        return nativeAdsInfo;
    }

    /**
     * Adds a small "Ad" label in the top end corner of main, with a dark grey background at alpha
     * 180 of 255, light grey 9sp text, and 2 px top and right margins. It is added after the media
     * container, so the RelativeLayout draws it above the ad image.
     */
    private void addAdText(Context context, ViewGroup main) {
        TextView mText = new TextView(context);
        mText.setText("Ad");
        mText.setBackgroundColor(Color.argb(180, 30, 30, 30));
        mText.setTextColor(Color.rgb(180, 180, 180));
        mText.setTextSize(9);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams
                (RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 2, 2, 0);
        params.addRule(RelativeLayout.ALIGN_PARENT_END);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        main.addView(mText, params);
    }

    private ImageView getImageView(Context context) {
        return new ImageView(context);
    }

    private TextView getTextView( Context context ,String text) {
        TextView textView = new TextView(context);
        textView.setText(text);
        return textView;
    }

    /**
     * Looks up a resource by name and type in the app's own package; Resources.getIdentifier
     * returns 0 when no such resource exists.
     */
    private int getResourcesID(Context context,String type ,String name) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        return context.getResources().getIdentifier(name, type, applicationInfo.packageName);
    }

    private void log(String msg) {
        DAULogger.LogDByDebug(TAG + msg);
    }

}
