/*
 * Offers one static notifier for setting changes, but its body is empty, so calling it does
 * nothing.
 */
package com.obdevan.keyboard.activity.fragment;

public abstract class SettingFragmentUtil {
    public static void notifySettingChanged(SettingFragmentOwner owner, boolean forceUpdate) {
    }
}
