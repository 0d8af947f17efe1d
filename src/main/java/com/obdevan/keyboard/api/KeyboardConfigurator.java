package com.obdevan.keyboard.api;

import android.content.Context;

import java.util.ArrayList;

/**
 * Lets the host app add its own items to the keyboard settings, its own top-bar info and its
 * privacy policy address. Every getter answers null when the host adds nothing.
 */
public abstract class KeyboardConfigurator {
    private static KeyboardConfigurator sConfigurator;

    /**
     * The configurator the host app set, or null when it set none.
     */
    public static KeyboardConfigurator getKeyboardConfigurator(Context context) {
        return sConfigurator;
    }

    public static void setKeyboardConfigurator(KeyboardConfigurator configurator) {
        sConfigurator = configurator;
    }

    public ArrayList<CustomSettingItem> getDisplayCategorySettingItem() {
        return null;
    }

    public ArrayList<CustomSettingItem> getHeaderCategorySettingItem() {
        return null;
    }

    public ArrayList<CustomSettingItem> getSocialCategorySettingItem() {
        return null;
    }

    public ArrayList<CustomSettingItem> getInfoCategorySettingItem() {
        return null;
    }

    public CustomKeyboardTopInfo getKeyboardTopInfo() {
        return null;
    }

    public String getPrivatePolicyUrl() {
        return null;
    }
}
