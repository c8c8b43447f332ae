/*
 * Application subclass that stores itself in a static field in onCreate, so curApp and the static
 * helpers can reach a context from anywhere after that. It keeps an in-memory map of global string
 * parameters. It also reads the app and device values that reports carry: version, package,
 * channels, device ids, model, subscriber id, MAC address, a root check and stored attribution
 * values. The attribution getters return null when nothing was stored.
 */
package com.pdragon.common;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.pdragon.common.onlinetime.DBTOnlineTimeAgent;
import com.pdragon.common.utils.EncryptUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * The app's Application: global values, and the app and device values that reports carry. A
 * value the system refuses is "".
 */
public class UserApp extends Application {
    public static final String SP_APPSFLYER = "AppsFlyer";

    private static UserApp sApp;

    /**
     * Held only in memory, so values are lost when the process ends; a key that was never set
     * reads as null.
     */
    private final Map<String, String> mGParams = new HashMap<>();

    @Override
    public void onCreate() {
        super.onCreate();
        sApp = this;
        DBTOnlineTimeAgent.instance();
    }

    public static UserApp curApp() {
        return sApp;
    }

    public String getGParamValue(String key) {
        return mGParams.get(key);
    }

    public void setGParamValue(String key, String value) {
        mGParams.put(key, value);
    }

    public static String getVersionName(Context context) {
        // A null context falls back to the app itself, which works only after onCreate has set
        // sApp.
        Context ctx = context != null ? context : sApp;
        try {
            return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getAppPkgName(Context context) {
        return (context != null ? context : sApp).getPackageName();
    }

    /**
     * The channel of the build, from the manifest's meta-data "CHANNEL_NAME".
     */
    public static String getAppChannelStatic() {
        Object channel = ContantReader.getMetaValue("CHANNEL_NAME");
        return channel == null ? "" : channel.toString();
    }

    /**
     * The analytics channel, from the manifest's meta-data "UMENG_CHANNEL".
     */
    public String getUmengChannel() {
        Object channel = ContantReader.getMetaValue("UMENG_CHANNEL");
        return channel == null ? "" : channel.toString();
    }

    /**
     * The IMEI, else the Android id; as its MD5 when md5 is true.
     */
    public static String getDeviceId(boolean md5) {
        String deviceId = getIMEI();
        // An empty IMEI, whether absent or refused, falls through to the Android id.
        if (deviceId.isEmpty()) {
            deviceId = getAndroidId();
        }
        // Hashing comes after the fallback, so with md5 true it hashes whichever id was chosen.
        return md5 ? EncryptUtil.getMD5String(deviceId) : deviceId;
    }

    public static String getAndroidId() {
        String androidId = Settings.Secure.getString(sApp.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId == null ? "" : androidId;
    }

    public static String getMode() {
        return Build.MODEL;
    }

    public static String getIMEI() {
        try {
            // Without the phone-state permission this call throws; the catch turns that into empty
            // text.
            String imei = ((TelephonyManager) sApp.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getIMSI() {
        try {
            String imsi = ((TelephonyManager) sApp.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getLocalMacAddress(Context context) {
        try {
            String mac = ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress();
            return mac == null ? "" : mac;
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean isRootSystem() {
        // Reports root when an su binary exists in any of these system folders; a missing file
        // moves on to the next folder.
        for (String dir : new String[]{"/system/bin/", "/system/xbin/", "/sbin/", "/system/sbin/", "/vendor/bin/"}) {
            if (new File(dir + "su").exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * The attribution values as the attribution SDK stored them; null until then.
     */
    public String getAppsflyerId() {
        return getAppsflyerValue("afId");
    }

    public String getAppsflyerMedia() {
        return getAppsflyerValue("media");
    }

    public String getAppsflyerCamp() {
        return getAppsflyerValue("camp");
    }

    public String getAppsflyerSetid() {
        return getAppsflyerValue("siteId");
    }

    private String getAppsflyerValue(String key) {
        SharedPreferences sp = getSharedPreferences(SP_APPSFLYER, Context.MODE_PRIVATE);
        // A key not yet written returns null rather than empty text.
        return sp.getString(key, null);
    }
}
