package com.alvolor.talkingtranslator.util.sharelink

import android.net.Uri
import org.json.JSONObject

/**
 * The share-link experiment's remote config: the enrollment window, a safety stop that ends the
 * experiment for good, and the app link appended to shared text in variant b. A missing or broken
 * config gives no enrollment, no stop and no link.
 *
 * JSON form: {"safetyStop": false, "onelinkUrl": "https://…", "enrollment": {"fromMs": …,
 * "untilMs": …, "minVersionCode": …, "configVersion": "…"}}
 */
data class ShareLinkConfig(
    val safetyStop: Boolean = false,
    val enrollment: Enrollment? = null,
    val onelinkUrl: String? = null,
) {
    data class Enrollment(
        val fromMs: Long,
        val untilMs: Long,
        val minVersionCode: Long,
        val configVersion: String,
    )

    companion object {
        fun parse(json: String?): ShareLinkConfig {
            if (json.isNullOrBlank()) return ShareLinkConfig()
            return try {
                val root = JSONObject(json)
                val enrollment = root.optJSONObject("enrollment")?.let {
                    Enrollment(
                        fromMs = it.optLong("fromMs", Long.MAX_VALUE),
                        untilMs = it.optLong("untilMs", 0L),
                        minVersionCode = it.optLong("minVersionCode", Long.MAX_VALUE),
                        configVersion = it.optString("configVersion", ""),
                    )
                }
                ShareLinkConfig(
                    safetyStop = root.optBoolean("safetyStop", false),
                    enrollment = enrollment,
                    onelinkUrl = root.optString("onelinkUrl", "").takeIf { it.isNotBlank() },
                )
            } catch (e: Exception) {
                ShareLinkConfig()
            }
        }

        /** An https link with a host and nothing that would break the shared text (no spaces). */
        fun isValidOneLink(url: String): Boolean {
            if (url.isBlank() || url.any { it.isWhitespace() }) return false
            val uri = Uri.parse(url)
            return uri.scheme.equals("https", ignoreCase = true) && !uri.host.isNullOrEmpty()
        }
    }
}
