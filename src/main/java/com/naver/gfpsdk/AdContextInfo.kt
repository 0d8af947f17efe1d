/*
 * Wraps a JSON string as a read-only Map of string pairs, parsed once when built and then
 * consulted by every Map query. Only the raw string is a constructor property, so it alone is
 * parceled, returned by toString and parsed again by toJsonObject.
 */
package com.naver.gfpsdk

import android.os.Parcelable
import com.naver.ads.Logger2
import com.naver.gfpsdk.internal.Ad
import kotlinx.parcelize.Parcelize
import org.json.JSONException
import org.json.JSONObject

/**
 * Context data information provided by the delivered ad is transformed into a [Map] for each key.
 */
@Parcelize
public class AdContextInfo(val json: String) : Map<String, String>, Parcelable {

    /**
     * Parsed eagerly at construction, including after unparceling; malformed JSON leaves it empty
     * instead of throwing.
     */
    private val params: Map<String, String> = parseJson(json)

    override val entries: Set<Map.Entry<String, String>>
        get() = params.entries

    override val keys: Set<String>
        get() = params.keys

    override val size: Int
        get() = params.size

    override val values: Collection<String>
        get() = params.values

    override fun isEmpty(): Boolean {
        return params.isEmpty()
    }

    override fun containsKey(key: String): Boolean {
        return params.containsKey(key)
    }

    override fun containsValue(value: String): Boolean {
        return params.containsValue(value)
    }

    override fun get(key: String): String? {
        return params[key]
    }

    /**
     * Builds a new JSONObject from the raw string on each call; unlike params, invalid JSON throws
     * here rather than yielding an empty result.
     */
    @Throws(JSONException::class)
    public fun toJsonObject(): JSONObject {
        return JSONObject(json)
    }

    override fun toString(): String {
        return json
    }

    companion object {
        private val TAG = AdContextInfo::class.java.simpleName

        /**
         * Any failure, from JSONObject parsing or the map conversion, is logged as a warning and
         * replaced by an empty map.
         */
        fun parseJson(json: String): Map<String, String> {
            return runCatching {
                Ad.jsonUtil.toMap(JSONObject(json))
            }.onFailure {
                Logger2.w(TAG, "Failed to parse json: $json", it)
            }.getOrDefault(mapOf())
        }
    }
}
