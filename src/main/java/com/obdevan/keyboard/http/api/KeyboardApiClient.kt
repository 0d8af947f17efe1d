/*
 * Wraps a Retrofit client whose OkHttp stack adds app, locale, key and device headers to every
 * request, and turns Retrofit callbacks into ResponseListener calls. enqueueCall sends a call
 * asynchronously. Transport errors go to onFailed. HTTP 2xx bodies go to onSuccess, which also
 * checks the body's own resultCode. Subclasses build their service interfaces from the shared
 * retrofit instance.
 */
package com.obdevan.keyboard.http.api

import android.content.Context
import com.obdevan.fineadkeyboardsdk.KbdStrings
import com.obdevan.keyboard.core.CoreManager
import com.obdevan.keyboard.keyboard.view.ToastHelper
import com.obdevan.keyboard.util.CommonUtil
import com.obdevan.keyboard.util.LogUtil
import com.lantatix.finead.config.FineADConfig
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.jalvano.feature.network.listener.ResponseListener
import com.lantatix.common.util.ServerUrl
import java.net.UnknownHostException
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

open class KeyboardApiClient(context: Context) {

    companion object {
        val TAG: String = KeyboardApiClient::class.java.simpleName
        const val BASE_URL = "https://api.lantatix.com/fineKeyboard/"

    }

    /**
     * Only the application context is kept, so long-lived singleton subclasses do not hold on to
     * an Activity.
     */
    var context: Context = context.applicationContext
    /**
     * Lenient mode lets the converter accept slightly malformed JSON instead of failing the call.
     */
    var gson: Gson = GsonBuilder().setLenient().create()
    var client: OkHttpClient
    var retrofit: Retrofit

    init {
        // Connecting and writing give up after 5 seconds, and reading after 30 seconds.
        client = OkHttpClient.Builder()
            .connectTimeout(5, TimeUnit.SECONDS)
            .writeTimeout(5, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .addInterceptor(HeaderInterceptor(this.context)).build()

        retrofit = Retrofit.Builder().baseUrl(ServerUrl.of(BASE_URL))
            .client(client) // 타임아웃을 지정
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
    }

    /**
     * addHeader appends rather than replaces, so a header of the same name already on the request
     * would be sent twice. Only the header names are logged, not their values.
     */
    protected class HeaderInterceptor(private val context: Context) : Interceptor {
        override fun intercept(chain: Interceptor.Chain): okhttp3.Response {
            var request = chain.request()
            request = request.newBuilder()
                .addHeader("App-version", CommonUtil.getVersion(context))
                .addHeader("Accept-Language", CommonUtil.getLocale())
                .addHeader("App-Key", CoreManager.getInstance(context).appKey)
                .addHeader("Device-Id", FineADConfig.getInstance(context).deviceID)
                .build()
            try {
                LogUtil.e(TAG, "Header : " + request.headers.names())
            } catch (e: Exception) {
            }
            return chain.proceed(request)
        }
    }

    fun enqueueCall(call: Call<JsonObject>, listener: ResponseListener?) {
        try {
            LogUtil.e(TAG, "REQ Org : " + call.request())
            call.enqueue(object : Callback<JsonObject> {
                override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                    try {
                        // Any 2xx status passes the body, which may be null, on to onSuccess.
                        // Other status codes reach the listener as an Exception carrying the HTTP
                        // status message.
                        if (response.isSuccessful) {
                            onSuccess(response.body(), listener)
                        } else {
                            LogUtil.e(TAG, "enqueueCall >>> onResponse : $response")
                            listener?.onFailure(Exception(response.message()))
                        }
                    } catch (e: Exception) {
                        LogUtil.printStackTrace(e)
                        // The listener gets null here, not the caught exception, so listeners must
                        // accept a null throwable.
                        listener?.onFailure(null)
                    }
                }

                override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                    onFailed(t, listener)
                }
            })
        } catch (e: Exception) {
            // If enqueuing itself throws, for example on a call already executed, the error is
            // only printed and the listener is never told.
            e.printStackTrace()
        }
    }

    fun onFailed(t: Throwable, listener: ResponseListener?) {
        try {
            listener?.onFailure(t)
            // The listener is told first. The toast is shown only for an unknown host, not for
            // other failures.
            if (t is UnknownHostException) {
                ToastHelper.showCenterToast(
                    context,
                    context.getString(KbdStrings.libkbd_error_network_timeout)
                )
            }
            t.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Success needs both HTTP 2xx and resultCode 200. For example, {"resultCode":200} reaches
     * listener.onSuccess, while {"resultCode":500,"resultMsg":"x"} only shows the toast "x". A
     * null body, or a missing resultCode whose exception is caught below, reaches no listener
     * callback.
     */
    fun onSuccess(jsonObject: JsonObject?, listener: ResponseListener?) {
        try {
            if (jsonObject != null) {
                LogUtil.e(TAG, "RES Org : $jsonObject")
                if (jsonObject.get("resultCode").asInt == 200) {
                    listener?.onSuccess(jsonObject)
                } else {
                    val msg = jsonObject.get("resultMsg").asString
                    ToastHelper.showToast(context, msg)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
