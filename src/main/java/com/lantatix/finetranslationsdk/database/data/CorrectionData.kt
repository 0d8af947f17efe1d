/*
 * Room entity for the correction table. Each idx row holds one entry in every language column, and
 * CorrectionDB reads these columns using language codes as column names.
 */
package com.lantatix.finetranslationsdk.database.data

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.lantatix.finetranslationsdk.util.BaseData

@Entity(tableName = CorrectionData.TABLE)
class CorrectionData:BaseData(){
    companion object {
        const val TABLE = "tb_correction"
    }
    @PrimaryKey
    @ColumnInfo(name = "idx")
    var idx : Long = 0
    @ColumnInfo(name = "ko")
    var ko: String ?= null

    @ColumnInfo(name = "en")
    var en: String ?= null

    @ColumnInfo(name = "ja")
    var ja: String ?= null

    @ColumnInfo(name = "vi")
    var vi: String ?= null

    /**
     * A language code must match these column names exactly, region suffix included, or nothing is
     * found.
     */
    @ColumnInfo(name = "zh_CN")
    var zh_CN: String ?= null

    @ColumnInfo(name = "zh_TW")
    var zh_TW: String ?= null

    @ColumnInfo(name = "ms")
    var ms: String ?= null

}
