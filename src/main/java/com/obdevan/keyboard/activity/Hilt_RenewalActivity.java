/*
 * Connects the RenewalActivity subclass to Hilt's activity component, extending AppCompatActivity
 * directly. The constructor adds a context-available listener whose callback runs inject, guarded
 * to run once. inject takes the component from a lazily created ActivityComponentManager and fills
 * the subclass's fields. onCreate binds the SavedStateHandleHolder, onDestroy clears it, and the
 * default ViewModel factory is wrapped by Hilt's.
 */
package com.obdevan.keyboard.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_RenewalActivity extends AppCompatActivity implements GeneratedComponentManagerHolder {
    /**
     * Null when the application is not a GeneratedComponentManager. The null check in onDestroy
     * relies on this.
     */
    public SavedStateHandleHolder savedStateHandleHolder;
    /**
     * Volatile so the double-checked locking in componentManager sees a completely constructed
     * manager.
     */
    public volatile ActivityComponentManager componentManager;
    public final Object componentManagerLock = new Object();
    public boolean injected = false;

    public Hilt_RenewalActivity() {
        addInjectionListener();
    }

    // Injects as soon as a context is attached to the activity.
    private void addInjectionListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                Hilt_RenewalActivity.this.inject();
            }
        });
    }

    private void setUpSavedStateHandleHolder() {
        // Extras come from this activity's default ViewModel creation extras. They are applied
        // only when the holder reports itself invalid.
        if (getApplication() instanceof GeneratedComponentManager
                && (this.savedStateHandleHolder = componentManager().getSavedStateHandleHolder()).isInvalid()) {
            this.savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setUpSavedStateHandleHolder();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Read once into a local, then cleared only if setup actually assigned it.
        SavedStateHandleHolder holder = this.savedStateHandleHolder;
        if (holder != null) {
            holder.clear();
        }
    }

    public void inject() {
        if (!this.injected) {
            // Set before calling the injector, so a later call returns at once, even if this one
            // threw. The unsafe cast hands the injector this typed as RenewalActivity.
            this.injected = true;
            ((RenewalActivity_GeneratedInjector) generatedComponent()).injectRenewalActivity((RenewalActivity) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The superclass's default factory is passed in as the delegate for Hilt's activity
        // factory.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    @Override
    public final ActivityComponentManager componentManager() {
        // The first call sees null, locks, checks again and creates one manager. Afterwards the
        // unlocked check returns it directly.
        if (this.componentManager == null) {
            synchronized (this.componentManagerLock) {
                if (this.componentManager == null) {
                    this.componentManager = createComponentManager();
                }
            }
        }
        return this.componentManager;
    }
}
