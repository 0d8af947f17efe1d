package com.obdevan.keyboard.keyboard.glideinput

import androidx.room.Dao
import androidx.room.Query
import com.obdevan.keyboard.keyboard.data.WordEntry

/**
 * Words of the glide-typing word list that start and end with the given letters, most frequent
 * first.
 */
@Dao
interface GlideInputDAO {
    @Query("SELECT * FROM word_table WHERE word LIKE :firstLabel || '%' AND word LIKE '%' || :lastLabel ORDER BY frequency DESC")
    fun getWordList(firstLabel: String, lastLabel: String): List<WordEntry>
}
