/*
 * Wraps an optional Write entry; @Keep stops shrinking from removing or renaming it.
 */
package com.obdevan.keyboard.keyboard.sentence.data

import androidx.annotation.Keep

@Keep
data class Service(
    val write: Write?
)
