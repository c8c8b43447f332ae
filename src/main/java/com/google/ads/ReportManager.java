/*
 * Sends the request, success, show and click reports as upType 1 to 4. Each public method forwards
 * to report, which gets a stored config of the given ad type from DAUAdzManager for its adzId. It
 * then asks DAUConstant for the base query string, appends "&upType=" and the number, logs the
 * result and passes it to reportSever.
 */
package com.google.ads;

import com.jh.config.DAUAdzBaseConfig;
import com.jh.sdk.DAUAdzManager;
import com.jh.sdk.DAUConstant;
import com.jh.utils.DAULogger;

/**
 * Reports for the custom events that AdMob runs, under the adzId of that type's config.
 */
public class ReportManager {
    static ReportManager instance;

    /**
     * Creates the shared instance on first use; the second null check inside the lock stops two
     * threads that both saw null from each building one.
     */
    public static ReportManager getInstance() {
        if (instance == null) {
            synchronized (ReportManager.class) {
                if (instance == null) {
                    instance = new ReportManager();
                }
            }
        }
        return instance;
    }

    public void reportRequestAd(@ReportAdType int adType, @ReportPlatformId int platformId) {
        report(adType, platformId, 1);
    }

    public void reportRequestAdScucess(@ReportAdType int adType, @ReportPlatformId int platformId) {
        report(adType, platformId, 2);
    }

    public void reportShowAd(@ReportAdType int adType, @ReportPlatformId int platformId) {
        report(adType, platformId, 3);
    }

    public void reportClickAd(@ReportAdType int adType, @ReportPlatformId int platformId) {
        report(adType, platformId, 4);
    }

    private void report(int adType, int platformId, int upType) {
        DAUAdzBaseConfig config = DAUAdzManager.getInstance().getConfig(adType);
        // With no config of that type the report is still sent, with an empty adzId.
        String adzId = config != null ? config.adzId : "";
        String param = DAUConstant.getInstance().getParam(adType, platformId, adzId) + "&upType=" + upType;
        DAULogger.LogDByDebug("ReportManager report " + upType + " param : " + param);
        DAUConstant.getInstance().reportSever(param);
    }
}
