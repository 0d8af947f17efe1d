/*
 * Builds a JsonObject holding the given appKey and the device locale's language code, lowercased,
 * under the keys appKey and langCode.
 */
package com.obdevan.keyboard.data

import com.google.gson.JsonObject
import java.util.Locale

class RetrofitUtil {

    companion object{
        fun getDefaultParams(appKey: String): JsonObject {
            val obj = JsonObject()
            obj.addProperty("appKey", appKey)
            obj.addProperty("langCode", java.util.Locale.getDefault().language.lowercase(Locale.getDefault()))
            return obj
        }

    }
    
}
