/*
 * Holds a wide footer row for a RecyclerView; its view type is the footer layout resource from
 * FineAdLayouts.
 */
package com.obdevan.keyboard.activity.view

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.obdevan.fineadkeyboardsdk.FineAdLayouts

class WideFooterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    companion object {
        @JvmField
        var VIEW_TYPE_FOOTER = FineAdLayouts.libkbd_view_recycler_footer_wide
    }
}
