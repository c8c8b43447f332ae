/*
 * Base for banner adapters: it holds the container for the ad view and the core listener that
 * hears each result. handle arms the timeout and lets the subclass's startRequestAd begin the
 * request. It sends the request report only if the subclass accepted the request. The subclass
 * then calls the notify methods, which stop the timeout on a result, send the matching report and
 * pass the event on. finish stops the timeout, clears the subclass cache and drops the listener,
 * so later notify calls only report.
 */
package com.jh.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUBannerConfig;
import com.jh.listenser.DAUBannerCoreListener;

/**
 * Base of the banner adapters: the ad view goes into the container the caller hands in.
 */
public abstract class DAUBannerAdapter extends DAUAdsAdapter {
    protected ViewGroup rootView;
    protected DAUBannerCoreListener coreListener;

    public DAUBannerAdapter(ViewGroup viewGroup, Context ctx, DAUBannerConfig config, DAUAdPlatDistribConfig adPlatConfig, DAUBannerCoreListener coreListener) {
        this.rootView = viewGroup;
        this.ctx = ctx;
        this.adzConfig = config;
        this.adPlatConfig = adPlatConfig;
        this.coreListener = coreListener;
    }

    public abstract boolean startRequestAd();

    public abstract void onResume();

    public abstract void onPause();

    @Override
    public boolean handle(int type) {
        // The timeout is armed before the request starts, so a result that arrives during
        // startRequestAd can still cancel it.
        startTimeOut();
        if (!startRequestAd()) {
            cancelTimeOut();
            return false;
        }
        reportRequestAd();
        return true;
    }

    /**
     * Puts the ad view into the banner container, in place of the one shown before.
     */
    public void addAdView(View view) {
        if (rootView == null || view == null) {
            return;
        }
        // Clearing first keeps one ad view in the container, so a refresh replaces the earlier
        // banner instead of stacking on it.
        rootView.removeAllViews();
        rootView.addView(view);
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
