/*
 * Source-only annotation grouping int codes for ad formats, numbered zero through four in
 * sequence.
 */
package com.google.ads;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ReportAdType {

    int BANNER = 0;
    int INTERSTITAL = 1;
    int SPLASH = 2;
    int NATIVE = 3;
    int VIDEO = 4;
}
