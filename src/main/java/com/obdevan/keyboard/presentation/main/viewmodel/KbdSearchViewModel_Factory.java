/*
 * Dagger factory for KbdSearchViewModel. get() asks the held provider for a SearchThemeRepository
 * and passes it to newInstance, so each get() call builds a new view model.
 */
package com.obdevan.keyboard.presentation.main.viewmodel;

import com.obdevan.keyboard.domain.repository.SearchThemeRepository;
import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class KbdSearchViewModel_Factory implements Factory<KbdSearchViewModel> {
  /**
   * This provider is asked again on every get(). Whether it returns the same repository each time
   * depends on how the repository is bound.
   */
  private final Provider<SearchThemeRepository> searchThemeRepositoryProvider;

  public KbdSearchViewModel_Factory(
      Provider<SearchThemeRepository> searchThemeRepositoryProvider) {
    this.searchThemeRepositoryProvider = searchThemeRepositoryProvider;
  }

  @Override
  public KbdSearchViewModel get() {
    return newInstance(searchThemeRepositoryProvider.get());
  }

  public static KbdSearchViewModel_Factory create(
      Provider<SearchThemeRepository> searchThemeRepositoryProvider) {
    return new KbdSearchViewModel_Factory(searchThemeRepositoryProvider);
  }

  public static KbdSearchViewModel newInstance(SearchThemeRepository searchThemeRepository) {
    return new KbdSearchViewModel(searchThemeRepository);
  }
}
