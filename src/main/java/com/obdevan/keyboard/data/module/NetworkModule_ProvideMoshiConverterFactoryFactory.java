/*
 * Supplies a Retrofit MoshiConverterFactory. Each get() asks the Moshi provider for an instance
 * and hands it to NetworkModule.provideMoshiConverterFactory, and a null result throws in
 * checkNotNullFromProvides.
 */
package com.obdevan.keyboard.data.module;

import com.squareup.moshi.Moshi;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import retrofit2.converter.moshi.MoshiConverterFactory;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class NetworkModule_ProvideMoshiConverterFactoryFactory implements Factory<MoshiConverterFactory> {
  // Resolved on every get() call; this factory keeps no Moshi of its own, so any reuse depends on
  // what the provider returns.
  public final Provider<Moshi> moshiProvider;

  public NetworkModule_ProvideMoshiConverterFactoryFactory(Provider<Moshi> moshiProvider) {
    this.moshiProvider = moshiProvider;
  }

  @Override
  public MoshiConverterFactory get() {
    return provideMoshiConverterFactory(moshiProvider.get());
  }

  // Because each factory wraps the provider it is given, a new one is made per call instead of a
  // shared instance.
  public static NetworkModule_ProvideMoshiConverterFactoryFactory create(
      Provider<Moshi> moshiProvider) {
    return new NetworkModule_ProvideMoshiConverterFactoryFactory(moshiProvider);
  }

  public static MoshiConverterFactory provideMoshiConverterFactory(Moshi moshi) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideMoshiConverterFactory(moshi));
  }
}
