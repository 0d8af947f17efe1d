/*
 * Builds a SubscriptionApiService for Dagger by taking a Retrofit from the injected provider and
 * passing it to SubscriptionModule.INSTANCE.provideSubscriptionApiService. get() resolves the
 * Retrofit and then follows the same static path that other code can call directly with a Retrofit
 * it already has.
 */
package com.alvolor.talkingtranslator.data.module;

import com.alvolor.talkingtranslator.data.api.subscription.SubscriptionApiService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("javax.inject.Named")
@DaggerGenerated
public final class SubscriptionModule_ProvideSubscriptionApiServiceFactory implements Factory<SubscriptionApiService> {
  /**
   * The provider is stored but not called, so no Retrofit is built until get() runs.
   */
  private final Provider<Retrofit> retrofitProvider;

  public SubscriptionModule_ProvideSubscriptionApiServiceFactory(
      Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public SubscriptionApiService get() {
    // A Retrofit is fetched on each call, and no service is cached by this factory.
    return provideSubscriptionApiService(retrofitProvider.get());
  }

  public static SubscriptionModule_ProvideSubscriptionApiServiceFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new SubscriptionModule_ProvideSubscriptionApiServiceFactory(retrofitProvider);
  }

  public static SubscriptionApiService provideSubscriptionApiService(Retrofit retrofit) {
    // A null result from the module method throws here instead of being injected.
    return Preconditions.checkNotNullFromProvides(SubscriptionModule.INSTANCE.provideSubscriptionApiService(retrofit));
  }
}
