/*
 * Declares five POST calls, each sending one JsonObject body and suspending until the server
 * answers. The paths have no leading slash, so Retrofit resolves them under the base URL's path.
 */
package com.obdevan.keyboard.data.network.service

import com.obdevan.keyboard.data.network.data.KbdThemeSearchResult
import com.obdevan.keyboard.data.network.data.RecommendKeywordResult
import com.obdevan.keyboard.domain.model.status.Result
import com.google.gson.JsonObject
import com.jalvano.feature.network.data.FineAppRankKeywordResult
import retrofit2.http.Body
import retrofit2.http.POST

/** The theme search calls of the theme server; each answer arrives as a Result (see ResponseAdapterFactory). */
interface SearchThemeService {
    @POST("fineKeyboard/theme/keyword/rank")
    suspend fun requestKeywordRanks(@Body jsonObject: JsonObject): Result<FineAppRankKeywordResult>

    @POST("fineKeyboard/theme/keyword/recommend")
    suspend fun requestRecommendKeywords(@Body jsonObject: JsonObject): Result<RecommendKeywordResult>

    /**
     * The photo and GIF searches share the body and result types and differ only in their path.
     */
    @POST("fineKeyboard/photoThemeImage/search")
    suspend fun searchPhotoThemes(@Body jsonObject: JsonObject): Result<KbdThemeSearchResult>

    @POST("fineKeyboard/photoThemeImage/gif/search")
    suspend fun searchGifThemes(@Body jsonObject: JsonObject): Result<KbdThemeSearchResult>

    @POST("fineKeyboard/theme/search")
    suspend fun searchDesignThemes(@Body jsonObject: JsonObject): Result<KbdThemeSearchResult>
}
