/*
 * Supplies a SearchThemeService as a Dagger Factory. get() resolves a Retrofit from the injected
 * provider and hands it to ServiceModule.INSTANCE.provideSearchThemeService. The static create and
 * provideSearchThemeService methods let callers build the factory, or get the service from an
 * existing Retrofit, without calling get().
 */
package com.obdevan.keyboard.data.module;

import com.obdevan.keyboard.data.network.service.SearchThemeService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import retrofit2.Retrofit;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ServiceModule_ProvideSearchThemeServiceFactory implements Factory<SearchThemeService> {
  public final Provider<Retrofit> retrofitProvider;

  public ServiceModule_ProvideSearchThemeServiceFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public SearchThemeService get() {
    // Nothing is cached here, so a Retrofit is requested and a service built on every get() call.
    return provideSearchThemeService(retrofitProvider.get());
  }

  public static ServiceModule_ProvideSearchThemeServiceFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new ServiceModule_ProvideSearchThemeServiceFactory(retrofitProvider);
  }

  public static SearchThemeService provideSearchThemeService(Retrofit retrofit) {
    // A null from the module method becomes an exception here rather than a null injected service.
    return Preconditions.checkNotNullFromProvides(ServiceModule.INSTANCE.provideSearchThemeService(retrofit));
  }
}
