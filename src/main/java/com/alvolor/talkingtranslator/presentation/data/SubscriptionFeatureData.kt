/*
 * Pairs a string resource with a drawable resource for one subscription feature entry.
 */
package com.alvolor.talkingtranslator.presentation.data

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

data class SubscriptionFeatureData(
    @StringRes val stringRes: Int,
    @DrawableRes val drawableRes: Int
)
