/*
 * Declares the abstract component classes for each Hilt scope below the singleton one, from the
 * retained activity scope down to views and services. Each class gathers the framework interfaces
 * and entry points its scope must offer, plus the generated injector interfaces of the classes
 * injected in that scope. A component obtained from a manager can therefore be cast to one of
 * those injectors and called. Each nested Builder is the type Hilt's managers use to create that
 * component.
 */
package com.alvolor.talkingtranslator;

import com.alvolor.talkingtranslator.activity.SubscriptionActivityV2_GeneratedInjector;
import com.alvolor.talkingtranslator.activity.SubscriptionManagementActivity_GeneratedInjector;
import com.obdevan.keyboard.activity.SettingActivityCommon_GeneratedInjector;
import com.obdevan.keyboard.activity.KbdThemesActivity_GeneratedInjector;
import com.obdevan.keyboard.activity.KbdThemeSearchActivity_GeneratedInjector;
import com.obdevan.keyboard.activity.fragment.SettingToolbarFragment_GeneratedInjector;

import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.GeneratedComponent;

/**
 * The component types of the application's graph, one nested class per Hilt scope with its builder. AppComponent
 * implements each of them (its *CImpl classes), and AppComponentBase stands for the singleton component.
 */
public final class TranslateApplication_HiltComponents {
    /**
     * The class only holds nested types, and the private constructor keeps it from being
     * instantiated.
     */
    private TranslateApplication_HiltComponents() {
    }

    /**
     * Lives across configuration changes of one activity; its entry points let
     * ActivityComponentManager reach the activity component builder and the retained lifecycle.
     */
    public abstract static class ActivityRetainedC implements ActivityRetainedComponent,
            ActivityComponentManager.ActivityComponentBuilderEntryPoint,
            HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint, GeneratedComponent {
        /**
         * Each Builder extends the framework builder type for its scope, and AppComponent's
         * implementations of these create the component instances.
         */
        public interface Builder extends ActivityRetainedComponentBuilder {
        }
    }

    /**
     * Injects activities. Hilt_SubscriptionManagementActivity casts its generated component to
     * SubscriptionManagementActivity_GeneratedInjector, which works only because this class
     * extends that interface. An activity whose injector is not listed here would get a
     * ClassCastException on the same cast.
     */
    public abstract static class ActivityC implements ActivityComponent, DefaultViewModelFactories.ActivityEntryPoint,
            HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
            FragmentComponentManager.FragmentComponentBuilderEntryPoint,
            ViewComponentManager.ViewComponentBuilderEntryPoint, GeneratedComponent,
            SubscriptionActivityV2_GeneratedInjector, SubscriptionManagementActivity_GeneratedInjector,
            SettingActivityCommon_GeneratedInjector,
            KbdThemesActivity_GeneratedInjector, KbdThemeSearchActivity_GeneratedInjector {
        public interface Builder extends ActivityComponentBuilder {
        }
    }

    /**
     * Injects fragments, of which SettingToolbarFragment is the one listed, and exposes the
     * builder for views created inside a fragment.
     */
    public abstract static class FragmentC implements FragmentComponent, DefaultViewModelFactories.FragmentEntryPoint,
            ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint, GeneratedComponent,
            SettingToolbarFragment_GeneratedInjector {
        public interface Builder extends FragmentComponentBuilder {
        }
    }

    public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent, GeneratedComponent {
        public interface Builder extends ViewWithFragmentComponentBuilder {
        }
    }

    public abstract static class ViewC implements ViewComponent, GeneratedComponent {
        public interface Builder extends ViewComponentBuilder {
        }
    }

    /**
     * Scope of a single view model; the factories entry point is how HiltViewModelFactory finds
     * the Hilt view models.
     */
    public abstract static class ViewModelC implements ViewModelComponent,
            HiltViewModelFactory.ViewModelFactoriesEntryPoint, GeneratedComponent {
        public interface Builder extends ViewModelComponentBuilder {
        }
    }

    /**
     * Extends no injector interface, so casting this component to a service injector would fail.
     */
    public abstract static class ServiceC implements ServiceComponent, GeneratedComponent {
        public interface Builder extends ServiceComponentBuilder {
        }
    }
}
