/*
 * Displays a web page described by EventWebviewData, which arrives as a JSON string in the
 * "eventWebviewData" extra, under a toolbar coloured from the same data. startActivity serialises
 * the data with Gson, and the lazy eventWebviewData property parses it back, giving null on
 * failure. onCreate configures the web view first and then fills the toolbar. Pages can call
 * JSBridge.showMessageInNative to open the system share chooser with a text.
 */
package com.obdevan.keyboard.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import com.obdevan.fineadkeyboardsdk.databinding.WebviewBinding
import com.obdevan.fineadkeyboardsdk.StringResources
import com.obdevan.keyboard.activity.util.data.EventWebviewData
import com.lantatix.finead.config.FineADConfig
import com.google.gson.Gson
import java.util.HashMap

class WebviewActivity : AppCompatActivity() {

    class JSBridge(val activity: Activity) {
        @JavascriptInterface
        fun showMessageInNative(link: String) {
            val sendIntent = Intent()
            sendIntent.action = Intent.ACTION_SEND
            sendIntent.putExtra(Intent.EXTRA_TEXT, link)
            sendIntent.type = "text/plain"
            activity.startActivity(Intent.createChooser(sendIntent, activity.getString(StringResources.libkbd_hand_draw_share)))
        }
    }

    companion object {
        fun startActivity(context: Context, eventWebviewData: EventWebviewData) {
            val intent = Intent(context, WebviewActivity::class.java)
            intent.putExtra("eventWebviewData", Gson().toJson(eventWebviewData))
            context.startActivity(intent)
        }
    }

    private val binding by lazy { WebviewBinding.inflate(layoutInflater) }
    private val eventWebviewData by lazy {
        try {
            // A missing extra or malformed JSON yields null. Then the toolbar shows no title and
            // uses its fallback colours, and no URL is loaded.
            Gson().fromJson(intent.getStringExtra("eventWebviewData"), EventWebviewData::class.java)
        } catch (e: Exception) {
            null
        }
    }
    private fun setToolbar() {
        binding.tvWebviewTitle.text = eventWebviewData?.title
        // Color.parseColor fails on a null or unparseable value, so a missing textColor falls back
        // to white.
        val textColor = try {
            Color.parseColor(eventWebviewData?.textColor)
        } catch (e: Exception) {
            Color.WHITE
        }
        binding.tvWebviewTitle.setTextColor(textColor)

        val bgColor = try {
            Color.parseColor(eventWebviewData?.bgColor)
        } catch (e: Exception) {
            // The fallback background is a fixed colour used whenever bgColor is absent or
            // invalid.
            Color.parseColor("#1E6E39")
        }
        binding.webviewToolbarContainer.setBackgroundColor(bgColor)

        // The back icon stays white whatever textColor is set to.
        binding.ivWebviewBack.setColorFilter(Color.WHITE)

        binding.webviewBackContainer.setOnClickListener {
            onBackPressed()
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

        binding.webview.addJavascriptInterface(JSBridge(this), "JSBridge")

        // Setting a plain WebViewClient keeps link navigation inside this view instead of handing
        // it to another app.
        binding.webview.webViewClient = WebViewClient()

        binding.webview.webChromeClient = WebChromeClient()
        // Extra headers passed to loadUrl apply only to that initial request, not to later
        // navigations within the page.
        val extraHeaders: MutableMap<String, String> = HashMap()
        val uuid = FineADConfig.getInstance(this).uuid
        extraHeaders["device-id"] = uuid

        eventWebviewData?.url?.let { binding.webview.loadUrl(it, extraHeaders) }
    }

    @Override
    override fun onBackPressed() {
        // Back steps through web history first and falls back to normal activity back handling
        // when there is none.
        if (binding.webview.canGoBack())
            binding.webview.goBack()
        else
            super.onBackPressed()
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setWebview()
        setToolbar()
    }

    override fun onDestroy() {
        super.onDestroy()
        // This releases the WebView's resources after the activity is destroyed.
        binding.webview.destroy()
    }

}
