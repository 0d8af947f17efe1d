/*
 * Holds the lounge tab screens and changes pages only through code calls.
 */
package io.channel.plugin.android.feature.lounge.pager

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

// Pager without swiping; page changes are always applied without animation.
@Suppress("CustomViewStyleable")
internal class LoungeScreenPager @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ViewPager(context, attrs) {

    init {
        // Keeps two pages on each side of the current one attached, so with up to five screens
        // none is destroyed on switching.
        offscreenPageLimit = 2
    }

    /**
     * Returning false from both touch handlers means drags never start paging, while child views
     * still get their touches.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean = false

    override fun onTouchEvent(ev: MotionEvent?): Boolean = false

    override fun setCurrentItem(item: Int) {
        super.setCurrentItem(item, false)
    }

    /**
     * The smoothScroll argument is ignored, so both overloads jump directly.
     */
    override fun setCurrentItem(item: Int, smoothScroll: Boolean) {
        super.setCurrentItem(item, false)
    }
}
