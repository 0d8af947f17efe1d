/*
 * Supplies the PrefUtil from PreferenceModule, using the Context from contextProvider that the
 * qualifier metadata ties to Hilt's ApplicationContext. Each get() resolves the Context and calls
 * the module again, and a null result throws in checkNotNullFromProvides.
 */
package com.obdevan.keyboard.data.module;

import android.content.Context;

import com.obdevan.keyboard.keyboard.config.PrefUtil;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PreferenceModule_ProvidePrefUtilFactory implements Factory<PrefUtil> {
  // Asked for the Context on each get(); this factory holds no PrefUtil between calls.
  public final Provider<Context> contextProvider;

  public PreferenceModule_ProvidePrefUtilFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public PrefUtil get() {
    return providePrefUtil(contextProvider.get());
  }

  // Creates a new factory per call around the given provider.
  public static PreferenceModule_ProvidePrefUtilFactory create(Provider<Context> contextProvider) {
    return new PreferenceModule_ProvidePrefUtilFactory(contextProvider);
  }

  // Usable directly when a Context is already resolved.
  public static PrefUtil providePrefUtil(Context context) {
    return Preconditions.checkNotNullFromProvides(PreferenceModule.INSTANCE.providePrefUtil(context));
  }
}
