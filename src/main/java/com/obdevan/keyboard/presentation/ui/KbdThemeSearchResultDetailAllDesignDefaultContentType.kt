package com.obdevan.keyboard.presentation.ui

object KbdThemeSearchResultDetailAllDesignDefaultContentType : (Any) -> Any? {
    // 어떤 아이템이든 항상 null을 반환
    override fun invoke(index: Any): Any? {
        // The argument is ignored, so every input yields the same null.
        return null
    }
}
