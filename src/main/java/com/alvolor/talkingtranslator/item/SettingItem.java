/*
 * Holds the data for one row of a settings list: title, icon and shadow icon names, colors,
 * explanation text, switch state, version strings, margins, a click or change listener, and an int
 * view type and radius mode. Rows are made either through the overloaded constructors, which each
 * fix the view type and corner mode, or through the nested builder, which starts from the defaults
 * of the no-argument constructor and fills fields through the setters. Equality and hashing go by
 * title whenever the title is not empty, so two rows with the same title count as one in sets and
 * list lookups.
 */
package com.alvolor.talkingtranslator.item;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import com.alvolor.talkingtranslator.listener.SettingChangeListener;
import com.alvolor.talkingtranslator.mode.RadiusMode;

public class SettingItem {
    private String title;
    private String drawableName;
    private String drawableShadowName;
    /**
     * Packed ARGB color; it stays 0 unless setDrawableColor or the builder assigns it.
     */
    @ColorInt
    private int drawableColor;
    private String explain;
    /**
     * Defaults to 1, the value every constructor except the title-only one also uses; the
     * title-only constructor sets 0.
     */
    private int viewType = 1;
    /**
     * Boxed, so it can stay null; only setChecked and the seven-argument constructor assign it.
     */
    private Boolean isChecked;
    private SettingChangeListener settingChangeListener;
    private String recentVersion;
    private String currentVersion;
    private boolean disableSwitchClickChange = false;
    private boolean visibleArrow;
    /**
     * This field and the two margins below are written directly by the builder rather than through
     * setters.
     */
    public View.OnClickListener onClickListener;
    @ColorInt
    private int bgColor = Color.WHITE;
    public int topMargin;
    public int bottomMargin;

    /**
     * Holds a RadiusMode int; it is 0 after the no-argument constructor and the builder, while the
     * other constructors take it from an argument or set RadiusMode.TOP or RadiusMode.ALL.
     */
    private int radiusMode;


    public Boolean getChecked() {
        return isChecked;
    }

    public int getDrawableColor() {
        return drawableColor;
    }

    public String getExplain() {
        return explain;
    }

    public SettingChangeListener getSettingChangeListener() {
        return settingChangeListener;
    }

    public String getDrawableName() {
        return drawableName;
    }

    public int getViewType() {
        return viewType;
    }

    public String getTitle() {
        return title;
    }

    public boolean isDisableSwitchClickChange() {
        return disableSwitchClickChange;
    }

    public boolean isVisibleArrow() {
        return visibleArrow;
    }

    public int getRadiusMode() {
        return radiusMode;
    }

    public String getDrawableShadowName() {
        return drawableShadowName;
    }

    public String getCurrentVersion() {
        return currentVersion;
    }

    public String getRecentVersion() {
        return recentVersion;
    }

    public int getBgColor() {
        return bgColor;
    }

    public void setChecked(Boolean checked) {
        isChecked = checked;
    }

    public void setCurrentVersion(String currentVersion) {
        this.currentVersion = currentVersion;
    }

    public void setDisableSwitchClickChange(boolean disableSwitchClickChange) {
        this.disableSwitchClickChange = disableSwitchClickChange;
    }

    public void setDrawableColor(int drawableColor) {
        this.drawableColor = drawableColor;
    }

    public void setDrawableName(String drawableName) {
        this.drawableName = drawableName;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public void setVisibleArrow(boolean visibleArrow) {
        this.visibleArrow = visibleArrow;
    }

    public void setSettingChangeListener(SettingChangeListener settingChangeListener) {
        this.settingChangeListener = settingChangeListener;
    }

    public void setRadiusMode(int radiusMode) {
        this.radiusMode = radiusMode;
    }

    public void setDrawableShadowName(String drawableShadowName) {
        this.drawableShadowName = drawableShadowName;
    }

    public void setRecentVersion(String recentVersion) {
        this.recentVersion = recentVersion;
    }

    /**
     * When the other object is a SettingItem with a non-empty title, the result is a plain
     * comparison of the two titles and all other fields are ignored; for example, two rows titled
     * "Language" with different icons are equal. In every other case, including null and
     * non-SettingItem arguments, it falls back to identity.
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj instanceof SettingItem && !TextUtils.isEmpty(((SettingItem) obj).title)) {

            // Called on the other item's title, which is known to be non-empty here, so a null
            // title on this side yields false rather than an exception.
            return ((SettingItem) obj).title.equals(title);

        } else {

            return super.equals(obj);
        }
    }

    /**
     * Mirrors equals: non-empty titles hash by their text, so rows with equal titles share a hash,
     * and rows without a title use the identity hash.
     */
    @Override
    public int hashCode() {
        return TextUtils.isEmpty(title) ? super.hashCode() : title.hashCode();
    }

    /**
     * Leaves every field at its declared default: viewType 1, white background, radius mode 0, and
     * a null title and checked state.
     */
    public SettingItem() {

    }

    /**
     * Title-only row: view type 0 and RadiusMode.TOP, unlike the type 1 rows built by the other
     * constructors.
     */
    public SettingItem(String title){
        this.title = title;
        viewType = 0;
        radiusMode = RadiusMode.TOP;
    }

    public SettingItem(String drawableName, String title,int radiusMode) {
        this.drawableName = drawableName;
        this.title = title;
        viewType = 1;
        this.radiusMode = radiusMode;
    }

    public SettingItem(String drawableName, String title, String explain, int radiusMode) {
        this.drawableName = drawableName;
        this.title = title;
        this.explain = explain;
        viewType = 1;
        this.radiusMode = radiusMode;
    }

    public SettingItem(String drawableName, String drawableShadowName, String title, String explain, int radiusMode) {
        this.drawableName = drawableName;
        this.drawableShadowName = drawableShadowName;
        this.title = title;
        this.explain = explain;
        viewType = 1;
        this.radiusMode = radiusMode;
    }

    /**
     * The only constructor that sets the checked state and the change listener.
     */
    public SettingItem(String drawableName, String drawableShadowName, String title, String explain, Boolean isChecked, int radiusMode, SettingChangeListener settingChangeListener) {
        this.drawableName = drawableName;
        this.drawableShadowName = drawableShadowName;
        this.title = title;
        this.explain = explain;
        this.isChecked = isChecked;
        this.settingChangeListener = settingChangeListener;
        viewType = 1;
        this.radiusMode = radiusMode;
    }

    /**
     * Version row: stores both version strings and always uses RadiusMode.ALL, so the caller does
     * not pick the corner mode.
     */
    public SettingItem(String drawableName, String drawableShadowName, String title, String currentVersion, String recentVersion) {
        this.drawableName = drawableName;
        this.drawableShadowName = drawableShadowName;
        this.title = title;
        this.currentVersion = currentVersion;
        this.recentVersion = recentVersion;
        viewType = 1;
        radiusMode = RadiusMode.ALL;
    }

    /**
     * Fills one SettingItem through its setters and public fields; each with-method returns the
     * builder so that calls can be chained.
     */
    public static final class SettingItemBuilder {
        private SettingItem settingItem;

        /**
         * Private, so instances come only from aSettingItem().
         */
        private SettingItemBuilder() {
            settingItem = new SettingItem();
        }

        public static SettingItemBuilder aSettingItem() {
            return new SettingItemBuilder();
        }

        public SettingItemBuilder withTitle(String title) {
            settingItem.setTitle(title);
            return this;
        }

        public SettingItemBuilder withDrawableName(String drawableName) {
            settingItem.setDrawableName(drawableName);
            return this;
        }

        public SettingItemBuilder withDrawableShadowName(String drawableShadowName) {
            settingItem.setDrawableShadowName(drawableShadowName);
            return this;
        }

        public SettingItemBuilder withBgColor(int bgColor) {
            settingItem.setBgColor(bgColor);
            return this;
        }

        public SettingItemBuilder withDrawableColor(int drawableColor) {
            settingItem.setDrawableColor(drawableColor);
            return this;
        }

        public SettingItemBuilder withExplain(String explain) {
            settingItem.setExplain(explain);
            return this;
        }

        public SettingItemBuilder withViewType(int viewType) {
            settingItem.setViewType(viewType);
            return this;
        }

        public SettingItemBuilder withVisibleArrow(boolean visibleArrow) {
            settingItem.setVisibleArrow(visibleArrow);
            return this;
        }

        public SettingItemBuilder withSettingChangeListener(SettingChangeListener settingChangeListener) {
            settingItem.setSettingChangeListener(settingChangeListener);
            return this;
        }

        public SettingItemBuilder withRecentVersion(String recentVersion) {
            settingItem.setRecentVersion(recentVersion);
            return this;
        }

        public SettingItemBuilder withDisableSwitchClickChange(boolean disableSwitchClickChange) {
            settingItem.setDisableSwitchClickChange(disableSwitchClickChange);
            return this;
        }

        public SettingItemBuilder withRadiusMode(int radiusMode) {
            settingItem.setRadiusMode(radiusMode);
            return this;
        }

        public SettingItemBuilder withCurrentVersion(String currentVersion) {
            settingItem.setCurrentVersion(currentVersion);
            return this;
        }

        public SettingItemBuilder withClickListener(View.OnClickListener onClickListener){
            settingItem.onClickListener = onClickListener;
            return this;
        }

        public SettingItemBuilder withTopMargin(int topMargin){
            settingItem.topMargin = topMargin;
            return this;
        }

        public SettingItemBuilder withBottomMargin(int bottomMargin){
            settingItem.bottomMargin = bottomMargin;
            return this;
        }

        /**
         * Returns the same instance on every call rather than a copy, so with-calls made after
         * build still change the item already handed out.
         */
        public SettingItem build() {
            return settingItem;
        }
    }
}
