package com.obdevan.keyboard.activity;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Hilt entry point through which the activity component injects the fields of SettingActivityCommon.
 */
@InstallIn(ActivityComponent.class)
@OriginatingElement(topLevelClass = SettingActivityCommon.class)
@GeneratedEntryPoint
public interface SettingActivityCommon_GeneratedInjector {
    void injectSettingActivityCommon(SettingActivityCommon settingActivityCommon);
}
