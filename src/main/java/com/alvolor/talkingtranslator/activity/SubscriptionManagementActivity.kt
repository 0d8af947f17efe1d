/*
 * Shows the user's active subscriptions in a Compose screen backed by a Hilt-provided
 * SubscriptionViewModel. onCreate sets the content and logs an entry event, and onResume asks the
 * view model to query active purchases again, so the list refreshes on every return to the screen.
 */
package com.alvolor.talkingtranslator.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import com.alvolor.talkingtranslator.presentation.ui.screen.구독_관리_화면
import com.alvolor.talkingtranslator.presentation.viewmodel.SubscriptionViewModel
import com.alvolor.talkingtranslator.util.Analytics
import dagger.hilt.android.AndroidEntryPoint

/**
 * 구독 관리 Activity (Compose 기반)
 *
 * 활성 구독을 조회해 표시한다.
 */
@AndroidEntryPoint
class SubscriptionManagementActivity : Hilt_SubscriptionManagementActivity() {

    private val vm: SubscriptionViewModel by viewModels()

    companion object {
        @JvmStatic
        fun startActivity(context: Context) {
            val intent = Intent(context, SubscriptionManagementActivity::class.java)
            // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a non-Activity
            // context such as an application context.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            구독_관리_화면(vm = vm)
        }

        // Logged in each onCreate, so recreation, such as after a configuration change, logs the
        // entry again.
        Analytics.logEvent("subscription_manage_enter")
    }

    override fun onResume() {
        super.onResume()

        // 화면에 돌아올 때마다 활성 구독 목록을 다시 조회한다.
        vm.queryActivePurchases()
    }

    /**
     * Overridden with an empty body so the root view gets no inset padding from the base class.
     */
    override fun applyEdgeToEdgeInsets(rootView: View) {
        // 기본 인셋 처리를 하지 않는다.
    }
}
