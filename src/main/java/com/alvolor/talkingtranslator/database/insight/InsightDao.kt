/*
 * Room data access for one insight row per conversation, keyed by conversationId. Writes go
 * through insertOrReplace, and feedback can also be changed in place. Reads come either as
 * one-shot suspend lookups or as Flows that emit again whenever the table changes. deleteOrphans
 * removes insights whose conversationId is not a session_uuid in conversation_sessions.
 */
package com.alvolor.talkingtranslator.database.insight

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface InsightDao {

    /**
     * REPLACE overwrites the whole row for the same conversationId, so feedback becomes null
     * unless the new entity carries it over.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertOrReplace(entity: InsightEntity)

    @Query("SELECT * FROM conversation_insights WHERE conversationId = :conversationId LIMIT 1")
    suspend fun getByConversationId(conversationId: String): InsightEntity?

    @Query("SELECT * FROM conversation_insights WHERE conversationId = :conversationId LIMIT 1")
    fun observeByConversationId(conversationId: String): Flow<InsightEntity?>

    /**
     * Booleans are stored as 0/1 integers, so this filter keeps rows whose isFallback is false.
     */
    @Query("SELECT * FROM conversation_insights WHERE isFallback = 0")
    fun observeAllNonFallback(): Flow<List<InsightEntity>>

    /**
     * Returns how many rows were deleted.
     */
    @Query("DELETE FROM conversation_insights WHERE conversationId NOT IN (SELECT session_uuid FROM conversation_sessions)")
    suspend fun deleteOrphans(): Int

    @Query("SELECT * FROM conversation_insights WHERE isFallback = 0")
    suspend fun getAllNonFallback(): List<InsightEntity>

    /**
     * Null means either that no row exists or that feedback was never set.
     */
    @Query("SELECT feedback FROM conversation_insights WHERE conversationId = :conversationId LIMIT 1")
    suspend fun getFeedback(conversationId: String): Int?

    @Query("UPDATE conversation_insights SET feedback = :feedback WHERE conversationId = :conversationId")
    suspend fun updateFeedback(conversationId: String, feedback: Int?)
}
