/*
 * Builds SettingToolbarViewModel instances for injection: the factory keeps a provider of
 * ToolbarMenuManager, and each get() asks that provider for a manager and passes it to
 * newInstance, which calls the view model constructor. create wraps a given provider in a new
 * factory, while newInstance builds the view model directly from a manager the caller already
 * holds.
 */
package com.obdevan.keyboard.activity.viewmodel;

import com.obdevan.keyboard.keyboard.toolbar.ToolbarMenuManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class SettingToolbarViewModel_Factory implements Factory<SettingToolbarViewModel> {
  private final Provider<ToolbarMenuManager> toolbarMenuManagerProvider;

  public SettingToolbarViewModel_Factory(
      Provider<ToolbarMenuManager> toolbarMenuManagerProvider) {
    this.toolbarMenuManagerProvider = toolbarMenuManagerProvider;
  }

  @Override
  public SettingToolbarViewModel get() {
    // The provider is asked again on every call, so whether two view models share one manager is
    // decided by the provider, not here.
    return newInstance(toolbarMenuManagerProvider.get());
  }

  public static SettingToolbarViewModel_Factory create(
      Provider<ToolbarMenuManager> toolbarMenuManagerProvider) {
    return new SettingToolbarViewModel_Factory(toolbarMenuManagerProvider);
  }

  public static SettingToolbarViewModel newInstance(ToolbarMenuManager toolbarMenuManager) {
    return new SettingToolbarViewModel(toolbarMenuManager);
  }
}
