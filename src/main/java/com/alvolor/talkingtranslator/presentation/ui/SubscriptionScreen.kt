/*
 * Builds a subscription purchase screen in Jetpack Compose: a top bar whose close button finishes
 * the given Activity, a one-column lazy grid of content sections, and a start button pinned under
 * it. The main composable collects four flows from the view model: countdown text, discount flag,
 * product list and current selection. It passes them to LazyGridScope extension functions, each
 * adding its own grid items. Tapping a product card writes it back into the selection flow, which
 * recomposes the cards with the new highlight, and the bottom button calls the view model's
 * purchase with the hosting activity.
 */
package com.alvolor.talkingtranslator.presentation.ui

import android.app.Activity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.android.billingclient.api.ProductDetails
import com.alvolor.talkingtranslator.DrawableResources
import com.alvolor.talkingtranslator.StringResources
import com.alvolor.talkingtranslator.presentation.data.SubscriptionFeatures.subscriptionFeatures
import com.alvolor.talkingtranslator.presentation.subscription.SubscriptionViewModel
import java.text.NumberFormat
import unnamed.largeTextBold
import unnamed.normalText
import unnamed.normalTextBold
import unnamed.smallText
import unnamed.xlargeTextBold
import unnamed.xsmallText

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun 구독_페이지(
    model: SubscriptionViewModel = hiltViewModel(),
    activity: Activity,
) {
    val context = LocalContext.current
    // collectAsStateWithLifecycle only collects while the lifecycle is at least STARTED, so each
    // of these four values is the latest seen and is read fresh on every recomposition.
    val discountFinishTime = model.discountCountDownTime.collectAsStateWithLifecycle().value
    val isDiscountPeriod = model.isDiscountPeriod.collectAsStateWithLifecycle().value
    val subscriptions = model.subscriptions.collectAsStateWithLifecycle().value
    val selectedSubscription = model.selectedSubscription.collectAsStateWithLifecycle().value


    Scaffold(
        topBar = {
            CenterAlignedTopAppBar(title = { Text("") }, navigationIcon = {
                IconButton(onClick = {
                    activity.finish()
                }) {
                    Icon(
                        painter = painterResource(id = DrawableResources.basic_close_icon),
                        contentDescription = ""
                    )
                }

            }, colors = TopAppBarDefaults.topAppBarColors(
                containerColor = Color(0xFFF0FAF7),
                scrolledContainerColor = Color(0xFFF0FAF7),
                titleContentColor = Color(0xFFF0FAF7),
            )
            )
        },
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(Color(0xFFF0FAF7))
                .padding(it),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            // Weight 1f makes the grid take all height left over after the start button, so the
            // button stays at the bottom while the grid scrolls.
            Box(modifier = Modifier
                .fillMaxWidth()
                .weight(1f)) {
                // A fixed single column makes the grid behave as a vertical list. The extension
                // calls below add items in call order, so their order here is the on-screen order.
                LazyVerticalGrid(
                    modifier = Modifier.fillMaxSize(),
                    columns = GridCells.Fixed(1)
                ) {
                    서비스_이용약관()
                    할인_종료(discountFinishTime = discountFinishTime, isDiscountPeriod = isDiscountPeriod)
                    프리미엄_기능_만나보세요()
                    구독_배너()
                    // The lambda assigns to the value of the same selectedSubscription flow
                    // collected above, so a tap triggers recomposition with the new selection.
                    구독_리스트(subscriptions = subscriptions, selected = selectedSubscription, onClick = { model.selectedSubscription.value = it })
                }

            }

            // Purchase is handed the hosting activity rather than the Compose context, since it is
            // the activity this screen already holds.
            프리미엄_시작하기(onClick = {
                model.purchase(activity)
            })

        }
    }


}

fun LazyGridScope.구독_배너() {
    item {
        // FillWidth scales the banner to the padded width and lets its height follow the image's
        // aspect ratio.
        Image(painter = painterResource(id = DrawableResources.translate_premium_subscription_banner), contentDescription = "", modifier = Modifier.fillMaxWidth().padding(12.dp), contentScale = ContentScale.FillWidth)
    }
}

@Composable
fun 프리미엄_시작하기(onClick: () -> Unit) {
    // Modifier order matters here. The outer padding is the margin, background and clickable cover
    // only the green area, and the inner padding makes the button taller without widening the
    // touch target past the colored shape.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 12.dp, horizontal = 16.dp)
            .background(Color(0xFF009688), shape = RoundedCornerShape(8.dp))
            .clickable { onClick() }
            .padding(vertical = 12.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically

    ) {
        Image(painter = painterResource(DrawableResources.fassdk_icon_premium), contentDescription = "")
        Spacer(Modifier.width(8.dp))
        Text(
            text = stringResource(StringResources.str_subs_premium_start),
            style = normalText,
            color = Color(0xFFFFFFFF))
    }


}

/**
 * Adds one card per product, keeping the list order. A card counts as selected when its productId
 * matches the selection's, so a null selection leaves every card unselected.
 */
fun LazyGridScope.구독_리스트(subscriptions: List<ProductDetails>, selected: ProductDetails?, onClick: (ProductDetails) -> Unit) {

    itemsIndexed(subscriptions) { index, subscription ->
        val pricingPhase =
            subscription.subscriptionOfferDetails?.getOrNull(0)?.pricingPhases?.pricingPhaseList?.getOrNull(0)
        // billingPeriod is an ISO 8601 duration from Play Billing; only one month and one year are
        // recognised, and any other period gets an empty label.
        val type = when (pricingPhase?.billingPeriod) {
            "P1M" -> stringResource(StringResources.translate_subscription_month_pricing)
            "P1Y" -> stringResource(StringResources.translate_subscription_year_pricing)
            else -> ""
        }

        val unit = when (pricingPhase?.billingPeriod) {
            "P1M" -> stringResource(StringResources.translate_subscription_month)
            "P1Y" -> stringResource(StringResources.translate_subscription_year)
            else -> ""
        }

        // The yearly flag drives both the extra badge and the monthly-equivalent block further
        // down.
        val isYearly = pricingPhase?.billingPeriod == "P1Y"
        val price = pricingPhase?.formattedPrice ?: ""

        val isSelected = selected?.productId == subscription.productId

        val border = if(isSelected) {
            2.dp
        } else {
            1.dp
        }

        val borderColor = if(isSelected) {
            Color(0xFF009688)
        } else {
            Color(0x1A000000)
        }

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
                .padding(bottom = (if (index == subscriptions.lastIndex) 0 else 12).dp)
                .clickable(onClick = { onClick(subscription) })
            ,
        ) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
            ) {
                Column (
                    modifier = Modifier
                        .fillMaxWidth()
                        .border(
                            width = border,
                            color = borderColor,
                            shape = RoundedCornerShape(16.dp)
                        )
                        .background(color = Color(0xFFFFFFFF), shape = RoundedCornerShape(16.dp)).padding(16.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        // The extra badge appears only on yearly cards; the discount badge below
                        // is added to every card.
                        if(isYearly) {
                            Text(
                                modifier = Modifier
                                    .padding(end = 6.dp)
                                    .background(
                                        color = Color(0xFF009688), RoundedCornerShape(6.dp)
                                    )
                                    .padding(start = 8.dp, top = 5.5.dp, end = 8.dp, bottom = 5.5.dp),
                                text = stringResource(StringResources.translate_subscription_best_favorite),
                                style = TextStyle(
                                    color = Color(0xFFFFFFFF),
                                    fontSize = 11.sp,
                                    fontWeight = FontWeight(500)
                                )
                            )
                        }
                        Text(
                            modifier = Modifier
                                .background(
                                    color = Color(0xFFE0F2F1),
                                    RoundedCornerShape(6.dp)
                                )
                                .padding(start = 8.dp, top = 5.5.dp, end = 8.dp, bottom = 5.5.dp),
                            text = stringResource(StringResources.translate_subscription_25_percent_discount),
                            style = TextStyle(
                                color = Color(0xFF009688),
                                fontSize = 11.sp,
                                fontWeight = FontWeight(500)
                            )
                        )
                    }

                    Spacer(Modifier.height(8.dp))

                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Bottom
                    ) {
                        // The selected card enlarges both the period label and the price from 16sp
                        // to 24sp, while the "/ unit" part stays at 16sp.
                        Text(modifier = Modifier.weight(1f), text = type, fontSize = if(isSelected) 24.sp else 16.sp, style = normalTextBold)
                        Text(buildAnnotatedString {
                            withStyle(style = SpanStyle(color = Color(0xFF000000), fontSize = if(isSelected) 24.sp else 16.sp, fontWeight = FontWeight.Bold)) {
                                append("$price ")
                            }
                            withStyle(style = SpanStyle(color = Color(0xFF000000), fontSize = 16.sp, fontWeight = FontWeight.Bold)) {
                                append("/ $unit")
                            }
                        })
                    }

                    if(isYearly) {
                        Spacer(Modifier.height(8.dp))
                        // Monthly equivalent of the yearly price, built from its digits
                        val digits = price.filter { it.isDigit() }
                        // Example: a price of "₩59,000" gives digits "59000", and integer division
                        // by 12 yields 4916, with the remainder dropped.
                        val monthlyPrice = Integer.parseInt(digits) / 12
                        // The first character of the formatted price is used as the currency sign,
                        // and the number is grouped per the device locale. The example above gives
                        // "₩ / 4,916", followed by " / " and the month string.
                        val startText = "${price.first()} / ${NumberFormat.getInstance().format(monthlyPrice)}"
                        val text = "$startText / ${stringResource(StringResources.translate_subscription_month)}"


                        Text(text, textAlign = TextAlign.End, modifier = Modifier.fillMaxWidth(), style = xsmallText)
                        Spacer(Modifier.height(12.dp))
                        Row(horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically) {
                            Image(painter = painterResource(id = DrawableResources.basic_check), contentDescription = "", modifier = Modifier.size(16.dp))
                            Text(stringResource(StringResources.translate_subscription_high_discount_ratio), style = xsmallText)
                        }
                    }
                }
                // The selected checkbox sits at the card's top-right corner and is shifted 8dp
                // right and 8dp up, so it overlaps the card's rounded corner.
                if(isSelected) {
                    Image(painterResource(DrawableResources.basic_checkbox_selected), contentDescription = "", modifier = Modifier
                        .size(32.dp)
                        .align(Alignment.TopEnd)
                        .offset(8.dp, (-8).dp))
                }
            }
        }


    }
}

/**
 * Adds nothing at all outside the discount period, so the grid has no empty gap. Otherwise it
 * shows a title and the countdown string.
 */
fun LazyGridScope.할인_종료(discountFinishTime: String, isDiscountPeriod: Boolean) {
    if(isDiscountPeriod) {
        item {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = stringResource(StringResources.translate_subscription_discount_finish),
                    style = normalTextBold
                )
                Spacer(Modifier.height(16.dp))
                // A horizontal LazyRow can sit inside the vertical grid item because the two
                // scroll on different axes.
                LazyRow(horizontalArrangement = Arrangement.spacedBy(2.dp)) {
                    // The countdown string is split into single characters, each drawn in its own
                    // outlined box; for example "12:05" yields five boxes, separator included.
                    val list = discountFinishTime.toList()

                    items(list.size) {
                        외곽선_텍스트(list[it].toString())
                    }
                }
                Spacer(Modifier.height(36.dp))
            }
        }
    }
}

/**
 * Draws one character of the countdown in a rounded outlined box.
 */
@Composable
fun 외곽선_텍스트(text: String) {
    Text(
        text = text,
        modifier = Modifier
            .border(
                2.dp,
                Color(0xFFB2DFDB),
                RoundedCornerShape(4.dp)
            )
            .padding(horizontal = 9.dp, vertical = 4.dp),
        color = Color(0xFF009688),
        style = largeTextBold
    )
}

/**
 * Adds a heading item, one row per entry of subscriptionFeatures, and a trailing spacer item.
 * Together the rows look like a single rounded card.
 */
fun LazyGridScope.프리미엄_기능_만나보세요() {
    item {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Spacer(Modifier.height(36.dp))
            Text(
                text = stringResource(StringResources.translate_subscription_premium),
                style = normalTextBold
            )
            Spacer(Modifier.height(16.dp))
        }
    }

    // Only the first row gets rounded top corners and larger top padding, and only the last gets
    // rounded bottom corners and larger bottom padding. With a one-entry list, index 0 is also the
    // last, so it gets 40dp on both sides but only the top corners rounded, since the first branch
    // wins.
    itemsIndexed(subscriptionFeatures) { index, subscriptionFeatureData ->
        val paddingTop = (if (index == 0) 40 else 24).dp
        val paddingBottom = (if (index == subscriptionFeatures.lastIndex) 40 else 24).dp
        val shape = if (index == 0) RoundedCornerShape(
            topStart = 16.dp,
            topEnd = 16.dp
        ) else if (index == subscriptionFeatures.lastIndex) RoundedCornerShape(
            bottomStart = 16.dp,
            bottomEnd = 16.dp
        ) else RoundedCornerShape(
            0.dp
        )

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 12.dp)
                .background(Color(0xFFE0F2F1), shape)
                .padding(top = paddingTop, bottom = paddingBottom), horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Spacer(Modifier.width(24.dp))
            // Icon and text come from each entry's drawableRes and stringRes; the icon is
            // decorative, so contentDescription is null.
            Image(painter = painterResource(id = subscriptionFeatureData.drawableRes), contentDescription = null, modifier = Modifier.size(24.dp))
            Spacer(Modifier.width(20.dp))
            Text(
                text = stringResource(subscriptionFeatureData.stringRes),
                modifier = Modifier.fillMaxWidth(),
                style = TextStyle(
                    color = Color(0xFF000000),
                    fontSize = 16.sp,
                    fontWeight = FontWeight(400),
                    lineHeight = 24.sp
                )
            )
        }
    }

    item {
        Spacer(Modifier.height(36.dp))
    }


}

/**
 * Adds the header item: the title, then a centered two-part line.
 */
fun LazyGridScope.서비스_이용약관() {
    item {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = stringResource(StringResources.translate_subscription_title),
                style = xlargeTextBold
            )
            Spacer(Modifier.height(11.dp))

            // The second span of the line is drawn underlined in black, while the first span is
            // grey.
            Text(
                text = buildAnnotatedString {
                    withStyle(
                        style = SpanStyle(
                            fontWeight = FontWeight(400), color = Color(0x80000000)
                        )
                    ) {
                        append(stringResource(StringResources.str_see_more_information_1))
                    }
                    withStyle(
                        style = SpanStyle(
                            color = Color.Black, textDecoration = TextDecoration.Underline
                        )
                    ) {
                        append(stringResource(StringResources.str_see_more_information_2))
                    }

                },
                modifier = Modifier
                    .fillMaxWidth(), style = smallText, textAlign = TextAlign.Center
            )
            Spacer(Modifier.height(10.dp))
        }
    }
}
