/*
 * Supplies the Moshi instance from NetworkModule, built from the KotlinJsonAdapterFactory that the
 * stored provider returns. That provider is resolved on each get(), before the module is called,
 * and a null Moshi throws in checkNotNullFromProvides.
 */
package com.obdevan.keyboard.data.module;

import com.squareup.moshi.Moshi;
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class NetworkModule_ProvideMoshiFactory implements Factory<Moshi> {
  // The only input; the scope metadata names Singleton, but nothing here caches either this value
  // or the Moshi built from it.
  public final Provider<KotlinJsonAdapterFactory> kotlinJsonAdapterFactoryProvider;

  public NetworkModule_ProvideMoshiFactory(
      Provider<KotlinJsonAdapterFactory> kotlinJsonAdapterFactoryProvider) {
    this.kotlinJsonAdapterFactoryProvider = kotlinJsonAdapterFactoryProvider;
  }

  @Override
  public Moshi get() {
    // The provider is asked first, so a failure there stops the call before the module runs.
    return provideMoshi(kotlinJsonAdapterFactoryProvider.get());
  }

  public static NetworkModule_ProvideMoshiFactory create(
      Provider<KotlinJsonAdapterFactory> kotlinJsonAdapterFactoryProvider) {
    return new NetworkModule_ProvideMoshiFactory(kotlinJsonAdapterFactoryProvider);
  }

  // Static form that callers who already hold the adapter factory can use without a factory
  // instance.
  public static Moshi provideMoshi(KotlinJsonAdapterFactory kotlinJsonAdapterFactory) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideMoshi(kotlinJsonAdapterFactory));
  }
}
