/*
 * Stateless Dagger factory for a view-model key string. Both get and the static provide return
 * SubscriptionViewModelKeys.provide after a non-null check, and create always returns the one
 * shared instance held in InstanceHolder.
 */
package com.alvolor.talkingtranslator.presentation.subscription;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SubscriptionViewModelKeyFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static SubscriptionViewModelKeyFactory create() {
    return InstanceHolder.getInstance();
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(SubscriptionViewModelKeys.provide());
  }

  public abstract static class InstanceHolder {
    /**
     * Built when InstanceHolder is first initialized, which the JVM does only once.
     */
    public static final SubscriptionViewModelKeyFactory INSTANCE = new SubscriptionViewModelKeyFactory();

    public static SubscriptionViewModelKeyFactory getInstance() {
      return INSTANCE;
    }
  }
}
