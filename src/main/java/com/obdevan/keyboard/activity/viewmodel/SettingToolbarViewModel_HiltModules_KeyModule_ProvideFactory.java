/*
 * Supplies the String key under which SettingToolbarViewModel is listed in the HiltViewModelMap
 * key set named by the qualifier metadata. get and provide both return
 * SettingToolbarViewModel_HiltModules.KeyModule.provide(), and checkNotNullFromProvides throws if
 * that result is null. create hands out one shared instance from InstanceHolder, whose static
 * field is built when the holder class is first loaded.
 */
package com.obdevan.keyboard.activity.viewmodel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class SettingToolbarViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static SettingToolbarViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(SettingToolbarViewModel_HiltModules.KeyModule.provide());
  }

  public static final class InstanceHolder {
    private static final SettingToolbarViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SettingToolbarViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {
    }
  }
}
