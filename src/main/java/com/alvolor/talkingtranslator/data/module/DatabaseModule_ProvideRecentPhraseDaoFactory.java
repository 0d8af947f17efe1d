/*
 * Obtains a RecentPhraseDao from an AppDatabase through DatabaseModule.provideRecentPhraseDao. The
 * database comes from an injected provider, so the DAO is read from whichever AppDatabase the
 * graph supplies.
 */
package com.alvolor.talkingtranslator.data.module;

import com.alvolor.talkingtranslator.database.AppDatabase;
import com.alvolor.talkingtranslator.database.recentphrase.RecentPhraseDao;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * The scope metadata is empty, so this binding is unscoped and the component may call the module
 * again for each request, unlike the singleton-scoped siblings.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class DatabaseModule_ProvideRecentPhraseDaoFactory implements Factory<RecentPhraseDao> {
  private final Provider<AppDatabase> databaseProvider;

  public DatabaseModule_ProvideRecentPhraseDaoFactory(Provider<AppDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public RecentPhraseDao get() {
    return provideRecentPhraseDao(databaseProvider.get());
  }

  public static DatabaseModule_ProvideRecentPhraseDaoFactory create(
      Provider<AppDatabase> databaseProvider) {
    return new DatabaseModule_ProvideRecentPhraseDaoFactory(databaseProvider);
  }

  public static RecentPhraseDao provideRecentPhraseDao(AppDatabase database) {
    // A DAO that comes back null is rejected here with a NullPointerException.
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideRecentPhraseDao(database));
  }
}
