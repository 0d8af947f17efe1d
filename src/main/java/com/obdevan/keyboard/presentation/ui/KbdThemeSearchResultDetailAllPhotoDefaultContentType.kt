/*
 * Ignores its argument and always returns null, whatever item it receives.
 */
package com.obdevan.keyboard.presentation.ui

object KbdThemeSearchResultDetailAllPhotoDefaultContentType : Function1<Any?, Void?> {

    override fun invoke(it: Any?): Void? {
        return null
    }
}
