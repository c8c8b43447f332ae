package com.jh.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.jh.config.DAUAdPlatDistribConfig;
import com.pdragon.common.UserApp;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Per-day counters of requests, successes, shows and clicks, keyed "adzType_platId_kind" with kind
 * 0 request, 1 success, 2 show, 3 click. All counts start over on a new day.
 */
public class NumUtil {
    private static final String SP_NAME = "DAU_NUM_COUNT";
    private static final String KEY_DAY = "day";

    static NumUtil instance;

    public static NumUtil getInstance() {
        if (instance == null) {
            synchronized (NumUtil.class) {
                if (instance == null) {
                    instance = new NumUtil();
                }
            }
        }
        return instance;
    }

    private SharedPreferences getSp() {
        SharedPreferences sp = UserApp.curApp().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        // Uses the default time zone, so the day turns at local midnight; Locale.ENGLISH keeps the
        // digits ASCII.
        String today = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH).format(new Date());
        if (!today.equals(sp.getString(KEY_DAY, null))) {
            // Clears every counter, not just old ones, then stamps today; commit writes before any
            // count is read.
            sp.edit().clear().putString(KEY_DAY, today).commit();
        }
        return sp;
    }

    public int getNumCount(String key) {
        return getSp().getInt(key, 0);
    }

    public void setNumCount(String key) {
        SharedPreferences sp = getSp();
        // Each call adds one and writes it synchronously.
        sp.edit().putInt(key, sp.getInt(key, 0) + 1).commit();
    }

    /**
     * False once any of today's counts has reached its limit in timesLimit
     * ("request,success,show,click"); a limit of 0, or no timesLimit, means no limit.
     */
    public boolean canReqMaxNum(DAUAdPlatDistribConfig adPlatConfig, int adzType) {
        if (TextUtils.isEmpty(adPlatConfig.timesLimit)) {
            return true;
        }
        String[] limits = adPlatConfig.timesLimit.split(",");
        // Index i is the kind in the key; entries past the fourth are ignored. For example,
        // "5,0,3" caps requests at 5 and shows at 3, leaving successes and clicks unlimited.
        for (int i = 0; i < limits.length && i < 4; i++) {
            int limit;
            try {
                limit = Integer.parseInt(limits[i].trim());
            } catch (NumberFormatException e) {
                // A non-number entry means no limit for that kind.
                continue;
            }
            // Key example: "1_7_2" is today's show count for adzType 1, platId 7.
            if (limit > 0 && getNumCount(adzType + "_" + adPlatConfig.platId + "_" + i) >= limit) {
                DAULogger.LogDByDebug("canReqMaxNum reached " + adzType + "_" + adPlatConfig.platId + "_" + i + " : " + limit);
                return false;
            }
        }
        return true;
    }
}
