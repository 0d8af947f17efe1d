/*
 * Keeps a local Room cache of translation results, keyed by word and both language codes. One
 * lazily built instance serves all callers. findCachedData asks the DAO for the row matching a
 * request, and saveCache stores a copy only of results marked for caching.
 */
package com.lantatix.finetranslationsdk.database.translate

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.lantatix.finetranslationsdk.FineTranslateManager
import com.lantatix.finetranslationsdk.database.data.FineTransData
import kotlin.jvm.JvmStatic
import kotlin.jvm.Volatile

@Database(entities = arrayOf(FineTransData::class), version = 1)
abstract class TransDB : RoomDatabase() {
    companion object {
        @Volatile
        private var instance: TransDB? = null

        private fun createDatabase(context: Context): TransDB{
            return Room.databaseBuilder(
                context.applicationContext,
                TransDB::class.java,
                "fine_translate.db"
            ).allowMainThreadQueries().build()
        }
        /**
         * Uses the same double-checked locking as the correction database: only the first caller
         * to take the lock builds the instance.
         */
        @JvmStatic
        fun getInstance(context: Context) : TransDB {
            var db = instance
            if (db == null) {
                synchronized(this) {
                    db = instance
                    if (db == null) {
                        db = createDatabase(context)
                        instance = db
                    }
                }
            }
            return db!!
        }
    }

    fun findCachedData(transData: FineTransData?):FineTransData?{
        if(transData == null) return null
        return getDao().getCacheData(transData.word,transData.word_langcode,transData.trans_langcode)
    }

    /**
     * Inserts a clone in which a null word or trans becomes an empty string, leaving the caller's
     * object unchanged. Any other m_type, or a null one, stores nothing.
     */
    fun saveCache(data: FineTransData?){
        if(data != null && data.m_type != null && data.m_type == FineTranslateManager.CACHING ) {
            val cacheData = data.clone() as FineTransData
            cacheData.word = if(data.word == null) "" else data.word
            cacheData.trans = if(data.trans == null) "" else data.trans
            getDao().insertData(cacheData)
        }
    }

    abstract fun getDao(): TransDAO
}
