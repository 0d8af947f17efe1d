package com.obdevan.keyboard.http.service

import com.google.gson.JsonObject
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Url

/** The theme share calls (relative to KeyboardApiClient.BASE_URL): each sends image parts and the request JSON. */
interface ShareThemeService {
    @Multipart
    @POST("theme/share/color")
    fun requestColorShare(@Part file: MultipartBody.Part?, @Part("request") request: RequestBody): Call<JsonObject>

    @Multipart
    @POST("theme/share/design")
    fun requestDesignShare(@Part file: MultipartBody.Part?, @Part("request") request: RequestBody): Call<JsonObject>

    @Multipart
    @POST("theme/share/photo/url")
    fun requestPhotoUrlShare(@Part file: MultipartBody.Part?, @Part("request") request: RequestBody): Call<JsonObject>

    @Multipart
    @POST("theme/share/gallery")
    fun requestGalleryFileShare(@Part files: List<MultipartBody.Part?>, @Part("request") request: RequestBody): Call<JsonObject>

    @Multipart
    @POST("theme/share/photo/file")
    fun requestPhotoFileShare(@Part files: List<MultipartBody.Part?>, @Part("request") request: RequestBody): Call<JsonObject>

    /** Asks the shared link's own address whether the shared theme still exists. */
    @GET
    fun isValidate(@Url url: String): Call<JsonObject>
}
