/*
 * Shows the chosen toolbar slots, where an item with mMenuId -1 is drawn as a blank placeholder
 * and every other item gets a visible remove button that hands it to the callback from
 * setRemoveCallback. As an ItemTouchHelperListener it handles drag reordering. onItemMove swaps
 * the two positions in the view model's selectedMenusState list in place and animates the move,
 * and it refuses any move that involves a blank slot. Swipes are ignored. The Context for colors
 * and drawables comes from the RecyclerView on attach.
 */
package com.obdevan.keyboard.keyboard.toolbar.setting

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.obdevan.fineadkeyboardsdk.R
import com.obdevan.fineadkeyboardsdk.databinding.ListItemSettingToolbarMenuSelectedBinding
import com.obdevan.keyboard.activity.viewmodel.SettingToolbarViewModel
import com.obdevan.keyboard.adapter.ItemTouchHelperListener
import com.obdevan.keyboard.keyboard.data.KBDMenuItem
import java.util.Collections

class SettingToolbarSelectedAdapter(private val viewModel: SettingToolbarViewModel) : ListAdapter<KBDMenuItem, SettingToolbarSelectedAdapter.ViewHolder>(diffUtil), ItemTouchHelperListener {

    /**
     * Set on attach, and it must be set before the first bind.
     */
    private lateinit var context: Context

    /**
     * Null until setRemoveCallback runs, and until then the remove button does nothing on tap.
     */
    private var removeCallback: ((KBDMenuItem) -> Unit)? = null

    fun setRemoveCallback(callback: (KBDMenuItem) -> Unit) {
        removeCallback = callback
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        context = recyclerView.context
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val binding = holder.binding

        getItem(position)?.let { item ->
            // A menu id of -1 marks an empty toolbar slot
            if (item.mMenuId == -1) {
                // Every property is set in both branches because recycled holders carry the
                // previous slot's tint, icon, visibility and listener.
                holder.isActive = false
                binding.ivSettingToolbarSelectedItemIcon.setColorFilter(ContextCompat.getColor(context, R.color.libkbd_setting_fon10))
                binding.ivSettingToolbarSelectedItemIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.libkbd_toolbar_blank))
                binding.ivSettingToolbarSelectedItemRemoved.visibility = View.INVISIBLE
                binding.ivSettingToolbarSelectedItemRemoved.setOnClickListener(null)
            } else {
                holder.isActive = true
                binding.ivSettingToolbarSelectedItemIcon.setColorFilter(ContextCompat.getColor(context, R.color.libkbd_setting_fon4))
                binding.ivSettingToolbarSelectedItemIcon.setImageDrawable(ContextCompat.getDrawable(context, item.mIconID))
                binding.ivSettingToolbarSelectedItemRemoved.visibility = View.VISIBLE
                binding.ivSettingToolbarSelectedItemRemoved.setOnClickListener { removeCallback?.invoke(item) }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(ListItemSettingToolbarMenuSelectedBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    /**
     * Example: for slots [A, B, -1], moving 0 to 1 swaps A and B in the view model, giving [B, A,
     * -1], while moving 0 to 2 returns false and nothing changes.
     */
    override fun onItemMove(fromPosition: Int, toPosition: Int): Boolean {
        val item1 = getItem(fromPosition)
        val item2 = getItem(toPosition)

        if (item1.mMenuId == -1 || item2.mMenuId == -1) {
            return false
        }

        val list = currentList.toMutableList()
        Collections.swap(list, fromPosition, toPosition)
        // Collections.swap writes through set, so selectedMenusState.value must be a modifiable
        // list or this throws UnsupportedOperationException.
        Collections.swap(viewModel.selectedMenusState.value, fromPosition, toPosition)
        // Moves the rows immediately, so the drag animates without waiting for a new list to be
        // submitted.
        notifyItemMoved(fromPosition, toPosition)
        return true
    }

    override fun onItemSwipe(position: Int) {
        // ignore
    }

    inner class ViewHolder(val binding: ListItemSettingToolbarMenuSelectedBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * True for a filled slot and false for a blank one; it is rewritten on every bind.
         */
        var isActive = false
    }

    companion object {
        val diffUtil = object : DiffUtil.ItemCallback<KBDMenuItem>() {
            // Every blank slot has id -1, so the diff treats any two blanks as the same item and
            // as having equal contents.
            override fun areItemsTheSame(oldItem: KBDMenuItem, newItem: KBDMenuItem): Boolean {
                return oldItem.mMenuId == newItem.mMenuId
            }

            override fun areContentsTheSame(oldItem: KBDMenuItem, newItem: KBDMenuItem): Boolean {
                return oldItem.mMenuId == newItem.mMenuId
            }
        }
    }
}
