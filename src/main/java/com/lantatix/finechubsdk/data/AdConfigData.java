package com.lantatix.finechubsdk.data;

/**
 * Ad settings of one news-hub ad area (app, app_news, ...): the platform that serves it, its address and key.
 */
public class AdConfigData {
    public String platformId;
    public String url;
    public String platformKey;
}
