package com.obdevan.keyboard.keyboard.data

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Room row for one word. toString returns only the word, so lists show the plain word.
 */
@Entity(tableName = "word_table")
data class WordEntry(
    @PrimaryKey(autoGenerate = true)
    val id: Int,

    @ColumnInfo(name = "word")
    var word: String,

    @ColumnInfo(name = "word_initial")
    val wordIndex: String,

    @ColumnInfo(name = "frequency")
    val frequency: Int,
) {

    override fun toString(): String {
        return word
    }
}
