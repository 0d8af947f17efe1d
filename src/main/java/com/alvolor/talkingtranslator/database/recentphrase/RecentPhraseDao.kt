/*
 * Room access to a capped list of recent phrases, newest first by createdAt. Rows are added by
 * insert and cut back by trimToCount, or removed by id, by text or all at once.
 */
package com.alvolor.talkingtranslator.database.recentphrase

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface RecentPhraseDao {

    /**
     * A repeated id replaces the old row, but the same text under different ids creates separate
     * rows.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(phrase: RecentPhraseEntity)

    @Query("SELECT * FROM recent_phrases ORDER BY createdAt DESC LIMIT :limit")
    fun getTop(limit: Int): Flow<List<RecentPhraseEntity>>

    // Trim the table to the newest `keepCount` rows.
    @Query(
        """
        DELETE FROM recent_phrases
        WHERE id IN (
            SELECT id FROM recent_phrases
            ORDER BY createdAt DESC
            LIMIT -1 OFFSET :keepCount
        )
    """
    )
    /**
     * In SQLite, LIMIT -1 means no limit. With 53 rows and keepCount 50, the 3 oldest rows are
     * deleted, and keepCount 0 empties the table.
     */
    fun trimToCount(keepCount: Int)

    @Query("DELETE FROM recent_phrases WHERE id = :id")
    fun deleteById(id: String)

    // 같은 텍스트 모두 제거.
    @Query("DELETE FROM recent_phrases WHERE text = :text")
    fun deleteByText(text: String)

    @Query("DELETE FROM recent_phrases")
    fun clearAll()
}
