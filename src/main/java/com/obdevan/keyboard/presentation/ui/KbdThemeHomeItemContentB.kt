/*
 * Looks up the style at the given index and returns whatever content yields for it; a bad index
 * throws.
 */
package com.obdevan.keyboard.presentation.ui

import com.obdevan.keyboard.keyboard.config.theme.KbdThemeStyle

class KbdThemeHomeItemContentB(
    private val content: (item: KbdThemeStyle) -> Any?,
    private val items: List<KbdThemeStyle>,
) : Function1<Int, Any?>{
    override fun invoke(index: Int): Any? = content(items[index])
}
