/*
 * Displays a notice web page inside the app bar screen supplied by BaseAppbarActivity.
 * startActivity packs the url and a NoticeList as JSON into the intent. onCreate rebuilds the
 * NoticeList for the title, enables JavaScript in the WebView, loads the url and keeps later link
 * navigation inside the same WebView.
 */
package com.lantatix.notice

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import com.lantatix.common.R
import com.lantatix.common.databinding.FinecommonLayoutActivityNoticeWebBinding
import com.lantatix.common.util.Logger
import com.lantatix.notice.data.NoticeList
import com.google.gson.Gson

class FineNoticeWebActivity : BaseAppbarActivity() {

    /**
     * Inflated lazily on first access, whether from getMainContentsLayout or onCreate.
     */
    private val binding: FinecommonLayoutActivityNoticeWebBinding by lazy { FinecommonLayoutActivityNoticeWebBinding.inflate(layoutInflater, null, false) }

    private var noticeList: NoticeList? = null

    override fun getMainContentsLayout(): View = binding.root

    /**
     * While noticeList is still null this falls back to the default notice title.
     */
    override fun getActionBarTitle(): String =
        noticeList?.getLabelText(this) ?: getString(R.string.finecommon_notice_title)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val noticeDataJson = intent.getStringExtra("noticeData")
        val url = intent.getStringExtra("url")
        // Both extras are required; without either the screen finishes before any WebView setup.
        if (noticeDataJson == null || TextUtils.isEmpty(url)) {
            finish()
            return
        }

        val gson = Gson()
        noticeList = gson.fromJson(noticeDataJson, NoticeList::class.java)
        // The title is set explicitly once noticeList is parsed, since getActionBarTitle returns
        // the default string while noticeList is null.
        setActionbarTitle(noticeList!!.getLabelText(this))

        val webSettings = binding.noticeWebView.settings
        webSettings.javaScriptEnabled = true
        webSettings.javaScriptCanOpenWindowsAutomatically = true
        webSettings.setSupportMultipleWindows(false)
        binding.noticeWebView.loadUrl(url!!)
        binding.noticeWebView.setBackgroundColor(Color.TRANSPARENT)
        // Both overloads of shouldOverrideUrlLoading route to loadUrlIfNotEmpty, so links open in
        // this WebView rather than leaving the app.
        binding.noticeWebView.webViewClient = object : WebViewClient() {
            @Suppress("OverridingDeprecatedMember")
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                return loadUrlIfNotEmpty(view, url)
            }

            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                return loadUrlIfNotEmpty(view, request?.url.toString())
            }

            private fun loadUrlIfNotEmpty(view: WebView?, url: String?): Boolean {
                // Returning false leaves an empty url to the WebView's own handling; true means
                // the load was already started here.
                if (TextUtils.isEmpty(url)) {
                    return false
                }
                view?.loadUrl(url!!)
                return true
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The WebView is destroyed with the activity.
        binding.noticeWebView.destroy()
        Logger.e("DetachedFromWindow", "webview2 destroy")
    }

    companion object {
        /**
         * 웹뷰 액티비티 시작
         */
        @JvmStatic
        fun startActivity(context: Context, url: String?, noticeData: NoticeList, darkMode:Boolean = false) {
            // The noticeData and url keys here must match the ones read in onCreate.
            val intent = Intent(context, FineNoticeWebActivity::class.java)
            intent.putExtra("darkMode", darkMode)
            intent.putExtra("noticeData", Gson().toJson(noticeData))
            intent.putExtra("url", url)
            context.startActivity(intent)
        }
    }
}
