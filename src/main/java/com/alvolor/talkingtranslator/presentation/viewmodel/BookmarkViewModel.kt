/*
 * Shows the saved bookmarks, filtered by the selected language mode. Each load replaces the
 * previous collection, so only the latest query feeds the list. Deleting a bookmark or changing
 * the mode triggers a reload.
 */
package com.alvolor.talkingtranslator.presentation.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alvolor.talkingtranslator.conversation.ConversationDBManager
import com.alvolor.talkingtranslator.conversation.ConversationData
import com.alvolor.talkingtranslator.database.bookmark.BookmarkEntity
import com.alvolor.talkingtranslator.domain.DataRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

@HiltViewModel
class BookmarkViewModel @Inject constructor(
    private val dataRepository: DataRepository,
    private val conversationDBManager: ConversationDBManager
) : ViewModel() {

    private val langModeSource = MutableStateFlow(-1)
    val selectedLangMode: StateFlow<Int> = langModeSource.asStateFlow()
    /**
     * The selectable modes. The value -1 is also the initial selection.
     */
    val langModes = listOf(-1, 0, 1, 2)

    private val bookmarkList = MutableStateFlow<List<BookmarkEntity>>(emptyList())
    val bookmarks: StateFlow<List<BookmarkEntity>> = bookmarkList.asStateFlow()

    private var loadJob: Job? = null

    init {
        loadBookmarks()
    }

    fun loadBookmarks() {
        // Cancelling the earlier job stops an old query from overwriting the list with results for
        // a different mode.
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            // The mode is read once, when the job starts, so it must be set before this call.
            dataRepository.getAllBookmarks(langModeSource.value)
                .collectLatest { bookmarks ->
                    bookmarkList.value = bookmarks
                }
        }
    }

    fun deleteBookmark(bookmark: BookmarkEntity) {
        // Bookmarks with mode 2 are unmarked through ConversationDBManager by phraseId. All other
        // bookmarks are deleted from the repository by id.
        if (bookmark.langMode == 2) {
            conversationDBManager.setBookmark(bookmark.phraseId, false)
        } else {
            dataRepository.deleteBookmark(bookmark.id)
        }
        loadBookmarks() // 삭제 후 목록 갱신
    }
    fun getConversationData(bookmark: BookmarkEntity): ConversationData? =
        conversationDBManager.getConversationData(bookmark.phraseId)

    fun updateSelectedLangMode(langMode: Int) {
        // The mode is set before reloading, because loadBookmarks reads it when it starts.
        langModeSource.value = langMode
        loadBookmarks()
    }


}
