/*
 * Listener for a design-theme ad whose loaded callback is empty, so a loaded ad triggers no action
 * here.
 */
package com.obdevan.keyboard.activity.fragment

import android.view.ViewGroup

import com.lantatix.finead.FineADListener
import com.lantatix.finead.view.FineADView

class DesignThemeAdLoadedListener(
    private val fragment: KbdThemeDesignFragment,
    private val itemView: ViewGroup
) : FineADListener.SimpleFineADListener() {
    override fun onADLoaded(v: FineADView) {}
}
