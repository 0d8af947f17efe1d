/*
 * Wires the app's dependency graph for Hilt as a chain of nested components: one singleton
 * component at the root, then retained, activity, fragment, view and ViewModel components below
 * it. Each component is made by a builder that checks its one required argument and hands down
 * references to every parent the child needs. Objects come from SwitchingProvider classes, each of
 * which picks a factory call by an integer id fixed in an initialize method, so every id set there
 * needs a matching case. Singletons are wrapped in DoubleCheck and built on first get, while
 * ViewModel providers build a fresh object on every get.
 */
package com.alvolor.talkingtranslator;

import android.app.Activity;
import android.app.Service;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.obdevan.keyboard.activity.KbdThemesActivity;
import com.obdevan.keyboard.activity.KbdThemeSearchActivity;
import com.obdevan.keyboard.activity.SettingActivityCommon;
import com.obdevan.keyboard.activity.fragment.SettingToolbarFragment;
import com.obdevan.keyboard.activity.viewmodel.SettingToolbarViewModel;
import com.obdevan.keyboard.activity.viewmodel.SettingToolbarViewModel_HiltModules_KeyModule_ProvideFactory;
import com.obdevan.keyboard.core.CoreManager;
import com.obdevan.keyboard.data.module.NetworkModule;
import com.obdevan.keyboard.data.module.PhotoRepositoryModule;
import com.obdevan.keyboard.data.module.PreferenceModule;
import com.obdevan.keyboard.data.module.RepositoryModule;
import com.obdevan.keyboard.data.module.ServiceModule;
import com.obdevan.keyboard.di.DataModule_ProvideToolbarMenuManagerFactory;
import com.obdevan.keyboard.domain.repository.ColorThemeRepository;
import com.obdevan.keyboard.domain.repository.DesignThemeRepository;
import com.obdevan.keyboard.domain.repository.PhotoThemeRepository;
import com.obdevan.keyboard.domain.repository.SearchThemeRepository;
import com.obdevan.keyboard.presentation.main.viewmodel.KbdMainViewModel_Factory;
import com.obdevan.keyboard.presentation.main.viewmodel.KbdMainViewModel_HiltModules_KeyModule_ProvideFactory;
import com.obdevan.keyboard.presentation.main.viewmodel.KbdSearchViewModel_Factory;
import com.obdevan.keyboard.presentation.main.viewmodel.KbdSearchViewModel_HiltModules_KeyModule_ProvideFactory;
import com.obdevan.keyboard.activity.KbdThemeSearchActivity;
import com.obdevan.keyboard.keyboard.toolbar.ToolbarMenuManager;
import com.lantatix.finebillingsdk.BillingManager;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.alvolor.talkingtranslator.activity.SubscriptionActivityV2;
import com.alvolor.talkingtranslator.activity.SubscriptionManagementActivity;
import com.alvolor.talkingtranslator.data.module.SingletonModule_ProvideFineTranslateManagerFactory;
import com.alvolor.talkingtranslator.data.module.SubscriptionModule;
import com.alvolor.talkingtranslator.data.subscription.SubscriptionVerifyManager;
import com.alvolor.talkingtranslator.presentation.di.BillingManagerFactory;
import com.alvolor.talkingtranslator.presentation.di.PreferenceFactory;
import com.alvolor.talkingtranslator.presentation.di.SubscriptionUtilFactory;
import com.alvolor.talkingtranslator.presentation.subscription.SubscriptionViewModel;
import com.alvolor.talkingtranslator.presentation.subscription.SubscriptionViewModelKeyFactory;
import com.alvolor.talkingtranslator.util.AppPreferences;
import com.alvolor.talkingtranslator.util.SubscriptionPeriodManager;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.LazyClassKeyMap;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import java.util.Map;

import retrofit2.Retrofit;
import java.util.Set;

/**
 * Abstract and without state; it groups the builders and component classes, and builder() is the
 * way into the graph.
 */
public abstract class AppComponent {
    /**
     * Passes null as the marker, which only selects the delegating constructor. The returned
     * builder has no module set, so build() fails until applicationContextModule(...) has been
     * called.
     */
    public static AppComponent.Builder builder() {
        return new AppComponent.Builder(null);
    }

    /**
     * Collects the one module the singleton graph needs. build() reads the public field as it
     * stands at that moment, so a later change affects only later builds.
     */
    public static final class Builder {
        public ApplicationContextModule applicationContextModule;

        public Builder() {
        }

        /**
         * The marker is never read. It only gives callers a distinct constructor to pick, and null
         * is what they pass; every other marker constructor in this file works the same way.
         */
        public Builder(BuilderMarker marker) {
            this();
        }

        public AppComponent.Builder applicationContextModule(ApplicationContextModule applicationContextModule) {
            // Rejects null at once with Dagger's NullPointerException rather than leaving build()
            // to report the module as missing. Returns this so calls can be chained.
            this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule);
            return this;
        }

        public AppComponentBase build() {
            // Throws IllegalStateException if the module was never set, so no graph can exist
            // without an application context.
            Preconditions.checkBuilderRequirement(this.applicationContextModule, ApplicationContextModule.class);
            // Each call makes a new SingletonCImpl, and with it a new set of singletons: two
            // builds from one Builder share no objects.
            return new AppComponent.SingletonCImpl(this.applicationContextModule, null);
        }
    }

    /**
     * The root component. It owns the single instances, hands out builders for the retained and
     * service components (each given a reference back to this object), and answers
     * SubscriptionVerifyManager's entry point so that manager can be fetched straight from the
     * graph.
     */
    public static final class SingletonCImpl extends AppComponentBase implements SubscriptionVerifyManager.ManagerEntryPoint {
        /**
         * Each provider is assigned once in initialize() and wraps the SwitchingProvider case with
         * the matching id. The declared type must match what that case returns, because get()
         * casts without checking.
         */
        public Provider<ToolbarMenuManager> toolbarMenuManagerProvider;
        public Provider<AppPreferences> preferenceProvider;
        public Provider<SubscriptionPeriodManager> subscriptionUtilProvider;
        public Provider<BillingManager> billingManagerProvider;
        public Provider<CoreManager> coreManagerProvider;
        public Provider<Retrofit> retrofitProvider;
        public Provider<ColorThemeRepository> colorThemeRepositoryProvider;
        public Provider<DesignThemeRepository> designThemeRepositoryProvider;
        public Provider<PhotoThemeRepository> photoThemeRepositoryProvider;
        public Provider<SearchThemeRepository> searchThemeRepositoryProvider;
        public Provider<Retrofit> tnearRetrofitProvider;
        public Provider<SubscriptionVerifyManager> subscriptionVerifyManagerProvider;
        /**
         * The same object as this, passed to nested providers and child builders so all of them
         * reach one graph. Field initializers run before the constructor body, so it is already
         * set when initialize() reads it.
         */
        public final AppComponent.SingletonCImpl singletonCImpl = this;
        /**
         * Held for the whole life of the graph. Providers read it only on their first get(), never
         * during initialize().
         */
        public final ApplicationContextModule applicationContextModule;

        /**
         * The module is stored before initialize(). The providers made there read it only when
         * first asked for an object.
         */
        public SingletonCImpl(ApplicationContextModule applicationContextModuleParam) {
            this.applicationContextModule = applicationContextModuleParam;
            this.initialize(applicationContextModuleParam);
        }

        public SingletonCImpl(ApplicationContextModule applicationContextModuleParam, SingletonCImplMarker marker) {
            this(applicationContextModuleParam);
        }

        /**
         * Nothing is created here. DoubleCheck makes each object build lazily and only once, even
         * with concurrent callers. The ids 0 to 11 must match the cases in SwitchingProvider.get().
         */
        public final void initialize(final ApplicationContextModule applicationContextModuleParam) {
            // Order of these assignments does not matter: no provider runs here, and cases 7, 8, 9
            // and 11 read the other provider fields only during their own get().
            this.toolbarMenuManagerProvider = DoubleCheck.provider(new AppComponent.SingletonCImpl.SwitchingProvider(this.singletonCImpl, 0));
            this.preferenceProvider = DoubleCheck.provider(new AppComponent.SingletonCImpl.SwitchingProvider(this.singletonCImpl, 1));
            this.subscriptionUtilProvider = DoubleCheck.provider(new AppComponent.SingletonCImpl.SwitchingProvider(this.singletonCImpl, 2));
            this.billingManagerProvider = DoubleCheck.provider(new SwitchingProvider(this.singletonCImpl, 3));
            this.coreManagerProvider = DoubleCheck.provider(new SwitchingProvider(this.singletonCImpl, 4));
            this.retrofitProvider = DoubleCheck.provider(new SwitchingProvider(this.singletonCImpl, 5));
            this.colorThemeRepositoryProvider = DoubleCheck.provider(new SwitchingProvider(this.singletonCImpl, 6));
            this.designThemeRepositoryProvider = DoubleCheck.provider(new SwitchingProvider(this.singletonCImpl, 7));
            this.photoThemeRepositoryProvider = DoubleCheck.provider(new SwitchingProvider(this.singletonCImpl, 8));
            this.searchThemeRepositoryProvider = DoubleCheck.provider(new SwitchingProvider(this.singletonCImpl, 9));
            this.tnearRetrofitProvider = DoubleCheck.provider(new SwitchingProvider(this.singletonCImpl, 10));
            this.subscriptionVerifyManagerProvider = DoubleCheck.provider(new SwitchingProvider(this.singletonCImpl, 11));
        }

        /**
         * The body is empty, so the application object receives nothing from this graph.
         */
        @Override
        public void injectTranslateApplication(TranslateApplication translateApplication) {
        }

        /**
         * Returns an empty set, so this graph supplies no value for Hilt's fragment getContext
         * flag and Hilt uses its own default.
         */
        @Override
        public Set<Boolean> getDisableFragmentGetContextFix() {
            return ImmutableSet.of();
        }

        @Override
        public ActivityRetainedComponentBuilder retainedComponentBuilder() {
            // A new builder per call; every retained component built from it shares this graph's
            // singletons.
            return new AppComponent.ActivityRetainedCBuilder(this.singletonCImpl, null);
        }

        @Override
        public ServiceComponentBuilder serviceComponentBuilder() {
            // A new builder per call; every service component built from it shares this graph's
            // singletons.
            return new AppComponent.ServiceCBuilder(this.singletonCImpl, null);
        }

        @Override
        public SubscriptionVerifyManager subscriptionVerifyManager() {
            // The first call builds the manager through case 11 on the caller's thread, which also
            // creates the translation manager there. Later calls return that same instance from
            // the DoubleCheck wrapper.
            return this.subscriptionVerifyManagerProvider.get();
        }

        /**
         * One class serves all the singleton bindings and picks the factory by id. Every case
         * asks the same module for the application context.
         */
        public static final class SwitchingProvider<T> implements Provider<T> {
            /**
             * Back-reference through which cases reach the module and each other's providers, so
             * one singleton can depend on another.
             */
            public final SingletonCImpl singletonCImpl;
            /**
             * Fixed at construction; get() switches on it to choose the factory.
             */
            public final int id;

            public SwitchingProvider(SingletonCImpl singletonCImpl, int id) {
                this.singletonCImpl = singletonCImpl;
                this.id = id;
            }

            // id 에 따라 싱글톤 객체를 생성
            @Override
            public T get() {
                // Nothing is cached here: each call runs the factory again, so one instance per
                // graph holds only when callers go through the DoubleCheck wrappers set in
                // initialize(). The casts to T are unchecked, so a provider field whose type does
                // not match its case fails only where the value is first used.
                switch (this.id) {
                    case 0:
                        // The toolbar menu manager needs only the context.
                        return (T) DataModule_ProvideToolbarMenuManagerFactory.provideToolbarMenuManager(ApplicationContextModule_ProvideContextFactory.provideContext(this.singletonCImpl.applicationContextModule));
                    case 1:
                        return (T) PreferenceFactory.providePreference(ApplicationContextModule_ProvideContextFactory.provideContext(this.singletonCImpl.applicationContextModule));
                    case 2:
                        return (T) SubscriptionUtilFactory.provideSubscriptionUtil(ApplicationContextModule_ProvideContextFactory.provideContext(this.singletonCImpl.applicationContextModule));
                    case 3:
                        // BillingManager is made from the context alone; the ViewModels and the
                        // verify manager all read this one instance through its provider.
                        return (T) BillingManagerFactory.provideBillingManager(ApplicationContextModule_ProvideContextFactory.provideContext(this.singletonCImpl.applicationContextModule));
                    case 4:
                        // CoreManager is shared by repositories 7, 8 and 9 through its provider.
                        // The same PreferenceModule also supplies the keyboard status in case 9.
                        return (T) PreferenceModule.INSTANCE.provideCoreManager(ApplicationContextModule_ProvideContextFactory.provideContext(this.singletonCImpl.applicationContextModule));
                    case 5:
                        // The theme store's one Retrofit: its client, Gson and Moshi converters.
                        return (T) NetworkModule.INSTANCE.provideRetrofit(
                                NetworkModule.INSTANCE.provideOkHttpClient(ApplicationContextModule_ProvideContextFactory.provideContext(this.singletonCImpl.applicationContextModule)),
                                NetworkModule.INSTANCE.provideGsonConverterFactory(NetworkModule.INSTANCE.provideGson()),
                                NetworkModule.INSTANCE.provideMoshiConverterFactory(NetworkModule.INSTANCE.provideMoshi(NetworkModule.INSTANCE.provideKotlinJsonAdapterFactory())));
                    case 6:
                        // The color repository takes only the context, so getting it never creates
                        // the Retrofit of id 5.
                        return (T) RepositoryModule.INSTANCE.provideColorThemeRepository(ApplicationContextModule_ProvideContextFactory.provideContext(this.singletonCImpl.applicationContextModule));
                    case 7:
                        // Getting this first also creates ids 5 and 4 through their providers. The
                        // design service is built inside this one call from that shared Retrofit.
                        return (T) RepositoryModule.INSTANCE.provideDesignThemeRepository(ServiceModule.INSTANCE.provideDesignThemeService(this.singletonCImpl.retrofitProvider.get()), this.singletonCImpl.coreManagerProvider.get());
                    case 8:
                        // Like case 7 but also given the context. Its photo service is a separate
                        // service object built on the same shared Retrofit.
                        return (T) PhotoRepositoryModule.INSTANCE.providePhotoThemeRepository(ApplicationContextModule_ProvideContextFactory.provideContext(this.singletonCImpl.applicationContextModule),
                                ServiceModule.INSTANCE.providePhotoThemeService(this.singletonCImpl.retrofitProvider.get()), this.singletonCImpl.coreManagerProvider.get());
                    case 9:
                        // The keyboard status is made here from the context and has no provider of
                        // its own in this graph, so each run of this case calls provideKbdStatus
                        // again.
                        return (T) RepositoryModule.INSTANCE.provideSearchThemeRepository(ServiceModule.INSTANCE.provideSearchThemeService(this.singletonCImpl.retrofitProvider.get()), this.singletonCImpl.coreManagerProvider.get(),
                                PreferenceModule.INSTANCE.provideKbdStatus(ApplicationContextModule_ProvideContextFactory.provideContext(this.singletonCImpl.applicationContextModule)));
                    case 10:
                        // A second Retrofit, distinct from id 5 and built with no arguments. In
                        // the cases shown here only the verify manager's API service reads it.
                        return (T) SubscriptionModule.INSTANCE.provideTnearRetrofit();
                    case 11:
                        // The verify manager reaches the subscription server through the singleton "TnearRetrofit". The
                        // translation manager is had here, on the main thread (the app's entry, or the management
                        // screen): its Handler takes the Looper of the thread that first makes it, and the manager's
                        // verify runs on a worker.
                        final com.lantatix.finetranslationsdk.FineTranslateManager fineTranslateManager = SingletonModule_ProvideFineTranslateManagerFactory.provideFineTranslateManager(
                                ApplicationContextModule_ProvideContextFactory.provideContext(this.singletonCImpl.applicationContextModule));
                        // Only the context is passed directly. The API service and the billing
                        // manager are passed as lambdas that run when the manager calls them, so
                        // the second Retrofit and BillingManager are built on first use, not here.
                        // The API service lambda makes a new service from that Retrofit on every
                        // call, while the translation manager lambda always returns the one
                        // instance captured above.
                        return (T) new SubscriptionVerifyManager(
                                ApplicationContextModule_ProvideContextFactory.provideContext(this.singletonCImpl.applicationContextModule),
                                () -> SubscriptionModule.INSTANCE.provideSubscriptionApiService(this.singletonCImpl.tnearRetrofitProvider.get()),
                                () -> fineTranslateManager,
                                () -> (BillingManager) this.singletonCImpl.billingManagerProvider.get());
                    default:
                        // Reached only if initialize() ever assigns an id with no case here; the
                        // id becomes the error's message.
                        throw new AssertionError(this.id);
                }
            }
        }
    }

    /**
     * Collects the SavedStateHandleHolder and makes one retained component per build.
     */
    public static final class ActivityRetainedCBuilder implements TranslateApplication_HiltComponents.ActivityRetainedC.Builder {
        public SavedStateHandleHolder savedStateHandleHolder;
        public final SingletonCImpl singletonCImpl;

        public ActivityRetainedCBuilder(SingletonCImpl singletonCImpl) {
            this.singletonCImpl = singletonCImpl;
        }

        /**
         * The marker is ignored; retainedComponentBuilder() passes null.
         */
        public ActivityRetainedCBuilder(SingletonCImpl singletonCImpl, ActivityRetainedCBuilderMarker marker) {
            this(singletonCImpl);
        }

        @Override
        public AppComponent.ActivityRetainedCBuilder savedStateHandleHolder(SavedStateHandleHolder savedStateHandleHolder) {
            // Null is rejected here with NullPointerException; calling it again replaces the
            // earlier holder.
            this.savedStateHandleHolder = Preconditions.checkNotNull(savedStateHandleHolder);
            return this;
        }

        @Override
        public TranslateApplication_HiltComponents.ActivityRetainedC build() {
            // Throws IllegalStateException if savedStateHandleHolder(...) was never called.
            Preconditions.checkBuilderRequirement(this.savedStateHandleHolder, SavedStateHandleHolder.class);
            // Each build is a new retained component with its own lifecycle instance, sharing only
            // the singleton graph with the others.
            return new AppComponent.ActivityRetainedCImpl(this.singletonCImpl, this.savedStateHandleHolder, null);
        }
    }

    /**
     * Hilt keeps this component across an activity's configuration changes. It owns the retained
     * lifecycle and is the parent passed to both the activity and the ViewModel builders.
     */
    public static final class ActivityRetainedCImpl extends TranslateApplication_HiltComponents.ActivityRetainedC {
        public Provider<ActivityRetainedLifecycle> activityRetainedLifecycleProvider;
        public final AppComponent.ActivityRetainedCImpl activityRetainedCImpl = this;
        public final SingletonCImpl singletonCImpl;

        public ActivityRetainedCImpl(SingletonCImpl singletonCImpl, SavedStateHandleHolder savedStateHandleHolder) {
            this.singletonCImpl = singletonCImpl;
            this.initialize(savedStateHandleHolder);
        }

        public ActivityRetainedCImpl(SingletonCImpl singletonCImpl, SavedStateHandleHolder savedStateHandleHolder, ActivityRetainedCImplMarker marker) {
            this(singletonCImpl, savedStateHandleHolder);
        }

        public final void initialize(final SavedStateHandleHolder savedStateHandleHolder) {
            // DoubleCheck gives one lifecycle object per retained component, so every call to
            // getActivityRetainedLifecycle() returns the same one.
            this.activityRetainedLifecycleProvider = DoubleCheck.provider(new AppComponent.ActivityRetainedCImpl.SwitchingProvider(this.singletonCImpl, this.activityRetainedCImpl, 0));
        }

        @Override
        public ActivityComponentBuilder activityComponentBuilder() {
            // Passes this retained component down, so every activity component made here shares
            // its lifecycle and its ViewModel parent.
            return new AppComponent.ActivityCBuilder(this.singletonCImpl, this.activityRetainedCImpl, null);
        }

        @Override
        public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
            return this.activityRetainedLifecycleProvider.get();
        }

        /**
         * Uses the same id scheme as the singleton's provider, with a single case.
         */
        public static final class SwitchingProvider<T> implements Provider<T> {
            public final SingletonCImpl singletonCImpl;
            public final AppComponent.ActivityRetainedCImpl activityRetainedCImpl;
            public final int id;

            public SwitchingProvider(SingletonCImpl singletonCImpl, AppComponent.ActivityRetainedCImpl activityRetainedCImpl, int id) {
                this.singletonCImpl = singletonCImpl;
                this.activityRetainedCImpl = activityRetainedCImpl;
                this.id = id;
            }

            @Override
            public T get() {
                if (this.id == 0) {
                    // The lifecycle comes from Hilt's own module with no arguments; only the
                    // DoubleCheck wrapper makes it one per component.
                    return (T) ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();
                } else {
                    throw new AssertionError(this.id);
                }
            }
        }
    }

    /**
     * Requires the Activity before build(); the components below it receive the singleton and
     * retained parents from here.
     */
    public static final class ActivityCBuilder implements TranslateApplication_HiltComponents.ActivityC.Builder {
        public Activity activity;
        public final SingletonCImpl singletonCImpl;
        public final ActivityRetainedCImpl activityRetainedCImpl;

        public ActivityCBuilder(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl) {
            this.singletonCImpl = singletonCImpl;
            this.activityRetainedCImpl = activityRetainedCImpl;
        }

        public ActivityCBuilder(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl, ActivityCBuilderMarker marker) {
            this(singletonCImpl, activityRetainedCImpl);
        }

        @Override
        public AppComponent.ActivityCBuilder activity(Activity activity) {
            // Null is rejected here with NullPointerException.
            this.activity = Preconditions.checkNotNull(activity);
            return this;
        }

        @Override
        public TranslateApplication_HiltComponents.ActivityC build() {
            // Throws IllegalStateException if activity(...) was never called.
            Preconditions.checkBuilderRequirement(this.activity, Activity.class);
            // A new activity component per build, under the one retained component this builder
            // was given.
            return new AppComponent.ActivityCImpl(this.singletonCImpl, this.activityRetainedCImpl, this.activity, null);
        }
    }

    /**
     * Per-activity component. Its inject methods have empty bodies; its work is handing out child
     * builders and the ViewModel factory.
     */
    public static final class ActivityCImpl extends TranslateApplication_HiltComponents.ActivityC {
        public final ActivityCImpl activityCImpl = this;
        public final SingletonCImpl singletonCImpl;
        public final ActivityRetainedCImpl activityRetainedCImpl;

        public ActivityCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl, Activity activityParam) {
            this.singletonCImpl = singletonCImpl;
            this.activityRetainedCImpl = activityRetainedCImpl;
        }

        public ActivityCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl, Activity activityParam, ActivityCImplMarker marker) {
            this(singletonCImpl, activityRetainedCImpl, activityParam);
        }

        @Override
        public void injectSubscriptionActivityV2(SubscriptionActivityV2 subscriptionActivityV2) {
        }

        @Override
        public void injectSubscriptionManagementActivity(SubscriptionManagementActivity subscriptionManagementActivity) {
        }

        @Override
        public void injectSettingActivityCommon(SettingActivityCommon settingActivityCommon) {
        }

        @Override
        public void injectKbdThemesActivity(KbdThemesActivity kbdThemesActivity) {
        }

        @Override
        public void injectKbdThemeSearchActivity(KbdThemeSearchActivity kbdThemeSearchActivity) {
        }

        @Override
        public FragmentComponentBuilder fragmentComponentBuilder() {
            // Fragment builders receive all three parents, so a fragment component can reach the
            // activity's ViewModel factory.
            return new AppComponent.FragmentCBuilder(this.singletonCImpl, this.activityRetainedCImpl, this.activityCImpl, null);
        }

        @Override
        public ViewComponentBuilder viewComponentBuilder() {
            // View builders receive the same three parents but no fragment.
            return new AppComponent.ViewCBuilder(this.singletonCImpl, this.activityRetainedCImpl, this.activityCImpl, null);
        }

        @Override
        public ViewModelComponentBuilder getViewModelComponentBuilder() {
            // The activity component is left out: ViewModel components hang only from the
            // singleton and retained components, so a ViewModel holds no reference to an activity
            // component.
            return new AppComponent.ViewModelCBuilder(this.singletonCImpl, this.activityRetainedCImpl, null);
        }

        /**
         * Builds a new map on every call. Guava's ImmutableMap.of throws IllegalArgumentException
         * on a repeated key, so two entries yielding the same class name make this method fail.
         */
        @Override
        public Map<Class<?>, Boolean> getViewModelKeys() {
            // Keys of the ViewModels this graph can create, by class name (loaded lazily). They must
            // name the same classes as the map in ViewModelCImpl.getHiltViewModelMap().
            return LazyClassKeyMap.<Boolean>of(ImmutableMap.<String, Boolean>of(SettingToolbarViewModel_HiltModules_KeyModule_ProvideFactory.provide(), true, SubscriptionViewModelKeyFactory.provide(), true,
                    KbdMainViewModel_HiltModules_KeyModule_ProvideFactory.provide(), true, KbdSearchViewModel_HiltModules_KeyModule_ProvideFactory.provide(), true,
                    "com.alvolor.talkingtranslator.presentation.viewmodel.SubscriptionViewModel", true));
        }

        @Override
        public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
            // Pairs the key map with a fresh ViewModel builder on this retained component. Both
            // are rebuilt on each call; nothing is cached between calls.
            return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(this.getViewModelKeys(), new AppComponent.ViewModelCBuilder(this.singletonCImpl, this.activityRetainedCImpl, null));
        }
    }

    /**
     * Requires a Fragment before build().
     */
    public static final class FragmentCBuilder implements TranslateApplication_HiltComponents.FragmentC.Builder {
        public Fragment fragment;
        public final SingletonCImpl singletonCImpl;
        public final ActivityRetainedCImpl activityRetainedCImpl;
        public final ActivityCImpl activityCImpl;

        public FragmentCBuilder(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
            this.singletonCImpl = singletonCImpl;
            this.activityRetainedCImpl = activityRetainedCImpl;
            this.activityCImpl = activityCImpl;
        }

        public FragmentCBuilder(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl, FragmentCBuilderMarker marker) {
            this(singletonCImpl, activityRetainedCImpl, activityCImpl);
        }

        @Override
        public AppComponent.FragmentCBuilder fragment(Fragment fragment) {
            // Null is rejected here with NullPointerException.
            this.fragment = Preconditions.checkNotNull(fragment);
            return this;
        }

        @Override
        public TranslateApplication_HiltComponents.FragmentC build() {
            // Throws IllegalStateException if fragment(...) was never called.
            Preconditions.checkBuilderRequirement(this.fragment, Fragment.class);
            // Each build is a new fragment component under the activity component this builder was
            // given.
            return new AppComponent.FragmentCImpl(this.singletonCImpl, this.activityRetainedCImpl, this.activityCImpl, this.fragment, null);
        }
    }

    /**
     * Per-fragment component. Besides its empty inject method it hands out view-with-fragment
     * builders and the activity's ViewModel factory.
     */
    public static final class FragmentCImpl extends TranslateApplication_HiltComponents.FragmentC {
        public final FragmentCImpl fragmentCImpl = this;
        public final SingletonCImpl singletonCImpl;
        public final ActivityRetainedCImpl activityRetainedCImpl;
        public final ActivityCImpl activityCImpl;

        public FragmentCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl, Fragment fragmentParam) {
            this.singletonCImpl = singletonCImpl;
            this.activityRetainedCImpl = activityRetainedCImpl;
            this.activityCImpl = activityCImpl;
        }

        public FragmentCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl, Fragment fragmentParam, FragmentCImplMarker marker) {
            this(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentParam);
        }

        @Override
        public void injectSettingToolbarFragment(SettingToolbarFragment settingToolbarFragment) {
        }

        @Override
        public ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder() {
            // Passes all four parents, so a view inside a fragment can reach every level above it.
            return new AppComponent.ViewWithFragmentCBuilder(this.singletonCImpl, this.activityRetainedCImpl, this.activityCImpl, this.fragmentCImpl, null);
        }

        @Override
        public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
            // Delegates to the activity component, so a fragment resolves ViewModels with the same
            // keys and under the same retained parent as its activity.
            return this.activityCImpl.getHiltInternalFactoryFactory();
        }
    }

    /**
     * Requires a View before build(); it is the only builder here that carries a fragment parent.
     */
    public static final class ViewWithFragmentCBuilder implements TranslateApplication_HiltComponents.ViewWithFragmentC.Builder {
        public View view;
        public final SingletonCImpl singletonCImpl;
        public final ActivityRetainedCImpl activityRetainedCImpl;
        public final ActivityCImpl activityCImpl;
        public final FragmentCImpl fragmentCImpl;

        public ViewWithFragmentCBuilder(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl, FragmentCImpl fragmentCImpl) {
            this.singletonCImpl = singletonCImpl;
            this.activityRetainedCImpl = activityRetainedCImpl;
            this.activityCImpl = activityCImpl;
            this.fragmentCImpl = fragmentCImpl;
        }

        public ViewWithFragmentCBuilder(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl, FragmentCImpl fragmentCImpl, ViewWithFragmentCBuilderMarker marker) {
            this(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl);
        }

        @Override
        public AppComponent.ViewWithFragmentCBuilder view(View view) {
            this.view = Preconditions.checkNotNull(view);
            return this;
        }

        @Override
        public TranslateApplication_HiltComponents.ViewWithFragmentC build() {
            // Throws IllegalStateException if view(...) was never called.
            Preconditions.checkBuilderRequirement(this.view, View.class);
            return new AppComponent.ViewWithFragmentCImpl(this.singletonCImpl, this.activityRetainedCImpl, this.activityCImpl, this.fragmentCImpl, this.view, null);
        }
    }

    /**
     * Holds its four parents and adds no bindings of its own.
     */
    public static final class ViewWithFragmentCImpl extends TranslateApplication_HiltComponents.ViewWithFragmentC {
        public final ViewWithFragmentCImpl viewWithFragmentCImpl = this;
        public final SingletonCImpl singletonCImpl;
        public final ActivityRetainedCImpl activityRetainedCImpl;
        public final ActivityCImpl activityCImpl;
        public final FragmentCImpl fragmentCImpl;

        public ViewWithFragmentCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl, FragmentCImpl fragmentCImpl, View viewParam) {
            this.singletonCImpl = singletonCImpl;
            this.activityRetainedCImpl = activityRetainedCImpl;
            this.activityCImpl = activityCImpl;
            this.fragmentCImpl = fragmentCImpl;
        }

        public ViewWithFragmentCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl, FragmentCImpl fragmentCImpl, View viewParam, ViewWithFragmentCImplMarker marker) {
            this(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, viewParam);
        }
    }

    /**
     * Like ViewWithFragmentCBuilder but for views made without a fragment parent, so it carries
     * only three parents.
     */
    public static final class ViewCBuilder implements TranslateApplication_HiltComponents.ViewC.Builder {
        public View view;
        public final SingletonCImpl singletonCImpl;
        public final ActivityRetainedCImpl activityRetainedCImpl;
        public final ActivityCImpl activityCImpl;

        public ViewCBuilder(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
            this.singletonCImpl = singletonCImpl;
            this.activityRetainedCImpl = activityRetainedCImpl;
            this.activityCImpl = activityCImpl;
        }

        public ViewCBuilder(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl, ViewCBuilderMarker marker) {
            this(singletonCImpl, activityRetainedCImpl, activityCImpl);
        }

        @Override
        public AppComponent.ViewCBuilder view(View view) {
            this.view = Preconditions.checkNotNull(view);
            return this;
        }

        @Override
        public TranslateApplication_HiltComponents.ViewC build() {
            // Throws IllegalStateException if view(...) was never called.
            Preconditions.checkBuilderRequirement(this.view, View.class);
            return new AppComponent.ViewCImpl(this.singletonCImpl, this.activityRetainedCImpl, this.activityCImpl, this.view, null);
        }
    }

    /**
     * Holds the singleton, retained and activity parents and adds no bindings.
     */
    public static final class ViewCImpl extends TranslateApplication_HiltComponents.ViewC {
        public final ViewCImpl viewCImpl = this;
        public final SingletonCImpl singletonCImpl;
        public final ActivityRetainedCImpl activityRetainedCImpl;
        public final ActivityCImpl activityCImpl;

        public ViewCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl, View viewParam) {
            this.singletonCImpl = singletonCImpl;
            this.activityRetainedCImpl = activityRetainedCImpl;
            this.activityCImpl = activityCImpl;
        }

        public ViewCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl, View viewParam, ViewCImplMarker marker) {
            this(singletonCImpl, activityRetainedCImpl, activityCImpl, viewParam);
        }
    }

    /**
     * Needs both a SavedStateHandle and a ViewModelLifecycle. build() checks the handle first, so
     * with neither set, the error names SavedStateHandle.
     */
    public static final class ViewModelCBuilder implements TranslateApplication_HiltComponents.ViewModelC.Builder {
        public SavedStateHandle savedStateHandle;
        public ViewModelLifecycle viewModelLifecycle;
        public final SingletonCImpl singletonCImpl;
        public final ActivityRetainedCImpl activityRetainedCImpl;

        public ViewModelCBuilder(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl) {
            this.singletonCImpl = singletonCImpl;
            this.activityRetainedCImpl = activityRetainedCImpl;
        }

        public ViewModelCBuilder(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl, ViewModelCBuilderMarker marker) {
            this(singletonCImpl, activityRetainedCImpl);
        }

        @Override
        public AppComponent.ViewModelCBuilder savedStateHandle(SavedStateHandle handle) {
            // Null is rejected here with NullPointerException; a later call replaces the earlier
            // handle.
            this.savedStateHandle = Preconditions.checkNotNull(handle);
            return this;
        }

        @Override
        public AppComponent.ViewModelCBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
            // Null is rejected here with NullPointerException; a later call replaces the earlier
            // lifecycle.
            this.viewModelLifecycle = Preconditions.checkNotNull(viewModelLifecycle);
            return this;
        }

        @Override
        public TranslateApplication_HiltComponents.ViewModelC build() {
            Preconditions.checkBuilderRequirement(this.savedStateHandle, SavedStateHandle.class);
            Preconditions.checkBuilderRequirement(this.viewModelLifecycle, ViewModelLifecycle.class);
            // A new ViewModel component per build, each with its own set of providers.
            return new AppComponent.ViewModelCImpl(this.singletonCImpl, this.activityRetainedCImpl, this.savedStateHandle, this.viewModelLifecycle, null);
        }
    }

    /**
     * Per-ViewModel component: it maps ViewModel class names to providers that build each
     * ViewModel from singleton objects.
     */
    public static final class ViewModelCImpl extends TranslateApplication_HiltComponents.ViewModelC {
        /**
         * Raw Provider fields assigned in initialize(). Unlike the singleton's fields, these are
         * not wrapped in DoubleCheck, so each get() makes a new ViewModel, and keeping one per
         * owner is left to whoever calls them.
         */
        public Provider settingToolbarViewModelProvider;
        public Provider subscriptionViewModelProvider;
        public Provider kbdMainViewModelProvider;
        public Provider kbdSearchViewModelProvider;
        public Provider managementSubscriptionViewModelProvider;
        public final ViewModelCImpl viewModelCImpl = this;
        public final SingletonCImpl singletonCImpl;
        public final ActivityRetainedCImpl activityRetainedCImpl;

        public ViewModelCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl, SavedStateHandle savedStateHandleParam, ViewModelLifecycle viewModelLifecycleParam) {
            this.singletonCImpl = singletonCImpl;
            this.activityRetainedCImpl = activityRetainedCImpl;
            this.initialize(savedStateHandleParam, viewModelLifecycleParam);
        }

        public ViewModelCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl, SavedStateHandle savedStateHandleParam, ViewModelLifecycle viewModelLifecycleParam, ViewModelCImplMarker marker) {
            this(singletonCImpl, activityRetainedCImpl, savedStateHandleParam, viewModelLifecycleParam);
        }

        public final void initialize(SavedStateHandle savedStateHandleParam, final ViewModelLifecycle viewModelLifecycleParam) {
            // Ids 0 to 4 here must match the cases in SwitchingProvider.get() and the fields
            // placed in getHiltViewModelMap().
            this.settingToolbarViewModelProvider = new AppComponent.ViewModelCImpl.SwitchingProvider(this.singletonCImpl, this.activityRetainedCImpl, this.viewModelCImpl, 0);
            this.subscriptionViewModelProvider = new AppComponent.ViewModelCImpl.SwitchingProvider(this.singletonCImpl, this.activityRetainedCImpl, this.viewModelCImpl, 1);
            this.kbdMainViewModelProvider = new AppComponent.ViewModelCImpl.SwitchingProvider(this.singletonCImpl, this.activityRetainedCImpl, this.viewModelCImpl, 2);
            this.kbdSearchViewModelProvider = new AppComponent.ViewModelCImpl.SwitchingProvider(this.singletonCImpl, this.activityRetainedCImpl, this.viewModelCImpl, 3);
            this.managementSubscriptionViewModelProvider = new AppComponent.ViewModelCImpl.SwitchingProvider(this.singletonCImpl, this.activityRetainedCImpl, this.viewModelCImpl, 4);
        }

        @Override
        public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
            // Empty map: no ViewModel in this graph is created with assisted arguments.
            return ImmutableMap.of();
        }

        @Override
        public Map<Class<?>, javax.inject.Provider<ViewModel>> getHiltViewModelMap() {
            // Keys are full class names and must match those in ActivityCImpl.getViewModelKeys().
            // Two classes named SubscriptionViewModel sit in different packages, so their full
            // names differ and ids 1 and 4 get separate entries; a new map is built per call but
            // wraps the same provider objects.
            return LazyClassKeyMap.<javax.inject.Provider<ViewModel>>of(ImmutableMap.<String, javax.inject.Provider<ViewModel>>of("com.obdevan.keyboard.activity.viewmodel.SettingToolbarViewModel", this.settingToolbarViewModelProvider, "com.alvolor.talkingtranslator.presentation.subscription.SubscriptionViewModel", this.subscriptionViewModelProvider, "com.obdevan.keyboard.presentation.main.viewmodel.KbdMainViewModel", this.kbdMainViewModelProvider,
                    "com.obdevan.keyboard.presentation.main.viewmodel.KbdSearchViewModel", this.kbdSearchViewModelProvider,
                    "com.alvolor.talkingtranslator.presentation.viewmodel.SubscriptionViewModel", this.managementSubscriptionViewModelProvider));
        }

        /**
         * Each ViewModel built here takes its inputs through the root providers, so two ViewModels
         * share one BillingManager, one AppPreferences, and so on.
         */
        public static final class SwitchingProvider<T> implements Provider<T> {
            public final SingletonCImpl singletonCImpl;
            public final ActivityRetainedCImpl activityRetainedCImpl;
            public final ViewModelCImpl viewModelCImpl;
            public final int id;

            public SwitchingProvider(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl, ViewModelCImpl viewModelCImpl, int id) {
                this.singletonCImpl = singletonCImpl;
                this.activityRetainedCImpl = activityRetainedCImpl;
                this.viewModelCImpl = viewModelCImpl;
                this.id = id;
            }

            @Override
            public T get() {
                // Singleton inputs are fetched on each call and built on their first use; the
                // ViewModel itself is new every time.
                switch (this.id) {
                    case 0:
                        // Reads the single ToolbarMenuManager of singleton id 0.
                        return (T) new SettingToolbarViewModel(this.singletonCImpl.toolbarMenuManagerProvider.get());
                    case 1:
                        // Cases 1 and 4 take the same three singletons. Case 4 also takes the
                        // verify manager, which creates the translation manager on the calling
                        // thread if nothing asked for it before.
                        return (T) new SubscriptionViewModel((AppPreferences) this.singletonCImpl.preferenceProvider.get(), (SubscriptionPeriodManager) this.singletonCImpl.subscriptionUtilProvider.get(),
                                (BillingManager) this.singletonCImpl.billingManagerProvider.get());
                    case 2:
                        // The keyboard theme store's state, over the singleton theme repositories.
                        return (T) KbdMainViewModel_Factory.newInstance(ApplicationContextModule_ProvideContextFactory.provideContext(this.singletonCImpl.applicationContextModule),
                                this.singletonCImpl.designThemeRepositoryProvider.get(), this.singletonCImpl.photoThemeRepositoryProvider.get(), this.singletonCImpl.colorThemeRepositoryProvider.get());
                    case 3:
                        // The theme search's state, over the singleton search repository.
                        return (T) KbdSearchViewModel_Factory.newInstance(this.singletonCImpl.searchThemeRepositoryProvider.get());
                    case 4:
                        // The subscription management screen's state, with the singleton verify manager.
                        return (T) new com.alvolor.talkingtranslator.presentation.viewmodel.SubscriptionViewModel(
                                (AppPreferences) this.singletonCImpl.preferenceProvider.get(), (SubscriptionPeriodManager) this.singletonCImpl.subscriptionUtilProvider.get(),
                                (BillingManager) this.singletonCImpl.billingManagerProvider.get(), this.singletonCImpl.subscriptionVerifyManagerProvider.get());
                    default:
                        // Only ids 0 to 4 are assigned in initialize().
                        throw new AssertionError(this.id);
                }
            }
        }
    }

    /**
     * Requires the Service before build().
     */
    public static final class ServiceCBuilder implements TranslateApplication_HiltComponents.ServiceC.Builder {
        public Service service;
        public final SingletonCImpl singletonCImpl;

        public ServiceCBuilder(SingletonCImpl singletonCImpl) {
            this.singletonCImpl = singletonCImpl;
        }

        public ServiceCBuilder(SingletonCImpl singletonCImpl, ServiceCBuilderMarker marker) {
            this(singletonCImpl);
        }

        @Override
        public AppComponent.ServiceCBuilder service(Service service) {
            // Null is rejected here with NullPointerException.
            this.service = Preconditions.checkNotNull(service);
            return this;
        }

        @Override
        public TranslateApplication_HiltComponents.ServiceC build() {
            // Throws IllegalStateException if service(...) was never called.
            Preconditions.checkBuilderRequirement(this.service, Service.class);
            // Each build is a new service component tied only to the singleton graph, with no
            // activity parent.
            return new AppComponent.ServiceCImpl(this.singletonCImpl, this.service, null);
        }
    }

    /**
     * Holds only the singleton parent, so a service sees singletons but nothing from any activity
     * or retained component.
     */
    public static final class ServiceCImpl extends TranslateApplication_HiltComponents.ServiceC {
        public final ServiceCImpl serviceCImpl = this;
        public final SingletonCImpl singletonCImpl;

        public ServiceCImpl(SingletonCImpl singletonCImpl, Service serviceParam) {
            this.singletonCImpl = singletonCImpl;
        }

        public ServiceCImpl(SingletonCImpl singletonCImpl, Service serviceParam, ServiceCImplMarker marker) {
            this(singletonCImpl, serviceParam);
        }
    }
}
