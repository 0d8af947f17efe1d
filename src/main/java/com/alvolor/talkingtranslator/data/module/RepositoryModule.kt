/*
 * Tells Hilt which data-layer implementation to supply for each of four domain repository
 * interfaces, with one @Binds method per pair. Every binding is @Singleton in SingletonComponent,
 * so each repository resolves to one shared instance for the whole app, and Hilt must be able to
 * build each Impl class itself.
 */
package com.alvolor.talkingtranslator.data.module

import com.alvolor.talkingtranslator.data.repository.ConversationRepositoryImpl
import com.alvolor.talkingtranslator.data.repository.DataRepositoryImpl
import com.alvolor.talkingtranslator.data.repository.RecentPhraseRepositoryImpl
import com.alvolor.talkingtranslator.data.repository.TranslateRepositoryImpl
import com.alvolor.talkingtranslator.domain.ConversationRepository
import com.alvolor.talkingtranslator.domain.DataRepository
import com.alvolor.talkingtranslator.domain.RecentPhraseRepository
import com.alvolor.talkingtranslator.domain.TranslateRepository
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

/**
 * 리포지토리 구현체 바인딩 모듈.
 */
@Module
@InstallIn(SingletonComponent::class)
interface RepositoryModule {
    @Binds
    @Singleton
    fun bindTranslateRepository(
        impl: TranslateRepositoryImpl,
    ): TranslateRepository

    @Binds
    @Singleton
    fun bindDataRepository(
        impl: DataRepositoryImpl,
    ): DataRepository

    @Binds
    @Singleton
    fun bindConversationRepository(
        impl: ConversationRepositoryImpl,
    ): ConversationRepository

    /**
     * A new repository needs another method here with both annotations, or the shared-instance
     * rule no longer holds for it.
     */
    @Binds
    @Singleton
    fun bindRecentPhraseRepository(
        impl: RecentPhraseRepositoryImpl,
    ): RecentPhraseRepository
}
