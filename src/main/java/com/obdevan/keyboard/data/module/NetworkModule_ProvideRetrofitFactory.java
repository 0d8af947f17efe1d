/*
 * Supplies the Retrofit instance from an OkHttpClient, a Gson converter factory and a Moshi
 * converter factory. get() resolves the three providers in that order and passes the results to
 * NetworkModule.provideRetrofit. A null Retrofit throws in checkNotNullFromProvides, and because
 * nothing is cached here each get() asks all three providers and the module again.
 */
package com.obdevan.keyboard.data.module;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.moshi.MoshiConverterFactory;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class NetworkModule_ProvideRetrofitFactory implements Factory<Retrofit> {
  // The three providers are stored as given, and get() passes their values in this same order to
  // provideRetrofit.
  public final Provider<OkHttpClient> okHttpClientProvider;

  public final Provider<GsonConverterFactory> gsonConverterFactoryProvider;

  public final Provider<MoshiConverterFactory> moshiConverterFactoryProvider;

  public NetworkModule_ProvideRetrofitFactory(Provider<OkHttpClient> okHttpClientProvider,
      Provider<GsonConverterFactory> gsonConverterFactoryProvider,
      Provider<MoshiConverterFactory> moshiConverterFactoryProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
    this.gsonConverterFactoryProvider = gsonConverterFactoryProvider;
    this.moshiConverterFactoryProvider = moshiConverterFactoryProvider;
  }

  @Override
  public Retrofit get() {
    // Arguments are evaluated left to right, so the client is resolved before either converter
    // factory.
    return provideRetrofit(okHttpClientProvider.get(), gsonConverterFactoryProvider.get(), moshiConverterFactoryProvider.get());
  }

  public static NetworkModule_ProvideRetrofitFactory create(
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<GsonConverterFactory> gsonConverterFactoryProvider,
      Provider<MoshiConverterFactory> moshiConverterFactoryProvider) {
    return new NetworkModule_ProvideRetrofitFactory(okHttpClientProvider, gsonConverterFactoryProvider, moshiConverterFactoryProvider);
  }

  // Static entry point for callers that already hold all three dependencies and need no factory
  // instance.
  public static Retrofit provideRetrofit(OkHttpClient okHttpClient,
      GsonConverterFactory gsonConverterFactory, MoshiConverterFactory moshiConverterFactory) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideRetrofit(okHttpClient, gsonConverterFactory, moshiConverterFactory));
  }
}
