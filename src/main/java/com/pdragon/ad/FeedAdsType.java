package com.pdragon.ad;

/**
 * How the app renders a native ad's content map.
 */
public class FeedAdsType {
    /**
     * The only render type defined in this class.
     */
    public static final int DATA_VIEW_ADMOB = 1;
}
