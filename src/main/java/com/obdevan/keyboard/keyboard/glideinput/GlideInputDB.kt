/*
 * Opens a per-language Room database copied from a file in the app's files directory, and looks up
 * glide-input words by their first and last key. The companion keeps one shared instance and the
 * language it belongs to. getInstance calls checkLocale, which closes and drops the instance when
 * the language changes, so the next call builds one for the new language. getWordList expands each
 * end key into candidate labels, the label plus the long-press list of the keyboard currently
 * shown, and queries the DAO for each first/last pair. For Korean, labels are converted to their
 * English-layout form before querying and the found words are converted back.
 */
package com.obdevan.keyboard.keyboard.glideinput

import android.annotation.SuppressLint
import android.content.Context

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

import com.obdevan.keyboard.keyboard.ImeCommon
import com.obdevan.keyboard.keyboard.data.Key
import com.obdevan.keyboard.keyboard.data.WordEntry
import com.obdevan.keyboard.keyboard.dict.HangulKeymap
import com.obdevan.keyboard.util.LogUtil

import java.io.File

@Database(entities = [WordEntry::class], version = 2)
abstract class GlideInputDB : RoomDatabase() {
    abstract fun glideInputDAO(): GlideInputDAO

    /**
     * Reads the long-press list from the keyboard shown by ImeCommon.mIme; gives an empty list
     * when there is no IME, view, keyboard or list.
     */
    private fun getLongPressLabel(key: Key): List<String> {
        if (null != ImeCommon.mIme) {
            val keypadView = ImeCommon.mIme.keyboardContainer?.keyboardView
            val keyboard = keypadView?.keyboard

            keyboard?.let {
                return keyboard.getKeyLongPressList(key) ?: emptyList()
            }
        }

        return emptyList()
    }

    private fun hasToneLangauge(): Boolean {
        // Matches the listed codes ignoring case; these languages get long-press expansion with no
        // conversion.
        return "fr_fr".equals(languageCode, true) || "es_es".equals(languageCode, true)
                || "it_it".equals(languageCode, true) || "de_de".equals(languageCode, true)
                || "pt_br".equals(languageCode, true) || "pt_pt".equals(languageCode, true)
                || "vi_vn".equals(languageCode, true) || "tr_tr".equals(languageCode, true)
    }

    /**
     * Results from every pair are appended in order, so duplicates can occur. E.g. a first key
     * with one label character and two long-press labels, and a last key with one character and
     * one long-press label, give 3 × 2 = 6 DAO queries.
     */
    fun getWordList(firstKey: Key, lastKey: Key): List<WordEntry> {
        if ("ko".equals(languageCode, true)) {
            val wordList = ArrayList<String>()
            // Each character of the label is converted on its own, so a multi-character label
            // gives several candidates.
            for (labelChar in firstKey.label) {
                wordList.add(HangulKeymap.korToEngType(labelChar.toString()).toString())
            }
            val firstLongPressList = getLongPressLabel(firstKey).map { label ->
                HangulKeymap.korToEngType(label).toString()
            }
            wordList.addAll(firstLongPressList)

            val lastWordList = ArrayList<String>()
            for (labelChar in lastKey.label) {
                lastWordList.add(HangulKeymap.korToEngType(labelChar.toString()).toString())
            }
            val lastLongPressList = getLongPressLabel(lastKey).map { label ->
                HangulKeymap.korToEngType(label).toString()
            }
            lastWordList.addAll(lastLongPressList)

            val result = ArrayList<WordEntry>()

            for (firstLabel in wordList) {
                for (lastLabel in lastWordList) {
                    val wordEntryList = glideInputDAO().getWordList(firstLabel, lastLabel).map { entry ->
                        entry.word = HangulKeymap.engTypeToKor(entry.word).toString()
                        entry
                    }
                    result.addAll(wordEntryList)
                }
            }

            return result
        } else if (hasToneLangauge()) {
            val wordList = ArrayList<String>()
            wordList.add(firstKey.label)
            wordList.addAll(getLongPressLabel(firstKey))

            val lastWordList = ArrayList<String>()
            lastWordList.add(lastKey.label)
            lastWordList.addAll(getLongPressLabel(lastKey))

            val result = ArrayList<WordEntry>()

            for (firstLabel in wordList) {
                for (lastLabel in lastWordList) {
                    val wordEntryList = glideInputDAO().getWordList(firstLabel, lastLabel)
                    result.addAll(wordEntryList)
                }
            }

            return result
        }

        // Other languages use a single query with the plain labels and no long-press expansion.
        return glideInputDAO().getWordList(firstKey.label, lastKey.label)
    }

    companion object {
        @SuppressLint("StaticFieldLeak")
        private var instance: GlideInputDB? = null
        private val PREFIX = "glide_input"

        /**
         * Language of the current instance, also read by getWordList on that instance.
         */
        private var languageCode: String? = null

        @JvmStatic
        private fun getDir(context: Context): String {
            // Path is filesDir/glide_input, and getFilePath adds the language code as the file
            // name.
            return context.filesDir.toString() + File.separator + PREFIX
        }

        @JvmStatic
        private fun getFilePath(context: Context, languageCode: String?): String {
            return getDir(context) + File.separator + languageCode
        }

        @JvmStatic
        fun checkLocale(languageCode: String) {
            if (this.languageCode != languageCode && instance != null) {
                instance?.close()
                instance = null
            }

            this.languageCode = languageCode
        }

        @JvmStatic
        fun getFile(context: Context, languageCode: String?): File? {
            try {
                return File(getFilePath(context, languageCode))
            } catch (ex: Exception) {
                LogUtil.printStackTrace(ex)
            }
            return null
        }

        @JvmStatic
        fun getInstance(context: Context, languageCode: String): GlideInputDB {
            checkLocale(languageCode)
            // Checked again inside the lock so two callers racing here build only one database.
            if (instance == null) {
                synchronized(this) {
                    if (instance == null) {
                        // Deletes any existing database with this name, so Room, which copies
                        // createFromFile only when no database exists, copies the language file
                        // again. A version mismatch drops the data, and queries may run on the
                        // main thread.
                        context.deleteDatabase(languageCode)
                        instance = Room.databaseBuilder(
                            context.applicationContext,
                            GlideInputDB::class.java,
                            languageCode
                        )
                            .createFromFile(File(getFilePath(context, languageCode)))
                            .fallbackToDestructiveMigration()
                            .allowMainThreadQueries()
                            .build()
                    }
                }
            }

            return instance!!
        }

        @JvmStatic
        fun isExistFile(context: Context, languageCode: String?): Boolean {
            try {
                val file = getFile(context, languageCode)
                return file != null && file.exists()
            } catch (ex: Exception) {
                LogUtil.printStackTrace(ex)
            }
            return false
        }
    }
}
