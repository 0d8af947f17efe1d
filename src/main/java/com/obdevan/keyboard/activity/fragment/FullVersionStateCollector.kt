/*
 * Subscribes a page's view holder to the fragment's full-version flow, handing each emitted value
 * to a FullVersionValueCollector.
 */
package com.obdevan.keyboard.activity.fragment

class FullVersionStateCollector(
    private val fragment: KbdThemeDesignFragment,
    private val holder: KbdThemeDesignFragment.DesignThemePageAdapter.ViewHolder
) {
    // 풀버전 상태가 바뀔 때마다 목록 갱신
    suspend fun collectFullVersion() {
        fragment.fullVersionState.collect(FullVersionValueCollector(holder))
    }
}
