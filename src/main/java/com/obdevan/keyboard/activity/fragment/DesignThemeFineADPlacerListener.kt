/*
 * Ad-placer listener with an empty loaded callback, so a loaded ad triggers no action here.
 */
package com.obdevan.keyboard.activity.fragment

import android.annotation.SuppressLint

import com.lantatix.finead.FineADListener
import com.lantatix.finead.view.FineADView

class DesignThemeFineADPlacerListener : FineADListener.SimpleFineADListener() {
    @SuppressLint("CutPasteId")
    override fun onADLoaded(v: FineADView) {}
}
