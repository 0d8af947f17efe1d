/*
 * Supplies the KbdThemeHistoryDB from PreferenceModule. get() resolves the Context, which the
 * qualifier metadata marks as Hilt's ApplicationContext, and passes it to the module on every
 * call. A null from the module throws in checkNotNullFromProvides, so callers never receive null.
 */
package com.obdevan.keyboard.data.module;

import android.content.Context;

import com.obdevan.keyboard.keyboard.config.KbdThemeHistoryDB;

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
public final class PreferenceModule_ProvideKbdThemeHistoryDBFactory implements Factory<KbdThemeHistoryDB> {
  // Source of the Context handed to the module; it is asked on every get() and its value is not
  // kept.
  public final Provider<Context> contextProvider;

  public PreferenceModule_ProvideKbdThemeHistoryDBFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public KbdThemeHistoryDB get() {
    return provideKbdThemeHistoryDB(contextProvider.get());
  }

  // Returns a new factory wrapping this provider instead of a shared instance.
  public static PreferenceModule_ProvideKbdThemeHistoryDBFactory create(
      Provider<Context> contextProvider) {
    return new PreferenceModule_ProvideKbdThemeHistoryDBFactory(contextProvider);
  }

  // Static path for callers that already hold the Context.
  public static KbdThemeHistoryDB provideKbdThemeHistoryDB(Context context) {
    return Preconditions.checkNotNullFromProvides(PreferenceModule.INSTANCE.provideKbdThemeHistoryDB(context));
  }
}
