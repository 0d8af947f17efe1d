/*
 * Connects the package-private SettingActivityCommonSingle subclass to Hilt's activity component,
 * on top of SettingActivityCommon. The constructor registers a listener so inject runs once, when
 * a context becomes available. inject obtains the component from a manager built lazily under a
 * lock and injects the subclass's fields. onCreate binds the SavedStateHandleHolder after the
 * superclass's onCreate, and onDestroy clears it.
 */
package com.obdevan.keyboard.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

abstract class Hilt_SettingActivityCommonSingle extends SettingActivityCommon implements GeneratedComponentManagerHolder {
    /**
     * Assigned only when the application is a GeneratedComponentManager, and null otherwise.
     * onDestroy therefore tests it first.
     */
    public SavedStateHandleHolder savedStateHandleHolder;
    public volatile ActivityComponentManager componentManager;
    public final Object componentManagerLock = new Object();
    /**
     * Keeps field injection to a single run per instance.
     */
    public boolean injected = false;

    public Hilt_SettingActivityCommonSingle() {
        addInjectionListener();
    }

    private void setUpSavedStateHandleHolder() {
        // When the application is not a GeneratedComponentManager, the holder is never fetched. An
        // invalid holder receives this activity's default ViewModel creation extras.
        if (getApplication() instanceof GeneratedComponentManager
                && (savedStateHandleHolder = componentManager().getSavedStateHandleHolder()).isInvalid()) {
            savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
        }
    }

    // Injects as soon as a context is attached to the activity.
    private void addInjectionListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                Hilt_SettingActivityCommonSingle.this.inject();
            }
        });
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setUpSavedStateHandleHolder();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SavedStateHandleHolder holder = savedStateHandleHolder;
        if (holder != null) {
            holder.clear();
        }
    }

    public void inject() {
        // The flag is set ahead of the injector call, so re-entry or a repeated callback does
        // nothing. It stays set if injection throws. The injector is given this, cast to
        // SettingActivityCommonSingle.
        if (!injected) {
            injected = true;
            ((SettingActivityCommonSingle_GeneratedInjector) generatedComponent()).injectSettingActivityCommonSingle(((SettingActivityCommonSingle) UnsafeCasts.unsafeCast(this)));
        }
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hilt's activity factory receives the superclass's default factory as its delegate.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    @Override
    public final ActivityComponentManager componentManager() {
        // Double-checked: concurrent first calls serialize on the lock, and the recheck ensures
        // only one manager is created.
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }
}
