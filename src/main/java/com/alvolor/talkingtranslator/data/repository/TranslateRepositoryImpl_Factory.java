/*
 * Builds a TranslateRepositoryImpl from seven dependencies: a Context, a TranslateManager, a
 * FineTranslateManager, a TranslatorProvider, AppPreferences, a TnearRemoteDataSource and an
 * ABTestManager. TranslateManager and TranslatorProvider are the same types that SingletonModule's
 * provide methods return. The constructor and create() only store providers. get() resolves each
 * provider once, in argument order, and passes the results to newInstance. The empty scope
 * metadata makes the binding unscoped, so every get() builds a new repository.
 */
package com.alvolor.talkingtranslator.data.repository;

import android.content.Context;

import com.lantatix.finetranslationsdk.FineTranslateManager;
import com.alvolor.talkingtranslator.data.translator.TranslatorProvider;
import com.alvolor.talkingtranslator.feature.translation.tnearapi.repository.TnearRemoteDataSource;
import com.alvolor.talkingtranslator.translate.TranslateManager;
import com.alvolor.talkingtranslator.util.ABTestManager;
import com.alvolor.talkingtranslator.util.AppPreferences;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class TranslateRepositoryImpl_Factory implements Factory<TranslateRepositoryImpl> {
  private final Provider<Context> contextProvider;

  private final Provider<TranslateManager> translateManagerProvider;

  private final Provider<FineTranslateManager> fineTranslateManagerProvider;

  /**
   * Holds a provider of a TranslatorProvider. Calling get() on it yields a TranslatorProvider
   * object, which is a second layer rather than the translator itself.
   */
  private final Provider<TranslatorProvider> translatorProvider;

  private final Provider<AppPreferences> preferenceProvider;

  private final Provider<TnearRemoteDataSource> tnearRemoteDataSourceProvider;

  /**
   * Supplies the ABTestManager passed last to the constructor.
   */
  private final Provider<ABTestManager> abTestProvider;

  /**
   * No provider is called here, so building this factory has no side effects on the dependencies.
   */
  public TranslateRepositoryImpl_Factory(Provider<Context> contextProvider,
      Provider<TranslateManager> translateManagerProvider,
      Provider<FineTranslateManager> fineTranslateManagerProvider,
      Provider<TranslatorProvider> translatorProvider, Provider<AppPreferences> preferenceProvider,
      Provider<TnearRemoteDataSource> tnearRemoteDataSourceProvider,
      Provider<ABTestManager> abTestProvider) {
    this.contextProvider = contextProvider;
    this.translateManagerProvider = translateManagerProvider;
    this.fineTranslateManagerProvider = fineTranslateManagerProvider;
    this.translatorProvider = translatorProvider;
    this.preferenceProvider = preferenceProvider;
    this.tnearRemoteDataSourceProvider = tnearRemoteDataSourceProvider;
    this.abTestProvider = abTestProvider;
  }

  @Override
  public TranslateRepositoryImpl get() {
    // Seven provider calls run left to right, from the Context through the ABTestManager. If any
    // one of them throws, no TranslateRepositoryImpl is created.
    return newInstance(contextProvider.get(), translateManagerProvider.get(), fineTranslateManagerProvider.get(), translatorProvider.get(), preferenceProvider.get(), tnearRemoteDataSourceProvider.get(), abTestProvider.get());
  }

  public static TranslateRepositoryImpl_Factory create(Provider<Context> contextProvider,
      Provider<TranslateManager> translateManagerProvider,
      Provider<FineTranslateManager> fineTranslateManagerProvider,
      Provider<TranslatorProvider> translatorProvider, Provider<AppPreferences> preferenceProvider,
      Provider<TnearRemoteDataSource> tnearRemoteDataSourceProvider,
      Provider<ABTestManager> abTestProvider) {
    // Parameter order must match the constructor. Every provider type is distinct, so a reordering
    // mistake fails to compile.
    return new TranslateRepositoryImpl_Factory(contextProvider, translateManagerProvider, fineTranslateManagerProvider, translatorProvider, preferenceProvider, tnearRemoteDataSourceProvider, abTestProvider);
  }

  public static TranslateRepositoryImpl newInstance(Context context,
      TranslateManager translateManager, FineTranslateManager fineTranslateManager,
      TranslatorProvider translatorProvider, AppPreferences preference,
      TnearRemoteDataSource tnearRemoteDataSource, ABTestManager abTestManager) {
    // Direct constructor call. Objects passed here bypass whatever scoping the providers would
    // give them.
    return new TranslateRepositoryImpl(context, translateManager, fineTranslateManager, translatorProvider, preference, tnearRemoteDataSource, abTestManager);
  }
}
