/*
 * Supplies a PhotoThemeService as a Dagger Factory. get() takes a Retrofit from the injected
 * provider and passes it to ServiceModule.INSTANCE.providePhotoThemeService. The static create and
 * providePhotoThemeService methods let callers build the factory, or get the service straight from
 * a Retrofit, without going through get().
 */
package com.obdevan.keyboard.data.module;

import com.obdevan.keyboard.data.network.service.PhotoThemeService;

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
public final class ServiceModule_ProvidePhotoThemeServiceFactory implements Factory<PhotoThemeService> {
  public final Provider<Retrofit> retrofitProvider;

  public ServiceModule_ProvidePhotoThemeServiceFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public PhotoThemeService get() {
    // Asks the provider for a Retrofit on each call and keeps nothing, so each get() returns
    // whatever the module method builds from that Retrofit.
    return providePhotoThemeService(retrofitProvider.get());
  }

  public static ServiceModule_ProvidePhotoThemeServiceFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new ServiceModule_ProvidePhotoThemeServiceFactory(retrofitProvider);
  }

  public static PhotoThemeService providePhotoThemeService(Retrofit retrofit) {
    // checkNotNullFromProvides throws if the module method returns null, so callers never receive
    // a null service.
    return Preconditions.checkNotNullFromProvides(ServiceModule.INSTANCE.providePhotoThemeService(retrofit));
  }
}
