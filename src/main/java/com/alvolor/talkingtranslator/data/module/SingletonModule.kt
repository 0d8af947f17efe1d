/*
 * Registers app-wide single instances of networking, translation, A/B test, image and
 * conversation-preference helpers, each created with the application context except
 * TranslatorProvider. Some come from the classes' own getInstance factories, others are
 * constructed here directly. The @Singleton scope means Hilt calls each provider at most once per
 * application component.
 */
package com.alvolor.talkingtranslator.data.module

import android.content.Context
import com.lantatix.finetranslationsdk.FineTranslateManager
import com.alvolor.talkingtranslator.data.ImageOptimizer
import com.alvolor.talkingtranslator.data.translator.TranslatorProvider
import com.alvolor.talkingtranslator.translate.TranslateManager
import com.alvolor.talkingtranslator.util.ABTestManager
import com.alvolor.talkingtranslator.util.NetworkMonitor
import com.alvolor.talkingtranslator.util.preference.ConversationPreferences
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object SingletonModule {
    @Provides
    @Singleton
    fun provideNetworkMonitor(
        @ApplicationContext context: Context
    ): NetworkMonitor {
        return NetworkMonitor(context)
    }

    @Provides
    @Singleton
    fun provideTranslateManager(
        @ApplicationContext context: Context
    ): TranslateManager {
        // TranslateManager, FineTranslateManager and ConversationPreferences come from their own
        // getInstance factories rather than being constructed here.
        return TranslateManager.getInstance(context)
    }

    @Provides
    @Singleton
    fun provideTranslatorProvider(): TranslatorProvider {
        // TranslatorProvider needs no context or other dependencies.
        return TranslatorProvider()
    }

    @Provides
    @Singleton
    fun provideABTest(
        @ApplicationContext context: Context
    ): ABTestManager {
        return ABTestManager(context)
    }

    @Provides
    @Singleton
    fun provideFineTranslateManager(@ApplicationContext context: Context): FineTranslateManager {
        return FineTranslateManager.getInstance(context)
    }

    @Provides
    @Singleton
    fun provideImageOptimizer(@ApplicationContext context: Context): ImageOptimizer {
        // The application context given here decides which cache directory ImageOptimizer writes
        // its temporary files to and clears them from.
        return ImageOptimizer(context)
    }

    @Provides
    @Singleton
    fun provideConversationPreference(@ApplicationContext context: Context): ConversationPreferences {
        return ConversationPreferences.getInstance(context = context)
    }
}
