/*
 * Carries a single url string, with data-class equality and copy.
 */
package com.dordavel.channel.plugin.android.model.rest

data class RouteInfo(
    val url: String
)
