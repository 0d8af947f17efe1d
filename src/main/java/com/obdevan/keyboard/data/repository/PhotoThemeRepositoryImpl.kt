/*
 * Wraps PhotoThemeService calls in flows through emitSuccess, which makes the call when the flow
 * is collected and emits the data only for Result.Success. Any other Result ends the flow with no
 * value and no error. Calls that take a body build it from params(), the default parameters for
 * the current app key, and the category calls pass the companion's section and sort constants.
 * Only the recent themes come from local preferences instead of the server.
 */
package com.obdevan.keyboard.data.repository

import android.content.Context
import com.obdevan.keyboard.core.CoreManager
import com.obdevan.keyboard.data.RetrofitUtil
import com.obdevan.keyboard.data.network.service.PhotoThemeService
import com.obdevan.keyboard.domain.model.status.Result
import com.obdevan.keyboard.domain.repository.PhotoThemeRepository
import com.obdevan.keyboard.keyboard.config.PrefUtil
import com.obdevan.keyboard.keyboard.data.DesignThemeResult
import com.obdevan.keyboard.presentation.model.KbdRecentThemeData
import com.lantatix.finead.data.FineADGame
import com.jalvano.feature.network.data.FineAppThemePhotoInfoResult
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * The theme store's photo and design theme lists from the theme server. Each flow is cold: it asks
 * the server on every collection and emits only a successful answer.
 */
class PhotoThemeRepositoryImpl @Inject constructor(
    @ApplicationContext private val context: Context,
    private val photoThemeService: PhotoThemeService,
    private val coreManager: CoreManager
) : PhotoThemeRepository {

    /**
     * Called inside each request lambda, so coreManager.appKey is read when the flow is collected,
     * not at construction.
     */
    private fun params() = RetrofitUtil.getDefaultParams(coreManager.appKey)

    private fun <T> emitSuccess(request: suspend () -> Result<T>): Flow<T> = flow {
        val result = request()
        // A failed call emits nothing, so a collector that must react to failure sees only
        // completion.
        if (result is Result.Success) emit(result.data)
    }

    /** The themes the user picked last, newest first, as stored in the preferences. */
    override fun requestRecentThemes(): Flow<List<KbdRecentThemeData>> = flow {
        // Sorted by selectedTime, descending: stored times 100, 300 and 200 are emitted as 300,
        // 200, 100.
        emit(PrefUtil.getInstance(context).getRecentThemes().sortedByDescending { it.selectedTime })
    }

    override fun requestPickUpDesignTheme(): Flow<DesignThemeResult> =
        emitSuccess { photoThemeService.requestPickUpDesignTheme() }

    /**
     * Sends the default parameters with a categoryId property added.
     */
    override fun requestDesignThemes(categoryId: Int): Flow<DesignThemeResult> =
        emitSuccess { photoThemeService.requestDesignTheme(params().apply { addProperty("categoryId", categoryId) }) }

    /**
     * The section and sort pairs are new with new, popular with popular, curation with popular,
     * and original with new.
     */
    override fun requestNewDesignTheme(): Flow<DesignThemeResult> =
        emitSuccess { photoThemeService.requestThemeCategory(SECTION_NEW, SORT_NEW) }

    override fun requestPopularDesignTheme(): Flow<DesignThemeResult> =
        emitSuccess { photoThemeService.requestThemeCategory(SECTION_POPULAR, SORT_POPULAR) }

    override fun requestRecommendDesignTheme(): Flow<DesignThemeResult> =
        emitSuccess { photoThemeService.requestRecommendDesignTheme(params()) }

    override fun requestCurationTheme(): Flow<DesignThemeResult> =
        emitSuccess { photoThemeService.requestThemeCategory(SECTION_CURATION, SORT_POPULAR) }

    override fun requestNewGame(): Flow<FineADGame> =
        emitSuccess { photoThemeService.requestNewGame(params()) }

    /**
     * Asks for the pickup section with a category count of 20 and a photo count of 50, in the
     * argument order the service takes.
     */
    override fun requestPickUpPhotoCategories(): Flow<FineAppThemePhotoInfoResult> =
        emitSuccess { photoThemeService.requestPhotoCategories(SECTION_PICKUP, 20, 50) }

    override fun requestPhotoBanners(): Flow<FineAppThemePhotoInfoResult> =
        emitSuccess { photoThemeService.requestPhotoBanners() }

    override fun requestPhotoCategoriesDetail(categoryId: Int): Flow<FineAppThemePhotoInfoResult> =
        emitSuccess { photoThemeService.requestPhotoCategories(categoryId) }

    /**
     * The arguments are reordered: this method takes the counts first and the section last, while
     * the service takes the section first.
     */
    override fun requestPhotoCategories(categoryCount: Int, photoCount: Int, sectionId: String?): Flow<FineAppThemePhotoInfoResult> =
        emitSuccess { photoThemeService.requestPhotoCategories(sectionId, categoryCount, photoCount) }

    override fun requestPhotoThemes(): Flow<FineAppThemePhotoInfoResult> =
        emitSuccess { photoThemeService.requestPhotoThemes(params()) }

    override fun requestBanners(): Flow<FineAppThemePhotoInfoResult> =
        emitSuccess { photoThemeService.requestBanners(params()) }

    override fun requestOriginalTheme(): Flow<DesignThemeResult> =
        emitSuccess { photoThemeService.requestThemeCategory(SECTION_ORIGINAL, SORT_NEW) }

    /**
     * Section ids and sort orders are separate argument sets, even where their text matches, as
     * with new.
     */
    companion object {
        const val SECTION_NEW = "new"
        const val SECTION_POPULAR = "popular"
        const val SECTION_CURATION = "curation"
        const val SECTION_ORIGINAL = "original"
        const val SECTION_PICKUP = "pickup"
        const val SORT_NEW = "new"
        const val SORT_POPULAR = "popular"
    }
}
