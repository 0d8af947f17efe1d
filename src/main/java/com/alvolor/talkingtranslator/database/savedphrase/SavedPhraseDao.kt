/*
 * Room access to saved phrases, with reads ordered by sortOrder and lookups by text or id.
 * addIfAllowed rejects text that already exists or a full table, then appends the new row after
 * the current last one. updateIfAllowed rejects text held by another row. Both report outcomes as
 * a SavedPhraseResult instead of throwing.
 */
package com.alvolor.talkingtranslator.database.savedphrase

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import com.alvolor.talkingtranslator.domain.SavedPhraseResult
import kotlinx.coroutines.flow.Flow

@Dao
abstract class SavedPhraseDao {

    /**
     * Emits the list again whenever the table changes, while getAll is a one-time read in the same
     * order.
     */
    @Query("SELECT * FROM saved_phrases ORDER BY sortOrder ASC")
    abstract fun observeAll(): Flow<List<SavedPhraseEntity>>

    @Query("SELECT * FROM saved_phrases ORDER BY sortOrder ASC")
    abstract suspend fun getAll(): List<SavedPhraseEntity>

    @Query("SELECT * FROM saved_phrases WHERE text = :text LIMIT 1")
    abstract suspend fun findByText(text: String): SavedPhraseEntity?

    @Query("SELECT * FROM saved_phrases WHERE id = :id LIMIT 1")
    abstract suspend fun findById(id: String): SavedPhraseEntity?

    @Query("SELECT COUNT(*) FROM saved_phrases")
    abstract suspend fun count(): Int

    /**
     * MAX over an empty table gives NULL, so the result is nullable.
     */
    @Query("SELECT MAX(sortOrder) FROM saved_phrases")
    abstract suspend fun maxSortOrder(): Int?

    @Insert(onConflict = OnConflictStrategy.ABORT)
    abstract suspend fun insert(phrase: SavedPhraseEntity)

    @Update
    abstract suspend fun update(phrase: SavedPhraseEntity)

    @Query("DELETE FROM saved_phrases WHERE id = :id")
    abstract suspend fun deleteById(id: String)

    /**
     * The duplicate check, count check and insert run in one database transaction, so all of them
     * see the same table state.
     */
    @Transaction
    open suspend fun addIfAllowed(
        text: String,
        sourceLangCode: String,
        maxCount: Int,
        newId: String,
        createdAt: Long
    ): SavedPhraseResult {
        // Text is checked before the limit, so repeated text on a full table reports Duplicate.
        if (findByText(text) != null) return SavedPhraseResult.Duplicate
        if (count() >= maxCount) return SavedPhraseResult.LimitReached

        // New phrases go after the current last one; an empty table starts at 0
        val nextOrder = (maxSortOrder() ?: -1) + 1
        // With sortOrders 0, 1 and 4 present, nextOrder is 5, and gaps left by deletes stay
        // unfilled.
        insert(
            SavedPhraseEntity(
                id = newId,
                text = text,
                sourceLangCode = sourceLangCode,
                sortOrder = nextOrder,
                createdAt = createdAt
            )
        )
        return SavedPhraseResult.Saved
    }

    @Transaction
    open suspend fun updateIfAllowed(id: String, text: String): SavedPhraseResult {
        val duplicate = findByText(text)
        // A text match on the same id passes, so saving unchanged text is allowed.
        if (duplicate != null && duplicate.id != id) return SavedPhraseResult.Duplicate

        // If no row has this id, the method returns Updated without writing.
        val existing = findById(id) ?: return SavedPhraseResult.Updated
        update(existing.copy(text = text))
        return SavedPhraseResult.Updated
    }
}
