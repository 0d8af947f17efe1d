/*
 * Converts between Hangul syllables and their jamo using the Unicode syllable formula: code =
 * 0xAC00 + initial*588 + medial*28 + final, where 588 is 21 medials times 28 finals.
 * makeSoundToString builds one syllable by looking up each jamo's index in initials, JUNG_ORG and
 * finals. makeStringToSound runs the formula backwards and maps each index through one of several
 * jamo tables chosen by type. makeOneLetterList uses makeSoundToString to enumerate syllables into
 * a numbered cache file. The formula only holds while each table keeps Unicode index order.
 */
package com.obdevan.keyboard.util

import android.content.Context
import java.io.File
import java.io.FileWriter
import java.io.IOException
import kotlin.jvm.JvmStatic

class HangulComposer {
    /**
     * All tables are indexed by the Unicode initial, medial or final number, so their lengths (19,
     * 21 and 28) and order must not change.
     */
    companion object {
        /** 초성 */
        private val initialsBase = listOf(
            "ㄱ", "ㄱ", "ㄴ", "ㄷ", "ㄷ", "ㄹ", "ㅁ",
            "ㅂ", "ㅂ", "ㅅ", "ㅅ", "ㅇ",
            "ㅈ", "ㅈ", "ㅊ", "ㅋ", "ㅌ", "ㅍ", "ㅎ"
        )
        /** 초성 + 쌍자음포함 */
        private val initials = listOf(
            "ㄱ", "ㄲ", "ㄴ", "ㄷ", "ㄸ", "ㄹ", "ㅁ",
            "ㅂ", "ㅃ", "ㅅ", "ㅆ", "ㅇ",
            "ㅈ", "ㅉ", "ㅊ", "ㅋ", "ㅌ", "ㅍ", "ㅎ"
        )
        /** 중성 (복합꺼) */
        private val medialsCompact = listOf(
            "ㅏ", "ㅐ", "ㅑ", "ㅐ",
            "ㅓ", "ㅔ", "ㅕ", "ㅔ",
            "ㅗ", "ㅗㅏ", "ㅗㅐ", "ㅗㅣ",
            "ㅛ", "ㅜ", "ㅜㅓ", "ㅜㅔ",
            "ㅜㅣ", "ㅠ", "ㅡ", "ㅡㅣ", "ㅣ"
        )
        /** 중성 (원형) */
        val JUNG_ORG = listOf(
            "ㅏ", "ㅐ", "ㅑ", "ㅒ", "ㅓ",
            "ㅔ", "ㅕ", "ㅖ", "ㅗ", "ㅘ", "ㅙ",
            "ㅚ", "ㅛ", "ㅜ", "ㅝ", "ㅞ", "ㅟ",
            "ㅠ", "ㅡ", "ㅢ", "ㅣ"
        )
        /** 천지인 방식으로 분해한 중성 */
        val JUNG_FOR_CHONJIYIN = listOf(
            "ㅣ·", "ㅣ·ㅣ", "ㅣ·", "ㅣ·ㅣ",
            "·ㅣ", "·ㅣ", "·ㅣ", "·ㅣ",
            "·ㅡ", "·ㅡㅣ·", "·ㅡㅣ·ㅣ", "·ㅡㅣ",
            "·ㅡ", "ㅡ·", "ㅡ·ㅣ", "ㅡ·ㅣ",
            "ㅡ·ㅣ", "ㅡ·", "ㅡ", "ㅡㅣ", "ㅣ"
        )
        /** 중성 (단순중성) */
        private val medialsShort = listOf(
            "ㅏ", "ㅐ", "ㅏ", "ㅐ",
            "ㅓ", "ㅔ", "ㅓ", "ㅔ",
            "ㅗ", "ㅗㅏ", "ㅗㅐ", "ㅗㅣ",
            "ㅗ", "ㅜ", "ㅜㅓ", "ㅜㅔ",
            "ㅜㅣ", "ㅜ", "ㅡ", "ㅡㅣ", "ㅣ"
        )
        /** 종성 */
        private val finals = listOf(
            "",
            "ㄱ", "ㄲ", "ㄱㅅ",
            "ㄴ", "ㄴㅈ", "ㄴㅎ",
            "ㄷ",
            "ㄹ", "ㄹㄱ", "ㄹㅁ", "ㄹㅂ", "ㄹㅅ", "ㄹㅌ", "ㄹㅍ", "ㄹㅎ",
            "ㅁ",
            "ㅂ", "ㅂㅅ",
            "ㅅ", "ㅆ",
            "ㅇ", "ㅈ", "ㅊ", "ㅋ", "ㅌ", "ㅍ", "ㅎ"
        )

        /**
         * Plain list lookup that throws IndexOutOfBoundsException for an index outside the list;
         * every call sits inside a try block that swallows it.
         */
        private fun itemAt(list: List<String>, index: Int): String {
            return list[index]
        }

        /**
         * Writes one "n syllable" line per syllable. The first pass covers 19 initials × 21
         * medials, giving 399 syllables with no final, numbered 1 to 399. The second pass adds 27
         * finals to each, 10,773 more, so the numbering ends at 11,172.
         */
        @Throws(IOException::class)
        @JvmStatic
        @Suppress("unused")
        fun makeOneLetterList(context: Context) {
            var cnt = 1
            val sb = StringBuilder()
            for (cho1 in initials.indices) {
                val cho = initials[cho1]
                for (jung1 in JUNG_ORG.indices) {
                    val jung = JUNG_ORG[jung1]
                    sb.append(cnt.toString()).append(" ")
                        .append(makeSoundToString(cho[0], jung[0])).append("\n")
                    cnt++
                }
            }
            for (cho1 in initials.indices) {
                val cho = initials[cho1]
                for (jung1 in JUNG_ORG.indices) {
                    val jung = JUNG_ORG[jung1]
                    for (jong1 in 1 until finals.size) {
                        val jong = finals[jong1]
                        // Index 0, the empty final, is skipped because the first pass already
                        // wrote those syllables. The final index is added to the code directly.
                        try {
                            // Example: 가 is U+AC00, and adding final index 4 gives U+AC04, 간.
                            sb.append(cnt.toString()).append(" ")
                                .append((makeSoundToString(cho[0], jung[0])[0] + jong1).toString())
                                .append("\n")
                            cnt++
                        } catch (ignored: Exception) {
                        }
                    }
                }
            }

            // 만들어진 OneLetter를 파일 형태로 생성
            val directory = File(context.cacheDir, "Text")
            if (!directory.exists()) {
                directory.mkdirs()
            }
            val file = File(directory, "OneLetter.txt")

            // FileWriter truncates any existing OneLetter.txt and writes in the platform default
            // charset; an IOException reaches the caller.
            val writer = FileWriter(file)
            writer.append(sb)
            writer.flush()
            writer.close()
        }

        /**
         * Each jamo is matched as a one-character string, so only single-character table entries
         * can match, and a jamo that is not found throws RuntimeException. The default jong of
         * U+0000 means no final.
         */
        fun makeSoundToString(cho: Char, jung: Char, jong: Char = 0.toChar()): String {
            var index: Int = initials.indexOf(cho.toString())
            if (index < 0) {
                throw RuntimeException("1번째 자소가 한글 초성이 아닙니다")
            }

            // Example: ㅎ is initial 18, so 18*588 + 0xAC00 = 0xD558 (하); medial ㅏ adds 0, and
            // final ㄴ (index 4) then gives 0xD55C, 한.
            var word = ((index * 588) + 0xAC00)

            index = JUNG_ORG.indexOf(jung.toString())
            if (index < 0) {
                throw RuntimeException("2번째 자소가 한글 중성이 아닙니다")
            }
            word += index * 28
            // The final is looked up only when a nonzero character was passed.
            if (jong > 0.toChar()) {
                index = finals.indexOf(jong.toString())
                if (index < 0) {
                    throw RuntimeException("3번째 자소가 한글 종성이 아닙니다")
                }

                word += index
            }
            return word.toChar().toString()
        }

        /**
         * type 1 renders medials with JUNG_FOR_CHONJIYIN, 2 with medialsShort, and any other value
         * with medialsCompact.
         */
        @Suppress("unused")
        fun makeStringToSound(string: String, type: Int): String {
            val allocaIn = StringBuilder()

            for (i in 0 until string.length) {
                val `in` = string[i]

                // Anything outside U+AC00 to U+D7A3, including spaces and Latin letters, is
                // dropped from the output.
                if (`in`.code >= 0xAC00 && `in`.code <= 0xD7A3) {
                    // Example: 한 is 0xD55C, offset 10588. 10588 / 588 = 18 gives ㅎ, and the
                    // remainder 4 gives medial 4/28 = 0 (ㅏ) and final 4 % 28 = 4 (ㄴ), so the
                    // output is ㅎㅏㄴ. Within the range checked above, the indices stay at 0–18,
                    // 0–20 and 0–27.
                    val index = (`in`.code - 0xAC00) % 588
                    val cho = (`in`.code - 0xAC00) / 588
                    val jung = index / 28
                    val jong = index % 28

                    // cho
                    try {
                        // initialsBase reduces double initials to their single consonant, so 까
                        // gives ㄱ.
                        allocaIn.append(itemAt(initialsBase, cho))
                    } catch (ignored: Exception) {
                    }

                    // jung
                    try {
                        when (type) {
                            1 -> allocaIn.append(JUNG_FOR_CHONJIYIN[jung])
                            2 -> allocaIn.append(medialsShort[jung])
                            else -> allocaIn.append(medialsCompact[jung])
                        }
                    } catch (ignored: Exception) {
                    }

                    // jong
                    try {
                        // Final index 0 is the empty string and adds nothing; compound finals such
                        // as index 9 come out as two jamo, ㄹㄱ.
                        if (finals[jong].isNotEmpty()) {
                            allocaIn.append(itemAt(finals, jong))
                        }
                    } catch (ignored: Exception) {
                    }
                }
            }
            return allocaIn.toString()
        }
    }
}
