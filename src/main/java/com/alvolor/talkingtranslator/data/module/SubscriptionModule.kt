package com.alvolor.talkingtranslator.data.module

import com.alvolor.talkingtranslator.data.api.subscription.SubscriptionApiService
import com.lantatix.common.util.ServerUrl
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Named
import javax.inject.Singleton
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

@Module
@InstallIn(SingletonComponent::class)
object SubscriptionModule {
    /** The subscription and insight server; its API paths start at the host's root. */
    const val TNEAR_SERVER_URL = "https://api.tnear.example/"

    /**
     * The "TnearRetrofit" that this module and InsightModule build their services on: JSON through Moshi, whose
     * Kotlin adapter fills the request and response classes' defaults.
     */
    @Provides
    @Singleton
    @Named("TnearRetrofit")
    fun provideTnearRetrofit(): Retrofit = Retrofit.Builder()
        .baseUrl(ServerUrl.of(TNEAR_SERVER_URL))
        .client(OkHttpClient())
        .addConverterFactory(MoshiConverterFactory.create(Moshi.Builder().add(KotlinJsonAdapterFactory()).build()))
        .build()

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
