/*
 * Decides whether each ad type may be shown now, using two checks: a configured delay measured
 * against the recorded live time, and a minimum gap since that type was last closed. Callers
 * report closes through setIntersClose, setVideoClose and setNativeClose, which stamp the
 * in-memory times that the gap checks compare against. Home interstitials keep their own timer and
 * config position 1 unless the isOnlyOneInterTime flag is set, in which case they share the
 * general timer. Values come from DAUAdzManager configs, and a missing config counts as 0.
 */
package com.jh.utils;

import android.content.Context;

import com.jh.config.DAUAdzBaseConfig;
import com.jh.configmanager.DAULocalConfig;
import com.jh.sdk.DAUAdzManager;
import com.pdragon.common.ContantReader;
import com.pdragon.common.onlinetime.DBTOnlineTimeAgent;

import java.util.Locale;

public class AdsUtil {

    /**
     * Game tag that selects the home interstitial timer and config.
     */
    private static final String HomeShowInterstitial = "home";

    static AdsUtil instance;

    /**
     * Close times in epoch milliseconds; 0 means the ad was never closed in this process, so the
     * first gap check always passes.
     */
    private long mInterCloseTime = 0L;
    private long mHomeInterCloseTime = 0L;
    private long mVideoCloseTime = 0L;
    private long mNativeCloseTime = 0L;

    public static AdsUtil getInstance() {
        if (instance == null) {
            synchronized (AdsUtil.class) {
                if (instance == null) {
                    instance = new AdsUtil();
                }
            }
        }
        return instance;
    }

    /**
     * Returns 0 when no config exists for the type, which callers treat as "use the fallback" or
     * "no limit".
     */
    private double getConfigSpace(int adsType) {
        DAUAdzBaseConfig config = DAUAdzManager.getInstance().getConfig(adsType);
        return config != null ? config.spaceTime : 0;
    }

    private double getInterConfigSpace(int adsType, int pos) {
        DAUAdzBaseConfig config = DAUAdzManager.getInstance().getIntersConfig(adsType, pos);
        return config != null ? config.spaceTime : 0;
    }

    private double getConfigDelay(int adsType) {
        DAUAdzBaseConfig config = DAUAdzManager.getInstance().getConfig(adsType);
        return config != null ? config.delayTime : 0;
    }

    private double getInterConfigDelay(int adsType, int pos) {
        DAUAdzBaseConfig config = DAUAdzManager.getInstance().getIntersConfig(adsType, pos);
        return config != null ? config.delayTime : 0;
    }

    // delaytime is in minutes; the recorded play time is in seconds
    private boolean isShowDelay(int delaytime) {
        int playtime;
        try {
            playtime = Integer.parseInt(DBTOnlineTimeAgent.instance().getLiveTimeSp());
        } catch (Exception e) {
            DAULogger.LogDByDebug(" e : "+e.getMessage());
            playtime = 0;
        }
        DAULogger.LogDByDebug(" playtime : "+playtime+"  delaytime分钟 : "+ delaytime);
        return playtime < delaytime * 60;
    }

    public boolean canShowIntertitial(Context context, String game) {
        boolean showInter = false;
        // When isOnlyOneInterTime is true, home requests fall through to the general interstitial
        // timer.
        if(HomeShowInterstitial.equals(game) && !ContantReader.getAdsContantValueBool("isOnlyOneInterTime", false)){
            if(canHomeInterShow()){
                showInter = true;
            }
        } else {
            if(canInterShow()){
                showInter = true;
            }
        }
        return showInter;
    }

    private boolean canHomeInterShow() {
        if (isShowDelay((int)getInterConfigDelay(DAULocalConfig.ADS_TYPE_INTERS, 1))) {
            return false;
        }
        long currentTime = System.currentTimeMillis();
        // Seconds since the last close, truncated; for example, a close 45.9 s ago with a 30 s gap
        // gives 45 >= 30, so the ad is allowed.
        int curSubTime = (int) ((currentTime - mHomeInterCloseTime) / 1000);
        int canShowTime = getHomeInterSpaceTime();

        DAULogger.LogDByDebug(String.format(Locale.ENGLISH,"home插屏的间隔时间：%d,服务器配置时间:%d", curSubTime, canShowTime));
        return curSubTime >= canShowTime;
    }

    private boolean canInterShow() {
        if (isShowDelay((int)getInterConfigDelay(DAULocalConfig.ADS_TYPE_INTERS, 0))) {
            return false;
        }
        long currentTime = System.currentTimeMillis();
        int curSubTime = (int) ((currentTime - mInterCloseTime) / 1000);
        int canShowTime = getInterSpaceTime();

        DAULogger.LogDByDebug(String.format(Locale.ENGLISH,"插屏的间隔时间：%d,服务器配置时间:%d", curSubTime, canShowTime));
        return curSubTime >= canShowTime;
    }

    /**
     * Uses the same tag and flag test as canShowIntertitial, so the timer stamped here is the one
     * that check reads.
     */
    public void setIntersClose(String game) {
        DAULogger.LogDByDebug("setIntersClose game: " + game);
        if(HomeShowInterstitial.equals(game) && !ContantReader.getAdsContantValueBool("isOnlyOneInterTime", false)){
            mHomeInterCloseTime = System.currentTimeMillis();
        } else {
            mInterCloseTime = System.currentTimeMillis();
        }
    }

    private int getInterSpaceTime() {
        int spaceTime = (int)getInterConfigSpace(DAULocalConfig.ADS_TYPE_INTERS, 0);
        if(spaceTime != 0){
            return spaceTime;
        }else{
            // A missing or zero config gap falls back to the constant, defaulting to 30 s; a
            // fractional gap below 1 is truncated to 0 by the cast and also falls back.
            return ContantReader.getAdsContantValueInt("InterstititalIntervalTime",30);
        }
    }

    private int getHomeInterSpaceTime() {
        int spaceTime = (int)getInterConfigSpace(DAULocalConfig.ADS_TYPE_INTERS, 1);
        if(spaceTime != 0){
            return spaceTime;
        }else{
            return ContantReader.getAdsContantValueInt("InterstititalIntervalTime",30);
        }
    }

    /**
     * When the delay check blocks, the listener is never called. Unlike interstitials and natives,
     * video has no fallback gap, so a config gap of 0 always reports 0.
     */
    public void setVideoStatusListener(VideoStatusListener listener) {
        if (isShowDelay((int)getConfigDelay(DAULocalConfig.ADS_TYPE_VIDEO))) {
            return;
        }

        long currentTime = System.currentTimeMillis();
        int curSubTime = (int) ((currentTime - mVideoCloseTime) / 1000);
        int canShowTime = (int)getConfigSpace(DAULocalConfig.ADS_TYPE_VIDEO);

        DAULogger.LogDByDebug(String.format(Locale.ENGLISH,"视频的间隔时间：%d,服务器配置时间:%d", curSubTime, canShowTime));

        // Reports the remaining wait in seconds, or 0 when a video may be shown
        if (curSubTime >= canShowTime) {
            listener.onStateChange(0);
        } else {
            // For example, with a 60 s gap and a close 20 s ago, the listener receives 40.
            listener.onStateChange(canShowTime - curSubTime);
        }
    }

    public void setVideoClose() {
        mVideoCloseTime = System.currentTimeMillis();
    }

    public interface VideoStatusListener {
        void onStateChange(int loadTime);
    }

    public boolean canShowNative(Context context) {
        if (isShowDelay((int)getConfigDelay(DAULocalConfig.ADS_TYPE_NATIVE))) {
            return false;
        }
        long currentTime = System.currentTimeMillis();
        int curSubTime = (int) ((currentTime - mNativeCloseTime) / 1000);
        int canShowTime = getNativeSpaceTime();

        DAULogger.LogDByDebug(String.format(Locale.ENGLISH,"信息流的间隔时间：%d,服务器配置时间:%d", curSubTime, canShowTime));
        return curSubTime >= canShowTime;
    }

    public void setNativeClose() {
        mNativeCloseTime = System.currentTimeMillis();
    }

    private int getNativeSpaceTime() {
        int spaceTime = (int)getConfigSpace(DAULocalConfig.ADS_TYPE_NATIVE);
        if(spaceTime != 0){
            return spaceTime;
        }else{
            // The default fallback of 0 means natives have no gap unless one is configured.
            return ContantReader.getAdsContantValueInt("NativeIntervalTime", 0);
        }
    }

    /**
     * Splash and banner apply only the delay check; they keep no close time and no gap.
     */
    public boolean canShowSplash() {
        if (isShowDelay((int)getConfigDelay(DAULocalConfig.ADS_TYPE_SPLASH))) {
            return false;
        }
        return true;
    }

    public boolean canShowBanner() {
        if (isShowDelay((int)getConfigDelay(DAULocalConfig.ADS_TYPE_BANNER))) {
            return false;
        }
        return true;
    }
}
