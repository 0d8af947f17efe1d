/*
 * Holds one app ad's name, text and image addresses. imageUrl and packageName have no setters
 * here, so no method in this class assigns them and they stay null unless their fields are filled
 * directly.
 */
package com.lantatix.finechubsdk.data;

/**
 * One app ad (CPI) of the app-ad server: the app's name, icon, description and landing address.
 */
public class AppAdData {
    private String appName;
    private String iconUrl;
    private String imageUrl;
    private String description;
    private String landingUrl;
    private String packageName;

    public String getAppName() { return appName; }
    public void setAppName(String appName) { this.appName = appName; }
    public String getIconUrl() { return iconUrl; }
    public void setIconUrl(String iconUrl) { this.iconUrl = iconUrl; }
    public String getImageUrl() { return imageUrl; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String getLandingUrl() { return landingUrl; }
    public void setLandingUrl(String landingUrl) { this.landingUrl = landingUrl; }
    public String getPackageName() { return packageName; }
}
