/*
 * Builds InsightApiService on the Retrofit named "TnearRetrofit", which SubscriptionModule
 * provides, and exposes InsightDao from the shared AppDatabase. Both are held as singletons.
 */
package com.alvolor.talkingtranslator.data.module

import com.alvolor.talkingtranslator.data.api.insight.InsightApiService
import com.alvolor.talkingtranslator.database.AppDatabase
import com.alvolor.talkingtranslator.database.insight.InsightDao
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Named
import javax.inject.Singleton
import retrofit2.Retrofit

@Module
@InstallIn(SingletonComponent::class)
object InsightModule {
    @Provides
    @Singleton
    fun provideInsightApiService(
        @Named("TnearRetrofit") retrofit: Retrofit,
    ): InsightApiService = retrofit.create(InsightApiService::class.java)

    @Provides
    @Singleton
    fun provideInsightDao(database: AppDatabase): InsightDao = database.insightDao()
}
