/*
 * Creates ConversationRepositoryImpl objects from a Context and a ConversationDao, each drawn from
 * its own provider. get() resolves both and then delegates to newInstance, which only calls the
 * constructor. The empty scope metadata marks the binding as unscoped, so each get() builds a new
 * repository unless the component wraps this factory.
 */
package com.alvolor.talkingtranslator.data.repository;

import android.content.Context;

import com.alvolor.talkingtranslator.database.conversation.ConversationDao;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class ConversationRepositoryImpl_Factory implements Factory<ConversationRepositoryImpl> {
  private final Provider<Context> contextProvider;

  private final Provider<ConversationDao> conversationDaoProvider;

  /**
   * Only stores the providers; neither dependency is resolved until get().
   */
  public ConversationRepositoryImpl_Factory(Provider<Context> contextProvider,
      Provider<ConversationDao> conversationDaoProvider) {
    this.contextProvider = contextProvider;
    this.conversationDaoProvider = conversationDaoProvider;
  }

  @Override
  public ConversationRepositoryImpl get() {
    // Java evaluates arguments left to right, so the Context is resolved before the DAO. If either
    // provider throws, no repository is created.
    return newInstance(contextProvider.get(), conversationDaoProvider.get());
  }

  public static ConversationRepositoryImpl_Factory create(Provider<Context> contextProvider,
      Provider<ConversationDao> conversationDaoProvider) {
    return new ConversationRepositoryImpl_Factory(contextProvider, conversationDaoProvider);
  }

  /**
   * Lets callers build the repository directly from objects they already hold, skipping the
   * providers.
   */
  public static ConversationRepositoryImpl newInstance(Context context,
      ConversationDao conversationDao) {
    return new ConversationRepositoryImpl(context, conversationDao);
  }
}
