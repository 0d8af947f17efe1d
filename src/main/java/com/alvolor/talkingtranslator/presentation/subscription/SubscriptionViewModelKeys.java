/*
 * Adds the SubscriptionViewModel class name to Hilt's multibound set of view-model keys through
 * the annotated provide method.
 */
package com.alvolor.talkingtranslator.presentation.subscription;

import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoSet;

public abstract class SubscriptionViewModelKeys {
  @Provides
  @HiltViewModelMap.KeySet
  @IntoSet
  public static String provide() {
    return "com.alvolor.talkingtranslator.presentation.subscription.SubscriptionViewModel";
  }
}
