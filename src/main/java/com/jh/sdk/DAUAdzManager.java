package com.jh.sdk;

import android.text.TextUtils;

import com.jh.config.DAUAdzBaseConfig;
import com.jh.config.DAUInterstitialConfig;
import com.jh.manager.DAUAdsManagerAdmob;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the app id, the report switches and the current ad-zone configs, keyed by adzId.
 */
public class DAUAdzManager {
    static DAUAdzManager instance;

    public String appId;
    public String chanl_TestAB = "";
    /**
     * "1" adds the device fields to every report.
     */
    public String adsUpMoreDtl;

    /**
     * Reassigned by reSetConfig and may then be null, which the getters treat as having no config.
     */
    private Map<String, DAUAdzBaseConfig> mConfig = new HashMap<>();

    public static DAUAdzManager getInstance() {
        if (instance == null) {
            synchronized (DAUAdzManager.class) {
                if (instance == null) {
                    instance = new DAUAdzManager();
                }
            }
        }
        return instance;
    }

    /**
     * Stores the new configs and hands them to the manager, which reloads the slots whose unit id
     * changed.
     */
    public void reSetConfig(Map<String, DAUAdzBaseConfig> config) {
        // The caller's map is kept, not copied, so later changes to it show through here.
        mConfig = config;
        // Stored first, so lookups made during the manager's reload already see the new configs.
        DAUAdsManagerAdmob.getInstance().reSetConfig(config);
    }

    public DAUAdzBaseConfig getConfig(int adzType) {
        if (mConfig == null) {
            return null;
        }
        // With several configs of one type, the first in the map's iteration order wins.
        for (DAUAdzBaseConfig config : mConfig.values()) {
            if (config.adzType == adzType) {
                return config;
            }
        }
        return null;
    }

    /**
     * pos 0 is the default interstitial ("INTERSTITAL"), pos 1 the home one ("INTERSTITAL2").
     */
    public DAUInterstitialConfig getIntersConfig(int adzType, int pos) {
        // Any pos other than 0 selects INTERSTITAL2.
        String adzCode = pos == 0 ? "INTERSTITAL" : "INTERSTITAL2";
        if (mConfig == null) {
            return null;
        }
        for (DAUAdzBaseConfig config : mConfig.values()) {
            if (config.adzType == adzType && TextUtils.equals(adzCode, config.adzCode)) {
                // Assumes a config with this type and code is a DAUInterstitialConfig; any other
                // class throws ClassCastException.
                return (DAUInterstitialConfig) config;
            }
        }
        return null;
    }
}
