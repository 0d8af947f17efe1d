package com.alvolor.talkingtranslator.presentation.ui

// Content type of each character item: all items share the null type.
internal class CharAccessor(
    private val chars: List<Char>,
): (Int) -> Nothing? {
    override fun invoke(index: Int): Nothing? {
        // Reading the item makes an out-of-range index throw instead of returning null.
        chars[index]
        return null
    }
}
