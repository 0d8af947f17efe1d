package com.obdevan.keyboard.presentation.ui

// Gives no content type for any item.
object KbdThemeSearchResultDetailPhotoDefaultContentType : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? {
        // The Nothing? return type allows only null, whatever the item.
        return null
    }
}
