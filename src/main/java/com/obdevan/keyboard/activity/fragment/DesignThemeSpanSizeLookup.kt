/*
 * Makes ad slots span two grid columns. With ads shown, position 0 and the last position take 2
 * spans and every other item takes 1. With ads off, every item takes 1.
 */
package com.obdevan.keyboard.activity.fragment

import androidx.recyclerview.widget.GridLayoutManager

import com.lantatix.finead.view.FineADRecyclerAdapter

class DesignThemeSpanSizeLookup(
    private val fragment: KbdThemeDesignFragment,
    private val adapter: FineADRecyclerAdapter
) : GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int): Int {
        // 광고 위치(첫 항목, 마지막 항목)는 두 칸 사용
        return if (fragment.isShowAD && (position == adapter.itemCount - 1 || position == 0)) 2 else 1
    }
}
