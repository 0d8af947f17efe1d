package com.naver.gfpsdk

import android.net.Uri
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Information about a content: its source type, subtype and ID.
 *
 * @param sourceType The type of the content.
 * @param sourceSubType The subtype of the content.
 * @param sourceId The ID of the content assigned by its media.
 */
@Parcelize
data class GfpContentInfo(
    val sourceType: String,
    val sourceSubType: String,
    val sourceId: String
) : Parcelable {

    companion object {
        /** Keys used by [serialize] and [toMap]. */
        const val SOURCE_TYPE_KEY = "st"
        const val SOURCE_SUB_TYPE_KEY = "sst"
        const val SOURCE_ID_KEY = "si"
    }

    fun serialize(): String {
        // Values are percent-encoded so a ',' or ':' inside them cannot be mistaken for a
        // separator; sourceId "a,b" becomes "si:a%2Cb".
        return "$SOURCE_TYPE_KEY:${Uri.encode(sourceType)},$SOURCE_SUB_TYPE_KEY:${Uri.encode(sourceSubType)},$SOURCE_ID_KEY:${Uri.encode(sourceId)}"
    }

    internal fun toMap(): Map<String, String> {
        // Unlike serialize, the values are put in as they are, unencoded.
        return mapOf(
            SOURCE_TYPE_KEY to sourceType,
            SOURCE_SUB_TYPE_KEY to sourceSubType,
            SOURCE_ID_KEY to sourceId
        )
    }

}
