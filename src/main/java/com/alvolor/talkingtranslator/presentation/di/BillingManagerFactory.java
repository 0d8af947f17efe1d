/*
 * Dagger factory that yields a BillingManager: get asks the injected provider for a Context and
 * passes it to ProvidersModule.provideBillingManager. checkNotNullFromProvides throws if the
 * module returns null, so injection fails at once instead of handing out null.
 */
package com.alvolor.talkingtranslator.presentation.di;

import android.content.Context;

import com.lantatix.finebillingsdk.BillingManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BillingManagerFactory implements Factory<BillingManager> {
  public final Provider<Context> contextProvider;

  public BillingManagerFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public BillingManager get() {
    return provideBillingManager(contextProvider.get());
  }

  /**
   * Builds a new factory on each call; nothing is cached here.
   */
  public static BillingManagerFactory create(Provider<Context> contextProvider) {
    return new BillingManagerFactory(contextProvider);
  }

  public static BillingManager provideBillingManager(Context context) {
    return Preconditions.checkNotNullFromProvides(ProvidersModule.INSTANCE.provideBillingManager(context));
  }
}
