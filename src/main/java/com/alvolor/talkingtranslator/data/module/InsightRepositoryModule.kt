package com.alvolor.talkingtranslator.data.module

import com.alvolor.talkingtranslator.data.repository.InsightRepositoryImpl
import com.alvolor.talkingtranslator.domain.insight.InsightRepository
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

/**
 * 인사이트 Repository 바인딩 Hilt 모듈.
 *
 * 도메인 포트 [InsightRepository]를 data 레이어 구현 [InsightRepositoryImpl]에 연결한다.
 */
@Module
@InstallIn(SingletonComponent::class)
interface InsightRepositoryModule {

    @Binds
    @Singleton
    fun bindInsightRepository(impl: InsightRepositoryImpl): InsightRepository
}
