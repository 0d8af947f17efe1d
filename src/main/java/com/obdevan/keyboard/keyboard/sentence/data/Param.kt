/*
 * Holds an optional failure message carried inside a Write result.
 */
package com.obdevan.keyboard.keyboard.sentence.data

import androidx.annotation.Keep

@Keep
data class Param(
    val failureMessage: String?
)
