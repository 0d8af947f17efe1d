/*
 * Hilt singleton module that exposes CoreManager, KbdStatus, KbdThemeHistoryDB and PrefUtil for
 * injection, each obtained from its own factory method with the application context so no Activity
 * is held.
 */
package com.obdevan.keyboard.data.module

import android.content.Context
import com.obdevan.keyboard.core.CoreManager
import com.obdevan.keyboard.keyboard.config.KbdThemeHistoryDB
import com.obdevan.keyboard.keyboard.config.PrefUtil
import com.obdevan.keyboard.keyboard.data.KbdStatus
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object PreferenceModule {

    @Provides
    @Singleton
    fun provideCoreManager(@ApplicationContext context: Context) =
        CoreManager.getInstance(context)

    @Provides
    @Singleton
    fun provideKbdStatus(@ApplicationContext context: Context) =
        KbdStatus.createInstance(context)

    @Provides
    @Singleton
    fun provideKbdThemeHistoryDB(@ApplicationContext context: Context) =
        KbdThemeHistoryDB.getInstance(context)

    @Provides
    @Singleton
    fun providePrefUtil(@ApplicationContext context: Context) =
        PrefUtil.getInstance(context)

}
