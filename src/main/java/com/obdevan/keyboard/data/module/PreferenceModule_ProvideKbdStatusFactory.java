/*
 * Supplies the KbdStatus from PreferenceModule, built with the Context from contextProvider, which
 * the qualifier metadata ties to Hilt's ApplicationContext. get() resolves that Context and calls
 * the module each time, and a null result throws in checkNotNullFromProvides.
 */
package com.obdevan.keyboard.data.module;

import android.content.Context;

import com.obdevan.keyboard.keyboard.data.KbdStatus;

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
public final class PreferenceModule_ProvideKbdStatusFactory implements Factory<KbdStatus> {
  // Resolved again on each get(); nothing derived from it is cached here.
  public final Provider<Context> contextProvider;

  public PreferenceModule_ProvideKbdStatusFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public KbdStatus get() {
    return provideKbdStatus(contextProvider.get());
  }

  // A fresh factory per call, wrapping the provider it is given.
  public static PreferenceModule_ProvideKbdStatusFactory create(
      Provider<Context> contextProvider) {
    return new PreferenceModule_ProvideKbdStatusFactory(contextProvider);
  }

  // Usable without a factory when the Context is already at hand.
  public static KbdStatus provideKbdStatus(Context context) {
    return Preconditions.checkNotNullFromProvides(PreferenceModule.INSTANCE.provideKbdStatus(context));
  }
}
