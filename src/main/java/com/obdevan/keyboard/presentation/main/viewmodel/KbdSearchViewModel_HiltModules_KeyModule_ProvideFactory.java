/*
 * Dagger factory for the view-model key string that KeyModule adds to the Hilt key set. get() and
 * provide() both return KeyModule.provide(), checked to be non-null. create() returns one shared
 * instance.
 */
package com.obdevan.keyboard.presentation.main.viewmodel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class KbdSearchViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static KbdSearchViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(KbdSearchViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * Lazy holder: INSTANCE is built the first time InstanceHolder is used, which happens when
   * create() first reads it.
   */
  public static final class InstanceHolder {
    private static final KbdSearchViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new KbdSearchViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {
    }
  }
}
