package com.alvolor.talkingtranslator.domain.repository

import android.net.Uri

/** What is known of a picked image: its name, size in bytes, type and pixel size (-1 when unreadable). */
data class ImageInfo(
    val uri: Uri,
    val filename: String,
    val filesize: Long,
    val mimeType: String,
    val width: Int,
    val height: Int,
)
