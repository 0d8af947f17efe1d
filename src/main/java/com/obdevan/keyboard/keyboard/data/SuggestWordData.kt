/*
 * Room entity mapping rows of the "contents" table to suggestion words, with a composite index on
 * word_index ascending and freq descending; toString yields only the word.
 */
package com.obdevan.keyboard.keyboard.data

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

@Entity(tableName = "contents", indices = [Index(value = ["word_index", "freq"], name = "index", orders = [Index.Order.ASC, Index.Order.DESC])])
data class SuggestWordData(
    @field:PrimaryKey val id: Int,
    @field:ColumnInfo(name = "word") var word: String,
    @field:ColumnInfo(name = "word_index") val wordIndex: String,
    @field:ColumnInfo(name = "freq") val frequency: Int
) {

    override fun toString(): String {
        return word
    }
}
