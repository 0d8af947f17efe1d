package com.lantatix.finechubsdk.data;

/**
 * One line of news (keyboard news bar, news notification): title, author, image and link.
 */
public class LineNewsItem {
    private String id;
    private String title;
    private String author;
    private String imageUrl;
    private String linkUrl;
    private String platformId;

    public String getId() { return id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getAuthor() { return author; }
    public String getImageUrl() { return imageUrl; }
    public String getLinkUrl() { return linkUrl; }
    public void setLinkUrl(String linkUrl) { this.linkUrl = linkUrl; }
    public String getPlatformId() { return platformId; }
}
