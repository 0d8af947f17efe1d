/*
 * Exposes postMessage to WebView JavaScript, parses each JSON message into a WamEvent and hands it
 * to the callback.
 */
package io.channel.plugin.android.feature.app_command

import android.webkit.JavascriptInterface

import com.dordavel.channel.plugin.android.util.ParseUtils

import io.channel.plugin.android.model.web_view.WamEvent

class ChannelMobileWamControllerBridge(
    private val onEventReceive: (WamEvent) -> Unit,
) {
    @JavascriptInterface
    fun postMessage(event: String) {

        // Messages that fail to parse are dropped silently.
        val wamEvent = ParseUtils.parseJson(event, WamEvent::class.java) ?: return
        onEventReceive.invoke(wamEvent)
    }
}
