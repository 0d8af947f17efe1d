/*
 * Lists menu items as rows, each showing its icon tinted with one fixed color and its name. Every
 * bind asks the view model whether the item is already selected, and the answer decides the row's
 * opacity and whether a tap reaches the callback set through setClickCallback. The Context used
 * for drawables, colors and strings is taken from the RecyclerView on attach, so the adapter must
 * be attached before any row is bound. Items are matched by mMenuId alone.
 */
package com.obdevan.keyboard.keyboard.toolbar.setting

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.obdevan.fineadkeyboardsdk.R
import com.obdevan.fineadkeyboardsdk.databinding.ListItemSettingToolbarMenuBinding
import com.obdevan.keyboard.activity.viewmodel.SettingToolbarViewModel
import com.obdevan.keyboard.keyboard.data.KBDMenuItem

class SettingToolbarMenuAdapter(
    private val toolbarViewModel: SettingToolbarViewModel
) : ListAdapter<KBDMenuItem, SettingToolbarMenuAdapter.ViewHolder>(diffUtil) {

    /**
     * Assigned in onAttachedToRecyclerView; binding a row before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var context: Context

    /**
     * Stays null until setClickCallback runs, and until then taps on unselected rows do nothing.
     */
    private var clickCallback: ((KBDMenuItem) -> Unit)? = null

    fun setClickCallback(callback: (KBDMenuItem) -> Unit) {
        clickCallback = callback
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        context = recyclerView.context
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        getItem(position)?.let { item ->
            holder.binding.apply {

                    // Menus already placed on the toolbar are dimmed and not clickable
                    toolbarViewModel.isSelectedMenu(item).apply {
                        // Both branches set alpha and the listener because holders are recycled,
                        // so a dimmed row reused for an unselected item would otherwise keep 0.35
                        // opacity and no listener.
                        if (this) {
                            holder.itemView.alpha = 0.35f
                            holder.itemView.setOnClickListener(null)
                        } else {
                            holder.itemView.alpha = 1f
                            // Captures this bind's item, so a recycled holder's listener always
                            // reports the item it currently shows.
                            holder.itemView.setOnClickListener { clickCallback?.invoke(item) }
                        }
                    }

                // mIconID and mStringId are resource ids resolved against the attached
                // RecyclerView's context.
                ivSettingToolbarMenuIcon.setImageDrawable(ContextCompat.getDrawable(context, item.mIconID))
                ivSettingToolbarMenuIcon.setColorFilter(ContextCompat.getColor(context, R.color.libkbd_setting_fon4))

                tvSettingToolbarMenuName.text = context.getString(item.mStringId)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(
            ListItemSettingToolbarMenuBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )

    inner class ViewHolder(val binding: ListItemSettingToolbarMenuBinding) :
        RecyclerView.ViewHolder(binding.root)

    companion object {
        // Both checks compare only mMenuId, so a new list with the same ids causes no rebind; a
        // change in the view model's selection is not picked up by the diff alone.
        val diffUtil = object : DiffUtil.ItemCallback<KBDMenuItem>() {
            override fun areItemsTheSame(oldItem: KBDMenuItem, newItem: KBDMenuItem): Boolean {
                return oldItem.mMenuId == newItem.mMenuId
            }

            override fun areContentsTheSame(oldItem: KBDMenuItem, newItem: KBDMenuItem): Boolean {
                return oldItem.mMenuId == newItem.mMenuId
            }
        }
    }
}
