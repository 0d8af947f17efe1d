package com.alvolor.talkingtranslator.activity;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Hilt entry point through which the activity component injects the fields of
 * SubscriptionManagementActivity.
 */
@InstallIn(ActivityComponent.class)
@OriginatingElement(topLevelClass = SubscriptionManagementActivity.class)
@GeneratedEntryPoint
public interface SubscriptionManagementActivity_GeneratedInjector {
  void injectSubscriptionManagementActivity(SubscriptionManagementActivity subscriptionManagementActivity);
}
