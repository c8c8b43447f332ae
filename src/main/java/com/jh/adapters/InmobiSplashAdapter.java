/*
 * Shows an InMobi native ad as a full-screen splash and lays a countdown skip badge over it.
 * startRequestAd reads the app id and placement id from the comma-separated config and checks the
 * activity, the host skip drawable and the shared InmobiAdManager. It then loads an InMobiNative
 * on the UI thread. The load listener drops a result that arrives after a finish, a timeout or a
 * closed activity; otherwise it attaches the ad view and, once the view is laid out, places the
 * badge built by addSkipButton. Both the badge's timer and its click end in notifyCloseAd.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.ads.ReportPlatformId;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiNative;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUSplashConfig;
import com.jh.listenser.DAUSplashCoreListener;
import com.jh.utils.DAULogger;

import java.util.Timer;
import java.util.TimerTask;

public class InmobiSplashAdapter extends DAUSplashAdapter {

    /**
     * Set from ctx in startRequestAd, before any load starts, so it is ready when
     * onAdLoadSucceeded attaches the ad.
     */
    private Activity mActivity;
    public static final int ADPLAT_ID = ReportPlatformId.INMOBI_SPLASH;

    private static String TAG = ADPLAT_ID + "------Inmobi Splash ";
    private Long mPid;

    private Timer timer;
    /**
     * Set by onFinishClearCache and reset by startRequestAd; only onAdLoadSucceeded reads it.
     */
    private boolean mFinish = false;
    /**
     * Created and loaded on the UI thread in startRequestAd, then destroyed and nulled by
     * onFinishClearCache.
     */
    private InMobiNative mNative;

    private InMobiNative.NativeAdListener nativeAdEventListener = new InMobiNative.NativeAdListener() {
        @Override
        public void onAdLoadSucceeded(@NonNull InMobiNative ad) {
            // Each guard returns before any view is built, so a late load adds nothing to the
            // screen and reports no success.
            if (ctx == null || ((Activity) ctx).isFinishing()) {
                log("onAdLoadSucceeded mFinish true");
                return;
            }
            if (isTimeOut) {
                log("onAdLoadSucceeded but isTimeout");
                return;
            }
            if (mFinish) {
                log("onAdLoadSucceeded but mFinish");
                return;
            }
            log("onAdLoadSucceeded  request success");
            final RelativeLayout parentView = new RelativeLayout(ctx);
            // parentView serves as both parent arguments, and the screen width is the requested
            // width, so the ad is sized to fill the width.
            final View adView = ad.getPrimaryViewOfWidth(ctx, parentView, parentView, InmobiAdManager.getDeviceSceenWidth(ctx));

            RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            adParams.addRule(RelativeLayout.CENTER_VERTICAL);

            parentView.addView(adView, adParams);
            // The container matches the parent and covers the whole activity, while the rule above
            // keeps the ad vertically centred inside it.
            mActivity.addContentView(parentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            // Posting waits until the view has been laid out; before that getHeight returns 0 and
            // the badge would be misplaced.
            adView.post(new Runnable() {
                @Override
                public void run() {
                    int adHeight = adView.getHeight();
                    // The top edge of the centred ad, e.g. (1920 - 1000) / 2 = 460 for a
                    // 1920-pixel screen and a 1000-pixel ad.
                    int topMargin = (InmobiAdManager.getDeviceSceenHeight(ctx) - adHeight) / 2;
                    int id = getIdByName(ctx);
                    // startRequestAd has checked that the host app has the ic_ad_skip drawable.
                    Drawable drawable = ctx.getResources().getDrawable(id);
                    RelativeLayout skipView = addSkipButton(drawable);
                    RelativeLayout.LayoutParams skipParams = new RelativeLayout.LayoutParams(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    skipParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                    skipParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                    // With the 460 above, the badge sits at 490 pixels from the top and 40 pixels
                    // from the right edge, inside the ad's top-right corner.
                    skipParams.setMargins(0, topMargin + 30, 40, 0);
                    parentView.addView(skipView, skipParams);
                }
            });

            // Success is reported right after attaching, before the posted badge runnable has run.
            notifyRequestAdSuccess();
        }

        @Override
        public void onAdLoadFailed(@NonNull InMobiNative ad, @NonNull InMobiAdRequestStatus status) {
            log("onAdLoadFailed");
            // Only a fixed text is passed on; the SDK status is not forwarded.
            notifyRequestAdFail("onAdLoadFailed");
        }

        @Override
        public void onAdFullScreenDismissed(InMobiNative ad) {
            log("onAdFullScreenDismissed");
        }

        @Override
        public void onAdFullScreenWillDisplay(InMobiNative ad) {

            log("onAdFullScreenWillDisplay");
        }

        @Override
        public void onAdFullScreenDisplayed(InMobiNative ad) {
            log("onAdFullScreenDisplayed");

        }

        @Override
        public void onUserWillLeaveApplication(InMobiNative ad) {

            log("onUserWillLeaveApplication");
        }

        @Override
        public void onAdImpressed(@NonNull InMobiNative ad) {
            log("onAdImpressed");
            // An SDK impression is what counts as the splash being shown.
            notifyShowAd();
        }

        @Override
        public void onAdClicked(@NonNull InMobiNative ad) {
            log("onAdClicked");
            notifyClickAd();
        }

        @Override
        public void onMediaPlaybackComplete(@NonNull InMobiNative ad) {
            log("onMediaPlaybackComplete");
        }

        @Override
        public void onAdStatusChanged(@NonNull InMobiNative ad) {
            log("onAdStatusChanged");
        }

        @Override
        public void onUserSkippedMedia(@NonNull InMobiNative ad) {
            log("onUserSkippedMedia");
        }
    };
    /**
     * Countdown in seconds; each skip badge starts it again from 5.
     */
    private int downNumber = 5;

    public InmobiSplashAdapter(ViewGroup viewGroup, Context context, DAUSplashConfig config, DAUAdPlatDistribConfig adPlatConfig, DAUSplashCoreListener listener) {
        super(viewGroup, context, config, adPlatConfig, listener);
    }

    @Override
    public boolean startRequestAd() {
        // Clears the flags from a previous run so this request's load result is not dropped.
        mFinish = false;
        isTimeOut = false;
        log("广告开始");

        mActivity = (Activity) ctx;
        // Expects "appId,placementId", e.g. "appA,12345" gives appId "appA" and mPid 12345; fewer
        // than two entries returns false, and a non-numeric second entry makes Long.parseLong
        // throw NumberFormatException out of this method.
        String[] entrys = adPlatConfig.adIdVals.split(",");
        if (entrys.length >= 2) {
            String appId = entrys[0];
            mPid = Long.parseLong(entrys[1]);
            log("pid : " + mPid);
            if (!TextUtils.isEmpty(appId) && mPid != null) {
                if (ctx == null || ((Activity) ctx).isFinishing()) {
                    return false;
                }
                // The skip badge needs the host app's ic_ad_skip drawable; without it nothing is
                // requested.
                if (getIdByName(ctx) == -1) {
                    return false;
                }
                // Nothing is requested unless the shared manager for this app id reports isInit;
                // otherwise the method falls through to false.
                InmobiAdManager inmobiAdManager = InmobiAdManager.getInstance(ctx, appId);
                if (inmobiAdManager.isInit()) {
                    log("start request");
                    ((Activity) ctx).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // True is returned before this runs, so the outcome arrives only
                            // through nativeAdEventListener.
                            mNative = new InMobiNative(ctx, mPid, nativeAdEventListener);
                            mNative.load();
                        }
                    });

                    log("return true");
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        // A load that still succeeds after this point returns early in onAdLoadSucceeded.
        mFinish = true;
        if (mNative != null) {
            mNative.destroy();
            mNative = null;
        }
    }

    @Override
    public void requestTimeOut() {
        log("requestTimeOut");
        // Set before finish so a load that completes late is dropped by onAdLoadSucceeded.
        isTimeOut = true;
        finish();

    }


    /**
     * Builds the badge with the drawable as background, a countdown on the left and a skip label
     * on the right; each call replaces the timer field and restarts the count at 5.
     */
    private RelativeLayout addSkipButton(Drawable drawable) {

        final int width = drawable.getIntrinsicWidth();
        timer = new Timer();
        RelativeLayout topView = new RelativeLayout(ctx);
        topView.setBackgroundDrawable(drawable);
        topView.setPadding(0, 0, 0, 0);

        RelativeLayout.LayoutParams countDownParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        countDownParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        countDownParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        // For a 200-pixel-wide drawable the countdown sits 30 pixels from the left edge.
        countDownParams.setMargins((int) (width * 0.15f), 0, 0, 0);//设置间距

        final TextView tv_countDown = new TextView(ctx);
        tv_countDown.getPaint().setFakeBoldText(true);
        tv_countDown.setTextColor(Color.WHITE);
        downNumber = 5;
        tv_countDown.setText(String.valueOf(downNumber));
        topView.addView(tv_countDown, countDownParams);

        // First tick after 1 s, then every second: 5 falls to 0 at 5 s, and the tick at 6 s sees
        // 0, cancels the timer and closes the ad.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                ((Activity) ctx).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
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
        }, 1 * 1000L, 1 * 1000L);

        //右边按钮
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        // For a 200-pixel-wide drawable the label sits 44 pixels from the right edge.
        layoutParams.setMargins(0, 0, (int) (width * 0.22f), 0);//设置间距
        TextView textView = new TextView(ctx);
        textView.setText("跳过");
        textView.setTextColor(Color.WHITE);
        textView.getPaint().setFakeBoldText(true);
        topView.addView(textView, layoutParams);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (timer != null) {
                    // Cancelling first stops the countdown from also calling notifyCloseAd after
                    // the click has closed the ad.
                    timer.cancel();
                }
                ((Activity) ctx).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        notifyCloseAd();
                        finish();

                    }
                });


            }
        });
        return topView;
    }


    // Looks up R.drawable.ic_ad_skip of the host app by reflection
    private int getIdByName(Context context) {
        // Stays -1 when the R class, its drawable inner class or the ic_ad_skip field cannot be
        // found, since every exception is caught below.
        int id = -1;
        try {
            Class rClass = Class.forName(context.getPackageName() + ".R");
            Class drawableClass = null;

            for (Class candidate : rClass.getClasses()) {
                // Inner class names take the form package.R$drawable, so the part after '$' names
                // the resource type.
                if (candidate.getName().split("\\$")[1].equals("drawable")) {
                    drawableClass = candidate;
                    break;
                }
            }

            if (drawableClass != null) {
                // The field is static, so the object passed to getInt is ignored.
                id = drawableClass.getField("ic_ad_skip").getInt(drawableClass);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

    private void log(String msg) {
        DAULogger.LogDByDebug(TAG + msg);
    }

}
