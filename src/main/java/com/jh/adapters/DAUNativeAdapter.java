/*
 * Base for native adapters, which request a number of ads and pass them to the core listener as a
 * list of DAUNativeAdsInfo. Here the int given to handle is the ad count and goes straight to
 * startRequestAd. A load reaches the listener only through the list overload of
 * notifyRequestAdSuccess. The no-argument overload only stops the timeout and sends the success
 * report.
 */
package com.jh.adapters;

import android.content.Context;

import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUNativeConfig;
import com.jh.listenser.DAUNativeCoreListener;

import java.util.List;

/**
 * Base of the native adapters: a loaded ad is handed on as DAUNativeAdsInfo, which the app shows
 * itself.
 */
public abstract class DAUNativeAdapter extends DAUAdsAdapter {
    protected DAUNativeCoreListener coreListener;

    public DAUNativeAdapter(Context ctx, DAUNativeConfig config, DAUAdPlatDistribConfig adPlatConfig, DAUNativeCoreListener coreListener) {
        this.ctx = ctx;
        this.adzConfig = config;
        this.adPlatConfig = adPlatConfig;
        this.coreListener = coreListener;
    }

    /**
     * count is the number of ads the caller wants.
     */
    public abstract boolean startRequestAd(int count);

    @Override
    public boolean handle(int count) {
        startTimeOut();
        if (!startRequestAd(count)) {
            cancelTimeOut();
            return false;
        }
        reportRequestAd();
        return true;
    }

    @Override
    public void finish() {
        cancelTimeOut();
        onFinishClearCache();
        coreListener = null;
    }

    @Override
    public void notifyRequestAdSuccess() {
        cancelTimeOut();
        reportRequestAdScucess();
    }

    public void notifyRequestAdSuccess(List<DAUNativeAdsInfo> nativeAds) {
        // Reuses the plain overload, so the timeout is stopped and the success report sent before
        // the list goes to the listener.
        notifyRequestAdSuccess();
        if (coreListener != null) {
            coreListener.onReceiveNativeAdSuccess(this, nativeAds);
        }
    }

    @Override
    public void notifyRequestAdFail(String msg) {
        // Failures send no report; only the listener learns of them.
        cancelTimeOut();
        if (coreListener != null) {
            coreListener.onReceiveNativeAdFailed(this, msg);
        }
    }

    @Override
    public void notifyShowAd() {
        reportShowAd();
        if (coreListener != null) {
            coreListener.onShowNativeAd(this);
        }
    }

    @Override
    public void notifyClickAd() {
        reportClickAd();
        if (coreListener != null) {
            coreListener.onClickNativeAd(this);
        }
    }
}
