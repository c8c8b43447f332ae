package com.jh.adapters;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUAdzBaseConfig;
import com.jh.sdk.DAUConstant;
import com.jh.utils.DAULogger;

/**
 * Base of every platform adapter: the configs it was built with, the request timeout and the four
 * reports (upType 1 request, 2 success, 3 show, 4 click).
 */
public abstract class DAUAdsAdapter {
    /**
     * In milliseconds, as postDelayed takes them: ten seconds.
     */
    protected static final int TIME_OUT = 10000;

    public Context ctx;
    public DAUAdzBaseConfig adzConfig;
    public DAUAdPlatDistribConfig adPlatConfig;
    protected boolean isTimeOut = false;

    private Handler mTimeOutHandler;
    private Runnable mTimeOutRunnable = new Runnable() {
        @Override
        public void run() {
            requestTimeOut();
        }
    };

    /**
     * Starts a request; false when the platform refused it.
     */
    public abstract boolean handle(int type);

    public abstract void finish();

    public abstract void requestTimeOut();

    public abstract void onFinishClearCache();

    public abstract void notifyRequestAdSuccess();

    public abstract void notifyRequestAdFail(String msg);

    public abstract void notifyShowAd();

    public abstract void notifyClickAd();

    /**
     * After TIME_OUT with no result, requestTimeOut() is called on the main thread.
     */
    protected void startTimeOut() {
        // Cleared on each start so a flag left by an earlier request doesn't carry over.
        isTimeOut = false;
        if (mTimeOutHandler == null) {
            // Bound to the main looper, so requestTimeOut runs on the main thread whichever thread
            // started the request.
            mTimeOutHandler = new Handler(Looper.getMainLooper());
        }
        mTimeOutHandler.postDelayed(mTimeOutRunnable, TIME_OUT);
    }

    protected void cancelTimeOut() {
        if (mTimeOutHandler != null) {
            // Drops every pending post of the runnable, so one cancel also covers a start made
            // twice.
            mTimeOutHandler.removeCallbacks(mTimeOutRunnable);
        }
    }

    public void reportRequestAd() {
        report(1);
    }

    public void reportRequestAdScucess() {
        report(2);
    }

    public void reportShowAd() {
        report(3);
    }

    public void reportClickAd() {
        report(4);
    }

    private void report(int upType) {
        // Needs adzConfig and adPlatConfig set; the subclass constructors assign both.
        String param = DAUConstant.getInstance().getParam(adzConfig.adzType, adPlatConfig.platId, adzConfig.adzId) + "&upType=" + upType;
        DAULogger.LogDByDebug("DAUAdapter report " + upType + " param : " + param);
        DAUConstant.getInstance().reportSever(param);
    }
}
