/*
 * Fills one notice row with its label, date, title, a new badge, an optional thumbnail, and a
 * collapsible WebView that loads the notice link. Dark-mode colours are applied once at
 * construction. setExpanded applies the expanded or collapsed look and returns its receiver, so
 * the click handler can toggle, redraw and store the state in one expression. Read state goes
 * through FineNoticeBoardManager: bind reads it to decide the badge and each click writes it.
 * Windows a page opens are given to a fresh WebView, whose client sends every URL out to
 * FineNoticeWebActivity or to an ACTION_VIEW intent.
 */
package com.lantatix.notice.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.webkit.WebSettingsCompat
import androidx.webkit.WebViewFeature
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.lantatix.common.R
import com.lantatix.notice.FineNoticeBoardManager
import com.lantatix.notice.FineNoticeWebActivity
import com.lantatix.notice.data.NoticeList

class NoticeViewHolder(val context: Context, val darkMode: Boolean, itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * Public so the adapter's releaseWebView can destroy it and set it to null. bind looks it up
     * again from the layout.
     */
    var webView: WebView? = null

    private val boardManager = FineNoticeBoardManager(context)

    /**
     * darkMode is fixed per holder, so the dark colours are set only here. Light mode keeps the
     * layout's own colours.
     */
    init {
        if (darkMode) {
            val darkBackground = ContextCompat.getColor(context, R.color.finecommon_notice_bg_dark)
            itemView.findViewById<RelativeLayout>(R.id.noticeItemRoot).setBackgroundColor(darkBackground)
            itemView.findViewById<TextView>(R.id.noticeParentTitle).setTextColor(Color.WHITE)
            itemView.findViewById<ImageView>(R.id.noticeParentExpend).setColorFilter(Color.WHITE)
            val childWebView = itemView.findViewById<WebView>(R.id.noticeChildWebView)
            // Forcing dark is applied only where the installed WebView supports that feature, and
            // is otherwise skipped.
            if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {
                WebSettingsCompat.setForceDark(childWebView.settings, WebSettingsCompat.FORCE_DARK_ON)
            }
            itemView.findViewById<RelativeLayout>(R.id.noticeChildContainer).setBackgroundColor(darkBackground)
            itemView.findViewById<RelativeLayout>(R.id.noticeItemBorder)
                .setBackgroundColor(ContextCompat.getColor(context, R.color.finecommon_notice_item_border_dark))
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    fun bind(noticeData: NoticeList){
        // Restores the item's expand state first, because a recycled row may still show the
        // previous item's state.
        noticeData.isExpanded.setExpanded(itemView)

        val type = itemView.findViewById<TextView>(R.id.noticeParentType)
        val date = itemView.findViewById<TextView>(R.id.noticeParentDate)
        val new = itemView.findViewById<ImageView>(R.id.noticeParentNew)
        val title = itemView.findViewById<TextView>(R.id.noticeParentTitle)
        webView = itemView.findViewById(R.id.noticeChildWebView)

        type.text = noticeData.getLabelText(context)
        type.setTextColor(noticeData.getLabelTextColor(context))
        date.text = noticeData.registeredDate
        title.text = noticeData.title

        // The badge shows only for a new notice that has not been read. Both branches set
        // visibility and typeface, so a recycled row does not keep the previous item's look.
        if (noticeData.isNew && !boardManager.isReadNotice(noticeData.contentsId)) {
            new.visibility = View.VISIBLE
            title.setTypeface(title.typeface, Typeface.BOLD)
        } else {
            new.visibility = View.GONE
            title.setTypeface(title.typeface, Typeface.NORMAL)
        }

        val image = itemView.findViewById<ImageView>(R.id.iv_thumbnail)
        // TextUtils.isEmpty is true for both null and "", and either case hides the thumbnail.
        if (!TextUtils.isEmpty(noticeData.image)) {
            image.visibility = View.VISIBLE
            Glide.with(context)
                .load(noticeData.image)
                .transform(CenterCrop(), RoundedCorners(10))
                .into(image)
        } else {
            image.visibility = View.GONE
        }

        // The listener is replaced on every bind, so it always captures the item currently shown.
        itemView.setOnClickListener {
            // For example, false becomes true: the child container becomes visible, the icon turns
            // to 180 degrees, and true is stored back.
            noticeData.isExpanded = (!noticeData.isExpanded).setExpanded(itemView)
            // Marks the notice read on every click, whether expanding or collapsing. The badge
            // only changes on the next bind.
            boardManager.setReadNotice(noticeData.contentsId)

            // The page loads only when expanding. Collapsing just hides the container and leaves
            // the loaded page in place.
            if(noticeData.isExpanded){
                webView?.settings?.apply {
                    // These settings let script calls that open windows reach onCreateWindow in
                    // setupWebView.
                    javaScriptEnabled = true
                    javaScriptCanOpenWindowsAutomatically = true
                    setSupportMultipleWindows(true)
                }

                itemView.setupWebView(noticeData)
                webView?.loadUrl(noticeData.link)
                // Colour value 0 is fully transparent, so the row background shows through.
                webView?.setBackgroundColor(0)
            }
        }
    }

    /**
     * Runs on every expand and installs fresh clients on the same WebView that bind stored.
     */
    fun View.setupWebView(noticeData: NoticeList) {
        val childWebView = findViewById<WebView>(R.id.noticeChildWebView)
        val progressBar = findViewById<ProgressBar>(R.id.noticeChildLoading)

        childWebView.webViewClient = ProgressWebViewClient(progressBar)
        childWebView.webChromeClient = object : WebChromeClient() {
            // The new WebView is never added to the layout. It exists only to receive the window's
            // navigation, which its client hands off. Returning true accepts the window.
            override fun onCreateWindow(view: WebView, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message): Boolean {
                val newWebView = WebView(this@NoticeViewHolder.context)
                (resultMsg.obj as WebView.WebViewTransport).webView = newWebView
                resultMsg.sendToTarget()
                newWebView.webViewClient = UrlOverrideWebViewClient(this@NoticeViewHolder, noticeData)
                return true
            }
        }
    }

    /**
     * Shows the spinner when a page starts loading and hides it when the page finishes.
     */
    private class ProgressWebViewClient(private val bar: ProgressBar) : WebViewClient() {
        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            // When about:blank finishes loading, the spinner is left visible.
            if (url != "about:blank") {
                bar.visibility = View.GONE
            }
        }

        override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            bar.visibility = View.VISIBLE
        }
    }

    /**
     * The Boolean receiver is the state to display, and it is returned unchanged.
     */
    fun Boolean.setExpanded(view: View): Boolean {
        val root = view.findViewById<LinearLayout>(R.id.noticeParentItemContainer)
        val parentBorder = view.findViewById<RelativeLayout>(R.id.noticeItemBorder)
        val icon = view.findViewById<ImageView>(R.id.noticeParentExpend)
        val child = view.findViewById<RelativeLayout>(R.id.noticeChildContainer)

        if (this) {
            root.setBackgroundColor(if(darkMode) ContextCompat.getColor(context, R.color.finecommon_notice_bg_dark) else ContextCompat.getColor(context, R.color.finecommon_notice_background_expand))
            // In dark mode the border keeps the colour set in init.
            if(!darkMode) parentBorder.setBackgroundColor(ContextCompat.getColor(context, R.color.finecommon_notice_background_expand))
            // The rotation is absolute, so repeated calls with the same state leave the icon where
            // it is.
            icon.animate().setDuration(200).rotation(180f)
            child.visibility = View.VISIBLE
        } else {
            root.setBackgroundColor(Color.TRANSPARENT)
            if(!darkMode) parentBorder.setBackgroundColor(ContextCompat.getColor(context, R.color.finecommon_notice_item_border))
            icon.animate().setDuration(200).rotation(0f)
            child.visibility = View.GONE
        }

        return this
    }

    /**
     * Returns true for every URL, so the pop-up WebView never loads anything itself.
     */
    private class UrlOverrideWebViewClient(private val holder: NoticeViewHolder, private val noticeData: NoticeList) : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            if (url.startsWith("app://")) {
                val uri = Uri.parse(url)
                val link = uri.getQueryParameter("url")
                FineNoticeWebActivity.startActivity(holder.context, link, noticeData, holder.darkMode)
            } else {
                // Any other scheme is handed to whichever app handles ACTION_VIEW for that URI.
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse(url)
                holder.context.startActivity(intent)
            }

            return true
        }

    }
}
