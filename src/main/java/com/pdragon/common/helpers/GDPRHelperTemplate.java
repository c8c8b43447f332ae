/*
 * Answers, from one stored flag in the GDPRHelper preferences, whether ad SDKs may be started,
 * through a lazily built shared instance.
 */
package com.pdragon.common.helpers;

import android.content.Context;

/**
 * The user's GDPR consent. Ad SDKs are started with personalised ads unless consent was declined.
 */
public class GDPRHelperTemplate {
    public static final String SP_NAME = "GDPRHelper";
    public static final String KEY_CONSENT_DECLINED = "consentDeclined";

    static GDPRHelperTemplate instance;

    public static GDPRHelperTemplate getInstance() {
        if (instance == null) {
            synchronized (GDPRHelperTemplate.class) {
                if (instance == null) {
                    instance = new GDPRHelperTemplate();
                }
            }
        }
        return instance;
    }

    public boolean needInitSDK(Context context) {
        // An absent key reads as false, so a fresh install gets true; only a stored true for
        // consentDeclined turns SDK start-up off.
        return !context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getBoolean(KEY_CONSENT_DECLINED, false);
    }
}
