/*
 * Sets out what an ads manager offers the app. For banners: set-up, showing and hiding. For
 * interstitials and rewarded video: loading, readiness checks and showing. It also covers native
 * ad requests, splash display and removal, and the activity lifecycle hooks. Banners,
 * interstitials and video each take their config, a context and their app-level listener in an
 * init call. reSetConfig is the only method with a body; it does nothing, so only a subclass that
 * reacts to new configs needs to override it.
 */
package com.jh.manager;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.view.ViewGroup;

import com.jh.config.DAUAdzBaseConfig;
import com.jh.config.DAUBannerConfig;
import com.jh.config.DAUInterstitialConfig;
import com.jh.config.DAUNativeConfig;
import com.jh.config.DAUSplashConfig;
import com.jh.config.DAUVideoConfig;
import com.jh.listenser.DAUBannerListener;
import com.jh.listenser.DAUInterstitialListener;
import com.jh.listenser.DAUNativeListener;
import com.jh.listenser.DAUSplashListener;
import com.jh.listenser.DAUVideoListener;

import java.util.Map;

/**
 * What an ads manager offers the app: banner, interstitial, rewarded video, native and splash,
 * with the activity lifecycle calls.
 */
public abstract class DAUAdsManagerBase {

    public abstract void initApplication(Application application);

    /**
     * Called with the new configs after DAUAdzManager stores them.
     */
    public void reSetConfig(Map<String, DAUAdzBaseConfig> config) {
    }

    public abstract void initBanner(DAUBannerConfig bannerConfig, Context context, DAUBannerListener adListener);

    public abstract void showBanner(int position, boolean isHighMemorySDK);

    public abstract void showBanner(int position);

    public abstract void hiddenBanner();

    public abstract void initInterstitial(DAUInterstitialConfig interstitialConfig, Context context, DAUInterstitialListener adListener);

    public abstract void loadInterstitial();

    public abstract void showInterstitial(String place);

    public abstract boolean isInterstitialReady(String place);

    public abstract void initVideo(DAUVideoConfig videoConfig, Context context, DAUVideoListener listener);

    public abstract void loadVideo();

    public abstract void showVideo();

    public abstract boolean isVideoReady();

    /**
     * Native ads have no init call: the config, the number of ads wanted and the listener come
     * with each request.
     */
    public abstract void requestNativeAds(DAUNativeConfig nativeConfig, int count, Context context, DAUNativeListener listener);

    /**
     * A splash is also shown in one call, into the given container, and removeSplash takes it
     * away.
     */
    public abstract void showSplash(ViewGroup container, DAUSplashConfig splashConfig, Context context, DAUSplashListener listener);

    public abstract void removeSplash(Context context);

    public abstract void resume(Context context);

    public abstract void pause(Context context);

    public abstract void stop(Context context);

    public abstract boolean onBackPressed();

    public abstract void onConfigurationChanged(Context context, Configuration newConfig);
}
