/*
 * Looks up the device's Google advertising id through one shared instance and caches it after the
 * first successful read.
 */
package com.pdragon.common.utils;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.jh.utils.DAULogger;

/**
 * The device's Google advertising id, read once; "" when it can't be had.
 */
public class AdvertisingId {
    static AdvertisingId instance;

    private final Context mContext;
    private String mGAID;

    private AdvertisingId(Context context) {
        // Only the first call's context is kept, and only its application context, so the
        // singleton holds no activity.
        mContext = context.getApplicationContext();
    }

    public static AdvertisingId getIntance(Context context) {
        if (instance == null) {
            synchronized (AdvertisingId.class) {
                if (instance == null) {
                    instance = new AdvertisingId(context);
                }
            }
        }
        return instance;
    }

    public String getGAID() {
        if (mGAID == null) {
            try {
                mGAID = AdvertisingIdClient.getAdvertisingIdInfo(mContext).getId();
            } catch (Exception e) {
                DAULogger.LogE("getGAID error: " + e.getMessage());
                // A failure is not cached, so each later call tries the lookup again.
                return "";
            }
        }
        return mGAID;
    }
}
