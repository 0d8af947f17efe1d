/*
 * Holds six composable lambdas, each created once, that the subscription page can pass to its app
 * bar and grid item slots. The first two take no receiver and wrap the title and back icon. The
 * last four have a LazyGridItemScope receiver, which the item objects' invoke extensions need in
 * order to be called.
 */
package com.alvolor.talkingtranslator.presentation.ui

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable

/** Shared composable lambdas used by the subscription page. */
object SubscriptionPageComposableSingletons {
    internal val lambda_1 = @Composable {
        SubscriptionAppBarTitle()
    }

    internal val lambda_2 = @Composable {
        SubscriptionBackIcon()
    }

    internal val lambda_3: @Composable LazyGridItemScope.() -> Unit = {
        SubscriptionTermsItem()
    }

    internal val lambda_4: @Composable LazyGridItemScope.() -> Unit = {
        SubscriptionFeaturesTitle()
    }

    internal val lambda_5: @Composable LazyGridItemScope.() -> Unit = {
        SubscriptionSpacerItem()
    }

    internal val lambda_6: @Composable LazyGridItemScope.() -> Unit = {
        SubscriptionBannerItem()
    }
}
