package com.obdevan.keyboard.finead;

/**
 * One row of the ad log: how often the ad adId was shown on the day yyyymmdd.
 */
public class FineAdLogItem {
    public String yyyymmdd;
    public String adId;
    public int showCount;
}
