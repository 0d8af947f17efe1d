/*
 * Receives ad web view events; only load, error and click lack default no-op bodies.
 */
package com.naver.ads.webview

interface AdWebViewControllerListener {
    fun onAdLoaded()
    fun onAdUnloaded() {
    }

    fun onAdError(errorCode: AdErrorCode)
    fun onAdClicked()
    fun onAdMuted() {
    }

    fun onAdMetaChanged(params: Map<String, String>) {
    }

    fun onAdResize() {
    }
}
