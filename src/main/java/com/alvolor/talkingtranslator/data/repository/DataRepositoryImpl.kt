/*
 * Implements the data repository on top of the history and bookmark DAOs, the conversation phrase
 * store and the app preferences. Each bookmark insert or delete first shows a toast, then changes
 * the bookmark table, then recomputes the bookmark level from the new row count. Reading bookmarks
 * merges regular bookmarks with conversation phrase bookmarks into one list, sorted newest first.
 * History inserts depend on the auto-save preference, and clearing history also clears
 * conversation sessions.
 */
package com.alvolor.talkingtranslator.data.repository

import android.content.Context
import com.alvolor.talkingtranslator.R
import com.alvolor.talkingtranslator.conversation.ConversationDBManager
import com.alvolor.talkingtranslator.database.bookmark.BookmarkDao
import com.alvolor.talkingtranslator.database.bookmark.BookmarkEntity
import com.alvolor.talkingtranslator.database.history.HistoryDao
import com.alvolor.talkingtranslator.database.history.HistoryEntity
import com.alvolor.talkingtranslator.database.history.HistoryWithBookmark
import com.alvolor.talkingtranslator.domain.ConversationRepository
import com.alvolor.talkingtranslator.domain.DataRepository
import com.alvolor.talkingtranslator.util.BookmarkLevelUpdater
import com.alvolor.talkingtranslator.util.Preference
import com.alvolor.talkingtranslator.util.ViewHelper
import dagger.hilt.android.qualifiers.ApplicationContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import java.text.SimpleDateFormat
import java.util.Locale
import javax.inject.Inject

class DataRepositoryImpl @Inject constructor(
    @ApplicationContext private val context: Context,
    private val historyDao: HistoryDao,
    private val bookmarkDao: BookmarkDao,
    private val conversationDBManager: ConversationDBManager,
    private val conversationRepository: ConversationRepository,
    private val preference: Preference
) : DataRepository {

    /**
     * Sets the level from the current total count rather than adding or subtracting one, so the
     * level matches the table whatever the write before it changed; each bookmark write calls this
     * afterwards.
     */
    private fun updateBookmarkLevel() {
        BookmarkLevelUpdater.updateTotalBookmarkLevel(bookmarkDao.getBookmarkCount())
    }

    override fun clearAllHistory() {
        historyDao.clearAll()
        // 대화 세션도 함께 삭제
        conversationRepository.clearAllSessions()
    }

    /**
     * The toast is shown before the delete runs, so it appears even when no row has this id.
     */
    override fun deleteBookmark(id: Int) {
        ViewHelper.showToast(
            context,
            context.getString(R.string.str_unregister_bookmark)
        )
        bookmarkDao.deleteBookmark(id)
        updateBookmarkLevel()
    }

    /**
     * Matches the bookmark on all five fields instead of an id, for callers that hold only the
     * translation data; the toast and level update follow the same order as deleteBookmark.
     */
    override fun deleteBookmarkByData(
        langMode: Int,
        org: String,
        orgLangCode: String,
        transLangCode: String,
        translatedText: String
    ) {
        ViewHelper.showToast(
            context,
            context.getString(R.string.str_unregister_bookmark)
        )
        bookmarkDao.deleteBookmarkByData(langMode, org, orgLangCode, transLangCode, translatedText)
        updateBookmarkLevel()
    }

    override fun deleteHistory(id: Int) {
        historyDao.deleteHistory(id)
    }

    /**
     * Both sources are queried when this method is called, not when the flow is collected, so a
     * collector sees the data as of the call. A langMode of -1 keeps every bookmark; any other
     * value keeps only matching ones, so conversation bookmarks appear only for -1 or 2.
     */
    override fun getAllBookmarks(langMode: Int): Flow<List<BookmarkEntity>> {
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())

        val regularBookmarks = bookmarkDao.getAllBookmarks()

        // 대화 즐겨찾기 조회
        val phoneBookmarks = conversationDBManager.getPhraseBookmarList()
        // Conversation bookmarks hold their time as text, which is parsed with the pattern above
        // into epoch milliseconds; a time that fails to parse becomes 0 and so sorts last.
        val phoneBookmarkEntities = phoneBookmarks.map { bookmark ->
            val timestamp = try {
                sdf.parse(bookmark.bookmarkTime)?.time ?: 0L
            } catch (e: Exception) {
                0L
            }
            // Each converted entity gets langMode 2 and keeps its phrase, situation and category
            // ids.
            BookmarkEntity(
                langMode = 2,
                org = bookmark.phraseOrg,
                orgLangCode = bookmark.orgLangCode,
                transLangCode = bookmark.transLangCode,
                translatedText = bookmark.phraseTrans,
                timestamp = timestamp,
                phraseId = bookmark.phraseId,
                situationId = bookmark.situationId,
                categoryId = bookmark.categoryId
            )
        }

        return flow {
            // 두 목록 합치고 시간순 정렬
            val combined = (regularBookmarks + phoneBookmarkEntities)
                .filter { langMode == -1 || it.langMode == langMode }
                .sortedByDescending { it.timestamp }

            combined.forEach { entity ->
                val bookmarkTime = sdf.format(entity.timestamp)
                entity.org + " " + bookmarkTime + "\n"
            }

            emit(combined)
        }
    }

    /**
     * Unlike getAllBookmarks, the query runs inside the flow, so it runs again on each collection.
     */
    override fun getAllHistory(langMode: Int): Flow<List<HistoryWithBookmark>> = flow {
        emit(historyDao.getAllHistory(langMode))
    }

    override fun getFeedback(
        org: String,
        orgLangCode: String,
        transLangCode: String,
        translatedText: String,
        langMode: Int,
        messageType: Int
    ) =
        historyDao.getFeedback(org, orgLangCode, transLangCode, translatedText, langMode, messageType)

    override fun getHistory(
        org: String,
        orgLangCode: String,
        transLangCode: String,
        translatedText: String,
        langMode: Int,
        messageType: Int
    ) =
        historyDao.getHistory(org, orgLangCode, transLangCode, translatedText, langMode, messageType)

    override fun insertBookmark(bookmark: BookmarkEntity) {
        ViewHelper.showToast(
            context,
            context.getString(R.string.str_register_bookmark)
        )
        bookmarkDao.insert(bookmark)
        updateBookmarkLevel()
    }

    override fun insertHistory(
        org: String,
        orgLangCode: String,
        transLangCode: String,
        translatedText: String,
        langMode: Int,
        messageType: Int
    ) {
        // With auto-save off the call returns without storing anything and without signalling it.
        if (preference.isAutoSave()) {
            historyDao.insert(
                HistoryEntity(
                    org = org,
                    orgLangCode = orgLangCode,
                    transLangCode = transLangCode,
                    translatedText = translatedText,
                    langMode = langMode,
                    messageType = messageType
                )
            )
        }
    }

    override fun isBookmarked(
        langMode: Int,
        org: String,
        orgLangCode: String,
        transLangCode: String,
        translatedText: String
    ) =
        bookmarkDao.isBookmarked(
            langMode,
            org,
            orgLangCode,
            transLangCode,
            translatedText
        )

    override fun update(historyEntity: HistoryEntity) {
        historyDao.update(historyEntity)
    }
}
