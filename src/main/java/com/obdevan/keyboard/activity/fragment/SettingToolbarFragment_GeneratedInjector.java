package com.obdevan.keyboard.activity.fragment;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Hilt entry point through which the fragment component injects the fields of SettingToolbarFragment.
 */
@InstallIn(FragmentComponent.class)
@OriginatingElement(topLevelClass = SettingToolbarFragment.class)
@GeneratedEntryPoint
public interface SettingToolbarFragment_GeneratedInjector {
    void injectSettingToolbarFragment(SettingToolbarFragment settingToolbarFragment);
}
