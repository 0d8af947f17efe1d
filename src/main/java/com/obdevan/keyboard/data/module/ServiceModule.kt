/*
 * Hilt singleton module that turns the Retrofit built in NetworkModule into implementations of the
 * design, photo and search theme service interfaces, so all three share its base URL, headers,
 * converters and call adapter.
 */
package com.obdevan.keyboard.data.module

import com.obdevan.keyboard.data.network.service.DesignThemeService
import com.obdevan.keyboard.data.network.service.PhotoThemeService
import com.obdevan.keyboard.data.network.service.SearchThemeService
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import retrofit2.Retrofit

@Module
@InstallIn(SingletonComponent::class)
object ServiceModule {

    @Provides
    @Singleton
    fun provideDesignThemeService(retrofit: Retrofit) =
        retrofit.create(DesignThemeService::class.java)

    @Provides
    @Singleton
    fun providePhotoThemeService(retrofit: Retrofit) =
        retrofit.create(PhotoThemeService::class.java)
    @Provides
    @Singleton
    fun provideSearchThemeService(retrofit: Retrofit) =
        retrofit.create(SearchThemeService::class.java)


}
