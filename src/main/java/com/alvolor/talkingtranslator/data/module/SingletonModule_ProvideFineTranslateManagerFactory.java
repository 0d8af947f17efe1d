/*
 * Creates the FineTranslateManager from the third-party SDK by passing the application Context to
 * SingletonModule.provideFineTranslateManager. Because the binding is singleton-scoped, the
 * component wraps this factory and returns the first manager it builds to every later request.
 */
package com.alvolor.talkingtranslator.data.module;

import android.content.Context;

import com.lantatix.finetranslationsdk.FineTranslateManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class SingletonModule_ProvideFineTranslateManagerFactory implements Factory<FineTranslateManager> {
  /**
   * This provider yields the application Context, as the ApplicationContext qualifier metadata
   * shows.
   */
  private final Provider<Context> contextProvider;

  public SingletonModule_ProvideFineTranslateManagerFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public FineTranslateManager get() {
    return provideFineTranslateManager(contextProvider.get());
  }

  public static SingletonModule_ProvideFineTranslateManagerFactory create(
      Provider<Context> contextProvider) {
    return new SingletonModule_ProvideFineTranslateManagerFactory(contextProvider);
  }

  public static FineTranslateManager provideFineTranslateManager(Context context) {
    // A null manager from the module throws a NullPointerException here instead of entering the
    // graph.
    return Preconditions.checkNotNullFromProvides(SingletonModule.INSTANCE.provideFineTranslateManager(context));
  }
}
