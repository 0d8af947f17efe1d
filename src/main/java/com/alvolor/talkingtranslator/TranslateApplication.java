package com.alvolor.talkingtranslator;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.alvolor.talkingtranslator.util.Analytics;

/**
 * The application: its Hilt base builds the dependency graph and FineCommonApplication sets up the common SDK.
 * It keeps the names of the screen now shown and the one shown before it, which analytics reads.
 */
public class TranslateApplication extends Hilt_TranslateApplication {
    private String currentScreen = "Unknown";
    private String previousScreen = "Unknown";

    public String getCurrentScreen() {
        return currentScreen;
    }

    public String getPreviousScreen() {
        return previousScreen;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Analytics.init(this);
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                String name = activity.getClass().getSimpleName();
                if (!name.equals(currentScreen)) {
                    previousScreen = currentScreen;
                    currentScreen = name;
                }
            }

            @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) { }
            @Override public void onActivityStarted(Activity activity) { }
            @Override public void onActivityPaused(Activity activity) { }
            @Override public void onActivityStopped(Activity activity) { }
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }
            @Override public void onActivityDestroyed(Activity activity) { }
        });
    }
}
