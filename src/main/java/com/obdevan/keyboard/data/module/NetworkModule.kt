/*
 * Hilt singleton module that builds the network stack: a lenient Gson and a Moshi with Kotlin
 * reflection adapters each become a Retrofit converter factory, and one OkHttpClient sends every
 * call through interceptRequest. interceptRequest adds headers taken from CoreManager,
 * RequestManager2 and FineADConfig, forwards the request, then logs the request together with the
 * response body. provideRetrofit joins the client, both converters and ResponseAdapterFactory
 * under a single base URL.
 */
package com.obdevan.keyboard.data.module

import android.content.Context
import com.obdevan.keyboard.core.CoreManager
import com.obdevan.keyboard.data.network.retrofit.factory.ResponseAdapterFactory
import com.obdevan.keyboard.keyboard.RequestManager2
import com.lantatix.finead.config.FineADConfig
import com.lantatix.utils.JsonUtils
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.lantatix.common.util.ServerUrl
import com.lantatix.common.util.Logger
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import java.nio.charset.Charset
import java.util.Locale
import java.util.concurrent.TimeUnit
import javax.inject.Singleton
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.moshi.MoshiConverterFactory

@Module
@InstallIn(SingletonComponent::class)
object NetworkModule {

    /**
     * API 요청 Header에 appKey, 언어 코드, 개발 환경, 광고 ID를 추가하고 요청/응답을 로그로 남김
     */
    @JvmStatic
    fun interceptRequest(context: Context, chain: Interceptor.Chain): Response {
        // newBuilder copies the incoming request, so headers go on a new request and the original
        // stays unchanged.
        val builder = chain.request().newBuilder()
        builder
            .addHeader("App-Key", CoreManager.getInstance(context).appKey)
            .addHeader("Accept-Language", java.util.Locale.getDefault().language.lowercase(Locale.getDefault()))

        // X-Env is sent only when isPutDevHeader returns true; otherwise the header is left out.
        if (RequestManager2.isPutDevHeader(context)) {
            builder.addHeader("X-Env", "dev")
        }

        // Device-Id is left out when no advertising ID is available (null).
        FineADConfig.getInstance(context).googleADID?.let {
            builder.addHeader("Device-Id", it)
        }

        val request = builder.build()
        val response = chain.proceed(request)

        // Logging runs after proceed and before the response goes back to Retrofit, so it must not
        // consume the body.
        logRequestAndResponse(request, response)

        return response
    }

    fun readResponseBody(response: Response): String {
        val source = response.body?.source()
        // Requesting Long.MAX_VALUE bytes buffers the whole body in memory; reading from a clone
        // leaves the original buffer intact for the converter. With no body the result is an empty
        // string.
        source?.request(Long.MAX_VALUE)
        val buffer = source?.buffer?.clone() // clone buffer before reading from it
        return buffer?.readString(Charset.forName("UTF-8")) ?: ""
    }


    fun logRequestAndResponse(request: Request, response: Response) {
        // Any exception while reading or formatting the body is caught and ignored, so logging
        // never makes the call fail.
        try{
            val body = readResponseBody(response)
            val log = JsonUtils.getSortedJsonMessage(body)
            Logger.e("\uc11c\ubc84 API", "${request.toString().replace(",",",\n\t")}\n${response}\n${log}")

        } catch (e: Exception) {

        }
    }


    @Provides
    @Singleton
    fun provideGson(): Gson {
        // Lenient mode lets Gson accept JSON that strict parsing would reject.
        return GsonBuilder().setLenient().create()
    }

    @Provides
    @Singleton
    fun provideGsonConverterFactory(gson: Gson): GsonConverterFactory {
        return GsonConverterFactory.create(gson)
    }

    @Provides
    @Singleton
    fun provideKotlinJsonAdapterFactory(): KotlinJsonAdapterFactory {
        return KotlinJsonAdapterFactory()
    }

    @Provides
    @Singleton
    fun provideMoshi(kotlinJsonAdapterFactory: KotlinJsonAdapterFactory): Moshi {
        return Moshi.Builder().add(kotlinJsonAdapterFactory).build()
    }

    @Provides
    @Singleton
    fun provideMoshiConverterFactory(moshi: Moshi): MoshiConverterFactory {
        return MoshiConverterFactory.create(moshi)
    }


    @Provides
    @Singleton
    fun provideOkHttpClient(@ApplicationContext context: Context): OkHttpClient {
        // Connecting and writing time out after 5 seconds, reading after 30.
        return OkHttpClient.Builder()
            .connectTimeout(5, TimeUnit.SECONDS)
            .writeTimeout(5, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .addInterceptor { chain -> interceptRequest(context, chain) }
            .build()
    }

    @Provides
    @Singleton
    fun provideRetrofit(
        okHttpClient: OkHttpClient,
        gsonConverterFactory: GsonConverterFactory,
        moshiConverterFactory: MoshiConverterFactory
    ): Retrofit {
        // Retrofit tries converter factories in the order they were added, so Gson is asked before
        // Moshi.
        return Retrofit.Builder()
            .baseUrl(ServerUrl.of("https://api.themes.example/"))
            .client(okHttpClient)
            .addConverterFactory(gsonConverterFactory)
            .addConverterFactory(moshiConverterFactory)
            .addCallAdapterFactory(ResponseAdapterFactory())
            .build()
    }

}
