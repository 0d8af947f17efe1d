/*
 * Pairs an optional status flag with optional Param details, such as a failure message.
 */
package com.obdevan.keyboard.keyboard.sentence.data

import androidx.annotation.Keep

@Keep
data class Write(
    val status: Boolean?,
    val param: Param?
)
