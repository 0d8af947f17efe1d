/*
 * Supplies image-plus-explanation pages from a submitted list of ToolbarEditInfoData. The dialog
 * uses it as its ViewPager2 adapter. Resources are resolved through a context captured when the
 * adapter attaches to its RecyclerView, so binding depends on attachment having happened first.
 */
package com.obdevan.keyboard.keyboard.toolbar.info

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.obdevan.fineadkeyboardsdk.databinding.ListItemToolbarEditInfoBinding

internal class ToolbarEditInfoAdapter :
    ListAdapter<ToolbarEditInfoData, ToolbarEditInfoAdapter.ViewHolder>(diffUtil) {
    /**
     * Assigned in onAttachedToRecyclerView. Reading it before attachment throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var context: Context

    class ViewHolder(val binding: ListItemToolbarEditInfoBinding) :
        RecyclerView.ViewHolder(binding.root)

    companion object {
        /**
         * Both checks compare only drawableId, so two items with the same image count as the same
         * unchanged item even if their stringId differs.
         */
        val diffUtil = object : DiffUtil.ItemCallback<ToolbarEditInfoData>() {
            override fun areItemsTheSame(
                oldItem: ToolbarEditInfoData,
                newItem: ToolbarEditInfoData
            ): Boolean {
                return oldItem.drawableId == newItem.drawableId
            }

            override fun areContentsTheSame(
                oldItem: ToolbarEditInfoData,
                newItem: ToolbarEditInfoData
            ): Boolean {
                return oldItem.drawableId == newItem.drawableId
            }
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        context = recyclerView.context
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Inflated with attachToParent false because the RecyclerView adds the item view to the
        // parent itself.
        return ViewHolder(
            ListItemToolbarEditInfoBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    /**
     * Each bind looks up the item's drawable and string resource ids against the attached context,
     * so nothing resolved is cached between binds.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        holder.binding.apply {
            ivItemToolbarEditInfo.setImageDrawable(
                ContextCompat.getDrawable(context, item.drawableId)
            )
            tvItemToolbarEditInfoExplain.text = context.getString(item.stringId)
        }
    }
}
