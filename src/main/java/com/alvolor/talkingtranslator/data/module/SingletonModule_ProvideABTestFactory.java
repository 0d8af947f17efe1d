/*
 * Builds the ABTestManager singleton by passing the application Context to
 * SingletonModule.provideABTest. A component supplies the Context provider through create, and get
 * reads that Context each time before delegating.
 */
package com.alvolor.talkingtranslator.data.module;

import android.content.Context;

import com.alvolor.talkingtranslator.util.ABTestManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class SingletonModule_ProvideABTestFactory implements Factory<ABTestManager> {
  /**
   * ApplicationContext in the qualifier metadata marks this as the application Context, which
   * lives for the whole process.
   */
  private final Provider<Context> contextProvider;

  public SingletonModule_ProvideABTestFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ABTestManager get() {
    return provideABTest(contextProvider.get());
  }

  public static SingletonModule_ProvideABTestFactory create(Provider<Context> contextProvider) {
    return new SingletonModule_ProvideABTestFactory(contextProvider);
  }

  public static ABTestManager provideABTest(Context context) {
    // checkNotNullFromProvides makes a null result from the module throw a NullPointerException
    // instead of being injected.
    return Preconditions.checkNotNullFromProvides(SingletonModule.INSTANCE.provideABTest(context));
  }
}
