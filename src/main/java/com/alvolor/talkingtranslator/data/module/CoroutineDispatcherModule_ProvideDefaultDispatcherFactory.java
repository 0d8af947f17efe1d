/*
 * Hands the DefaultDispatcher-qualified coroutine dispatcher to Dagger by delegating to the
 * CoroutineDispatcherModule object. The factory has no inputs, so create returns one shared
 * instance from a holder class.
 */
package com.alvolor.talkingtranslator.data.module;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("com.alvolor.talkingtranslator.data.module.DefaultDispatcher")
@DaggerGenerated
public final class CoroutineDispatcherModule_ProvideDefaultDispatcherFactory implements Factory<CoroutineDispatcher> {
  @Override
  public CoroutineDispatcher get() {
    return provideDefaultDispatcher();
  }

  public static CoroutineDispatcherModule_ProvideDefaultDispatcherFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CoroutineDispatcher provideDefaultDispatcher() {
    // checkNotNullFromProvides throws a NullPointerException if the module returns null, so a null
    // dispatcher never reaches an injection site.
    return Preconditions.checkNotNullFromProvides(CoroutineDispatcherModule.INSTANCE.provideDefaultDispatcher());
  }

  /**
   * The JVM loads this class only on first access, which makes INSTANCE lazy and safe across
   * threads without any locking.
   */
  public static final class InstanceHolder {
    private static final CoroutineDispatcherModule_ProvideDefaultDispatcherFactory INSTANCE = new CoroutineDispatcherModule_ProvideDefaultDispatcherFactory();

    private InstanceHolder() {}
  }
}
