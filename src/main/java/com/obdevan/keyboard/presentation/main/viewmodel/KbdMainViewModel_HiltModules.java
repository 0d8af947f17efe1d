package com.obdevan.keyboard.presentation.main.viewmodel;

import androidx.lifecycle.ViewModel;
import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.hilt.codegen.OriginatingElement;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

/**
 * Hilt modules of KbdMainViewModel: one binds the view model into the view-model map, the other puts its
 * key into the key set that the activity's view-model factory checks.
 */
@OriginatingElement(topLevelClass = KbdMainViewModel.class)
public final class KbdMainViewModel_HiltModules {
  private KbdMainViewModel_HiltModules() {
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.obdevan.keyboard.presentation.main.viewmodel.KbdMainViewModel")
    @HiltViewModelMap
    public abstract ViewModel binds(KbdMainViewModel vm);
  }

  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      // Must equal the view model's fully qualified class name.
      return "com.obdevan.keyboard.presentation.main.viewmodel.KbdMainViewModel";
    }
  }
}
