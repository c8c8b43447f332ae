package com.jh.config;

/**
 * One ad platform's share of an ad zone. adIdVals holds the platform's comma-separated ids;
 * timesLimit is "request,success,show,click" per day, 0 meaning no limit.
 */
public class DAUAdPlatDistribConfig {
    public int platId;
    public String adIdVals;
    public int priority;
    public double percent;
    public int maxReqFailTimes;
    public int retryTimes;
    public double reqInter;
    /**
     * Read by NumUtil.canReqMaxNum; entries that are not integers are skipped.
     */
    public String timesLimit;
}
