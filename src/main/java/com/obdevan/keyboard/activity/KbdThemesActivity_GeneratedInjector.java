package com.obdevan.keyboard.activity;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Hilt entry point through which the activity component injects the fields of KbdThemesActivity.
 */
@InstallIn(ActivityComponent.class)
@OriginatingElement(topLevelClass = KbdThemesActivity.class)
@GeneratedEntryPoint
public interface KbdThemesActivity_GeneratedInjector {
    void injectKbdThemesActivity(KbdThemesActivity kbdThemesActivity);
}
