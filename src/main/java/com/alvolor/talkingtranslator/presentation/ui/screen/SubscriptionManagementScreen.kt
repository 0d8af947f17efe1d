/*
 * Collects two state flows of SubscriptionViewModel, the active purchase and the plan list, and
 * recomposes when either changes. The plan list is requested once, when the screen first enters
 * composition. While a purchase is present, only its details show and the plans are not listed.
 * Each plan row starts a purchase with the host Activity; its name comes from planName and its
 * price from the first pricing phase of the first offer.
 */
package com.alvolor.talkingtranslator.presentation.ui.screen

import android.app.Activity
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.android.billingclient.api.ProductDetails
import com.alvolor.talkingtranslator.R
import com.alvolor.talkingtranslator.presentation.viewmodel.SubscriptionViewModel
import java.text.DateFormat

/**
 * 구독 관리 화면: 활성 구독이 있으면 그 상품, 결제일, 다음 갱신(또는 만료)일을 보이고,
 * 없으면 그렇다고 알리고 구독 플랜 목록을 보인다. 플랜을 누르면 그 플랜으로 결제를 시작한다.
 */
@Composable
fun 구독_관리_화면(vm: SubscriptionViewModel) {
    // The composition's context must be an Activity, since the purchase is launched with it; any
    // other context makes this cast throw.
    val activity = LocalContext.current as Activity
    val purchased by vm.purchasedSubscriptionInfo.collectAsState()
    val plans by vm.subscriptions.collectAsState()

    // With Unit as its key, the request runs once on entering composition, not on each
    // recomposition.
    LaunchedEffect(Unit) {
        vm.requestSubscriptionList()
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White)
            .padding(20.dp)
    ) {
        Text(
            text = stringResource(R.string.subscription_management_title),
            fontSize = 20.sp,
            fontWeight = FontWeight.Bold
        )
        Spacer(Modifier.height(16.dp))

        // Copied to a local value so the null check smart-casts; a delegated property cannot be
        // smart-cast.
        val info = purchased
        if (info != null) {
            // Dates use the medium style of the device's default locale.
            val format = DateFormat.getDateInstance(DateFormat.MEDIUM)
            Text(stringResource(R.string.subscription_management_premium), fontSize = 17.sp, fontWeight = FontWeight.Bold)
            Text(stringResource(R.string.subscription_management_product, info.productId))
            Text(stringResource(R.string.subscription_management_purchased, format.format(info.purchaseDate)))
            // Both wordings show expiryDate: as the renewal date when auto-renewing, otherwise as
            // the expiry date.
            Text(
                stringResource(
                    if (info.isAutoRenewing) R.string.subscription_management_renews else R.string.subscription_management_expires,
                    format.format(info.expiryDate)
                )
            )
        } else {
            Text(stringResource(R.string.subscription_management_none), fontSize = 17.sp)
            Spacer(Modifier.height(12.dp))
            // An empty plan list leaves only the no-subscription text.
            plans.forEach { plan ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable { vm.purchase(activity, plan) }
                        .padding(vertical = 14.dp)
                ) {
                    Text(stringResource(planName(plan)), modifier = Modifier.weight(1f))
                    // Shows the formatted price of the first offer's first phase, or a blank when
                    // there is none; if that phase is a free trial, the trial's price is what
                    // appears.
                    Text(plan.subscriptionOfferDetails?.firstOrNull()?.pricingPhases?.pricingPhaseList?.firstOrNull()?.formattedPrice ?: "")
                }
            }
        }
    }
}

/**
 * For example, an id containing "1y" gets the yearly label, and every other id gets the monthly
 * one.
 */
private fun planName(plan: ProductDetails): Int =
    if (plan.productId.contains("1y")) R.string.subscription_management_plan_year
    else R.string.subscription_management_plan_month
