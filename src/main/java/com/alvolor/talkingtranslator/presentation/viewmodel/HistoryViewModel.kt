/*
 * Keeps the translation history list for one mode, the user's selection from it, a history state
 * and a select-all flag as StateFlows for the UI. fetchHistories copies each emission of the
 * repository's history flow into histories, and the selection methods compare against that list.
 * Any new value written through updateHistoryState clears the selection and the select-all flag.
 * Bookmark and delete calls go to DataRepository, and the shown list changes only when the
 * collected repository flow emits again.
 */
package com.alvolor.talkingtranslator.presentation.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alvolor.talkingtranslator.data.state.TranslationHistoryState
import com.alvolor.talkingtranslator.database.bookmark.BookmarkEntity
import com.alvolor.talkingtranslator.database.history.HistoryWithBookmark
import com.alvolor.talkingtranslator.domain.DataRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

@HiltViewModel
class HistoryViewModel @Inject constructor(private val dataRepository: DataRepository) :
    ViewModel() {

    /**
     * Empty until fetchHistories is called and its repository flow emits.
     */
    private val _histories = MutableStateFlow<List<HistoryWithBookmark>>(emptyList())
    val histories = _histories.asStateFlow()
    private val _selectedHistories = MutableStateFlow<List<HistoryWithBookmark>>(emptyList())
    val selectedHistories = _selectedHistories.asStateFlow()

    private val _historyState =
        MutableStateFlow<TranslationHistoryState>(TranslationHistoryState.Idle)
    val historyState = _historyState.asStateFlow()
    private val _isAllSelected = MutableStateFlow(false)
    val isAllSelected = _isAllSelected.asStateFlow()


    init {
        // Any change of the history state clears the current selection.
        viewModelScope.launch {
            // The collector also runs once for the initial Idle value. Setting a state equal to
            // the current one does not emit, since StateFlow skips equal values, so the selection
            // survives it.
            _historyState.collectLatest {
                _isAllSelected.value = false
                _selectedHistories.value = emptyList()
            }
        }
    }

    private var fetchHistoriesJob: Job? = null

    fun fetchHistories(mode: Int) {
        fetchHistoriesJob?.cancel()
        fetchHistoriesJob = viewModelScope.launch {
            // Each call starts another collector and cancels the collector from the previous call,
            // so only the latest mode writes _histories.
            dataRepository.getAllHistory(mode).collectLatest {
                it.let { _histories.value = it }
            }
        }
    }

    /**
     * Checked inserts a bookmark built from the history's five fields, and unchecked deletes by
     * those same five fields, so bookmarks are matched by content rather than by id. Both
     * repository calls are made directly, outside viewModelScope.
     */
    fun updateBookmark(historyWithBookmark: HistoryWithBookmark, isChecked: Boolean) {
        if (isChecked) dataRepository.insertBookmark(
            BookmarkEntity(
                langMode = historyWithBookmark.langMode,
                org = historyWithBookmark.org,
                orgLangCode = historyWithBookmark.orgLangCode,
                transLangCode = historyWithBookmark.transLangCode,
                translatedText = historyWithBookmark.translatedText,
            )
        ) else
            dataRepository.deleteBookmarkByData(
                langMode = historyWithBookmark.langMode,
                org = historyWithBookmark.org,
                orgLangCode = historyWithBookmark.orgLangCode,
                transLangCode = historyWithBookmark.transLangCode,
                translatedText = historyWithBookmark.translatedText
            )
    }

    fun updateHistoryState(state: TranslationHistoryState) {
        _historyState.value = state
    }

    /**
     * Deletes by id one after another in a single coroutine. Neither histories nor
     * selectedHistories is changed here.
     */
    fun deleteHistories(histories: List<HistoryWithBookmark>) {
        viewModelScope.launch {
            histories.forEach {
                dataRepository.deleteHistory(it.id)
            }
        }
    }

    /**
     * Toggles membership by equality. Select-all is derived from sizes alone: with 3 histories,
     * selecting a third item after two gives 3 == 3, so true, and removing one gives 2, so false.
     */
    fun updateSelectedHistories(historyWithBookmark: HistoryWithBookmark) {
        _selectedHistories.value =
            if (_selectedHistories.value.contains(historyWithBookmark))
                _selectedHistories.value.filterNot { it == historyWithBookmark } else
                _selectedHistories.value + historyWithBookmark

        _isAllSelected.value = _selectedHistories.value.size == _histories.value.size
    }

    fun updateAllSelected(isAllSelected: Boolean) {
        _isAllSelected.value = isAllSelected
        if (isAllSelected) {
            // Stores the list as it is now, so later emissions of histories do not update the
            // selection.
            _selectedHistories.value = _histories.value
        } else {
            _selectedHistories.value = emptyList()
        }
    }
}
