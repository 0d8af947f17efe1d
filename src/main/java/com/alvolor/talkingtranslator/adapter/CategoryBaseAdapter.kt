/*
 * Shows a list of ConversationData entries as selectable category items in a RecyclerView, and
 * leaves the name text and whether a phrase count shows to subclasses through getName and
 * isVisibleCount. A tap flips that entry's isSituationSelected flag, redraws every row through
 * refresh, then passes the entry and its position to the listener held in onItemClick. Selection
 * is kept only in the data objects in list, so bindItem restyles each row from that flag and
 * getSelectedItemCount counts it.
 */
package com.alvolor.talkingtranslator.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.alvolor.talkingtranslator.ColorResources
import com.alvolor.talkingtranslator.DrawableResources
import com.alvolor.talkingtranslator.conversation.ConversationData
import com.alvolor.talkingtranslator.databinding.ListItemConversationSituationCategoryBinding
import com.alvolor.talkingtranslator.util.ThemeHelper
import kotlin.jvm.JvmField

abstract class CategoryBaseAdapter(@JvmField val context: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    @JvmField
    var list: MutableList<ConversationData> = ArrayList()
    @JvmField
    var onItemClick: OnItemClick? = null

    /**
     * Runs after the flag has been toggled and the list refreshed, so the data it receives already
     * shows the new state.
     */
    fun interface OnItemClick {
        fun onItemClick(data: ConversationData?, position: Int)
    }

    /**
     * Returning true shows "(phraseCnt)" beside the name; false hides the count view with GONE, so
     * it takes no space.
     */
    abstract fun isVisibleCount(): Boolean

    abstract fun getName(data: ConversationData): String

    class ViewHolder(val binding: ListItemConversationSituationCategoryBinding) :
        RecyclerView.ViewHolder(binding.root)

    companion object {
        /**
         * Toggles instead of setting, so a second tap deselects the item; nothing here limits how
         * many items are selected at once.
         */
        private fun onCategoryClicked(data: ConversationData, adapter: CategoryBaseAdapter, position: Int, view: View) {
            data.isSituationSelected = !data.isSituationSelected
            adapter.refresh()
            if (adapter.onItemClick != null) {
                adapter.onItemClick?.onItemClick(data, position)
            }
        }
    }

    fun bindItem(holder: RecyclerView.ViewHolder, position: Int) {
        val data = list[position]
        val binding = (holder as ViewHolder).binding

        // The listener captures data and position at bind time; refresh rebinds every row after
        // each click, so both are renewed then.
        binding.cvListItemConversationSituationCategory.setOnClickListener { view: View ->
            onCategoryClicked(data, this@CategoryBaseAdapter, position, view) }
        binding.tvListItemConversationSituationName.text = getName(data)

        if (isVisibleCount()) {
            // For a phraseCnt of 12 the label reads "(12)".
            val count = "(" + data.phraseCnt + ")"
            binding.tvListItemConversationSituationCount.text = count
            binding.tvListItemConversationSituationCount.visibility = View.VISIBLE
        } else {
            binding.tvListItemConversationSituationCount.visibility = View.GONE
        }

        // Background, alpha and both text colors are set in both branches, because a holder that
        // is bound again may still show the other state's styling.
        if (data.isSituationSelected) {
            val bg =
                ContextCompat.getDrawable(context, DrawableResources.bg_radius_green_24)
            // If the drawable can't be loaded, the earlier background stays while the text colors
            // still change.
            if (bg != null) {
                bg.setColorFilter(ThemeHelper.getColor(context, 0), PorterDuff.Mode.SRC_IN)
                binding.llListItemConversationSituationCategory.background = bg
            }
            binding.tvListItemConversationSituationName.alpha = 1f
            binding.tvListItemConversationSituationName.setTextColor(
                ContextCompat.getColor(context, ColorResources.surface_000)
            )
            binding.tvListItemConversationSituationCount.setTextColor(
                ContextCompat.getColor(context, ColorResources.surface_000)
            )
        } else {
            binding.llListItemConversationSituationCategory.background =
                ContextCompat.getDrawable(context, DrawableResources.bg_outline_radius_24)
            binding.tvListItemConversationSituationName.alpha = 0.8f
            binding.tvListItemConversationSituationName.setTextColor(
                ContextCompat.getColor(
                    context, ColorResources.surface_400
                )
            )
            binding.tvListItemConversationSituationCount.setTextColor(
                ContextCompat.getColor(
                    context, ColorResources.surface_400
                )
            )
        }
    }

    /**
     * One pass over list; an empty list gives 0.
     */
    open fun getSelectedItemCount(): Int {
        var positionCnt = 0
        for (item in list) {
            if (item.isSituationSelected) positionCnt++
        }
        return positionCnt
    }

    override fun getItemCount(): Int {
        return list.size
    }

    open fun setOnItemClick(onItemClick: OnItemClick?) {
        this.onItemClick = onItemClick
    }

    /**
     * Returning the position makes each row its own view type, so a holder is only ever reused for
     * the same position.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(
            ListItemConversationSituationCategoryBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
        )
    }

    /**
     * If bindItem throws IndexOutOfBoundsException, the stack trace is printed and the holder
     * keeps whatever it showed before.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        try {
            bindItem(holder, position)
        } catch (e: IndexOutOfBoundsException) {
            e.printStackTrace()
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    open fun refresh() {
        if (list.size > 0) notifyItemInserted(list.size - 1)
        notifyDataSetChanged()
    }
}
