/*
 * Connects the KbdThemesActivity subclass to Hilt's activity component, on top of
 * FineCommonActivity. Injection is deferred from the constructor to the context-available callback
 * and guarded so that it runs once. It uses the component of a manager that is created lazily
 * under a lock. The holder for saved-state handles is set up in onCreate and released in
 * onDestroy.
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

public abstract class Hilt_KbdThemesActivity extends FineCommonActivity implements GeneratedComponentManagerHolder {
    /**
     * Left null unless setUpSavedStateHandleHolder ran with an application that is a
     * GeneratedComponentManager.
     */
    public SavedStateHandleHolder savedStateHandleHolder;
    public volatile ActivityComponentManager componentManager;
    public final Object componentManagerLock = new Object();
    /**
     * Prevents a second injection if inject is reached again on the same instance.
     */
    public boolean injected = false;

    public Hilt_KbdThemesActivity() {
        addInjectionListener();
    }

    // Injects as soon as a context is attached to the activity.
    private void addInjectionListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                Hilt_KbdThemesActivity.this.inject();
            }
        });
    }

    private void setUpSavedStateHandleHolder() {
        // The short-circuit skips componentManager entirely when the application is not a
        // GeneratedComponentManager. Extras are set only on a holder that reports itself invalid.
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
            // Raised before injecting, so it stays true even if the injector throws. The component
            // is cast to this activity's injector interface, and this is cast to
            // KbdThemesActivity.
            injected = true;
            ((KbdThemesActivity_GeneratedInjector) generatedComponent()).injectKbdThemesActivity(((KbdThemesActivity) UnsafeCasts.unsafeCast(this)));
        }
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onCreate(Bundle bundle) {
        // The superclass's onCreate completes before the holder is looked up.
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
        // Unlocked check first: once the manager exists, every call returns it without
        // synchronizing. Only the first calls lock and recheck.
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
