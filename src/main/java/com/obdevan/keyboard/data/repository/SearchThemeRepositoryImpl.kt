/*
 * Supplies theme-search data for the keyboard. Keyword rankings, recommended keywords and photo,
 * GIF and design theme searches are sent through SearchThemeService using CoreManager's app key,
 * while recent search keywords are read and written through KbdStatus. Each read is a cold flow,
 * so its request is built and sent only when a collector starts, and again on every new
 * collection. On a non-success result the keyword lookups emit nothing, while the theme searches
 * emit null.
 */
package com.obdevan.keyboard.data.repository

import com.obdevan.keyboard.core.CoreManager
import com.obdevan.keyboard.data.RetrofitUtil
import com.obdevan.keyboard.data.network.data.KbdThemeSearchResult
import com.obdevan.keyboard.data.network.data.RecommendKeywordResult
import com.obdevan.keyboard.data.network.service.SearchThemeService
import com.obdevan.keyboard.domain.model.status.Result
import com.obdevan.keyboard.domain.repository.SearchThemeRepository
import com.obdevan.keyboard.keyboard.data.KbdStatus
import com.google.gson.JsonObject
import com.jalvano.feature.network.data.FineAppRankKeywordResult
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class SearchThemeRepositoryImpl @Inject constructor(
    private val searchThemeService: SearchThemeService,
    private val coreManager: CoreManager,
    private val kbdStatus: KbdStatus
) : SearchThemeRepository {

    override fun requestKeywordRanks(): Flow<FineAppRankKeywordResult> {
        return flow {
            val params = JsonObject().apply {
                addProperty("appKey", coreManager.appKey)

                // The language is read at collection time, so a locale change between creating and
                // collecting the flow is picked up. For example, an en_US default locale gives
                // "en".
                val langCode = Locale.getDefault().language.lowercase(Locale.getDefault())
                addProperty("langCode", langCode)
            }
            // Only Result.Success emits. Any other result ends the flow without a value, so
            // collectors cannot tell a failure from an empty response.
            when (val result = searchThemeService.requestKeywordRanks(params)) {
                is Result.Success -> {
                    emit(result.data)
                }
                else -> {}

            }
        }
    }
    /**
     * Builds the same appKey and langCode body as the ranking request and follows the same
     * emit-only-on-success rule.
     */
    override fun requestRecommendKeywords(): Flow<RecommendKeywordResult>{
        return flow {
            val params = JsonObject().apply {
                addProperty("appKey", coreManager.appKey)

                val langCode = Locale.getDefault().language.lowercase(Locale.getDefault())
                addProperty("langCode", langCode)
            }
            when (val result = searchThemeService.requestRecommendKeywords(params)) {
                is Result.Success -> {
                    emit(result.data)
                }

                else -> {}

            }
        }
    }

    /**
     * Writes go straight to KbdStatus and are not reflected in flows already collected from
     * requestRecentKeywords.
     */
    override fun addRecentKeyword(keyword: String) {
        kbdStatus.addRecentSearchKey(keyword)
    }

    override fun deleteRecentKeyword(keyword: String) {
        kbdStatus.deleteRecentSearchKey(keyword)
    }

    override fun requestRecentKeywords(): Flow<List<String>> {
        return flow {
            // Emits the list once, as it stands when collection starts; later adds or deletes need
            // a new collection to be seen.
            emit(kbdStatus.recentSearchKeyList)
        }
    }






    override fun searchPhotoThemes(keyword: String): Flow<KbdThemeSearchResult?> {
        return flow {
            // Starts from RetrofitUtil's default params rather than a bare JsonObject. start 0 and
            // count 100 ask for the first 100 results only, and no later page is requested here.
            val params = RetrofitUtil.getDefaultParams(coreManager.appKey).apply {
                addProperty("keyword", keyword)
                addProperty("start", 0)
                addProperty("count", 100)
            }
            // Any non-success result emits null, so a collector gets a value it can treat as a
            // failed search.
            when (val result = searchThemeService.searchPhotoThemes(params)) {
                is Result.Success -> {
                    emit(result.data)
                }

                else -> emit(null)

            }
        }
    }
    /**
     * Same request body and null-on-failure rule as the photo search, sent to the GIF endpoint.
     */
    override fun searchGifThemes(keyword: String): Flow<KbdThemeSearchResult?> {
        return flow {
            val params = RetrofitUtil.getDefaultParams(coreManager.appKey).apply {
                addProperty("keyword", keyword)
                addProperty("start", 0)
                addProperty("count", 100)
            }
            when (val result = searchThemeService.searchGifThemes(params)) {
                is Result.Success -> {
                    emit(result.data)
                }

                else -> emit(null)

            }
        }
    }
    /**
     * Same request body and null-on-failure rule, sent to the design-theme endpoint.
     */
    override fun searchDesignThemes(keyword: String): Flow<KbdThemeSearchResult?> {
        return flow {
            val params = RetrofitUtil.getDefaultParams(coreManager.appKey).apply {
                addProperty("keyword", keyword)
                addProperty("start", 0)
                addProperty("count", 100)
            }
            when (val result = searchThemeService.searchDesignThemes(params)) {
                is Result.Success -> {
                    emit(result.data)
                }

                else -> emit(null)

            }
        }
    }



}
