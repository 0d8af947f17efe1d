/*
 * Declares storage for translation history and bookmarks, each scoped by an Int langMode. A
 * history entry is identified by the original text, both language codes, the translated text,
 * langMode and messageType. getHistory, insertHistory and getFeedback all take this same set of
 * values. Bookmark lookups and deletion by data use the same values without messageType. Lists and
 * bookmark state are observed as Flows, and the other calls return directly.
 */
package com.alvolor.talkingtranslator.domain

import com.alvolor.talkingtranslator.database.bookmark.BookmarkEntity
import com.alvolor.talkingtranslator.database.history.HistoryEntity
import com.alvolor.talkingtranslator.database.history.HistoryWithBookmark
import kotlinx.coroutines.flow.Flow

interface DataRepository {

    // History & Bookmark
    fun getAllHistory (langMode: Int): Flow<List<HistoryWithBookmark>>
    fun getAllBookmarks(langMode: Int): Flow<List<BookmarkEntity>>
    fun getHistory(
            org:            String,
            orgLangCode:    String,
            transLangCode:  String,
            translatedText: String,
            langMode:       Int,
            messageType:    Int
    ): HistoryEntity?

    fun insertHistory(
        org:            String,
        orgLangCode:    String,
        transLangCode:  String,
        translatedText: String,
        langMode:       Int,
        messageType:    Int
    )

    fun update       (historyEntity: HistoryEntity)
    fun clearAllHistory()
    fun insertBookmark(bookmark: BookmarkEntity)
    /**
     * Deletes by Int id, whereas deleteBookmarkByData matches on content.
     */
    fun deleteBookmark(id: Int)
    fun deleteBookmarkByData(
            langMode:       Int,
            org:            String,
            orgLangCode:    String,
            transLangCode:  String,
            translatedText: String
    )

    fun isBookmarked    (
            langMode:       Int,
            org:            String,
            orgLangCode:    String,
            transLangCode:  String,
            translatedText: String
    ): Flow<Boolean>

    /**
     * Returns a plain Int rather than a nullable value, so this signature defines no not-found
     * case.
     */
    fun getFeedback(
            org:            String,
            orgLangCode:    String,
            transLangCode:  String,
            translatedText: String,
            langMode:       Int,
            messageType:    Int
            ): Int

    fun deleteHistory(id: Int)
}
