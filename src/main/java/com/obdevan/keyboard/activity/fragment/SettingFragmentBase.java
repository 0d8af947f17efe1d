/*
 * Empty abstract class that declares no fields, methods or behavior.
 */
package com.obdevan.keyboard.activity.fragment;

public abstract class SettingFragmentBase {
}
