/*
 * Gets an InsightDao from the injected AppDatabase by delegating to
 * InsightModule.provideInsightDao. The binding is singleton-scoped, so once the component has
 * wrapped this factory, the DAO built on first request is reused.
 */
package com.alvolor.talkingtranslator.data.module;

import com.alvolor.talkingtranslator.database.AppDatabase;
import com.alvolor.talkingtranslator.database.insight.InsightDao;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class InsightModule_ProvideInsightDaoFactory implements Factory<InsightDao> {
  private final Provider<AppDatabase> databaseProvider;

  public InsightModule_ProvideInsightDaoFactory(Provider<AppDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public InsightDao get() {
    // The database is fetched from the provider on each call, and this factory stores neither it
    // nor the DAO.
    return provideInsightDao(databaseProvider.get());
  }

  public static InsightModule_ProvideInsightDaoFactory create(
      Provider<AppDatabase> databaseProvider) {
    return new InsightModule_ProvideInsightDaoFactory(databaseProvider);
  }

  public static InsightDao provideInsightDao(AppDatabase database) {
    // A null DAO from the module fails fast here with a NullPointerException.
    return Preconditions.checkNotNullFromProvides(InsightModule.INSTANCE.provideInsightDao(database));
  }
}
