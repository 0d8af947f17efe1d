/*
 * Builds KbdMainViewModel for Hilt. It holds one provider per constructor argument, and get asks
 * each provider for a value and passes them in constructor order to newInstance. The context
 * provider carries the application-context qualifier recorded in the metadata, so the view model
 * receives the application context rather than an activity.
 */
package com.obdevan.keyboard.presentation.main.viewmodel;

import android.content.Context;
import com.obdevan.keyboard.domain.repository.ColorThemeRepository;
import com.obdevan.keyboard.domain.repository.DesignThemeRepository;
import com.obdevan.keyboard.domain.repository.PhotoThemeRepository;
import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class KbdMainViewModel_Factory implements Factory<KbdMainViewModel> {
  /**
   * Providers are stored, not their values, so each value is fetched only when a view model is
   * built.
   */
  private final Provider<Context> contextProvider;
  private final Provider<DesignThemeRepository> designThemeRepositoryProvider;
  private final Provider<PhotoThemeRepository> photoThemeRepositoryProvider;
  private final Provider<ColorThemeRepository> colorThemeRepositoryProvider;

  public KbdMainViewModel_Factory(
      Provider<Context> contextProvider,
      Provider<DesignThemeRepository> designThemeRepositoryProvider,
      Provider<PhotoThemeRepository> photoThemeRepositoryProvider,
      Provider<ColorThemeRepository> colorThemeRepositoryProvider) {
    this.contextProvider = contextProvider;
    this.designThemeRepositoryProvider = designThemeRepositoryProvider;
    this.photoThemeRepositoryProvider = photoThemeRepositoryProvider;
    this.colorThemeRepositoryProvider = colorThemeRepositoryProvider;
  }

  @Override
  public KbdMainViewModel get() {
    // Every call resolves all four providers again and returns a new view model; nothing is cached
    // here.
    return newInstance(contextProvider.get(), designThemeRepositoryProvider.get(), photoThemeRepositoryProvider.get(), colorThemeRepositoryProvider.get());
  }

  public static KbdMainViewModel_Factory create(
      Provider<Context> contextProvider,
      Provider<DesignThemeRepository> designThemeRepositoryProvider,
      Provider<PhotoThemeRepository> photoThemeRepositoryProvider,
      Provider<ColorThemeRepository> colorThemeRepositoryProvider) {
    // Only wraps the providers in a new factory; no values are fetched yet.
    return new KbdMainViewModel_Factory(contextProvider, designThemeRepositoryProvider, photoThemeRepositoryProvider, colorThemeRepositoryProvider);
  }

  /**
   * Builds the view model directly from ready values, for callers that already hold them instead
   * of providers.
   */
  public static KbdMainViewModel newInstance(Context context, DesignThemeRepository designThemeRepository, PhotoThemeRepository photoThemeRepository, ColorThemeRepository colorThemeRepository) {
    return new KbdMainViewModel(context, designThemeRepository, photoThemeRepository, colorThemeRepository);
  }
}
