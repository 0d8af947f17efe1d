/*
 * Room DAO for the bookmark table that lists bookmarks newest first, counts them, clears them and
 * deletes one by id. It also finds a bookmark by its content (mode, text and both language codes):
 * isBookmarked watches for it as a Flow, and deleteBookmarkByData removes it.
 */
package com.alvolor.talkingtranslator.database.bookmark

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface BookmarkDao {
    @Query("SELECT * FROM bookmark ORDER BY id DESC")
    fun getAllBookmarks():List<BookmarkEntity>

    // 실시간으로 상태 변화를 감지하기 위해 Flow 사용
    @Query("""
        SELECT EXISTS (
            SELECT 1 FROM bookmark WHERE 
            langMode = :langMode AND 
            org = :org AND 
            orgLangCode = :orgLangCode AND 
            transLangCode = :transLangCode AND 
            translatedText = :translatedText
        )
    """)
    fun isBookmarked(
        langMode: Int,
        org: String,
        orgLangCode: String,
        transLangCode: String,
        translatedText: String
    ): Flow<Boolean>

    // 데이터 값이 일치하는 즐겨찾기 삭제
    @Query("""
        DELETE FROM bookmark WHERE 
        langMode = :langMode AND 
        org = :org AND 
        orgLangCode = :orgLangCode AND 
        transLangCode = :transLangCode AND 
        translatedText = :translatedText
    """)
    /**
     * Matches the same five columns as isBookmarked, so a Flow collected for these values re-emits
     * false after this delete.
     */
    fun deleteBookmarkByData(
        langMode: Int,
        org: String,
        orgLangCode: String,
        transLangCode: String,
        translatedText: String
    )


    /**
     * The five content columns form a unique index in BookmarkEntity, so inserting an identical
     * bookmark is silently skipped and the first row keeps its id and timestamp.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insert(bookmark: BookmarkEntity)

    @Query("DELETE FROM bookmark WHERE id = :id")
    fun deleteBookmark(id: Int)

    @Query("DELETE FROM bookmark")
    fun clearAll()

    @Query("SELECT COUNT(*) FROM bookmark")
    fun getBookmarkCount(): Int

}
