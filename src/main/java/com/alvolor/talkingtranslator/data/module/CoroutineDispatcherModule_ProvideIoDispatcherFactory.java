/*
 * Supplies the IoDispatcher-qualified dispatcher to the Dagger graph by calling the matching
 * CoroutineDispatcherModule method. Because nothing is injected, create reuses one factory object
 * held in a nested holder class.
 */
package com.alvolor.talkingtranslator.data.module;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("com.alvolor.talkingtranslator.data.module.IoDispatcher")
@DaggerGenerated
public final class CoroutineDispatcherModule_ProvideIoDispatcherFactory implements Factory<CoroutineDispatcher> {
  @Override
  public CoroutineDispatcher get() {
    return provideIoDispatcher();
  }

  public static CoroutineDispatcherModule_ProvideIoDispatcherFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CoroutineDispatcher provideIoDispatcher() {
    // A null from the module is turned into a NullPointerException here instead of being injected.
    return Preconditions.checkNotNullFromProvides(CoroutineDispatcherModule.INSTANCE.provideIoDispatcher());
  }

  /**
   * Class loading defers creating the single factory until create is first called, and that
   * creation happens once even when several threads call it.
   */
  public static final class InstanceHolder {
    private static final CoroutineDispatcherModule_ProvideIoDispatcherFactory INSTANCE = new CoroutineDispatcherModule_ProvideIoDispatcherFactory();

    private InstanceHolder() {}
  }
}
