/*
 * A Dagger factory that builds a PrefUtil from the Context its provider supplies, which is
 * qualified as the application context. It holds no instance, so each get call builds a new
 * PrefUtil.
 */
package com.obdevan.keyboard.keyboard.config;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class PrefUtil_Factory implements Factory<PrefUtil> {
  public final Provider<Context> contextProvider;

  public PrefUtil_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public PrefUtil get() {
    // Reads the Context from the provider on every call before constructing.
    return newInstance(contextProvider.get());
  }

  public static PrefUtil_Factory create(Provider<Context> contextProvider) {
    return new PrefUtil_Factory(contextProvider);
  }

  public static PrefUtil newInstance(Context context) {
    return new PrefUtil(context);
  }
}
