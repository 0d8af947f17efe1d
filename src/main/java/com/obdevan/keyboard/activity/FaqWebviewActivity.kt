/*
 * Shows an FAQ page in a WebView, loading the URL passed as the "faqLink" extra. onCreate sets the
 * layout, configures the web view and then calls setupView. Links starting with "mailto" are
 * intercepted, handed to SettingActivityCommon.sendEmail and logged as an event, while other links
 * load in place. Console messages from the page either close the activity or, when they parse as a
 * GA_EVENT JSON object, go to sendGA. Back steps through web history before leaving the screen.
 */
package com.obdevan.keyboard.activity

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.webkit.ConsoleMessage
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.obdevan.fineadkeyboardsdk.databinding.FaqWebviewBinding
import com.obdevan.keyboard.util.EventLogger
import com.obdevan.keyboard.util.LogUtil
import com.google.gson.Gson
import com.google.gson.JsonObject

class FaqWebviewActivity : BaseActionBarActivity() {

    companion object {
        fun startActivity(context: Context, faqLink: String) {
            val intent = Intent(context, FaqWebviewActivity::class.java)
            // The key "faqLink" must match the one read by the faqLink property below.
            intent.putExtra("faqLink", faqLink)
            context.startActivity(intent)
        }
    }

    private val binding by lazy { FaqWebviewBinding.inflate(layoutInflater) }
    /**
     * This is null when the extra is absent or reading it throws, and in that case setWebview
     * loads nothing.
     */
    private val faqLink by lazy {
        try {
            intent.getStringExtra("faqLink")
        } catch (e: Exception) {
            null
        }
    }

    private fun setWebview() {
        binding.webview.settings.apply {
            useWideViewPort = true
            setSupportMultipleWindows(false)
            javaScriptEnabled = true
            javaScriptCanOpenWindowsAutomatically = true
            loadWithOverviewMode = true
        }

        binding.webview.webViewClient = object: WebViewClient() {
            fun handleOverrideUrlLoading(url: String): Boolean {
                LogUtil.e("handleOverrideUrlLoading", "url : $url")
                return if (url.startsWith("mailto")) {
                    SettingActivityCommon.sendEmail(this@FaqWebviewActivity)
                    EventLogger.getInstance(mContext).writeLog("SEND_FAQ_EMAIL")
                    true
                } else false
            }

            // The request-based overload serves API 24 and later and the String overload serves
            // older platforms. Both route through the same helper, so the mailto rule is identical
            // on every version.
            @TargetApi(Build.VERSION_CODES.N)
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest): Boolean {
                LogUtil.e("handleOverrideUrlLoading", "call")
                return handleOverrideUrlLoading(request.url.toString())
            }
            override fun shouldOverrideUrlLoading(view: WebView?, url: String): Boolean {
                return handleOverrideUrlLoading(url)
            }
        }

        // The page signals closing and analytics events through console messages.
        binding.webview.webChromeClient = object: WebChromeClient() {
            override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
                try {
                    // A null message, or any parse failure further down, ends in the catch block
                    // and is only logged.
                    val consoleMsg = consoleMessage!!.message()
                    LogUtil.e("handleOverrideUrlLoading", "consoleMsg : $consoleMsg")
                    if(consoleMsg!!.contains("webview_close")){
                        finish()
                    }
                    else {
                        // A message that is neither "webview_close" nor valid JSON throws here.
                        // For example, {"category":"GA_EVENT","event":"open","value":"1"} reaches
                        // sendGA. A JSON object without "category" fails on asString and is
                        // caught.
                        val responseObj = Gson().fromJson(consoleMsg, JsonObject::class.java)
                        if(responseObj.get("category").asString == "GA_EVENT"){
                            sendGA(responseObj)
                        }
                    }
                } catch (e: Exception) {
                    LogUtil.printStackTrace(e)
                }

                // The message still goes to the default handling after it has been inspected.
                return super.onConsoleMessage(consoleMessage)
            }
        }
        faqLink?.let {
            binding.webview.loadUrl(it)
        }
    }

    @Override
    override fun onBackPressed() {
        // Back first walks the page's own history and only leaves the activity when there is none.
        if (binding.webview.canGoBack())
            binding.webview.goBack()
        else {
            super.onBackPressed()
            finish()
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setWebview()
        setupView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // This releases the WebView's resources once the activity is gone.
        binding.webview.destroy()
    }

    fun sendGA(jsonObject: JsonObject) {
        try {
            // Both "event" and "value" must be present as strings. Otherwise the exception is
            // logged and nothing is written.
            EventLogger.getInstance(mContext).writeLog(jsonObject.get("event").asString,jsonObject.get("value").asString)
        }catch (e:Exception){
            LogUtil.printStackTrace(e)
        }
    }
}
