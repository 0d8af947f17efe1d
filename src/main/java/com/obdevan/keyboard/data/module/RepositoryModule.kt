/*
 * Hilt bindings in the singleton component. Each provider builds one repository implementation
 * from dependencies that Hilt injects. Being @Singleton, the same instance is handed to every
 * injection of that interface for the app's lifetime. Every parameter of a provider has to be
 * bound somewhere in that component, or the Hilt build fails.
 */
package com.obdevan.keyboard.data.module

import android.content.Context
import com.obdevan.keyboard.core.CoreManager
import com.obdevan.keyboard.data.network.service.DesignThemeService
import com.obdevan.keyboard.data.network.service.PhotoThemeService
import com.obdevan.keyboard.data.network.service.SearchThemeService
import com.obdevan.keyboard.data.repository.ColorThemeRepositoryImpl
import com.obdevan.keyboard.data.repository.DesignThemeRepositoryImpl
import com.obdevan.keyboard.data.repository.PhotoThemeRepositoryImpl
import com.obdevan.keyboard.data.repository.SearchThemeRepositoryImpl
import com.obdevan.keyboard.domain.repository.ColorThemeRepository
import com.obdevan.keyboard.domain.repository.DesignThemeRepository
import com.obdevan.keyboard.domain.repository.PhotoThemeRepository
import com.obdevan.keyboard.domain.repository.SearchThemeRepository
import com.obdevan.keyboard.keyboard.data.KbdStatus
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

/** The theme store's repositories (the hand-kept AppComponent calls these for the view models it builds). */
@Module
@InstallIn(SingletonComponent::class)
object RepositoryModule {
    /**
     * Only the application context is passed, so the shared instance holds no activity.
     */
    @Provides
    @Singleton
    fun provideColorThemeRepository(@ApplicationContext context: Context): ColorThemeRepository =
        ColorThemeRepositoryImpl(context)

    /**
     * DesignThemeService and CoreManager are not built here but taken from the component; no
     * context is passed.
     */
    @Provides
    @Singleton
    fun provideDesignThemeRepository(service: DesignThemeService, coreManager: CoreManager): DesignThemeRepository =
        DesignThemeRepositoryImpl(service, coreManager)

    /**
     * KbdStatus is injected here as well, so SearchThemeRepositoryImpl receives it together with
     * the service and CoreManager.
     */
    @Provides
    @Singleton
    fun provideSearchThemeRepository(service: SearchThemeService, coreManager: CoreManager, kbdStatus: KbdStatus): SearchThemeRepository =
        SearchThemeRepositoryImpl(service, coreManager, kbdStatus)
}

/** The photo theme repository on its own (its recent themes come from PrefUtil). */
@Module
@InstallIn(SingletonComponent::class)
object PhotoRepositoryModule {
    @Provides
    @Singleton
    fun providePhotoThemeRepository(@ApplicationContext context: Context, service: PhotoThemeService, coreManager: CoreManager): PhotoThemeRepository =
        PhotoThemeRepositoryImpl(context, service, coreManager)
}
