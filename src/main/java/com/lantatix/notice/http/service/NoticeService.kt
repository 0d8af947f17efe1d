package com.lantatix.notice.http.service

import com.google.gson.JsonObject
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The notice server. Both requests send the app key and the language ({"appKey", "locale"}); the list answers
 * {"resultCode", "resultMsg", "data": {"list": [...]}}, the settings {"data": {"config": {...}}}.
 */
interface NoticeService {
    @POST("notice/list")
    fun requestList(@Body params: JsonObject): Call<JsonObject>

    @POST("notice/settings")
    fun requestSettings(@Body params: JsonObject): Call<JsonObject>
}
