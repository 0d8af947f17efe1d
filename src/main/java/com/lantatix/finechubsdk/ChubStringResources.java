package com.lantatix.finechubsdk;

/**
 * String resource ids of the news hub, each named like its R.string entry.
 */
public abstract class ChubStringResources {
    public static int chub_search_text = R.string.chub_search_text;
    public static int chub_tab_home = R.string.chub_tab_home;
    public static int chub_weather_news_day_ago = R.string.chub_weather_news_day_ago;
    public static int chub_weather_news_hour_ago = R.string.chub_weather_news_hour_ago;
    public static int chub_weather_news_min_ago = R.string.chub_weather_news_min_ago;
    public static int chub_weather_news_sec_ago = R.string.chub_weather_news_sec_ago;
}
