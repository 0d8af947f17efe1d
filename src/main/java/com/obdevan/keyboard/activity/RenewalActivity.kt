/*
 * Launches the Compose-based onboarding screen and marks its lifetime in preferences. onCreate
 * records onboarding as shown and running before composing 디자인_키보드_앱 with the "onboarding" route.
 * onDestroy clears the running flag. The static startActivity helper lets any Context open it.
 */
package com.obdevan.keyboard.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import com.obdevan.keyboard.keyboard.config.PrefUtil
import com.obdevan.keyboard.presentation.ui.디자인_키보드_앱
import com.obdevan.keyboard.util.CommonUtil
import com.obdevan.keyboard.util.NotificationPermissionManager
import dagger.hilt.android.AndroidEntryPoint

/**
 * 리뉴얼된 온보딩페이지 담당 액티비티입니다.
 */
@AndroidEntryPoint
class RenewalActivity : AppCompatActivity() {

    private lateinit var notificationPermissionManager: NotificationPermissionManager

    @SuppressLint("CutPasteId")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Created before setContent so that this one instance is the permission manager the
        // composable receives.
        notificationPermissionManager = NotificationPermissionManager(this)

        // 데이터 디렉토리 재설정
        CommonUtil.setDataDirectorySuffix(this)

        // Written at creation, so onboarding counts as shown even if the user leaves before
        // finishing it.
        PrefUtil.getInstance(this).setShownOnboarding(true)
        // Stays true for the activity's whole life; only onDestroy resets it.
        PrefUtil.getInstance(this).setRunningOnbaording(true)

        supportActionBar?.hide()

        setContent {
            디자인_키보드_앱(
                startRoute = "onboarding",
                permissionManager = notificationPermissionManager,
                from = "onboarding"
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the flag set in onCreate.
        PrefUtil.getInstance(this).setRunningOnbaording(false)
    }

    companion object {
        @JvmStatic
        fun startActivity(mContext: Context) {
            try {
                val intent = Intent(mContext, RenewalActivity::class.java)
                // Android requires FLAG_ACTIVITY_NEW_TASK when the Context is not an Activity,
                // such as an application or service context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                mContext.startActivity(intent)
            } catch (e: Exception) {
                // Launch failures are only printed, and the caller gets no signal.
                e.printStackTrace()
            }
        }
    }
}
