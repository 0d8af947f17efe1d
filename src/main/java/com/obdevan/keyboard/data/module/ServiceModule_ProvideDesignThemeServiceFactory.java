/*
 * Supplies the DesignThemeService from ServiceModule by passing the Retrofit instance from
 * retrofitProvider into the module. Each get() resolves Retrofit and calls the module again, and a
 * null service throws in checkNotNullFromProvides.
 */
package com.obdevan.keyboard.data.module;

import com.obdevan.keyboard.data.network.service.DesignThemeService;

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
public final class ServiceModule_ProvideDesignThemeServiceFactory implements Factory<DesignThemeService> {
  // Resolved on every get(), so whichever Retrofit this provider yields at that moment builds the
  // service.
  public final Provider<Retrofit> retrofitProvider;

  public ServiceModule_ProvideDesignThemeServiceFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public DesignThemeService get() {
    return provideDesignThemeService(retrofitProvider.get());
  }

  // Makes a new factory wrapping the given provider on each call.
  public static ServiceModule_ProvideDesignThemeServiceFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new ServiceModule_ProvideDesignThemeServiceFactory(retrofitProvider);
  }

  // Static form for callers that already hold a Retrofit.
  public static DesignThemeService provideDesignThemeService(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(ServiceModule.INSTANCE.provideDesignThemeService(retrofit));
  }
}
