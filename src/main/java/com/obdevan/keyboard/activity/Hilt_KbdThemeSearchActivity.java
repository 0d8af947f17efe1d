/*
 * Connects the KbdThemeSearchActivity subclass to Hilt's activity component, on top of
 * FineCommonActivity. The constructor registers a listener that calls inject once a context
 * exists. inject takes the component from an ActivityComponentManager built on first use and fills
 * the subclass's fields. onCreate binds the manager's SavedStateHandleHolder and onDestroy clears
 * it.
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

public abstract class Hilt_KbdThemeSearchActivity extends FineCommonActivity implements GeneratedComponentManagerHolder {
    /**
     * Assigned only when the application is a GeneratedComponentManager. Otherwise it stays null,
     * which is why onDestroy checks it before clearing.
     */
    public SavedStateHandleHolder savedStateHandleHolder;
    /**
     * Volatile so that the double-checked lock in componentManager publishes a fully built manager
     * to other threads.
     */
    public volatile ActivityComponentManager componentManager;
    public final Object componentManagerLock = new Object();
    public boolean injected = false;

    public Hilt_KbdThemeSearchActivity() {
        addInjectionListener();
    }

    // Injects as soon as a context is attached to the activity.
    private void addInjectionListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                Hilt_KbdThemeSearchActivity.this.inject();
            }
        });
    }

    private void setUpSavedStateHandleHolder() {
        // The holder gets this activity's default ViewModel creation extras only when it reports
        // itself invalid.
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
            // The flag is raised before the injector call, so a repeated callback injects nothing.
            // It also stays raised if injection throws. The injector receives this cast to the
            // concrete subclass.
            injected = true;
            ((KbdThemeSearchActivity_GeneratedInjector) generatedComponent()).injectKbdThemeSearchActivity(((KbdThemeSearchActivity) UnsafeCasts.unsafeCast(this)));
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
            // The first call finds null, takes the lock, checks again and creates the manager.
            // Later calls return it without locking.
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }
}
