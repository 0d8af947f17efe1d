package com.obdevan.keyboard.activity;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Hilt entry point through which the activity component injects the fields of KbdThemeSearchActivity.
 */
@InstallIn(ActivityComponent.class)
@OriginatingElement(topLevelClass = KbdThemeSearchActivity.class)
@GeneratedEntryPoint
public interface KbdThemeSearchActivity_GeneratedInjector {
    void injectKbdThemeSearchActivity(KbdThemeSearchActivity kbdThemeSearchActivity);
}
