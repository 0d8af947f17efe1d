/*
 * Supplies a TranslateManager to Dagger by taking a Context from the injected provider and handing
 * it to SingletonModule.INSTANCE.provideTranslateManager. get() and the static
 * provideTranslateManager follow the same path, so code that already holds a Context can call the
 * static method without a factory instance.
 */
package com.alvolor.talkingtranslator.data.module;

import android.content.Context;

import com.alvolor.talkingtranslator.translate.TranslateManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class SingletonModule_ProvideTranslateManagerFactory implements Factory<TranslateManager> {
  private final Provider<Context> contextProvider;

  public SingletonModule_ProvideTranslateManagerFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public TranslateManager get() {
    // A Context is requested on every call, and no result is cached here.
    return provideTranslateManager(contextProvider.get());
  }

  public static SingletonModule_ProvideTranslateManagerFactory create(
      Provider<Context> contextProvider) {
    return new SingletonModule_ProvideTranslateManagerFactory(contextProvider);
  }

  public static TranslateManager provideTranslateManager(Context context) {
    // checkNotNullFromProvides throws if the module method returns null, so a null
    // TranslateManager never reaches an injection site.
    return Preconditions.checkNotNullFromProvides(SingletonModule.INSTANCE.provideTranslateManager(context));
  }
}
