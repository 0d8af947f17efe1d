/*
 * Draws the character at the given index as one lazy item: a colon becomes plain Text in
 * largeTextBold with 2.dp horizontal padding, and any other character goes to 외곽선_텍스트.
 */
package com.alvolor.talkingtranslator.presentation.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import unnamed.largeTextBold

internal class CharItemContent(
    private val chars: List<Char>,
): @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // An index outside chars throws here, so the item count must match chars.size.
        val char = chars[index]
        if (char.toString() != ":") 외곽선_텍스트(char.toString())
        else Text(
            text = char.toString(),
            style = largeTextBold,
            modifier = Modifier.padding(horizontal = 2.dp),
        )
    }
}
