package com.obdevan.keyboard.domain.repository

import com.obdevan.keyboard.data.network.data.KbdThemeSearchResult
import com.obdevan.keyboard.data.network.data.RecommendKeywordResult
import com.jalvano.feature.network.data.FineAppRankKeywordResult
import kotlinx.coroutines.flow.Flow

/** The theme search: keyword ranking and recommendations, the recent keywords and the photo, GIF and design results. */
interface SearchThemeRepository {
    fun requestKeywordRanks(): Flow<FineAppRankKeywordResult>
    fun requestRecommendKeywords(): Flow<RecommendKeywordResult>
    fun addRecentKeyword(keyword: String)
    fun deleteRecentKeyword(keyword: String)
    fun requestRecentKeywords(): Flow<List<String>>
    fun searchPhotoThemes(keyword: String): Flow<KbdThemeSearchResult?>
    fun searchGifThemes(keyword: String): Flow<KbdThemeSearchResult?>
    fun searchDesignThemes(keyword: String): Flow<KbdThemeSearchResult?>
}
