/*
 * Handles paging and keyboard-test hiding for a theme grid. A user drag hides the owner's keyboard
 * test. A downward scroll that reaches the last loaded theme of the selected category asks the
 * page to load the next batch.
 */
package com.obdevan.keyboard.activity.fragment

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class DesignThemeScrollListener(
    private val fragment: KbdThemeDesignFragment,
    private val page: KbdThemeDesignFragment.DesignThemePage
) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)

        // Only the start of a drag hides the test keyboard; settling and idle states leave it
        // alone.
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            fragment.OWNER().showKeyboardTest(false)
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)

        val gridLayoutManager = recyclerView.layoutManager as GridLayoutManager
        val lastVisibleItemPosition = gridLayoutManager.findLastVisibleItemPosition()

        if (page.mIsLoading) return
        if (page.mThemes!!.isEmpty()) return
        // Stops when every theme is already loaded or the scroll is not downward. For example, a
        // total of 40 with 40 loaded ends here.
        if (page.mTotalCount <= page.mThemes!!.size || dy <= 0) return

        // 스크롤 끝 도달
        if (lastVisibleItemPosition < page.mThemes!!.size - 1 || !page.isSelectedCategory) return

        synchronized(this) { page.loadTheme() }
    }
}
