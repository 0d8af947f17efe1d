package com.lantatix.finechubsdk.data;

/**
 * The news settings of an app from the news server: whether one-line news rolls, how often, and whether
 * it is personalised from the user's clicks.
 */
public class NewsSetting {
    public boolean shouldRollNews;
    public int rollingNewsTimeSec = 7;
    public boolean showCustomizedNews;

}
