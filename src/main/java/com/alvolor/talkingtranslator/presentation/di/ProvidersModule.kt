/*
 * Registers app-wide Hilt bindings so that the preferences store, the subscription period helper
 * and the billing manager each resolve to one shared instance built from the application context.
 */
package com.alvolor.talkingtranslator.presentation.di

import android.content.Context
import com.lantatix.finebillingsdk.BillingManager
import com.alvolor.talkingtranslator.util.AppPreferences
import com.alvolor.talkingtranslator.util.SubscriptionPeriodManager
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object ProvidersModule {

    @Provides
    @Singleton
    fun providePreference(@ApplicationContext context: Context) : AppPreferences {
        return AppPreferences.getInstance(context)
    }

    @Provides
    @Singleton
    fun provideSubscriptionUtil(@ApplicationContext context: Context) : SubscriptionPeriodManager {
        return SubscriptionPeriodManager.getInstance(context)
    }
    @Provides
    @Singleton
    fun provideBillingManager(@ApplicationContext context: Context) : BillingManager {
        return BillingManager.getInstance(context)
    }
}
