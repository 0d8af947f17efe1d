/*
 * Backs the theme search screen. The text field writes the keyword through setInputValue, and
 * requestThemes runs three searches at once and clears the progress flag after all three end.
 * Adding or deleting a recent keyword writes through the repository and then reloads the list, so
 * recentKeywordsState follows each change. Ranked and recommended keywords load together in
 * requestKeywordRanks.
 */
package com.obdevan.keyboard.presentation.main.viewmodel

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.obdevan.keyboard.data.network.data.Keyword
import com.obdevan.keyboard.domain.repository.SearchThemeRepository
import com.obdevan.keyboard.keyboard.data.DesignTheme
import com.jalvano.feature.network.data.FineAppImageSearchResult
import com.jalvano.feature.network.data.FineAppRankKeywordResult
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * State of the theme search: the typed keyword, the recent and ranked keywords, and the photo, GIF
 * and design results of the last search.
 */
@HiltViewModel
class KbdSearchViewModel @Inject constructor(
    private val searchThemeRepository: SearchThemeRepository,
) : ViewModel() {

    /**
     * Compose snapshot state rather than a flow, so composables that read inputValue recompose
     * when it changes.
     */
    private var input by mutableStateOf("")
    val inputValue: String get() = input

    /** Bumped when a search is asked for from outside the text field; the screen then runs it. */
    val selectNavigation = MutableStateFlow(0)

    private val _showProgressState = MutableStateFlow(false)
    val showProgressState: StateFlow<Boolean> = _showProgressState

    /**
     * Null means no search has run yet; an empty list means a search ran and found nothing or
     * failed. The same holds for the GIF and design results.
     */
    private val _searchPhotoState = MutableStateFlow<List<FineAppImageSearchResult.ImageObject>?>(null)
    val searchPhotoState: StateFlow<List<FineAppImageSearchResult.ImageObject>?> = _searchPhotoState
    private val _searchGifState = MutableStateFlow<List<FineAppImageSearchResult.ImageObject>?>(null)
    val searchGifState: StateFlow<List<FineAppImageSearchResult.ImageObject>?> = _searchGifState
    private val _searchDesignState = MutableStateFlow<List<DesignTheme>?>(null)
    val searchDesignState: StateFlow<List<DesignTheme>?> = _searchDesignState
    /**
     * Replay of one lets a screen that subscribes after the emission still get the latest
     * recommended keywords.
     */
    private val _searchRecommendState = MutableSharedFlow<List<Keyword>>(replay = 1)
    val searchRecommendState: SharedFlow<List<Keyword>> = _searchRecommendState

    private val _recentKeywordsState = MutableStateFlow<List<String>>(listOf())
    val recentKeywordsState: StateFlow<List<String>> = _recentKeywordsState
    private val _keywordRankState = MutableStateFlow<List<FineAppRankKeywordResult.KeywordItem>>(listOf())
    val keywordRankState: StateFlow<List<FineAppRankKeywordResult.KeywordItem>> = _keywordRankState

    /**
     * The running search, kept so a new search can cancel it.
     */
    private var searchJob: Job? = null

    fun setInputValue(value: String) {
        input = value
    }

    fun addRecentKeyword(keyword: String) {
        searchThemeRepository.addRecentKeyword(keyword)
        // The list is reloaded from the repository instead of being edited here, so it matches
        // what was stored.
        requestRecentKeywords()
    }

    fun deleteRecentKeyword(keyword: String) {
        searchThemeRepository.deleteRecentKeyword(keyword)
        requestRecentKeywords()
    }

    fun requestRecentKeywords() {
        viewModelScope.launch {
            searchThemeRepository.requestRecentKeywords().collect { _recentKeywordsState.value = it }
        }
    }

    fun requestKeywordRanks() {
        viewModelScope.launch {
            // A response without a rank list gives an empty list.
            searchThemeRepository.requestKeywordRanks().collect { _keywordRankState.value = it.themeKeywordRank ?: listOf() }
        }
        viewModelScope.launch {
            searchThemeRepository.requestRecommendKeywords().collect { _searchRecommendState.emit(it.data?.keywords ?: listOf()) }
        }
    }

    /** Runs the photo, GIF and design searches for keyword; a failed search gives an empty list. */
    fun requestThemes(keyword: String) {
        _showProgressState.value = true
        // Cancels the previous search so its slower results cannot overwrite the new ones. For
        // example, if "cat" is still loading when "dog" is searched, only the "dog" results
        // remain.
        searchJob?.cancel()
        searchJob = viewModelScope.launch {
            // coroutineScope waits for all three children, so progress is lowered only after every
            // search flow completes.
            coroutineScope {
                launch {
                    searchThemeRepository.searchPhotoThemes(keyword).collect { _searchPhotoState.value = it?.data?.themePhotos ?: listOf() }
                }
                launch {
                    searchThemeRepository.searchGifThemes(keyword).collect { _searchGifState.value = it?.data?.themePhotos ?: listOf() }
                }
                launch {
                    searchThemeRepository.searchDesignThemes(keyword).collect { _searchDesignState.value = it?.data?.decorThemes ?: listOf() }
                }
            }
            // Not reached when the job is cancelled. The search that replaced it raised progress
            // again anyway.
            _showProgressState.value = false
        }
    }
}
