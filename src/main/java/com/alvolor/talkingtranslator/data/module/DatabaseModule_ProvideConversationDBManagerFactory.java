/*
 * Creates the ConversationDBManager by passing the application Context to
 * DatabaseModule.provideConversationDBManager. A generated component calls create with a Context
 * provider, and each get pulls a fresh Context from that provider before delegating to the module.
 */
package com.alvolor.talkingtranslator.data.module;

import android.content.Context;

import com.alvolor.talkingtranslator.conversation.ConversationDBManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class DatabaseModule_ProvideConversationDBManagerFactory implements Factory<ConversationDBManager> {
  /**
   * The ApplicationContext qualifier in the metadata means this provider yields the
   * application-wide Context, not an Activity.
   */
  private final Provider<Context> contextProvider;

  public DatabaseModule_ProvideConversationDBManagerFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ConversationDBManager get() {
    return provideConversationDBManager(contextProvider.get());
  }

  public static DatabaseModule_ProvideConversationDBManagerFactory create(
      Provider<Context> contextProvider) {
    return new DatabaseModule_ProvideConversationDBManagerFactory(contextProvider);
  }

  public static ConversationDBManager provideConversationDBManager(Context context) {
    // A null returned by the module fails here with a NullPointerException.
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideConversationDBManager(context));
  }
}
