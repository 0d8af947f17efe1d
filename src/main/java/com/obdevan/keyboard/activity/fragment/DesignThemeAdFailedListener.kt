/*
 * Collapses an ad row whose ad fails to load: onADFailed hides the item view and, when it has
 * layout params, sets their height to zero. A successful load changes nothing.
 */
package com.obdevan.keyboard.activity.fragment

import android.view.View
import android.view.ViewGroup

import com.lantatix.finead.FineADListener
import com.lantatix.finead.data.FineADError
import com.lantatix.finead.view.FineADView

class DesignThemeAdFailedListener(
    private val adapter: KbdThemeDesignFragment.DesignThemeAdapter,
    private val itemView: ViewGroup,
    private val params: ViewGroup.LayoutParams
) : FineADListener.SimpleFineADListener() {
    override fun onADFailed(e: FineADError?) {
        itemView.visibility = View.GONE
        val layoutParams = itemView.layoutParams
        if (layoutParams != null) layoutParams.height = 0
    }

    override fun onADLoaded(v: FineADView?) {}
}
