/*
 * Builds ImageOptimizer objects for the Dagger graph by taking a Context from the injected
 * provider and passing it to the constructor. The static create and newInstance methods let a
 * generated component wire this factory or build an instance directly.
 */
package com.alvolor.talkingtranslator.data;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class ImageOptimizer_Factory implements Factory<ImageOptimizer> {
  private final Provider<Context> contextProvider;

  public ImageOptimizer_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ImageOptimizer get() {
    // The provider is asked again on every call, so this factory keeps no instance of its own; any
    // singleton reuse comes from the component wrapping it.
    return newInstance(contextProvider.get());
  }

  public static ImageOptimizer_Factory create(Provider<Context> contextProvider) {
    return new ImageOptimizer_Factory(contextProvider);
  }

  public static ImageOptimizer newInstance(Context context) {
    return new ImageOptimizer(context);
  }
}
