/*
 * Supplies the CoreManager from PreferenceModule, passing it the Context resolved from
 * contextProvider on each get(). The qualifier metadata marks that Context as Hilt's
 * ApplicationContext. A null from the module throws in checkNotNullFromProvides instead of being
 * returned.
 */
package com.obdevan.keyboard.data.module;

import android.content.Context;

import com.obdevan.keyboard.core.CoreManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PreferenceModule_ProvideCoreManagerFactory implements Factory<CoreManager> {
  // Asked for the Context on every get(); the factory stores no Context itself.
  public final Provider<Context> contextProvider;

  public PreferenceModule_ProvideCoreManagerFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public CoreManager get() {
    return provideCoreManager(contextProvider.get());
  }

  // Each call wraps the given provider in a new factory.
  public static PreferenceModule_ProvideCoreManagerFactory create(Provider<Context> contextProvider) {
    return new PreferenceModule_ProvideCoreManagerFactory(contextProvider);
  }

  // Static form usable with an already resolved Context.
  public static CoreManager provideCoreManager(Context context) {
    return Preconditions.checkNotNullFromProvides(PreferenceModule.INSTANCE.provideCoreManager(context));
  }
}
