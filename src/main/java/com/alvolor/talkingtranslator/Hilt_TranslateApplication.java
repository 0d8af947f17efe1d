/*
 * Keeps the application's singleton component and injects the application into it once. The
 * component is built through the supplier below only when first requested. generatedComponent()
 * then returns that same instance to every caller, including the injection step in onCreate.
 */
package com.alvolor.talkingtranslator;

import com.lantatix.common.FineCommonApplication;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt base for TranslateApplication: it holds the application's component (AppComponent, built once on first
 * use) and injects the application in onCreate.
 */
public abstract class Hilt_TranslateApplication extends FineCommonApplication implements GeneratedComponentManagerHolder {
    public boolean injected = false;

    /**
     * The supplier hands this application to ApplicationContextModule, so bindings that need the
     * application context receive this object.
     */
    public final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
        @Override
        public Object get() {
            return AppComponent.builder()
                    .applicationContextModule(new ApplicationContextModule(Hilt_TranslateApplication.this))
                    .build();
        }
    });

    @Override
    public final ApplicationComponentManager componentManager() {
        return componentManager;
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public void onCreate() {
        // Injection runs before super.onCreate, so FineCommonApplication's setup and the code
        // after TranslateApplication's own super call can already use injected fields.
        hiltInternalInject();
        super.onCreate();
    }

    public void hiltInternalInject() {
        // The flag turns every later call into a no-op.
        if (!injected) {
            injected = true;
            ((TranslateApplication_GeneratedInjector) generatedComponent()).injectTranslateApplication(UnsafeCasts.<TranslateApplication>unsafeCast(this));
        }
    }
}
