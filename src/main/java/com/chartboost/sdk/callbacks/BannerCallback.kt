package com.chartboost.sdk.callbacks

/**
 * Callback for banner ads; inherits all event handlers from [AdCallback].
 */
interface BannerCallback : AdCallback
