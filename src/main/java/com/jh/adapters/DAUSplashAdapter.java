/*
 * Base for splash adapters: it holds the configs and the core listener and runs the same request
 * flow as the other ad kinds. handle arms the timeout, starts the subclass's request and sends the
 * request report only when the request was accepted. The notify methods stop the timeout on a
 * result, send the success, show or click report and forward each event, close included, until
 * finish drops the listener.
 */
package com.jh.adapters;

import android.content.Context;
import android.view.ViewGroup;

import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUSplashConfig;
import com.jh.listenser.DAUSplashCoreListener;

/**
 * Base of the splash adapters, which lay their ad over the activity.
 */
public abstract class DAUSplashAdapter extends DAUAdsAdapter {
    protected DAUSplashCoreListener coreListener;

    public DAUSplashAdapter(ViewGroup viewGroup, Context ctx, DAUSplashConfig config, DAUAdPlatDistribConfig adPlatConfig, DAUSplashCoreListener coreListener) {
        this.ctx = ctx;
        this.adzConfig = config;
        this.adPlatConfig = adPlatConfig;
        this.coreListener = coreListener;
    }

    public abstract boolean startRequestAd();

    @Override
    public boolean handle(int type) {
        startTimeOut();
        // When the subclass refuses, the timeout is disarmed so requestTimeOut does not fire for a
        // request that never started.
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
