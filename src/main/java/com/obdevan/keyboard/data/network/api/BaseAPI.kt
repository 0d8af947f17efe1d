/*
 * Builds one OkHttp client and one Retrofit instance per object, and stamps each request with the
 * app version, locale, app key and device id headers. Calls returning JSON go through enqueueCall,
 * which runs them asynchronously. Transport errors go to onFailed. Successful HTTP bodies go to
 * onSuccess, which passes them to the listener only when resultCode is 200 and otherwise shows
 * resultMsg as a toast. Subclasses create their service interfaces from retrofit once the
 * constructor has run.
 */
package com.obdevan.keyboard.data.network.api

import android.content.Context
import com.obdevan.fineadkeyboardsdk.R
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

open class BaseAPI(context: Context) {
    /**
     * Lenient parsing lets the converter accept slightly malformed JSON that strict Gson would
     * reject. The same instance is handed to the converter factory below.
     */
    var gson: Gson =  GsonBuilder().setLenient().create()

    lateinit var client: OkHttpClient
    /**
     * Only the application context is kept, so the client and the toasts do not hold on to an
     * Activity.
     */
    var context: Context = context.applicationContext
    lateinit var retrofit: Retrofit
    init{
        // The connect and write timeouts are 5 seconds each, and the read timeout is 30 seconds.
        client = OkHttpClient.Builder()
                .connectTimeout(5, TimeUnit.SECONDS)
                .writeTimeout(5, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(object : Interceptor {
                    override fun intercept(chain: Interceptor.Chain): okhttp3.Response {
                        // Header values are read again on every request, so a changed app key or
                        // device id applies to the next call without rebuilding the client.
                        val request = chain.request().newBuilder()
                            .addHeader("App-version", CommonUtil.getVersion(this@BaseAPI.context))
                            .addHeader("Accept-Language", CommonUtil.getLocale())
                            .addHeader("App-Key", CoreManager.getInstance(this@BaseAPI.context).getAppKey())
                            .addHeader("Device-Id", FineADConfig.getInstance(this@BaseAPI.context).deviceID)
                            .build()

                        try {
                            // Only header names are logged; values carry the app key and device id
                            LogUtil.e(TAG, "Header : "+ request.headers.names())
                        }catch (_:Exception){

                        }
                        return chain.proceed(request)
                    }
                })
                .build()

        retrofit = Retrofit.Builder()
            .baseUrl(ServerUrl.of(BASE_URL))
            .client(client)
            .addConverterFactory(
                GsonConverterFactory.create(gson)
            ).build()
    }

    /**
     * The listener may be null, in which case outcomes are only logged. A transport failure goes
     * to onFailed, a 2xx reply goes to onSuccess, and any other status calls onFailure with the
     * HTTP message.
     */
    fun enqueueCall(call: Call<JsonObject>, listener: ResponseListener?){
        try {
            LogUtil.e(TAG, "REQ Org : " + call.request())
            call.enqueue(object: Callback<JsonObject> {
                override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                    onFailed(t, listener)
                }
                override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                    try {
                        if(response.isSuccessful){
                            onSuccess(response.body(), listener)
                        }else{
                            LogUtil.e(TAG, "enqueueCall >>> onResponse : $response")
                            if(listener != null){
                                listener.onFailure(Exception(response.message()))
                            }
                        }
                    } catch (e: java.lang.Exception) {
                        LogUtil.printStackTrace(e )
                        if(listener != null){
                            listener.onFailure(null)
                        }
                    }
                }
            })
        }catch(e: Exception){
            e.printStackTrace()
        }
    }

    /**
     * The listener is told first. The network toast appears only for UnknownHostException, when
     * the host name cannot be resolved, and other throwables show nothing.
     */
    fun onFailed(t: Throwable, listener: ResponseListener?) {
        try {
            listener?.onFailure(t)
            if (t is UnknownHostException) {
                ToastHelper.showCenterToast(context, context.getString(R.string.libkbd_error_network_timeout))
            }
            t.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * A null body does nothing. Otherwise, {"resultCode":200,...} reaches the listener, while
     * {"resultCode":401,"resultMsg":"..."} only shows the message, and the listener gets no
     * callback at all. A missing resultCode or resultMsg field throws, and the catch below
     * swallows it silently.
     */
    fun onSuccess(responseJsonObject: JsonObject?, listener: ResponseListener?) {
        try {
            if(responseJsonObject != null){
                LogUtil.e(TAG, "RES Org : $responseJsonObject")
                if(responseJsonObject["resultCode"].asInt == 200){
                    listener?.onSuccess(responseJsonObject)
                }else{
                    val resultMsg = responseJsonObject["resultMsg"].asString
                    ToastHelper.showToast(context, resultMsg)
                }
            }
        }catch(e: Exception){
            e.printStackTrace()
        }
    }

    companion object {
        const val BASE_URL = "https://api.keyboard.example/keyboard/"
        val TAG = "서버 API"
    }

}
