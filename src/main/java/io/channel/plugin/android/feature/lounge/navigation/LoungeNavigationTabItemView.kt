/*
 * Builds a tab item view for one screen type through a constructor-style function and sets its
 * icon and translated description.
 */
package io.channel.plugin.android.feature.lounge.navigation

import android.content.Context
import io.channel.plugin.android.feature.lounge.screens.LoungeScreenType

@Suppress("FunctionName")
internal fun LoungeNavigationTabItemView(
    context: Context,
    screenType: LoungeScreenType,
): LoungeNavigationTabItemView {
    return LoungeNavigationTabItemView(context).apply {
        setTabContent(screenType.iconDrawableRes, screenType.descriptionTranslationKey)
    }
}
