/*
 * Source-only annotation grouping int codes per ad platform; the codes are neither contiguous nor
 * ordered, so none can be derived from another.
 */
package com.google.ads;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ReportPlatformId {

    int UNITY = 642;
    int VUNGLE = 111;
    int APPLOVIN = 657;
    int IRONSOURCE = 647;
    int INMOBI = 106;
    int INMOBI_SPLASH = 107;
    int ADMOB = 108;
    int ADMOB_SPLASH = 110;
    int FACEBOOK = 664;
    int FYBER = 678;
}
