/*
 * Pretty-prints a JSON string with two-space indentation after trimming leading and trailing
 * characters whose code is 32 or lower. Text that does not start with an object or array bracket,
 * or that fails to parse, yields a fixed error message instead of throwing.
 */
package com.lantatix.utils

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class JsonUtils {
    companion object {
        /**
         * json 포멧을 일정한 형태로 정렬
         * @param json: json 포멧
         *
         * @return formatted json 포멧
         */
        @JvmStatic
        fun getSortedJsonMessage(json: String): String? {
            try {
                var result: String? = null
                var start = 0
                var end = json.length - 1
                var startFlag = false
                // Scans forward until it finds a character above code 32, then scans backward from
                // the end. For two spaces, "{}" and a newline, this stops at start 2 and end 3,
                // keeping "{}".
                while (start <= end) {
                    val value = json[if (startFlag) end else start].code
                    if (startFlag) {
                        if (value > 32) break
                        end--
                    } else {
                        if (value > 32) startFlag = true else start++
                    }
                }
                // If the input is blank, start passes end, so strMsg is empty and the error text
                // is returned.
                val strMsg = json.subSequence(start, end + 1).toString()
                if (strMsg.startsWith("{")) {
                    result = JSONObject(strMsg).toString(2)
                } else if (strMsg.startsWith("[")) {
                    result = JSONArray(strMsg).toString(2)
                } else {
                    result = "json 형태가 잘못됨"
                }
                return result
            } catch (je: JSONException) {
                return "json 형태가 잘못됨"
            }
        }
    }
}
