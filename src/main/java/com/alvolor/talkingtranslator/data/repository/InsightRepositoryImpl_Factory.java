/*
 * Builds an InsightRepositoryImpl from an InsightApiService, an InsightDao, a
 * FineTranslateManager, a Context, a SubscriptionVerifyGateway and AppPreferences. It is the only
 * repository factory in the document whose scope metadata is Singleton. Even so, get() still
 * constructs a new object on every call, so there is one instance per component only if the
 * component caches this factory's result. Dependencies flow from the stored providers through
 * get() into newInstance and then into the constructor, always in the same order.
 */
package com.alvolor.talkingtranslator.data.repository;

import android.content.Context;

import com.lantatix.finetranslationsdk.FineTranslateManager;
import com.alvolor.talkingtranslator.data.api.insight.InsightApiService;
import com.alvolor.talkingtranslator.database.insight.InsightDao;
import com.alvolor.talkingtranslator.domain.subscription.SubscriptionVerifyGateway;
import com.alvolor.talkingtranslator.util.AppPreferences;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class InsightRepositoryImpl_Factory implements Factory<InsightRepositoryImpl> {
  private final Provider<InsightApiService> insightApiServiceProvider;

  private final Provider<InsightDao> insightDaoProvider;

  /**
   * The type comes from an outside SDK package rather than this app's own code.
   */
  private final Provider<FineTranslateManager> fineTranslateManagerProvider;

  private final Provider<Context> contextProvider;

  /**
   * Typed by a domain-layer interface, so the implementation behind it is chosen by the
   * component's binding.
   */
  private final Provider<SubscriptionVerifyGateway> subscriptionVerifyGatewayProvider;

  private final Provider<AppPreferences> preferenceProvider;

  /**
   * The parameter order puts the API service first and the Context fourth, unlike the other
   * repository factories. create() and newInstance use this same order.
   */
  public InsightRepositoryImpl_Factory(Provider<InsightApiService> insightApiServiceProvider,
      Provider<InsightDao> insightDaoProvider,
      Provider<FineTranslateManager> fineTranslateManagerProvider,
      Provider<Context> contextProvider,
      Provider<SubscriptionVerifyGateway> subscriptionVerifyGatewayProvider,
      Provider<AppPreferences> preferenceProvider) {
    this.insightApiServiceProvider = insightApiServiceProvider;
    this.insightDaoProvider = insightDaoProvider;
    this.fineTranslateManagerProvider = fineTranslateManagerProvider;
    this.contextProvider = contextProvider;
    this.subscriptionVerifyGatewayProvider = subscriptionVerifyGatewayProvider;
    this.preferenceProvider = preferenceProvider;
  }

  @Override
  public InsightRepositoryImpl get() {
    // Resolves all six providers on each call, in constructor order. Any provider that throws
    // prevents the repository from being built.
    return newInstance(insightApiServiceProvider.get(), insightDaoProvider.get(), fineTranslateManagerProvider.get(), contextProvider.get(), subscriptionVerifyGatewayProvider.get(), preferenceProvider.get());
  }

  public static InsightRepositoryImpl_Factory create(
      Provider<InsightApiService> insightApiServiceProvider,
      Provider<InsightDao> insightDaoProvider,
      Provider<FineTranslateManager> fineTranslateManagerProvider,
      Provider<Context> contextProvider,
      Provider<SubscriptionVerifyGateway> subscriptionVerifyGatewayProvider,
      Provider<AppPreferences> preferenceProvider) {
    // Returns a new factory on each call. Sharing of the repository depends on the Singleton scope
    // being applied by the component, not on this method.
    return new InsightRepositoryImpl_Factory(insightApiServiceProvider, insightDaoProvider, fineTranslateManagerProvider, contextProvider, subscriptionVerifyGatewayProvider, preferenceProvider);
  }

  public static InsightRepositoryImpl newInstance(InsightApiService insightApiService,
      InsightDao insightDao, FineTranslateManager fineTranslateManager, Context context,
      SubscriptionVerifyGateway subscriptionVerifyGateway, AppPreferences preference) {
    // Direct construction with no checks, for callers that already hold every dependency.
    return new InsightRepositoryImpl(insightApiService, insightDao, fineTranslateManager, context, subscriptionVerifyGateway, preference);
  }
}
