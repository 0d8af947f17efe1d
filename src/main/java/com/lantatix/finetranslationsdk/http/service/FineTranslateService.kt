package com.lantatix.finetranslationsdk.http.service

import com.google.gson.JsonObject
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Reports a finished translation (source and target text with their language codes) to the translation server.
 */
interface FineTranslateService {
    @POST("translation")
    fun sendTranslationData(@Body body: JsonObject): Call<JsonObject>
}
