/*
 * Hilt singleton module that supplies PrefUtil and ToolbarMenuManager from their getInstance
 * methods with the application context. Every injection, such as SettingToolbarViewModel's,
 * therefore gets one shared instance of each.
 */
package com.obdevan.keyboard.di

import android.content.Context
import com.obdevan.keyboard.keyboard.config.PrefUtil
import com.obdevan.keyboard.keyboard.toolbar.ToolbarMenuManager
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object DataModule {
    @Singleton
    @Provides
    fun providePrefUtil(@ApplicationContext context: Context): PrefUtil {
        return PrefUtil.getInstance(context)
    }

    @Singleton
    @Provides
    fun provideToolbarMenuManager(@ApplicationContext context: Context) : ToolbarMenuManager {
        return ToolbarMenuManager.getInstance(context)
    }
}
