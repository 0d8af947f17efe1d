/*
 * Hilt base for SettingActivityCommon. The constructor registers a context-available listener, so
 * inject runs once during onCreate. The component manager is created lazily under a lock. The
 * SavedStateHandleHolder is taken from it in onCreate and cleared in onDestroy, and only when the
 * application is a Hilt component manager.
 */
package com.obdevan.keyboard.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

abstract class Hilt_SettingActivityCommon extends BaseCompatActivity implements
    GeneratedComponentManagerHolder {
  /**
   * volatile so the double-checked creation in componentManager publishes a fully built manager to
   * other threads.
   */
  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  // Initialized in onCreate and cleared on destroy.
  private SavedStateHandleHolder savedStateHandleHolder;

  /**
   * Makes inject a one-time operation even if the context-available callback fires again.
   */
  private boolean injected = false;

  // Constructor for @AndroidEntryPoint subtypes to delegate to.
  public Hilt_SettingActivityCommon() {
    super();
    _initHiltInternal();
  }

  /**
   * Injection waits for the context, because generatedComponent needs the application.
   */
  private void _initHiltInternal() {
    addOnContextAvailableListener(
        new OnContextAvailableListener() {
          @Override
          public void onContextAvailable(@NonNull Context context) {
            inject();
          }
        });
  }

  private void initSavedStateHandleHolder() {
    // For any other application type the holder stays null, and onDestroy then skips clearing it.
    if (getApplication() instanceof GeneratedComponentManager) {
      savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
      // An invalid holder is given the default view-model creation extras before use.
      if (savedStateHandleHolder.isInvalid()) {
        savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
      }
    }
  }

  /** Returns the generated {@link ActivityComponentManager}. */
  @Override
  public final ActivityComponentManager componentManager() {
    // The unlocked read avoids synchronization once the manager exists. The second check inside
    // the lock stops two threads from each creating one.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  public ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  @NonNull
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    ViewModelProvider.Factory defaultViewModelProviderFactory = super.getDefaultViewModelProviderFactory();
    // Wraps the default factory so view models are created through Hilt's activity factory.
    return DefaultViewModelFactories.getActivityFactory(this, defaultViewModelProviderFactory);
  }

  public void inject() {
    if (!injected) {
      // Set before injecting, so a re-entrant call does not inject twice.
      injected = true;
      ((SettingActivityCommon_GeneratedInjector) generatedComponent()).injectSettingActivityCommon(UnsafeCasts.<SettingActivityCommon>unsafeCast(this));
    }
  }

  @CallSuper
  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Runs after super.onCreate, by which point the context-available callback has already
    // injected.
    initSavedStateHandleHolder();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Clear the SavedStateHandle holder from onDestroy.
    if (savedStateHandleHolder != null) {
      savedStateHandleHolder.clear();
    }
  }
}
