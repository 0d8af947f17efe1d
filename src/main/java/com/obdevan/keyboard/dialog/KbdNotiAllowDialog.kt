/*
 * Shows a prompt asking the user to allow notifications, either as a centered popup or as a
 * bottom-anchored sheet, chosen by the remote config value "NotificationPermissionCheck". Both
 * layouts expose the same close icon and allow button, so one binding path wires them. Closing
 * records the denial time in the permission manager, while allowing starts the permission request.
 * Both paths dismiss and log an event. The dialog appears only when the manager's isShow() agrees,
 * and neither the back key nor an outside touch dismisses it.
 */
package com.obdevan.keyboard.dialog

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.obdevan.fineadkeyboardsdk.databinding.NotiAllowBottomBinding
import com.obdevan.fineadkeyboardsdk.databinding.NotiAllowDialogBinding
import com.obdevan.keyboard.util.EventLogger
import com.obdevan.keyboard.util.NotificationPermissionManager
import com.lantatix.analytics.ABTestManager

class KbdNotiAllowDialog(
    private val activity: AppCompatActivity,
    private val notificationPermissionManager: NotificationPermissionManager,
    private val isDarkTheme: Boolean
) : BaseDialog(activity)
{

    companion object {
        private fun onCloseClicked(dialog: KbdNotiAllowDialog, view: View) {
            // The denial time is saved before dismissing so the permission manager can factor it
            // into later isShow() checks.
            dialog.notificationPermissionManager.saveDeniedTimeMillis()
            dialog.dismiss()
            EventLogger.getInstance(dialog.context).writeLog("popup_noti_induce_close")
        }
        private fun onAllowClicked(dialog: KbdNotiAllowDialog, view: View) {
            // The permission request is started before dismissing; the dialog itself waits for no
            // result.
            dialog.notificationPermissionManager.requestPermission()
            dialog.dismiss()
            EventLogger.getInstance(dialog.context).writeLog("popup_noti_induce_okay")
        }
    }

    override fun onBackPressed() {
        // The back key is ignored; the dialog closes only through its buttons
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        // Each branch yields a Pair of the root view and the inner layoutNotiAllow binding: first
        // goes to setContentView, second gets the listeners.
        val viewBinding = if (
            "중앙팝업" == ABTestManager.getInstance().getRemoteConfig("NotificationPermissionCheck")
        ) {
            NotiAllowDialogBinding.inflate(layoutInflater).run {
                root to layoutNotiAllow
            }
        } else {
            // Only the bottom-sheet variant moves the window to the bottom; this is set on the
            // window attributes before super.onCreate and setContentView.
            window?.attributes?.gravity = Gravity.BOTTOM
            NotiAllowBottomBinding.inflate(layoutInflater).run {
                root to layoutNotiAllow
            }
        }

        super.onCreate(savedInstanceState)
        setContentView(viewBinding.first)

        with(viewBinding.second) {
            if (isDarkTheme) {
                // On a dark theme the close icon is tinted light gray so it stays visible;
                // otherwise the layout's own color is kept.
                ivNotiAllowClose.setColorFilter(Color.parseColor("#E0E0E0"))
            }
            ivNotiAllowClose.setOnClickListener {
                onCloseClicked(this@KbdNotiAllowDialog, it)
            }
            tvNotiAllow.setOnClickListener {
                onAllowClicked(this@KbdNotiAllowDialog, it)
            }
        }
        // Together with the empty onBackPressed, this leaves the two buttons as the only way out.
        setCanceledOnTouchOutside(false)
    }

    override fun show() {
        // When isShow() is false, nothing is shown and no view event is logged, so callers may
        // call show() unconditionally.
        if(notificationPermissionManager.isShow()) {
            super.show()
            EventLogger.getInstance(context).writeLog("popup_noti_induce_view")
        }
    }


}
