/*
 * Reads values from the application's manifest meta-data and gives the caller's default when a key
 * is missing or cannot be read.
 */
package com.pdragon.common;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Reads the app's constants from the application's meta-data in the manifest.
 */
public class ContantReader {

    static Object getMetaValue(String key) {
        try {
            UserApp app = UserApp.curApp();
            ApplicationInfo info = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            return metaData == null ? null : metaData.get(key);
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean getAdsContantValueBool(String key, boolean defValue) {
        Object value = getMetaValue(key);
        // Anything but the text true, in any letter case, reads as false; an integer 1 in the
        // manifest gives false.
        return value == null ? defValue : Boolean.parseBoolean(value.toString());
    }

    public static int getAdsContantValueInt(String key, int defValue) {
        Object value = getMetaValue(key);
        if (value == null) {
            return defValue;
        }
        try {
            return Integer.parseInt(value.toString());
        } catch (NumberFormatException e) {
            return defValue;
        }
    }
}
