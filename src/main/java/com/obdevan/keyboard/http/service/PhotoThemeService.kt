package com.obdevan.keyboard.http.service

import com.google.gson.JsonObject
import retrofit2.Call
import retrofit2.http.POST
import retrofit2.http.Url

/** The photo theme calls of the keyboard's API client. */
interface PhotoThemeService {
    /** Reports a photo's use to the callback address the photo came with. */
    @POST
    fun sendStatistics(@Url url: String): Call<JsonObject>
}
