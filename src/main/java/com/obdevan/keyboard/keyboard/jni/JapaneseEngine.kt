/*
 * Wraps a native kana-kanji conversion library behind KanaKanjiEngine. prepare loads the library,
 * checks for the dictionary marker file and runs native init, recording the outcome in volatile
 * flags guarded by double-checked locking. convert calls into native code only once init has
 * succeeded.
 */
package com.obdevan.keyboard.keyboard.jni

import android.util.Log
import com.obdevan.keyboard.keyboard.automata.japanese.KanaKanjiEngine
import java.io.File

/**
 * ネイティブライブラリ `libjpbridge.so` を利用した [KanaKanjiEngine] 実装。
 *
 * 利用手順:
 *  1. [prepare] を一度呼び出す
 *  2. [isReady] が true になれば [convert] で変換結果が返る
 *
 * 辞書が無い / .so が無い環境では [prepare] は false を返し、[convert] は即 empty。
 */
object JapaneseEngine : KanaKanjiEngine {

    private const val TAG = "JapaneseEngine"

    /**
     * Set after a library load failure or after a nativeInit attempt. A missing dictionary leaves
     * it false, so a later prepare call retries.
     */
    @Volatile private var prepared = false
    @Volatile private var libraryLoaded = false
    @Volatile private var ready = false
    /**
     * Keeps the missing-marker warning to a single log line across retries.
     */
    @Volatile private var dictMissingWarned = false

    @JvmStatic
    external fun nativeInit(dictDir: String, memDir: String): Int

    @JvmStatic
    external fun nativeConvert(kana: String, topN: Int): String

    /**
     * 初期化は一回だけ実行される。
     *
     * @param dictDir mm.binary が直下に存在する辞書フォルダ
     * @param memDir ネイティブ初期化に渡すディレクトリ
     * @return 利用可能なら true。 辞書が見つからなければ false
     */
    @JvmStatic
    fun prepare(dictDir: File, memDir: File): Boolean {
        // Lock-free fast path. The check is repeated inside the lock so only one thread runs
        // initialization.
        if (prepared) return ready
        synchronized(this) {
            if (prepared) return ready
            if (!libraryLoaded) {
                try {
                    System.loadLibrary("jpbridge")
                    libraryLoaded = true
                } catch (t: Throwable) {
                    Log.w(TAG, "libjpbridge load fail", t)
                    libraryLoaded = false
                }
            }
            // A load failure is final: prepared becomes true and ready stays false, so later calls
            // return false without retrying.
            if (!libraryLoaded) {
                prepared = true
                return false
            }
            // mm.binary の存在で辞書の有無を判定
            val marker = File(dictDir, "mm.binary")
            if (!marker.exists()) {
                if (!dictMissingWarned) {
                    Log.w(TAG, "dictionary marker missing: ${marker.absolutePath}")
                    dictMissingWarned = true
                }
                // prepared is not set here, so a later call can succeed once the file exists.
                return false
            }
            ready = try {
                val rc = nativeInit(dictDir.absolutePath, memDir.absolutePath)
                // Only a native return code of 0 counts as ready.
                rc == 0
            } catch (t: Throwable) {
                Log.w(TAG, "nativeInit fail", t); false
            }
            prepared = true
            return ready
        }
    }

    override fun isReady(): Boolean = ready

    override fun convert(hiragana: String, topN: Int): List<String> {
        if (!ready) return emptyList()
        return try {
            val packed = nativeConvert(hiragana, topN)
            if (packed.startsWith("ERR:")) {
                Log.w(TAG, "nativeConvert error: $packed")
                emptyList()
            } else {
                val parts = packed.split("\t")
                // The first tab-separated field is dropped. For example, "x\ta\tb" gives [a, b],
                // and a string with no tab gives an empty list.
                if (parts.size <= 1) emptyList<String>()
                else parts.subList(1, parts.size)
            }
        } catch (t: Throwable) {
            // Any throwable from the native call or the parsing yields an empty list instead of
            // propagating.
            Log.w(TAG, "convert fail", t)
            emptyList()
        }
    }
}
