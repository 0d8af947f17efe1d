/*
 * Copies the fragment's isShowAD flag into its full-version state flow.
 */
package com.obdevan.keyboard.activity.fragment

class FullVersionStateUpdater(
    private val fragment: KbdThemeDesignFragment
) {
    fun update() {
        fragment.fullVersionState.value = fragment.isShowAD
    }
}
