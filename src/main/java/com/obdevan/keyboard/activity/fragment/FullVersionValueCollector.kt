/*
 * Ignores the emitted value and redraws the holder's whole list; nothing happens when the list has
 * no adapter.
 */
package com.obdevan.keyboard.activity.fragment

import kotlinx.coroutines.flow.FlowCollector

class FullVersionValueCollector(
    private val holder: KbdThemeDesignFragment.DesignThemePageAdapter.ViewHolder
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        holder.listview.adapter?.notifyDataSetChanged()
    }
}
