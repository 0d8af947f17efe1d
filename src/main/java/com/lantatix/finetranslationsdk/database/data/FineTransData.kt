/*
 * Holds one translation request and its result, and is also the Room row of the translation cache,
 * where word, source language and target language together are unique. Companion helpers
 * post-process result strings, and clone copies an instance through Gson.
 */
package com.lantatix.finetranslationsdk.database.data

import android.text.TextUtils
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.Index
import androidx.room.PrimaryKey
import com.lantatix.finetranslationsdk.util.BaseData
import com.google.gson.Gson
import java.net.URLEncoder
import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

@Entity(tableName = FineTransData.TABLE,indices = arrayOf(Index(value = arrayOf("word","word_langcode","trans_langcode"), unique = true)))
open class FineTransData : BaseData() {
    companion object {
        const val TABLE = "tb_trans_data"

        @JvmStatic
        fun getHighlightColorText(mStr:String, mColor:String): String? {
            if(TextUtils.isEmpty(mStr)) return null
            val placeholderText = "<font color='0xffffff'>"
            val replaceText = "<font color='$mColor'>"
            return mStr.replace(placeholderText, replaceText, false)
        }

        @JvmStatic
        fun removeTranslitTrans(org:String) : String{
            if(TextUtils.isEmpty(org)) return org

            // 이중 대괄호를 하나로 변환
            var tmp:String = org.replace("[[","[",false).replace("]]","]",false)

            // 마지막 "[" 부터 끝까지 제거
            val idx = tmp.lastIndexOf("\n[")
            // Example: "hello\n[[heh-lo]]" becomes "hello\n[heh-lo]". The last "\n[" is at index
            // 5, so "hello" is returned. Without a newline, "abc [x]" is cut at the last "[" to
            // "abc ".
            val idx2 = tmp.lastIndexOf("[")
            if(idx >=0){
                tmp = tmp.substring(0,idx)
            }else if(idx2>=0){
                tmp = tmp.substring(0,idx2)
            }

            return tmp
        }
    }

    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "m_id")
    @JvmField
    var m_id: Int = 0

    @ColumnInfo(name = "m_type")
    @JvmField
    var m_type : Int ?= 0

    @ColumnInfo(name = "word")
    @JvmField
    var word: String ?= ""

    @ColumnInfo(name = "word_langcode")
    @JvmField
    var word_langcode: String = ""

    @ColumnInfo(name = "trans")
    @JvmField
    var trans: String ?= ""  // 번역결과

    @ColumnInfo(name = "trans_langcode")
    @JvmField
    var trans_langcode: String ?= ""

    @ColumnInfo(name = "translit")
    @JvmField
    var translit: String = ""

    @ColumnInfo(name = "src_translit")
    @JvmField
    var src_translit: String = ""

    // 사전 html
    @ColumnInfo(name = "dic_html")
    @JvmField
    var dic_html: String = ""

    // Which way the translation came (e.g. "google", "mlkit", "transgemma_cache"); not stored in the cache table.
    @Ignore
    @JvmField
    var source: String? = null

    // The translation API that answered; not stored in the cache table.
    @Ignore
    @JvmField
    var api_type: String? = null

    // Parses the toString() output back into a new FineTransData with Gson, so it only works if
    // that output is JSON for these fields. Any failure returns null.
    fun clone(): FineTransData? {
        try {
            return Gson().fromJson(toString(),FineTransData::class.java)
        }catch (e:Exception){
            return null
        }
    }

    // Form-encodes the word as UTF-8, so a space becomes "+". Null or empty input gives null, and
    // an encoding error returns the input unchanged.
    fun getUrlencodedWord(orgWord:String?): String? {
        if(TextUtils.isEmpty(orgWord)) return null
        try {
            return URLEncoder.encode(orgWord, "UTF-8")
        }catch (e:Exception){
            e.printStackTrace()
        }
        return orgWord
    }
}
