/*
 * Base HTTP client for the notice endpoints, exposing a configured Retrofit instance and a
 * suspending call helper to subclasses. Construction builds one OkHttp client with fixed timeouts
 * and a header-logging interceptor, plus a lenient Gson converter, all bound to the fixed base URL
 * passed through ServerUrl.of. Subclasses create service interfaces from retrofit, then pass each
 * Call to executeCall, which turns Retrofit's enqueue callback into a suspend result. HTTP errors
 * and network failures both come back as null, never as an exception.
 */
package com.lantatix.notice.http.api

import android.content.Context
import com.lantatix.common.util.Logger
import com.lantatix.common.util.ServerUrl
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

open class NoticeApiClient(context: Context) {
    /**
     * Only the application context is kept, so the client does not hold on to the Activity or
     * Service that built it.
     */
    val context: Context = context.applicationContext
    /**
     * Built once per instance at construction time; client() and gson() run during this
     * initializer.
     */
    val retrofit: Retrofit = Retrofit.Builder()
        .baseUrl(ServerUrl.of("https://api.notice-sdk.example/sdk/"))
        .client(client())
        .addConverterFactory(GsonConverterFactory.create(gson()))
        .build()

    private fun gson(): Gson {
        return GsonBuilder()
            .setLenient()
            .create()
    }

    private fun client() : OkHttpClient{
        // Connecting and sending fail after 5 seconds, while waiting for the response may take up
        // to 30.
        val builder = OkHttpClient.Builder()
            .connectTimeout(5, TimeUnit.SECONDS)
            .writeTimeout(5, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)

        builder.addInterceptor {
            logHeaders(it)
        }

        return builder.build()
    }


    /**
     * Suspends until the enqueued call reports back; a 2xx response yields its body, which may
     * itself be null, and every other outcome yields null.
     */
    suspend fun executeCall(call: Call<JsonObject>): JsonObject? = suspendCoroutine { continuation ->
        Logger.e(TAG, "REQ Org : ${call.request()}")
        call.enqueue(ContinuationCallback(continuation))
    }

    private class ContinuationCallback(
        private val continuation: Continuation<JsonObject?>
    ) : Callback<JsonObject> {
        override fun onResponse(call: Call<JsonObject>, response: retrofit2.Response<JsonObject>) {
            if (response.isSuccessful) {
                continuation.resume(response.body())
            } else {
                continuation.resume(null)
            }
        }

        override fun onFailure(call: Call<JsonObject>, t: Throwable) {
            continuation.resume(null)
        }
    }

    companion object NoticeApiClientCompanion {
        val TAG = NoticeApiClient::class.java.simpleName

        /**
         * Rebuilds the request unchanged, logs its headers, then hands it on; an IOException from
         * proceed propagates to OkHttp.
         */
        @Throws(IOException::class)
        fun logHeaders(chain: Interceptor.Chain): Response {
            val original: Request = chain.request()

            val request : Request = original.newBuilder().build()
            try{
                Logger.e(TAG, "Header : ${request.headers}")
            }catch (e:Exception){

            }

            return chain.proceed(request)
        }
    }
}
