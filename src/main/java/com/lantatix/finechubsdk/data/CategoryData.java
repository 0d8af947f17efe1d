package com.lantatix.finechubsdk.data;

/**
 * A news category (tab of the news hub); isEnable marks the categories the user picked for one-line news.
 */
public class CategoryData {
    public String categoryId;
    public String categoryName;
    public boolean isEnable;

    public String getCategoryId() { return categoryId; }
    public void setCategoryId(String categoryId) { this.categoryId = categoryId; }
    public String getCategoryName() { return categoryName; }
    public void setCategoryName(String categoryName) { this.categoryName = categoryName; }
    public boolean isEnable() { return isEnable; }
    public void setEnable(boolean enable) { isEnable = enable; }
}
