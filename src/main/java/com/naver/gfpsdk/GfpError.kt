package com.naver.gfpsdk

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import org.json.JSONException
import org.json.JSONObject

/**
 * Encapsulates information about an error.
 *
 * @see ErrorType
 */
@Parcelize
data class GfpError(
    val errorType: ErrorType,
    val errorSubCode: String,
    val errorMessage: String,
    val stat: GfpStat
) : Parcelable {

    /**
     * A integer the value of error code. See [ErrorType.errorCode].
     *
     * @see ErrorType
     */
    val errorCode: Int = errorType.errorCode

    /**
     * Returns the [GfpError] object as a JSON object.
     *
     * @throws JSONException
     * @see [JSONException]
     */
    @Throws(JSONException::class)
    fun toJSON(): JSONObject {
        return JSONObject().apply {
            put("errorCode", errorCode)
            put("errorSubCode", errorSubCode)
            put("errorMessage", errorMessage)
            // Only the numeric code of errorType is written, not the type itself.
            put("stat", stat)
        }
    }

    override fun toString(): String {
        // toString never throws; if building the JSON fails, a fixed message is returned instead
        // of the JSON indented by two spaces.
        return runCatching {
            toJSON().toString(2)
        }.getOrDefault("Error forming toString output.")
    }

    companion object {

        const val DESTROYED_LOAD_ERROR_MSG = "Cannot load ad after destroy. (it is no longer available)"

        @JvmStatic
        @JvmOverloads
        operator fun invoke(errorType: ErrorType, errorSubCode: String, errorMessage: String? = null, stat: GfpStat? = null): GfpError {
            // A null message falls back to the type's default message, and a null stat falls back
            // to GfpStat.ERROR. Java callers get these overloads through JvmStatic and
            // JvmOverloads.
            return GfpError(errorType, errorSubCode, errorMessage ?: errorType.defaultErrorMessage, stat ?: GfpStat.ERROR)
        }
    }
}
