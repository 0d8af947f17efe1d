/*
 * Builds the NetworkMonitor by giving the application Context to
 * SingletonModule.provideNetworkMonitor. With singleton scope, the component keeps the first
 * monitor and shares it, while this factory only forwards the Context on each get.
 */
package com.alvolor.talkingtranslator.data.module;

import android.content.Context;

import com.alvolor.talkingtranslator.util.NetworkMonitor;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class SingletonModule_ProvideNetworkMonitorFactory implements Factory<NetworkMonitor> {
  /**
   * The provider supplies the application Context, tied to the lifetime of the process, as the
   * ApplicationContext qualifier marks.
   */
  private final Provider<Context> contextProvider;

  public SingletonModule_ProvideNetworkMonitorFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public NetworkMonitor get() {
    return provideNetworkMonitor(contextProvider.get());
  }

  public static SingletonModule_ProvideNetworkMonitorFactory create(
      Provider<Context> contextProvider) {
    return new SingletonModule_ProvideNetworkMonitorFactory(contextProvider);
  }

  public static NetworkMonitor provideNetworkMonitor(Context context) {
    // A null monitor from the module makes checkNotNullFromProvides throw a NullPointerException.
    return Preconditions.checkNotNullFromProvides(SingletonModule.INSTANCE.provideNetworkMonitor(context));
  }
}
