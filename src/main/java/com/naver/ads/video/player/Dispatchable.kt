/*
 * Receives events from a VastEventProvider and tracks an optional parent UiElementViewGroup.
 */
package com.naver.ads.video.player

interface Dispatchable {
    fun dispatchEvent(eventProvider: VastEventProvider)

    var parentUiElementViewGroup: UiElementViewGroup?
}
