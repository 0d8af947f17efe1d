/*
 * Dagger factory that supplies the Moshi KotlinJsonAdapterFactory from NetworkModule. It takes no
 * inputs, and each get() calls the module again because this class caches nothing of its own.
 */
package com.obdevan.keyboard.data.module;

import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class NetworkModule_ProvideKotlinJsonAdapterFactoryFactory implements Factory<KotlinJsonAdapterFactory> {
  @Override
  public KotlinJsonAdapterFactory get() {
    return provideKotlinJsonAdapterFactory();
  }

  // Returns the single shared factory from InstanceHolder instead of allocating a new one per
  // call.
  public static NetworkModule_ProvideKotlinJsonAdapterFactoryFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static KotlinJsonAdapterFactory provideKotlinJsonAdapterFactory() {
    // A null returned by the module throws in checkNotNullFromProvides rather than reaching
    // callers.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideKotlinJsonAdapterFactory());
  }

  public static final class InstanceHolder {
    public static final NetworkModule_ProvideKotlinJsonAdapterFactoryFactory INSTANCE = new NetworkModule_ProvideKotlinJsonAdapterFactoryFactory();
  }
}
