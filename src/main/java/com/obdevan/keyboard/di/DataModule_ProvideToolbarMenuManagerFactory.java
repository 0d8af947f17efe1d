/*
 * Supplies a ToolbarMenuManager as a Dagger Factory built from a Context. The qualifier metadata
 * marks that Context as the application context. get() resolves the Context from the stored
 * provider and delegates to DataModule.INSTANCE.provideToolbarMenuManager.
 */
package com.obdevan.keyboard.di;

import android.content.Context;

import com.obdevan.keyboard.keyboard.toolbar.ToolbarMenuManager;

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
public final class DataModule_ProvideToolbarMenuManagerFactory implements Factory<ToolbarMenuManager> {
  public final Provider<Context> contextProvider;

  public DataModule_ProvideToolbarMenuManagerFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ToolbarMenuManager get() {
    // Resolves the Context on each call and keeps no result, so any reuse of one manager has to
    // come from outside this factory.
    return provideToolbarMenuManager(contextProvider.get());
  }

  public static DataModule_ProvideToolbarMenuManagerFactory create(
      Provider<Context> contextProvider) {
    return new DataModule_ProvideToolbarMenuManagerFactory(contextProvider);
  }

  public static ToolbarMenuManager provideToolbarMenuManager(Context context) {
    // Throws instead of returning null if DataModule's method produces no manager.
    return Preconditions.checkNotNullFromProvides(DataModule.INSTANCE.provideToolbarMenuManager(context));
  }
}
