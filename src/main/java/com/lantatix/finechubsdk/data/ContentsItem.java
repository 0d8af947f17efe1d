/*
 * Plain data holder for one list row. It has getters for every field and setters only for the
 * fields callers change. Gson, which CHubVideoActivity uses to parse these rows, maps JSON keys to
 * the field names as written.
 */
package com.lantatix.finechubsdk.data;

/**
 * One row of a news category list as the news server sends it: a news article (line, thumbnail, video,
 * popin) or an ad slot (AD_BANNER, AD_NATIVE, AD_WIDEVIEW, AD_APP, ...), told apart by contentsType.
 */
public class ContentsItem {
    private String id;
    private String panelType;
    private String contentsType;
    private String placement;
    private String newsTitle;
    private String author;
    private String newsUrl;
    private String urlSecondary;
    private String thumbnail;
    private String thumbnail144;
    private String contentsPubTime;
    /**
     * Play length in whole seconds. It stays 0 when the JSON has no such key.
     */
    private int playTimeSec;
    /**
     * An int, so it stays 0 when the key is absent.
     */
    private int layoutType;
    private boolean video;
    private boolean shoudOpenExternalBrowser;
    /**
     * Marked transient, so Gson neither writes nor reads this field. For example, a row sent to
     * CHubVideoActivity as JSON arrives there with adLoaded false.
     */
    private transient boolean adLoaded;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getPanelType() { return panelType; }
    public void setPanelType(String panelType) { this.panelType = panelType; }
    public String getContentsType() { return contentsType; }
    public void setContentsType(String contentsType) { this.contentsType = contentsType; }
    public String getPlacement() { return placement; }
    public void setPlacement(String placement) { this.placement = placement; }
    public String getNewsTitle() { return newsTitle; }
    public void setNewsTitle(String newsTitle) { this.newsTitle = newsTitle; }
    public String getAuthor() { return author; }
    public void setAuthor(String author) { this.author = author; }
    public String getNewsUrl() { return newsUrl; }
    public void setNewsUrl(String newsUrl) { this.newsUrl = newsUrl; }
    public String getUrlSecondary() { return urlSecondary; }
    public String getThumbnail() { return thumbnail; }
    public void setThumbnail(String thumbnail) { this.thumbnail = thumbnail; }
    public String getThumbnail144() { return thumbnail144; }
    public String getContentsPubTime() { return contentsPubTime; }
    public int getPlayTimeSec() { return playTimeSec; }
    public int getLayoutType() { return layoutType; }
    public boolean isVideo() { return video; }
    public boolean isShoudOpenExternalBrowser() { return shoudOpenExternalBrowser; }
    public boolean isAdLoaded() { return adLoaded; }
    public void setAdLoaded(boolean adLoaded) { this.adLoaded = adLoaded; }
}
