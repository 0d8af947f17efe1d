/*
 * Hilt-injected activity whose whole screen is the 구독_페이지 Compose content, which receives this
 * activity as a parameter.
 */
package com.alvolor.talkingtranslator.activity

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import com.alvolor.talkingtranslator.presentation.subscription.SubscriptionViewModel
import com.alvolor.talkingtranslator.presentation.ui.구독_페이지
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class SubscriptionActivityV2 : Hilt_SubscriptionActivityV2() {
    /**
     * viewModels() creates the instance lazily on first access and keeps it for this activity
     * across configuration changes.
     */
    private val viewModel: SubscriptionViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            구독_페이지(
                activity = this
            )
        }
    }
}
