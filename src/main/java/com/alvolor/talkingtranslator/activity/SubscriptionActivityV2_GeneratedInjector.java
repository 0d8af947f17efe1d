/*
 * Hilt entry-point interface, installed in the activity component, through which
 * SubscriptionActivityV2 instances receive their injected members.
 */
package com.alvolor.talkingtranslator.activity;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn(ActivityComponent.class)
@OriginatingElement(topLevelClass = SubscriptionActivityV2.class)
@GeneratedEntryPoint
public interface SubscriptionActivityV2_GeneratedInjector {
  void injectSubscriptionActivityV2(SubscriptionActivityV2 subscriptionActivityV2);
}
