/*
 * Turns a string into one lazy list item per character; an empty string adds no items.
 */
package com.alvolor.talkingtranslator.presentation.ui

import androidx.compose.foundation.lazy.LazyListScope

internal class TextCharRowContent(
    private val text: String,
): (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        val chars = text.toCharArray().toList()
        // With no keys, items are identified by position, and CharAccessor gives every item the
        // same null content type.
        scope.items(
            count = chars.size,
            key = null,
            contentType = CharAccessor(chars),
            itemContent = CharItemContent(chars),
        )
    }
}
