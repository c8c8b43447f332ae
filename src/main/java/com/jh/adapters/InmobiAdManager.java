/*
 * Starts InMobi's SDK once per process and gives the real screen size in pixels. The first
 * getInstance call runs the SDK's init with its context and appId. Later calls return that same
 * instance and do not use their arguments.
 */
package com.jh.adapters;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.inmobi.sdk.InMobiSdk;
import com.jh.utils.DAULogger;

/**
 * Starts InMobi's SDK once per process, with the account id of the first request.
 */
public class InmobiAdManager {
    static InmobiAdManager instance;

    private boolean init = false;

    private InmobiAdManager(Context ctx, String appId) {
        DAULogger.LogDByDebug("InmobiAdManager init " + appId);
        InMobiSdk.init(ctx, appId);
        init = true;
    }

    public static InmobiAdManager getInstance(Context ctx, String appId) {
        if (instance == null) {
            synchronized (InmobiAdManager.class) {
                if (instance == null) {
                    instance = new InmobiAdManager(ctx, appId);
                }
            }
        }
        return instance;
    }

    public boolean isInit() {
        return init;
    }

    public static int getDeviceSceenWidth(Context ctx) {
        return getRealMetrics(ctx).widthPixels;
    }

    public static int getDeviceSceenHeight(Context ctx) {
        return getRealMetrics(ctx).heightPixels;
    }

    private static DisplayMetrics getRealMetrics(Context ctx) {
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(metrics);
        return metrics;
    }
}
