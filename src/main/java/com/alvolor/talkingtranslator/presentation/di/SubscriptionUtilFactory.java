/*
 * Dagger factory that yields a SubscriptionPeriodManager: get asks the injected provider for a
 * Context on every call and passes it to ProvidersModule.provideSubscriptionUtil.
 * checkNotNullFromProvides throws if the module returns null, so a null result stops injection
 * rather than spreading.
 */
package com.alvolor.talkingtranslator.presentation.di;

import android.content.Context;

import com.alvolor.talkingtranslator.util.SubscriptionPeriodManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SubscriptionUtilFactory implements Factory<SubscriptionPeriodManager> {
  public final Provider<Context> contextProvider;

  public SubscriptionUtilFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public SubscriptionPeriodManager get() {
    return provideSubscriptionUtil(contextProvider.get());
  }

  /**
   * Builds a new factory on each call; nothing is cached here.
   */
  public static SubscriptionUtilFactory create(Provider<Context> contextProvider) {
    return new SubscriptionUtilFactory(contextProvider);
  }

  public static SubscriptionPeriodManager provideSubscriptionUtil(Context context) {
    return Preconditions.checkNotNullFromProvides(ProvidersModule.INSTANCE.provideSubscriptionUtil(context));
  }
}
