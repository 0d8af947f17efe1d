package com.alvolor.talkingtranslator;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Hilt entry point through which the singleton component injects the fields of TranslateApplication.
 */
@InstallIn(SingletonComponent.class)
@OriginatingElement(topLevelClass = TranslateApplication.class)
@GeneratedEntryPoint
public interface TranslateApplication_GeneratedInjector {
    void injectTranslateApplication(TranslateApplication translateApplication);
}
