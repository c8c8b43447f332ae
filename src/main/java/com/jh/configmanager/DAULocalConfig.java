package com.jh.configmanager;

/**
 * Ad type ids, in the order of ReportAdType and of the manager's AdEvent arrays.
 */
public class DAULocalConfig {
    /**
     * These values are each config's adzType and also start NumUtil's counter keys.
     */
    public static final int ADS_TYPE_BANNER = 0;
    public static final int ADS_TYPE_INTERS = 1;
    public static final int ADS_TYPE_SPLASH = 2;
    public static final int ADS_TYPE_NATIVE = 3;
    public static final int ADS_TYPE_VIDEO = 4;
}
