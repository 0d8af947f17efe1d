package com.obdevan.keyboard.keyboard.view.candidates

import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.obdevan.keyboard.keyboard.data.KBDMenuItem
import com.obdevan.keyboard.keyboard.view.ShadowImageView
import com.obdevan.keyboard.util.GraphicsUtil
import com.obdevan.keyboard.util.LogUtil
import com.obdevan.keyboard.util.ResourceLoader

/**
 * One toolbar menu button in the candidates bar (layout libkbd_view_setting_menu_item_bar): the
 * menu icon in the colour and shadow the theme gives, and its "new" badge.
 */
class CandidatesMenuViewHolder(private val context: Context, itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val resourceLoader: ResourceLoader = ResourceLoader.createInstance(context)
    private val iconView: ImageView? = resourceLoader.findViewById(itemView, "iv_icon")
    private val badgeView: View? = resourceLoader.findViewById(itemView, "new_badge_text")

    fun bind(item: KBDMenuItem?) {
        if (item == null) return
        try {
            iconView?.let {
                it.setImageResource(item.mIconID)
                GraphicsUtil.setImageViewColor(it, item.iconColor)
                (it as? ShadowImageView)?.setShadow(item.enableIconShadow)
            }
            badgeView?.visibility = if (item.isShowBadge) View.VISIBLE else View.INVISIBLE
        } catch (e: Exception) {
            LogUtil.printStackTrace(e)
        }
    }
}
