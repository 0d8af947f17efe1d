/*
 * Pairs a feature banner type with the integer resource id tied to it.
 */
package com.obdevan.keyboard.presentation.model

data class FeatureBannerData(
    val featureBannerType: FeatureBannerType,
    val resourceId: Int
)
