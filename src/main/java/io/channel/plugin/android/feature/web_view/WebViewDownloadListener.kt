/*
 * Hands downloads started in a WebView to the system DownloadManager. Only http and https URLs go
 * through. The request carries the page's cookies and user agent. The file is saved in the public
 * Downloads folder, and a notification appears when it finishes.
 */
package io.channel.plugin.android.feature.web_view

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Environment
import android.webkit.CookieManager
import android.webkit.DownloadListener
import android.webkit.URLUtil

class WebViewDownloadListener(
    private val context: Context,
) : DownloadListener {
    override fun onDownloadStart(
        url: String?,
        userAgent: String?,
        contentDisposition: String?,
        mimetype: String?,
        contentLength: Long
    ) {
        val uri = Uri.parse(url)
        // DownloadManager.Request rejects other schemes such as data: or blob:, so those are
        // dropped here.
        if (uri.scheme != "http" && uri.scheme != "https") return
        val fileName = URLUtil.guessFileName(url, contentDisposition, mimetype)

        val request = DownloadManager.Request(uri).apply {
            addRequestHeader("Cookie", CookieManager.getInstance().getCookie(url))
            addRequestHeader("User-Agent", userAgent)
            setTitle(fileName)
            setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName)
            setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
        }

        // If the service is not a DownloadManager, the safe cast gives null and nothing is queued.
        val manager = context.getSystemService(Context.DOWNLOAD_SERVICE) as? DownloadManager
        manager?.enqueue(request)
    }
}
