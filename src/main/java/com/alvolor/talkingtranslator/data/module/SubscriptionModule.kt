package com.alvolor.talkingtranslator.data.module

import com.alvolor.talkingtranslator.data.api.subscription.SubscriptionApiService
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Named
import javax.inject.Singleton
import retrofit2.Retrofit

@Module
@InstallIn(SingletonComponent::class)
object SubscriptionModule {
    /**
     * Built on the same "TnearRetrofit" instance as InsightApiService, sharing its base URL and
     * client settings.
     */
    @Provides
    @Singleton
    fun provideSubscriptionApiService(
        @Named("TnearRetrofit") retrofit: Retrofit,
    ): SubscriptionApiService = retrofit.create(SubscriptionApiService::class.java)
}
