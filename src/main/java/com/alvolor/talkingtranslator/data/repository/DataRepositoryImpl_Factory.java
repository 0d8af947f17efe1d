/*
 * Assembles a DataRepositoryImpl from six dependencies: a Context, history and bookmark DAOs, a
 * ConversationDBManager, a ConversationRepository and AppPreferences. The constructor and create()
 * only store providers. get() resolves each provider once, in parameter order, and passes the
 * results to newInstance, which calls the repository constructor. The empty scope metadata marks
 * the binding as unscoped, so every get() yields a separate DataRepositoryImpl.
 */
package com.alvolor.talkingtranslator.data.repository;

import android.content.Context;

import com.alvolor.talkingtranslator.conversation.ConversationDBManager;
import com.alvolor.talkingtranslator.database.bookmark.BookmarkDao;
import com.alvolor.talkingtranslator.database.history.HistoryDao;
import com.alvolor.talkingtranslator.domain.ConversationRepository;
import com.alvolor.talkingtranslator.util.AppPreferences;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class DataRepositoryImpl_Factory implements Factory<DataRepositoryImpl> {
  private final Provider<Context> contextProvider;

  private final Provider<HistoryDao> historyDaoProvider;

  private final Provider<BookmarkDao> bookmarkDaoProvider;

  private final Provider<ConversationDBManager> conversationDBManagerProvider;

  /**
   * Typed by the domain interface rather than an implementation, so the object it yields depends
   * on which binding the component supplies for ConversationRepository.
   */
  private final Provider<ConversationRepository> conversationRepositoryProvider;

  private final Provider<AppPreferences> preferenceProvider;

  /**
   * Storing providers instead of values lets the component wire this factory before any DAO or
   * manager exists.
   */
  public DataRepositoryImpl_Factory(Provider<Context> contextProvider,
      Provider<HistoryDao> historyDaoProvider, Provider<BookmarkDao> bookmarkDaoProvider,
      Provider<ConversationDBManager> conversationDBManagerProvider,
      Provider<ConversationRepository> conversationRepositoryProvider,
      Provider<AppPreferences> preferenceProvider) {
    this.contextProvider = contextProvider;
    this.historyDaoProvider = historyDaoProvider;
    this.bookmarkDaoProvider = bookmarkDaoProvider;
    this.conversationDBManagerProvider = conversationDBManagerProvider;
    this.conversationRepositoryProvider = conversationRepositoryProvider;
    this.preferenceProvider = preferenceProvider;
  }

  @Override
  public DataRepositoryImpl get() {
    // All six providers are called on each get(), in argument order from Context to preferences.
    // An exception from any of them stops construction, so no partly built repository is returned.
    return newInstance(contextProvider.get(), historyDaoProvider.get(), bookmarkDaoProvider.get(), conversationDBManagerProvider.get(), conversationRepositoryProvider.get(), preferenceProvider.get());
  }

  public static DataRepositoryImpl_Factory create(Provider<Context> contextProvider,
      Provider<HistoryDao> historyDaoProvider, Provider<BookmarkDao> bookmarkDaoProvider,
      Provider<ConversationDBManager> conversationDBManagerProvider,
      Provider<ConversationRepository> conversationRepositoryProvider,
      Provider<AppPreferences> preferenceProvider) {
    // The argument order matches the constructor exactly. Each provider has a distinct type, so a
    // mismatch fails to compile.
    return new DataRepositoryImpl_Factory(contextProvider, historyDaoProvider, bookmarkDaoProvider, conversationDBManagerProvider, conversationRepositoryProvider, preferenceProvider);
  }

  public static DataRepositoryImpl newInstance(Context context, HistoryDao historyDao,
      BookmarkDao bookmarkDao, ConversationDBManager conversationDBManager,
      ConversationRepository conversationRepository, AppPreferences preference) {
    // Plain constructor call with no null checks. Passing objects directly here skips whatever
    // scoping the providers would apply.
    return new DataRepositoryImpl(context, historyDao, bookmarkDao, conversationDBManager, conversationRepository, preference);
  }
}
