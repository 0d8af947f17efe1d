/*
 * Builds one lenient Gson, one OkHttpClient with short connect and write timeouts and a
 * header-logging interceptor, and one Retrofit instance on top of them, all in the constructor, so
 * subclasses can create service proxies from retrofit. Subclasses send calls through enqueueCall,
 * which runs them asynchronously and hands the JSON body, or null, to an optional function via
 * EnqueueCallback.
 */
package com.alvolor.talkingtranslator.retrofit.api

import android.content.Context
import com.lantatix.finetranslationsdk.util.TransLogger
import com.google.gson.Gson
import com.lantatix.common.util.ServerUrl
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import okhttp3.OkHttpClient
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit

/**
 * Base API
 */
abstract class BaseAPI(context: Context){

    var context : Context? = null
    val gson: Gson
    val retrofit: Retrofit
    val httpClient: OkHttpClient

    /**
     * Collapses Retrofit's two outcomes into one function. A network failure gives null, and a
     * non-2xx response also gives null because Retrofit's body() is null then, so callers cannot
     * tell the two apart from the argument.
     */
    class EnqueueCallback(private val function: ((JsonObject?)->Unit)?): Callback<JsonObject> {

        override fun onFailure(call: Call<JsonObject>, t: Throwable) {
            function?.invoke(null)
        }

        override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
            TransLogger.log(TAG, "enqueueCall >>> onResponse : $response")
            function?.invoke(response.body())
        }
    }

    companion object {
        internal val TAG = BaseAPI::class.java.simpleName
    }

    init {
        this.context = WeakReference(context).get()
        gson = GsonBuilder().setLenient().create()

        // Connecting and sending each give up after 5 seconds, while waiting for the reply may
        // take up to 30.
        val builder = OkHttpClient.Builder()
            .connectTimeout(5, TimeUnit.SECONDS)
            .writeTimeout(5, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
        // Logs the request headers before passing the request on
        builder.addInterceptor { chain ->
            val request = chain.request().newBuilder()
                .build()
            try {
                TransLogger.log(TAG, "Header : ${request.headers}")
            } catch (e: Exception) {
            }
            chain.proceed(request)
        }
        httpClient = builder.build()


        retrofit = Retrofit.Builder()
            .baseUrl(ServerUrl.of("https://api.translation.example/"))
            .client(httpClient)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
    }

    /**
     * If call has already been executed, enqueue throws; the exception is only printed and
     * function is never invoked.
     */
    fun enqueueCall(call: Call<JsonObject>, function: ((JsonObject?)->Unit)? = null) {
        try {
            TransLogger.log(TAG, "REQ Org : ${call.request()}")
            call.enqueue(EnqueueCallback(function))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
