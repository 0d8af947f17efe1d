/*
 * Binds Dispatchers.Default, IO and Main to the DefaultDispatcher, IoDispatcher and MainDispatcher
 * qualifiers. Classes that inject a CoroutineDispatcher must name one of these qualifiers to get
 * the matching app-wide dispatcher.
 */
package com.alvolor.talkingtranslator.data.module

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

@Module
@InstallIn(SingletonComponent::class)
object CoroutineDispatcherModule {
    @[Singleton Provides DefaultDispatcher]
    fun provideDefaultDispatcher(): CoroutineDispatcher {
        return Dispatchers.Default
    }

    @[Singleton Provides IoDispatcher]
    fun provideIoDispatcher(): CoroutineDispatcher {
        return Dispatchers.IO
    }

    @[Singleton Provides MainDispatcher]
    fun provideMainDispatcher(): CoroutineDispatcher {
        return Dispatchers.Main
    }
}
