/*
 * Declares the queries the app makes for design themes, photo categories, banners, recent themes
 * and games. Every method returns a Flow, so callers get results by collecting it, and
 * implementations decide where the data comes from. Design-theme queries share the
 * DesignThemeResult type, while photo and banner queries share FineAppThemePhotoInfoResult.
 */
package com.obdevan.keyboard.domain.repository

import com.obdevan.keyboard.keyboard.data.DesignThemeResult
import com.obdevan.keyboard.presentation.model.KbdRecentThemeData
import com.lantatix.finead.data.FineADGame
import com.jalvano.feature.network.data.FineAppThemePhotoInfoResult
import kotlinx.coroutines.flow.Flow

interface PhotoThemeRepository {

    fun requestRecentThemes(): Flow<List<KbdRecentThemeData>>
    fun requestPickUpDesignTheme(): Flow<DesignThemeResult>
    fun requestDesignThemes(categoryId: Int): Flow<DesignThemeResult>
    fun requestNewDesignTheme(): Flow<DesignThemeResult>
    fun requestPopularDesignTheme(): Flow<DesignThemeResult>
    fun requestRecommendDesignTheme(): Flow<DesignThemeResult>
    fun requestCurationTheme(): Flow<DesignThemeResult>
    fun requestNewGame(): Flow<FineADGame>
    fun requestPickUpPhotoCategories(): Flow<FineAppThemePhotoInfoResult>
    fun requestPhotoBanners(): Flow<FineAppThemePhotoInfoResult>
    fun requestPhotoCategoriesDetail(categoryId: Int): Flow<FineAppThemePhotoInfoResult>
    /**
     * Callers that pass no arguments get 20 categories and 50 photos, with a null section id. How
     * a null section is handled is left to the implementation.
     */
    fun requestPhotoCategories(categoryCount : Int = 20, photoCount: Int = 50, sectionId: String? = null): Flow<FineAppThemePhotoInfoResult>
    fun requestPhotoThemes(): Flow<FineAppThemePhotoInfoResult>
    fun requestBanners(): Flow<FineAppThemePhotoInfoResult>
    fun requestOriginalTheme(): Flow<DesignThemeResult>
}
