/*
 * Creates one tab screen view per LoungeScreenType on demand, adds it to the pager container and
 * hands it to a callback supplied by the caller. Each instantiated page is identified by its own
 * view object, which is what destroyItem removes and isViewFromObject matches.
 */
package io.channel.plugin.android.feature.lounge.pager

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import io.channel.plugin.android.feature.lounge.LoungeActivityDelegate
import io.channel.plugin.android.feature.lounge.screens.LoungeScreenType
import io.channel.plugin.android.feature.lounge.screens.TabScreenView
import io.channel.plugin.android.feature.lounge.screens.chats.ChatsScreenView
import io.channel.plugin.android.feature.lounge.screens.home.HomeScreenView
import io.channel.plugin.android.feature.lounge.screens.settings.SettingsScreenView

internal class LoungeScreenPagerAdapter(
    private val screenTypes: List<LoungeScreenType>,
    private val loungeActivityDelegate: LoungeActivityDelegate,
    private val onScreenInstantiated: (TabScreenView<*>) -> Unit,
) : PagerAdapter() {

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        // Only views are ever returned by instantiateItem, so any other object is ignored.
        if (obj !is View) return
        container.removeView(obj)
    }

    override fun getCount(): Int = screenTypes.size

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val type = screenTypes[position]
        // This when is an expression, so it must cover every LoungeScreenType; each new type needs
        // a branch here.
        val view: TabScreenView<*> = when (type) {
            LoungeScreenType.Home -> HomeScreenView(container.context, loungeActivityDelegate)
            LoungeScreenType.Chats -> ChatsScreenView(container.context, loungeActivityDelegate)
            LoungeScreenType.Settings -> SettingsScreenView(container.context, loungeActivityDelegate)
        }
        // The view is added before the callback runs, so the callback receives a screen that is
        // already in the container.
        container.addView(view)
        onScreenInstantiated(view)
        // The view doubles as the page key object that the pager later passes back to destroyItem
        // and isViewFromObject.
        return view
    }

    override fun isViewFromObject(view: View, any: Any): Boolean = view == any
}
