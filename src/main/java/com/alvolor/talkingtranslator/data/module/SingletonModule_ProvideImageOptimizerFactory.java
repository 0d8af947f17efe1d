/*
 * Provides ImageOptimizer through SingletonModule.provideImageOptimizer, using the application
 * Context. It sits beside ImageOptimizer_Factory, which calls the constructor directly; this one
 * goes through the module method instead.
 */
package com.alvolor.talkingtranslator.data.module;

import android.content.Context;

import com.alvolor.talkingtranslator.data.ImageOptimizer;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class SingletonModule_ProvideImageOptimizerFactory implements Factory<ImageOptimizer> {
  /**
   * The Context comes from the application, matching the ApplicationContext qualifier, so the
   * optimizer does not hold on to a short-lived Activity.
   */
  private final Provider<Context> contextProvider;

  public SingletonModule_ProvideImageOptimizerFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ImageOptimizer get() {
    return provideImageOptimizer(contextProvider.get());
  }

  public static SingletonModule_ProvideImageOptimizerFactory create(
      Provider<Context> contextProvider) {
    return new SingletonModule_ProvideImageOptimizerFactory(contextProvider);
  }

  public static ImageOptimizer provideImageOptimizer(Context context) {
    // The module result is checked here, and a null throws a NullPointerException.
    return Preconditions.checkNotNullFromProvides(SingletonModule.INSTANCE.provideImageOptimizer(context));
  }
}
