/*
 * Produces the InsightApiService by handing a Retrofit instance to
 * InsightModule.provideInsightApiService. The Retrofit dependency is chosen with a @Named
 * qualifier, and the binding is singleton-scoped, so the component keeps the service it creates.
 */
package com.alvolor.talkingtranslator.data.module;

import com.alvolor.talkingtranslator.data.api.insight.InsightApiService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import retrofit2.Retrofit;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("javax.inject.Named")
@DaggerGenerated
public final class InsightModule_ProvideInsightApiServiceFactory implements Factory<InsightApiService> {
  private final Provider<Retrofit> retrofitProvider;

  public InsightModule_ProvideInsightApiServiceFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public InsightApiService get() {
    return provideInsightApiService(retrofitProvider.get());
  }

  public static InsightModule_ProvideInsightApiServiceFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new InsightModule_ProvideInsightApiServiceFactory(retrofitProvider);
  }

  public static InsightApiService provideInsightApiService(Retrofit retrofit) {
    // Dagger turns a null service from the module into a NullPointerException instead of injecting
    // it.
    return Preconditions.checkNotNullFromProvides(InsightModule.INSTANCE.provideInsightApiService(retrofit));
  }
}
