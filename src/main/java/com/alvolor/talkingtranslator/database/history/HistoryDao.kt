/*
 * Room data access for the history table: insert and update, lookups by the six-column unique key,
 * and deletion by age, by id or of all rows. The listing query also reports each row's bookmark
 * status through a join with the bookmark table.
 */
package com.alvolor.talkingtranslator.database.history

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
interface HistoryDao {

    companion object {
        /**
         * 대화 기록 최대 표시 개수
         */
        const val RECENT_HISTORY_LIMIT = 100
    }

    /**
     * 앱 전체에서 관리되는 History 중 오래된 기록을 삭제합니다.
     * @param expiryTime 이 시간보다 오래된 기록(timestamp < expiryTime)을 삭제합니다.
     */
    @Query("DELETE FROM history WHERE timestamp < :expiryTime")
    fun deleteOldHistory(expiryTime: Long)

    @Query("DELETE FROM history")
    fun clearAll()

    /**
     * The unique index on the six key columns causes a repeated entry to be skipped, so the stored
     * row keeps its original timestamp and feedback.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE) // 중복 발생 건은 IGNORE 전략으로 insert pass
    fun insert(history: HistoryEntity)

    @Update
    fun update(history: HistoryEntity)

    /**
     * A row counts as bookmarked when a bookmark row matches all five text, language and mode
     * columns (messageType is not compared); only the newest 100 rows of this langMode are
     * returned.
     */
    @Query(
        """
        SELECT h.*,
               CASE WHEN b.org IS NOT NULL THEN 1 ELSE 0 END AS isBookmark, h.langMode, h.messageType
        FROM history h
        LEFT JOIN bookmark b 
        ON h.org = b.org AND h.orgLangCode = b.orgLangCode AND h.transLangCode = b.transLangCode AND h.translatedText = b.translatedText AND h.langMode = b.langMode
        WHERE h.langMode = :langMode
        ORDER BY h.timestamp DESC
        LIMIT ${RECENT_HISTORY_LIMIT}
    """
    )
    fun getAllHistory(langMode: Int): List<HistoryWithBookmark>

    @Query(
        """
    SELECT feedback FROM history
    WHERE org = :org 
      AND orgLangCode = :orgLangCode 
      AND transLangCode = :transLangCode 
      AND translatedText = :translatedText 
      AND langMode = :langMode
      AND messageType = :messageType
    LIMIT 1
"""
    )
    fun getFeedback(org: String, orgLangCode: String, transLangCode: String, translatedText: String, langMode: Int, messageType: Int): Int

    @Query(
        """
    SELECT * FROM history
    WHERE org = :org AND orgLangCode = :orgLangCode
      AND transLangCode = :transLangCode AND translatedText = :translatedText
      AND langMode = :langMode AND messageType = :messageType
    LIMIT 1
"""
    )
    /**
     * The parameters form the unique index's full key, so at most one row can match; null when
     * none does.
     */
    fun getHistory(org: String, orgLangCode: String, transLangCode: String, translatedText: String, langMode: Int, messageType: Int): HistoryEntity?

    @Query("DELETE FROM history WHERE id = :id")
    fun deleteHistory(id: Int)
}
