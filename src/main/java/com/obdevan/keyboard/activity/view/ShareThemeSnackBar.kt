/*
 * Shows a fading share-theme bar inside an activity's layout, found by view ids when the object is
 * built. Tapping the share button sends a share-theme broadcast limited to this app's package and
 * then dismisses the bar. Calling show also schedules a dismissal after eight seconds on one
 * main-thread handler shared by all instances.
 */
package com.obdevan.keyboard.activity.view

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View
import com.obdevan.fineadkeyboardsdk.ViewIds
import com.obdevan.keyboard.activity.util.DynamicLinkReceiver
import com.obdevan.keyboard.activity.view.colorpickerview.FadeUtils
import com.obdevan.keyboard.keyboard.PackageConfig

class ShareThemeSnackBar(val activity: Activity) {
    private val context: Activity = activity
    private var container: View? = null

    init {
        initView()
        setClickListener()
    }

    private fun initView() {
        container = activity.findViewById<View>(ViewIds.shareThemeContainer)
    }

    private fun setClickListener() {
        activity.findViewById<View>(ViewIds.tvShareButton)?.let {
            it.setOnClickListener {
                // Setting the package limits delivery to receivers inside this app.
                activity.sendBroadcast(Intent(DynamicLinkReceiver.ACTION_SHARE_THEME).apply {
                    `package` = context.packageName
                })
                dismiss()
            }
        }
    }

    fun dismiss() {
        activity.findViewById<View>(ViewIds.tvShareButton)?.let {
            // Clearing the listener means a dismissed bar cannot send again; only a new instance
            // sets it.
            it.setOnClickListener(null)
        }
        container?.let {
            // Fading out only when visible avoids animating a bar that is already hidden.
            if (it.visibility == View.VISIBLE) {
                FadeUtils.fadeOut(it)
            }
        }
    }

    fun show() {
        // Otherwise show does nothing.
        if (PackageConfig.getInstance(context).isObdeVan){
            container?.let {
                FadeUtils.fadeIn(it)

                // Hide the snack bar automatically after 8 seconds
                // Any earlier pending callback, also of an earlier bar, is cancelled before a new
                // one is posted.
                handler.removeCallbacksAndMessages(null)
                handler.postDelayed({ dismiss() }, 8000)
            }
        }
    }

    companion object {
        private val handler = Handler(Looper.getMainLooper())

        @JvmStatic
        fun make(activity: Activity): ShareThemeSnackBar {
            return ShareThemeSnackBar(activity)
        }
    }
}
