/*
 * Shows a contents hub news screen chosen from launch extras. onCreate sets up the banner, reads
 * the url and category extras, then builds a CHubRecyclerView whose constructor depends on whether
 * a category and a link were supplied. Each news click goes through openNewsLink, which opens the
 * web view, records a click for recognised host package names and notifies the shared interaction
 * listener. The companion builds launch intents: the url path clears the whole task, while
 * startActivityCategory only clears activities above an existing instance.
 */
package com.lantatix.finechubsdk.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.lantatix.finechubsdk.interfaces.OnCHubClickListener
import com.lantatix.finechubsdk.util.AnalyticsLogger
import com.lantatix.finechubsdk.util.ChubInterActionManager
import com.lantatix.finechubsdk.util.ClickTracker
import com.lantatix.finechubsdk.util.ErrorLogger
import com.lantatix.finechubsdk.view.CHubRecyclerView
import kotlin.jvm.JvmStatic

class CHubActivityV2 : CHubBannerActivity() {
    /**
     * Set from the category extra; when non-empty it selects a category-specific list.
     */
    @JvmField
    var categoryId: String? = null
    /**
     * Set from the url extra; with a category present it selects the list variant given true.
     */
    @JvmField
    var linkUrl: String? = null

    /**
     * read intent extras
     */
    private fun readIntentExtras() {
        // A url extra opens the web view at once, before this screen's own content is set.
        try {
            val extras = intent.extras
            if (extras != null) {
                if (extras.containsKey(INTENT_KEY_URL)) {
                    val url = extras.getString(INTENT_KEY_URL)
                    url?.let {
                        linkUrl = it
                        CHubWebViewActivity.startActivity(mContext,linkUrl)
                    }

                }
                if (extras.containsKey(INTENT_KEY_CATEGORY)) {
                    val category = extras.getString(INTENT_KEY_CATEGORY)
                    category?.let {
                        categoryId = it
                    }

                }
            }
        } catch (e: Exception) {
            // Any failure while reading extras is logged and leaves the fields as they were, so
            // the default list is shown.
            ErrorLogger.printStackTrace(e)
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupBanner(true)
        // Must run before the view choice below, because categoryId and linkUrl decide which list
        // is built.
        readIntentExtras()
        val activity: CHubActivityV2 = this
        val listener = OnCHubClickListener { linkUri ->
            openNewsLink(
                activity,
                linkUri
            )
        }

        // No category gives the general list; a category without a link gives that category; a
        // category with a link gives the variant passed true.
        val view = if (categoryId.isNullOrEmpty()) {
            // 입력받은 카테고리아이디가 없을 때
            CHubRecyclerView(mContext, listener)
        } else {
            // 입력받은 카테고리 아이디가 있을 때,
            if (linkUrl.isNullOrEmpty()) {
                // webview 링크가 없는 경우
                CHubRecyclerView(mContext, categoryId, listener)
            } else {
                // webview 링크가 있는 경우
                CHubRecyclerView(mContext, categoryId, true, listener)
            }
        }
        setContentView(view)
        // Analytics failures are logged and never stop the screen from showing.
        try {
            AnalyticsLogger.getInstance(mContext).writeLog("START_ACTIVITY_NEWS_DETAIL")
        } catch (e: java.lang.Exception) {
            ErrorLogger.printStackTrace(e)
        }

    }

    companion object {
        const val INTENT_KEY_URL = "url"
        const val INTENT_KEY_CATEGORY = "categoryID"

        /**
         * Opens the link first, so tracking or listener problems cannot keep the page from
         * opening.
         */
        private fun openNewsLink(activity: CHubActivityV2, linkUri: Uri) {
            CHubWebViewActivity.startActivity(activity.mContext, linkUri.toString())
            try {
                // 1. 콘텐츠 클릭시 트래킹
                val packageName = activity.mContext.packageName
                var fBase: String? = null
                // firstscreen is checked first, so a package name containing both words maps to
                // fineScreen; one containing neither records no click.
                if (packageName.contains("firstscreen")) {
                    fBase = "fineScreen"
                } else if (activity.mContext.packageName.contains("keyboard")) {
                    fBase = "fineKeyboard"
                }
                if (fBase != null) ClickTracker.trackContentsHubClick(fBase, "ContentsHub", "newsActivity")
            } catch (e: java.lang.Exception) {
                ErrorLogger.printStackTrace(e)
            }
            // The interaction listener is optional and skipped when not set.
            ChubInterActionManager.chubSDKListener?.onClickNews()
        }

        /**
         *
         * @param context context
         * @param url if not null , message Url  CHUB SDK
         */
        @JvmStatic
        fun getStartActivityIntent(context: Context?, url: String?): Intent {
            return getStartActivityIntent(context, url, null)
        }

        /**
         * NEW_TASK with CLEAR_TASK replaces the whole task, and each extra is added only when its
         * value is non-null.
         */
        fun getStartActivityIntent(context: Context?, url: String?, categoryId: String?): Intent {
            val intent = Intent(context, CHubActivityV2::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            if (url != null) {
                intent.putExtra(INTENT_KEY_URL, url)
            }
            if (categoryId != null) {
                intent.putExtra(INTENT_KEY_CATEGORY, categoryId)
            }
            return intent
        }

        /**
         * start Default Action Activity
         *
         * @param context context
         */
        @JvmStatic
        fun startActivity(context: Context) {
            // Starts without extras through the CLEAR_TOP path, so the general list is shown.
            startActivityCategory(context, null)
        }
        /**
         * Uses the CLEAR_TASK intent, so any existing task is cleared before this screen starts.
         */
        fun startActivity(context: Context, url: String?) {
            val intent = getStartActivityIntent(context, url)
            context.startActivity(intent)
        }
        /**
         * CLEAR_TOP with NEW_TASK brings back an existing instance and closes activities above it
         * instead of clearing the task.
         */
        fun startActivityCategory(context: Context, category: String?) {
            val intent = Intent(context, CHubActivityV2::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            if (category != null) {
                intent.putExtra(INTENT_KEY_CATEGORY, category)
            }
            context.startActivity(intent)
        }
    }
}
