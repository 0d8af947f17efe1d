/*
 * Connects the KbdThemeSelectActivityV3 subclass to Hilt's activity component, on top of
 * FineCommonActivity. A context-available listener added in the constructor triggers a one-time
 * inject. inject pulls the component from the manager created on first use and injects the
 * subclass's fields. The SavedStateHandleHolder is bound in onCreate after the superclass runs,
 * and cleared in onDestroy.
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

public abstract class Hilt_KbdThemeSelectActivityV3 extends FineCommonActivity implements GeneratedComponentManagerHolder {
    /**
     * Stays null when the application is not a GeneratedComponentManager, so onDestroy must test
     * it before clearing.
     */
    public SavedStateHandleHolder savedStateHandleHolder;
    /**
     * Volatile because componentManager reads it without the lock on its fast path.
     */
    public volatile ActivityComponentManager componentManager;
    public final Object componentManagerLock = new Object();
    public boolean injected = false;

    public Hilt_KbdThemeSelectActivityV3() {
        addInjectionListener();
    }

    // Injects as soon as a context is attached to the activity.
    private void addInjectionListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                Hilt_KbdThemeSelectActivityV3.this.inject();
            }
        });
    }

    private void setUpSavedStateHandleHolder() {
        // Only an invalid holder is given this activity's default ViewModel creation extras. A
        // valid one is kept as it is.
        if (getApplication() instanceof GeneratedComponentManager
                && (savedStateHandleHolder = componentManager().getSavedStateHandleHolder()).isInvalid()) {
            savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
        }
    }

    public ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    public void inject() {
        if (!injected) {
            // Setting the flag first makes any later call a no-op, and it remains set even if the
            // injector throws. The injector is handed this, cast to KbdThemeSelectActivityV3.
            injected = true;
            ((KbdThemeSelectActivityV3_GeneratedInjector) generatedComponent()).injectKbdThemeSelectActivityV3(((KbdThemeSelectActivityV3) UnsafeCasts.unsafeCast(this)));
        }
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hilt's activity factory is built with the superclass's default factory as its delegate.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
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

    @Override
    public final ActivityComponentManager componentManager() {
        if (componentManager == null) {
            // The check is repeated inside the lock, so two threads racing on the first call still
            // create only one manager.
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }
}
