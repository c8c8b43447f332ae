package com.jh.config;

/**
 * One ad zone from the server config. spaceTime is in seconds, delayTime in minutes of play time.
 */
public class DAUAdzBaseConfig {
    public String adzId;
    public String adzCode;
    /**
     * Compared with the DAULocalConfig ADS_TYPE values when DAUAdzManager looks a config up.
     */
    public int adzType;
    public String adzUnionIdVals;
    public double spaceTime;
    public double delayTime;
}
