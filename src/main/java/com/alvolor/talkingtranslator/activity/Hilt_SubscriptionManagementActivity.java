/*
 * Gives SubscriptionManagementActivity its activity component and injects it once the activity
 * gets its context. The component manager is created lazily and shared through
 * generatedComponent(). onCreate then prepares the saved-state holder used by view models, and
 * onDestroy clears it.
 */
package com.alvolor.talkingtranslator.activity;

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

/**
 * Hilt base for SubscriptionManagementActivity: it owns the component manager, performs injection and
 * handles the saved-state holder.
 */
public abstract class Hilt_SubscriptionManagementActivity extends BaseActivity implements GeneratedComponentManagerHolder {
    public Hilt_SubscriptionManagementActivity()
    {
        super();
        // Registering in the constructor makes injection run when ComponentActivity dispatches
        // context availability during its onCreate, before subclass code that follows
        // super.onCreate.
        _initHiltInternal();
    }

    public final void _initHiltInternal() {
        addOnContextAvailableListener(new OnContextAvailableListener() {

            @Override
            public void onContextAvailable(Context context) {

                inject();

            }
        });
    }

    public volatile ActivityComponentManager componentManager;

    public SavedStateHandleHolder savedStateHolder;
    @Override
    public final ActivityComponentManager componentManager() {
        // Double-checked locking on the volatile field and componentLock, so concurrent callers
        // share one manager.
        if (componentManager == null) {
            synchronized (componentLock) {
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


    public final Object componentLock = new Object();

    public final void initSavedStateHandleHolder() {
        // Without a Hilt application there is no graph to ask; savedStateHolder then stays null,
        // which onDestroy checks.
        if (!(getApplication() instanceof GeneratedComponentManager)) {
            return;
        }

        savedStateHolder = componentManager().getSavedStateHandleHolder();

        // An invalid holder is given the activity's default view-model creation extras before view
        // models read it.
        if (savedStateHolder.isInvalid()) {
            savedStateHolder.setExtras(getDefaultViewModelCreationExtras());
        }
    }


    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the default factory so Hilt view models are built from the graph, while other view
        // models fall back to the default factory.
        return DefaultViewModelFactories.getActivityFactory(
                this, super.getDefaultViewModelProviderFactory());
    }

    public boolean injected = false;
    public void inject() {
        if (!injected) {
            // The flag is set before injecting, so the listener or a direct call runs the
            // injection at most once.
            injected = true;
            ((SubscriptionManagementActivity_GeneratedInjector) generatedComponent()).injectSubscriptionManagementActivity(
                    UnsafeCasts.unsafeCast(this));

        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        initSavedStateHandleHolder();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (savedStateHolder != null) {
            savedStateHolder.clear();
        }
    }

}
