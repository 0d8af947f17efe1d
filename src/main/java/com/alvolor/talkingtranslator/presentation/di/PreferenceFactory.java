/*
 * Dagger factory that yields AppPreferences: get asks the injected provider for a Context and
 * hands it to ProvidersModule.providePreference. checkNotNullFromProvides throws if the module
 * returns null, so injection never receives null.
 */
package com.alvolor.talkingtranslator.presentation.di;

import android.content.Context;

import com.alvolor.talkingtranslator.util.AppPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PreferenceFactory implements Factory<AppPreferences> {
  public final Provider<Context> contextProvider;

  public PreferenceFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AppPreferences get() {
    return providePreference(contextProvider.get());
  }

  /**
   * Builds a new factory on each call; nothing is cached here.
   */
  public static PreferenceFactory create(Provider<Context> contextProvider) {
    return new PreferenceFactory(contextProvider);
  }

  public static AppPreferences providePreference(Context context) {
    return Preconditions.checkNotNullFromProvides(ProvidersModule.INSTANCE.providePreference(context));
  }
}
