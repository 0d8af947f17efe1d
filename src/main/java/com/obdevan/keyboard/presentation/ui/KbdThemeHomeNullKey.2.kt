package com.obdevan.keyboard.presentation.ui

/**
 * Returns null for every item, so no item carries a key of its own.
 */
internal object KbdThemeHomeNullKey : (Any?) -> Void? {
    override fun invoke(item: Any?): Void? = null
}
