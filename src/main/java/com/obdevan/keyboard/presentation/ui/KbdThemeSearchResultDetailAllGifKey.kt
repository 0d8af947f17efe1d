package com.obdevan.keyboard.presentation.ui

// Applies the given function to the item at the given index.
class KbdThemeSearchResultDetailAllGifKey(
    @JvmField val function: (Any?) -> Any?,
    @JvmField val list: List<Any?>)
    : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // The index must lie within list bounds, and function receives the item, not its index.
        return function(list[index])
    }
}
