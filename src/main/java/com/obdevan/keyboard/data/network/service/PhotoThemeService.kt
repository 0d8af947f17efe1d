/*
 * Declares the Retrofit endpoints for photo themes, design themes, banners, statistics and mini
 * games. Most are suspend functions returning a Result, and the POST endpoints with a body take a
 * Gson JsonObject as the JSON body.
 */
package com.obdevan.keyboard.data.network.service

import com.obdevan.keyboard.domain.model.status.Result
import com.lantatix.finead.data.FineADGame
import com.obdevan.keyboard.keyboard.data.DesignThemeResult
import com.google.gson.JsonObject
import com.jalvano.feature.network.data.FineAppThemePhotoInfoResult
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

interface PhotoThemeService {
    @GET("theme/photo/v2/banner")
    suspend fun requestPhotoBanners() : Result<FineAppThemePhotoInfoResult>

    /**
     * Retrofit leaves sectionId out of the query when it is null.
     */
    @GET("finesdk/theme/photo/category")
    suspend fun requestPhotoCategories(@Query("sectionId") sectionId: String? = null, @Query("categoryCount") categoryCount: Int, @Query("photoCount") photoCount: Int) : Result<FineAppThemePhotoInfoResult>

    /**
     * Overloads the name above and puts the id into the path, so 7 requests
     * finesdk/theme/photo/category/7.
     */
    @GET("finesdk/theme/photo/category/{id}")
    suspend fun requestPhotoCategories(@Path("id") categoryId: Int) : Result<FineAppThemePhotoInfoResult>

    @POST("fineKeyboard/photoThemeImage/main")
    suspend fun requestPhotoThemes(@Body jsonObject : JsonObject): Result<FineAppThemePhotoInfoResult>

    @POST("fineKeyboard/theme/list/recommend")
    suspend fun requestRecommendDesignTheme(@Body jsonObject : JsonObject): Result<DesignThemeResult>

    @POST("fineKeyboard/theme/list")
    suspend fun requestDesignTheme(@Body jsonObject : JsonObject): Result<DesignThemeResult>

    @POST("finesdk/theme/banner/get")
    suspend fun requestBanners(@Body jsonObject : JsonObject): Result<FineAppThemePhotoInfoResult>

    /**
     * Posts to a full URL passed by the caller and returns a plain Call rather than a suspend
     * Result, so the caller must enqueue or execute it.
     */
    @POST
    fun sendStatistics(@Url url: String) : Call<JsonObject>

    /**
     * Uses the same path as DesignThemeService.requestCategories but adds section and sort, with a
     * default limit of 30 rather than 50.
     */
    @GET("fineKeyboard/theme/category")
    suspend fun requestThemeCategory(@Query("sectionId") sectionId: String, @Query("themeSort") themeSort: String, @Query("themeLimit") themeLimit: Int = 30): Result<DesignThemeResult>

    @GET("finesdk/theme/decor/pickup")
    suspend fun requestPickUpDesignTheme(): Result<DesignThemeResult>

    /** The newest mini game of the ad server's game list. */
    @POST("finesdk/game/new")
    suspend fun requestNewGame(@Body jsonObject: JsonObject): Result<FineADGame>
}
