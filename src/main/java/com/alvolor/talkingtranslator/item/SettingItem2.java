/*
 * Holds the data for one settings entry: icon and shadow names, title, explanation, checked state,
 * version strings, colours, margins and listeners. Items are made either through one of the
 * constructors or through Builder, which fills a no-argument instance one field at a time. Each
 * constructor sets viewType itself: 0 for the title-only form and 1 for all others. Equality and
 * hashing go by title whenever the title is non-empty.
 */
package com.alvolor.talkingtranslator.item;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.alvolor.talkingtranslator.listener.SettingChangeListener;
import com.alvolor.talkingtranslator.mode.RadiusMode;

public class SettingItem2 {

    /**
     * Defaults to white unless a caller sets it.
     */
    public int bgColor = Color.WHITE;
    /**
     * A boxed Boolean, so null means no checked state was given, which differs from false;
     * constructors without a checked argument leave it null.
     */
    public Boolean checked;
    public SettingChangeListener settingChangeListener;
    /**
     * There is no setter; only Builder.withClickListener assigns it.
     */
    public View.OnClickListener onClickListener;
    /**
     * Starts at 1, so both the no-argument constructor and Builder produce viewType 1 unless
     * withViewType changes it.
     */
    public int viewType = 1;
    public String currentVersion;
    public String recentVersion;
    public String title;
    public String explain;
    public String drawableName;
    public String drawableShadowName;
    public int drawableColor;
    /**
     * Holds RadiusMode constants; the no-argument constructor, and so Builder, leaves it at 0
     * unless set.
     */
    public int radiusMode;
    /**
     * Both margins are assigned only through Builder, and default to 0.
     */
    public int topMargin;
    public int bottomMargin;
    public boolean visibleArrow;
    /**
     * Defaults to false, so switch clicks are not blocked unless the caller enables this.
     */
    public boolean disableSwitchClickChange = false;

    public void setDisableSwitchClickChange(boolean disableSwitchClickChange) {
        this.disableSwitchClickChange = disableSwitchClickChange;
    }

    public boolean isDisableSwitchClickChange() {
        return disableSwitchClickChange;
    }

    public int getRadiusMode() {
        return radiusMode;
    }

    public void setRadiusMode(int radiusMode) {
        this.radiusMode = radiusMode;
    }

    public void setVisibleArrow(boolean visibleArrow) {
        this.visibleArrow = visibleArrow;
    }

    public boolean isVisibleArrow() {
        return visibleArrow;
    }

    public String getDrawableShadowName() {
        return drawableShadowName;
    }

    public void setDrawableShadowName(String drawableShadowName) {
        this.drawableShadowName = drawableShadowName;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getExplain() {
        return explain;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    public String getDrawableName() {
        return drawableName;
    }

    public void setDrawableName(String drawableName) {
        this.drawableName = drawableName;
    }

    public int getDrawableColor() {
        return drawableColor;
    }

    public void setDrawableColor(int drawableColor) {
        this.drawableColor = drawableColor;
    }

    public Boolean getChecked() {
        return checked;
    }

    public void setChecked(Boolean checked) {
        this.checked = checked;
    }

    public SettingChangeListener getSettingChangeListener() {
        return settingChangeListener;
    }

    public void setSettingChangeListener(SettingChangeListener settingChangeListener) {
        this.settingChangeListener = settingChangeListener;
    }

    public int getBgColor() {
        return bgColor;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public String getCurrentVersion() {
        return currentVersion;
    }

    public void setCurrentVersion(String currentVersion) {
        this.currentVersion = currentVersion;
    }

    public String getRecentVersion() {
        return recentVersion;
    }

    public void setRecentVersion(String recentVersion) {
        this.recentVersion = recentVersion;
    }

    /**
     * Leaves every field at its default; Builder starts from this.
     */
    public SettingItem2(){}

    /**
     * The only constructor that takes a checked value and a change listener; fields it doesn't
     * name stay null or 0.
     */
    public SettingItem2(String drawableName, String drawableShadowName, String title, String explain, Boolean checked, int radiusMode, SettingChangeListener settingChangeListener){
        this.drawableName = drawableName;
        this.drawableShadowName = drawableShadowName;
        this.title = title;
        this.explain = explain;
        this.checked = checked;
        this.settingChangeListener = settingChangeListener;
        this.viewType = 1;
        this.radiusMode = radiusMode;
    }
    public SettingItem2(String drawableName, String drawableShadowName, String title, String explain, int radiusMode){
        this.drawableName = drawableName;
        this.drawableShadowName = drawableShadowName;
        this.title = title;
        this.explain = explain;
        this.viewType = 1;
        this.radiusMode = radiusMode;
    }
    public SettingItem2(String drawableName, String title, String explain, int radiusMode){
        this.drawableName = drawableName;
        this.title = title;
        this.explain = explain;
        this.viewType = 1;
        this.radiusMode = radiusMode;
    }
    public SettingItem2(String drawableName, String title, int radiusMode){
        this.drawableName = drawableName;
        this.title = title;
        this.viewType = 1;
        this.radiusMode = radiusMode;
    }

    /**
     * The title-only form is the one place viewType is 0, and it fixes the radius mode to TOP.
     */
    public SettingItem2(String title){
        this.title = title;
        this.viewType = 0;
        this.radiusMode = RadiusMode.TOP;
    }

    /**
     * Stores both version strings and fixes the radius mode to ALL, whatever the other items use.
     */
    public SettingItem2(String drawableName, String drawableShadowName, String title, String currentVersion, String recentVersion){
        this.drawableName = drawableName;
        this.drawableShadowName = drawableShadowName;
        this.title = title;
        this.currentVersion = currentVersion;
        this.recentVersion = recentVersion;
        this.viewType = 1;
        this.radiusMode = RadiusMode.ALL;
    }

    /**
     * Wraps a single SettingItem2 created at construction; each with-method writes straight into
     * it and returns the same Builder for chaining.
     */
    public static final class Builder {
        public SettingItem2 setting;

        public Builder() {
            setting = new SettingItem2();
        }

        /**
         * Same as calling new Builder().
         */
        public static Builder aSettingItem() {
            return new Builder();
        }

        public Builder withTitle(String title) {
            setting.setTitle(title);
            return this;
        }

        public Builder withExplain(String explain) {
            setting.setExplain(explain);
            return this;
        }

        public Builder withDrawableName(String drawableName) {
            setting.setDrawableName(drawableName);
            return this;
        }

        public Builder withDrawableShadowName(String drawableShadowName) {
            setting.setDrawableShadowName(drawableShadowName);
            return this;
        }

        public Builder withDrawableColor(int drawableColor) {
            setting.setDrawableColor(drawableColor);
            return this;
        }

        public Builder withViewType(int viewType) {
            setting.setViewType(viewType);
            return this;
        }

        public Builder withCurrentVersion(String currentVersion) {
            setting.setCurrentVersion(currentVersion);
            return this;
        }

        public Builder withRecentVersion(String recentVersion) {
            setting.setRecentVersion(recentVersion);
            return this;
        }

        public Builder withSettingChangeListener(SettingChangeListener settingChangeListener) {
            setting.setSettingChangeListener(settingChangeListener);
            return this;
        }

        public Builder withRadiusMode(int radiusMode) {
            setting.setRadiusMode(radiusMode);
            return this;
        }

        public Builder withBgColor(int bgColor) {
            setting.setBgColor(bgColor);
            return this;
        }

        public Builder withVisibleArrow(boolean visibleArrow) {
            setting.setVisibleArrow(visibleArrow);
            return this;
        }

        public Builder withDisableSwitchClickChange(boolean disableSwitchClickChange) {
            setting.setDisableSwitchClickChange(disableSwitchClickChange);
            return this;
        }

        /**
         * Writes the fields directly, since SettingItem2 has no setters for the click listener or
         * the margins.
         */
        public Builder withClickListener(View.OnClickListener onClickListener) {
            setting.onClickListener = onClickListener;
            return this;
        }

        public Builder withTopMargin(int topMargin) {
            setting.topMargin = topMargin;
            return this;
        }

        public Builder withBottomMargin(int bottomMargin) {
            setting.bottomMargin = bottomMargin;
            return this;
        }

        /**
         * Returns the wrapped instance itself, not a copy, so calling build twice gives the same
         * object and later with-calls still change an item already handed out.
         */
        public SettingItem2 build() {
            return setting;
        }
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if(obj instanceof  SettingItem2) {
            if(!TextUtils.isEmpty(((SettingItem2) obj).title)){
                return ((SettingItem2) obj).title.equals(title);
            }
        }
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        // Kept in line with equals: a non-empty title hashes by its text, and a missing or empty
        // title falls back to the identity hash.
        return TextUtils.isEmpty(title) ? super.hashCode() : title.hashCode();
    }
}
