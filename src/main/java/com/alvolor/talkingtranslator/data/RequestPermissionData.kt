/*
 * Immutable holder of display texts, a drawable resource id, permission names and a request code
 * that together describe one permission request.
 */
package com.alvolor.talkingtranslator.data

import androidx.annotation.DrawableRes
import androidx.annotation.Keep

@Keep
data class RequestPermissionData(
    val title: String,
    @DrawableRes val icon: Int,
    val explain: String,
    val explain2: String,
    val button: String,
    val permission: Array<String>,
    val requestCode: Int
)
