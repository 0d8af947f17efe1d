/*
 * Gives Dagger the MainDispatcher-qualified dispatcher taken from CoroutineDispatcherModule. The
 * factory has no dependencies, so create returns one shared instance that is built lazily inside a
 * nested holder class.
 */
package com.alvolor.talkingtranslator.data.module;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("com.alvolor.talkingtranslator.data.module.MainDispatcher")
@DaggerGenerated
public final class CoroutineDispatcherModule_ProvideMainDispatcherFactory implements Factory<CoroutineDispatcher> {
  @Override
  public CoroutineDispatcher get() {
    return provideMainDispatcher();
  }

  public static CoroutineDispatcherModule_ProvideMainDispatcherFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CoroutineDispatcher provideMainDispatcher() {
    // Dagger rejects a null result from the provides method by throwing a NullPointerException
    // here, before any consumer receives it.
    return Preconditions.checkNotNullFromProvides(CoroutineDispatcherModule.INSTANCE.provideMainDispatcher());
  }

  /**
   * The holder idiom builds INSTANCE on first use only, and class initialisation guarantees a
   * single object across threads.
   */
  public static final class InstanceHolder {
    private static final CoroutineDispatcherModule_ProvideMainDispatcherFactory INSTANCE = new CoroutineDispatcherModule_ProvideMainDispatcherFactory();

    private InstanceHolder() {}
  }
}
