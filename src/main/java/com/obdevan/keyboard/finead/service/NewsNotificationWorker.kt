/*
 * Picks a news-bar notification type and, for type 2, posts a line-news notification with a
 * thumbnail image. The type comes from the news and advertise ratios in FineADKeyboardManager's
 * newsbar configuration. CommonADUtil.getValueByRatio turns those ratios into an index into
 * notiTypes. If that lookup throws, a stored preference is used as the fallback. Every failure
 * along the way is logged and swallowed, and doWork always reports success, so WorkManager never
 * retries this work.
 */
package com.obdevan.keyboard.finead.service

import android.content.Context
import android.graphics.Bitmap
import androidx.work.ListenableWorker.Result
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.obdevan.keyboard.activity.util.TNotificationManager
import com.obdevan.keyboard.finead.FineADKeyboardManager
import com.obdevan.keyboard.finead.util.CommonADUtil
import com.obdevan.keyboard.keyboard.PackageConfig
import com.obdevan.keyboard.keyboard.config.PrefUtil
import com.obdevan.keyboard.util.GraphicsUtil
import com.obdevan.keyboard.util.LogUtil
import com.obdevan.keyboard.util.ResourceLoader
import com.lantatix.finechubsdk.util.LineNewsProvider

class NewsNotificationWorker(
    private val context: Context,
    params: WorkerParameters) : Worker(context, params)
{
    private val logTag = "NewsNotificationWorker"
    /**
     * Last index returned by getValueByRatio; it is set before notiTypes is indexed.
     */
    private var selectedIndex = 0
    /**
     * Holds the type chosen by the most recent doWork run.
     */
    var current_noti_type = 0
    /**
     * Holds a single entry, so only index 0 maps to a type; any other index throws and falls
     * through to the preference fallback.
     */
    private val notiTypes = intArrayOf(2)

    private fun resolveNotiType(): Int {
        try {
            with(FineADKeyboardManager.getInstance(context).newsbarContentsConfigs) {
                val newsRatio = try {
                    // A ratio that cannot be read counts as 0 instead of aborting the selection.
                    news.contentsRatio
                } catch (e: Exception) {
                    e.printStackTrace()
                    0
                }
                val advertiseRatio = try {
                    advertise.contentsRatio
                } catch (e: Exception) {
                    e.printStackTrace()
                    0
                }
                // The return inside also leaves resolveNotiType directly with notiTypes at the
                // chosen index; with index 0 that is 2.
                CommonADUtil.getValueByRatio(context, newsRatio, advertiseRatio).also { selectedIndex = it }.also { return notiTypes[it] }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // The fallback returns the stored value, default 2, and then resets it to 2. For
            // example, a stored 5 is returned once, and the next fallback returns 2.
            return PrefUtil.getInstance(context).run{
                val key = "KEY_2ND_NOTITYPE"
                val type = getInt(key, 2)
                setInt(key, 2)
                type
            }
        }
    }

    private fun dispatchNotiType(notiType: Int) {
        // Type 2 shows the line news notification
        if (notiType == 2) {
            showLineNews()
        }
    }

    private fun showLineNews() {
        try {
            // With no line news available, nothing is posted.
            val lineNews = LineNewsProvider(context).getLineNews() ?: return
            var bitmap: Bitmap? = null
            try {
                // On SDK 31 and above, the image is a 60x48 dp bitmap with 5 dp rounded corners;
                // below that, it is a fixed size taken from the dp72 and dp58 dimensions.
                bitmap = if (PackageConfig.isAboveSDKV31) {
                    GraphicsUtil.getRoundBitmap(
                        context,
                        lineNews.imageUrl,
                        GraphicsUtil.dpToPixel(context, 60.0),
                        GraphicsUtil.dpToPixel(context, 48.0),
                        GraphicsUtil.dpToPixel(context, 5.0)
                    )
                } else {
                    GraphicsUtil.getFixedBitmap(
                        context,
                        lineNews.imageUrl,
                        ResourceLoader.createInstance(context).getDimension("dp72"),
                        ResourceLoader.createInstance(context).getDimension("dp58"),
                        false
                    )
                }
            } catch (e: Exception) {
                // A failed image load leaves bitmap null, and the notification is still posted
                // without it.
                LogUtil.printStackTrace(e)
            }

            try {
                // Posting has its own catch, so a failure here is logged separately from an image
                // failure.
                TNotificationManager.showNewsNotification(context, lineNews, bitmap)
            } catch (e: Exception) {
                LogUtil.printStackTrace(e)
            }

        } catch (e: Exception) {
            LogUtil.printStackTrace(e)
        }

    }

    override fun doWork(): Result {
        LogUtil.e(logTag, "doWork")
        try {
            current_noti_type = resolveNotiType()
            dispatchNotiType(current_noti_type)
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        } catch (e: NoClassDefFoundError) {
            e.printStackTrace()
        } catch (e: Exception) {
            LogUtil.printStackTrace(e)
        }
        // Success is returned even after a caught failure, so no retry is scheduled.
        return Result.success()
    }

    override fun onStopped() {
        super.onStopped()
        LogUtil.e(logTag, "onStopped")
    }
}
