/*
 * Hands out TranslatorProvider objects from SingletonModule.INSTANCE.provideTranslatorProvider,
 * which takes no arguments. The factory therefore keeps no state, and create() returns one shared
 * factory instead of a new one.
 */
package com.alvolor.talkingtranslator.data.module;

import com.alvolor.talkingtranslator.data.translator.TranslatorProvider;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import dagger.internal.Preconditions;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class SingletonModule_ProvideTranslatorProviderFactory implements Factory<TranslatorProvider> {
  @Override
  public TranslatorProvider get() {
    // Nothing is cached, so each get() asks the module again.
    return provideTranslatorProvider();
  }

  public static SingletonModule_ProvideTranslatorProviderFactory create() {
    return InstanceHolder.instance();
  }

  public static TranslatorProvider provideTranslatorProvider() {
    // Throws instead of returning null if the module method yields null.
    return Preconditions.checkNotNullFromProvides(SingletonModule.INSTANCE.provideTranslatorProvider());
  }

  public static final class InstanceHolder {
    /**
     * The JVM initializes this holder class only when instance() is first called, and class
     * initialization is thread-safe, so every create() call sees the same factory.
     */
    private static final SingletonModule_ProvideTranslatorProviderFactory INSTANCE = new SingletonModule_ProvideTranslatorProviderFactory();

    private InstanceHolder() {}

    public static SingletonModule_ProvideTranslatorProviderFactory instance() {
      return INSTANCE;
    }
  }
}
