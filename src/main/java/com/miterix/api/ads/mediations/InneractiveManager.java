/*
 * Keeps one shared holder that starts the Inneractive SDK with an app ID and passes it a GDPR
 * consent flag from the helper. It records that start, so the ad adapters call init only while
 * isInit returns false.
 */
package com.miterix.api.ads.mediations;

import android.content.Context;

import com.fyber.inneractive.sdk.external.InneractiveAdManager;
import com.jh.utils.DAULogger;
import com.pdragon.common.helpers.GDPRHelperTemplate;

/**
 * 用于初始化Inneractive实例化
 */
public class InneractiveManager {
    private final static String TAG = "InneractiveManager";
    private boolean init = false;
    private static InneractiveManager instances;
    private InneractiveManager(){
    }

    public static InneractiveManager getInstance() {
        if (instances == null) {
            instances = new InneractiveManager();
        }

        return instances;
    }

    public void init(Context context, String appId) {
        log(appId);
        InneractiveAdManager.initialize(context, appId);
        // Consent follows the user's answer: false once they declined it.
        InneractiveAdManager.setGdprConsent(GDPRHelperTemplate.getInstance().needInitSDK(context));
        // Set only after initialize returns, so a throwing initialize leaves isInit false and the
        // next request tries again.
        init = true;
    }

    private void log(String msg) {
        DAULogger.LogDByDebug(TAG + msg);
    }

    public boolean isInit() {
        return init;
    }
}
