/*
 * Supplies ConversationPreferences to the Dagger graph by calling
 * SingletonModule.provideConversationPreference with the application Context. The factory only
 * forwards the Context; the singleton scope in the metadata lets the component cache the object,
 * so the module method runs once per component.
 */
package com.alvolor.talkingtranslator.data.module;

import android.content.Context;

import com.alvolor.talkingtranslator.util.preference.ConversationPreferences;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class SingletonModule_ProvideConversationPreferenceFactory implements Factory<ConversationPreferences> {
  /**
   * The ApplicationContext qualifier means the Context comes from the application, so the
   * preferences object built from it can be kept for the life of the process.
   */
  private final Provider<Context> contextProvider;

  public SingletonModule_ProvideConversationPreferenceFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ConversationPreferences get() {
    return provideConversationPreference(contextProvider.get());
  }

  public static SingletonModule_ProvideConversationPreferenceFactory create(
      Provider<Context> contextProvider) {
    return new SingletonModule_ProvideConversationPreferenceFactory(contextProvider);
  }

  public static ConversationPreferences provideConversationPreference(Context context) {
    // Null from the module is rejected here with a NullPointerException.
    return Preconditions.checkNotNullFromProvides(SingletonModule.INSTANCE.provideConversationPreference(context));
  }
}
