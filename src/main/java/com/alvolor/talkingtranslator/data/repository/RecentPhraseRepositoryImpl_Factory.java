/*
 * Creates a RecentPhraseRepositoryImpl from a RecentPhraseDao alone. There is no scope and no
 * qualifier, so each get() wraps whatever DAO the provider returns in a fresh repository.
 */
package com.alvolor.talkingtranslator.data.repository;

import com.alvolor.talkingtranslator.database.recentphrase.RecentPhraseDao;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class RecentPhraseRepositoryImpl_Factory implements Factory<RecentPhraseRepositoryImpl> {
  private final Provider<RecentPhraseDao> daoProvider;

  public RecentPhraseRepositoryImpl_Factory(Provider<RecentPhraseDao> daoProvider) {
    this.daoProvider = daoProvider;
  }

  @Override
  public RecentPhraseRepositoryImpl get() {
    // The DAO is requested again on every call.
    return newInstance(daoProvider.get());
  }

  public static RecentPhraseRepositoryImpl_Factory create(Provider<RecentPhraseDao> daoProvider) {
    return new RecentPhraseRepositoryImpl_Factory(daoProvider);
  }

  /**
   * Builds the repository straight from a DAO, bypassing the provider.
   */
  public static RecentPhraseRepositoryImpl newInstance(RecentPhraseDao dao) {
    return new RecentPhraseRepositoryImpl(dao);
  }
}
