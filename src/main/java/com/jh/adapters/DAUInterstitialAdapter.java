/*
 * Base for interstitial adapters, which load an ad with startRequestAd and later show it with
 * startShowAd. handle arms the timeout and starts the request. It sends the request report only
 * when the subclass accepted the request, and disarms the timeout otherwise. The subclass reports
 * results through the notify methods. These stop the timeout, send the matching report and forward
 * the event to the core listener while one is set. finish drops that listener.
 */
package com.jh.adapters;

import android.content.Context;

import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUInterstitialConfig;
import com.jh.listenser.DAUInterstitialCoreListener;

/**
 * Base of the interstitial adapters: load first, then show when isLoaded().
 */
public abstract class DAUInterstitialAdapter extends DAUAdsAdapter {
    protected DAUInterstitialCoreListener coreListener;

    public DAUInterstitialAdapter(Context ctx, DAUInterstitialConfig config, DAUAdPlatDistribConfig adPlatConfig, DAUInterstitialCoreListener coreListener) {
        this.ctx = ctx;
        this.adzConfig = config;
        this.adPlatConfig = adPlatConfig;
        this.coreListener = coreListener;
    }

    public abstract boolean startRequestAd();

    public abstract void startShowAd();

    public abstract boolean isLoaded();

    @Override
    public boolean handle(int type) {
        startTimeOut();
        if (!startRequestAd()) {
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
        // On success the timeout is stopped and the upType 2 report is sent before the listener
        // hears of it.
        reportRequestAdScucess();
        if (coreListener != null) {
            coreListener.onReceiveAdSuccess(this);
        }
    }

    @Override
    public void notifyRequestAdFail(String msg) {
        cancelTimeOut();
        if (coreListener != null) {
            coreListener.onReceiveAdFailed(this, msg);
        }
    }

    @Override
    public void notifyShowAd() {
        reportShowAd();
        if (coreListener != null) {
            coreListener.onShowAd(this);
        }
    }

    @Override
    public void notifyClickAd() {
        reportClickAd();
        if (coreListener != null) {
            coreListener.onClickAd(this);
        }
    }

    public void notifyCloseAd() {
        if (coreListener != null) {
            coreListener.onCloseAd(this);
        }
    }
}
