/*
 * Dagger factory for ToolbarMenuManager: it holds providers for a Context and a PrefUtil and
 * builds the manager from them. Each get() asks both providers again and calls the constructor, so
 * every call returns a new manager. The static create and newInstance let callers build the
 * factory, or a manager directly, without going through get().
 */
package com.obdevan.keyboard.keyboard.toolbar;

import android.content.Context;

import com.obdevan.keyboard.keyboard.config.PrefUtil;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ToolbarMenuManager_Factory implements Factory<ToolbarMenuManager> {
  private final Provider<Context> contextProvider;

  private final Provider<PrefUtil> prefUtilProvider;

  public ToolbarMenuManager_Factory(Provider<Context> contextProvider,
      Provider<PrefUtil> prefUtilProvider) {
    this.contextProvider = contextProvider;
    this.prefUtilProvider = prefUtilProvider;
  }

  @Override
  public ToolbarMenuManager get() {
    // Arguments are evaluated left to right, so the Context provider is asked before the PrefUtil
    // provider.
    return newInstance(contextProvider.get(), prefUtilProvider.get());
  }

  public static ToolbarMenuManager_Factory create(Provider<Context> contextProvider,
      Provider<PrefUtil> prefUtilProvider) {
    return new ToolbarMenuManager_Factory(contextProvider, prefUtilProvider);
  }

  public static ToolbarMenuManager newInstance(Context context, PrefUtil prefUtil) {
    return new ToolbarMenuManager(context, prefUtil);
  }
}
