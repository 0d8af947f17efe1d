/*
 * Looks up stored corrections for a word in a table that ships with the app, using Room. One
 * shared database is built lazily from the asset file. findCorrection passes its SQL to rawQuery,
 * which runs it on that shared instance. readColumnValues then reads the cursor, keeps the
 * non-empty values of the target-language column, and closes the cursor in every case.
 */
package com.lantatix.finetranslationsdk.database.correction

import android.content.Context
import android.database.Cursor
import android.database.SQLException
import android.text.TextUtils
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.lantatix.finetranslationsdk.database.data.CorrectionData
import com.lantatix.finetranslationsdk.database.data.FineTransData
import kotlin.jvm.JvmStatic
import kotlin.jvm.Volatile

@Database(entities = arrayOf(CorrectionData::class), version = 2, exportSchema = false)
abstract class CorrectionDB : RoomDatabase() {
    companion object {
        @Volatile
        private var instance: CorrectionDB? = null

        /**
         * The database file is copied from the app assets on first open. allowMainThreadQueries
         * lets callers query from the UI thread. A version bump with no migration rebuilds the
         * database instead of throwing.
         */
        private fun createDatabase(context: Context): CorrectionDB {
            return Room.databaseBuilder(
                context.applicationContext,
                CorrectionDB::class.java,
                "fine_correction.db"
            ).createFromAsset("fine_correction.db").fallbackToDestructiveMigration().allowMainThreadQueries().build()
        }
        /**
         * Uses double-checked locking: the volatile field is read outside the lock and again
         * inside it, so concurrent first calls build only one database.
         */
        @JvmStatic
        fun getInstance(context: Context): CorrectionDB {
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

    /**
     * Any SQLException is printed and swallowed, so the caller gets null instead of an exception.
     */
    @Synchronized
    private fun rawQuery(query: String, bindArgs: Array<Any?>): Cursor? {
        var cursor: Cursor? = null
        try {
            instance?.openHelper?.writableDatabase?.let { db ->
                cursor = db.query(query, bindArgs)
            }
        }catch (e: SQLException){
            e.printStackTrace()
        }
        return cursor
    }

    /**
     * Matches the word against the column named by word_langcode and returns the first non-empty
     * value in the trans_langcode column. For example, "ko" and "en" read tb_correction.en from
     * the row whose ko column is LIKE the word. No match gives null.
     */
    open fun  findCorrection(transData:FineTransData):String?{
        val query = StringBuilder()
        query.append("SELECT * FROM tb_correction WHERE ")
        // 언어 코드는 컬럼 이름, 단어는 바인딩 인자로 전달
        query.append("${transData.word_langcode}  like ?")

        val cursor = rawQuery(query = query.toString(), bindArgs = arrayOf<Any?>(transData.word))
        val results = readColumnValues(cursor,transData.trans_langcode)
        return if(results.size > 0) results[0] else null
    }


    private fun closeCursor(cursor: Cursor?) {
        if(cursor == null) return
        try {
            cursor.close()
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    fun hasColumn(c: Cursor?, column: String?): Boolean {
        return if (c == null || c.isClosed) false else c.getColumnIndex(column) != -1
    }

    /**
     * A row adds nothing when the column is absent or its value is null or empty. A read error is
     * printed and the list built so far is returned.
     */
    private fun readColumnValues(c: Cursor?,transLangcode:String?):List<String>{
        val list = ArrayList<String>()
        try {
            if(c != null && !c.isClosed){
                while(c.moveToNext()){
                    var word = ""
                    if(hasColumn(c,transLangcode)){
                        word = c.getString(c.getColumnIndex(transLangcode)) ?: ""
                    }
                    if(!TextUtils.isEmpty(word)){
                        list.add(word)
                    }
                }
            }

        }catch (e:Exception){
            e.printStackTrace()
        }finally {
            closeCursor(c)
        }
        return list
    }
}
