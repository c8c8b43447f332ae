package com.pdragon.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.jh.utils.DAULogger;

public class BaseActivityHelper {
    private static final String SP_NAME = "BaseActivityHelper";
    private static final String KEY_INSTALL_VERSION = "installVersion";

    /**
     * The version name seen at the first run, kept from then on.
     */
    public static String getInstallVersion(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        String version = sp.getString(KEY_INSTALL_VERSION, null);
        // Stored on the first call; later app updates leave it as first seen.
        if (version == null) {
            version = UserApp.getVersionName(context);
            // Storing a null version name removes the key, so the next call tries again.
            sp.edit().putString(KEY_INSTALL_VERSION, version).commit();
        }
        return version;
    }

    /**
     * Ad events for analytics; no analytics SDK is in this build, so the event is logged.
     */
    public static void onEventByAds(String event) {
        DAULogger.LogDByDebug("onEventByAds : " + event);
    }
}
