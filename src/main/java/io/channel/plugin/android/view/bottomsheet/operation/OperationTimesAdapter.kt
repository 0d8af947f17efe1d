/*
 * Binds operation times to rows in a RecyclerView, with each OperationTime filling a days-of-week
 * label and a time-range label. Lists arrive through submitList, and the ListAdapter diffs them
 * with the shared OperationTimeComparator object before rebinding rows.
 */
package io.channel.plugin.android.view.bottomsheet.operation

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.dordavel.channel.plugin.android.databinding.ChHolderItemOperationTimeBinding

internal class OperationTimesAdapter : ListAdapter<OperationTime, OperationTimesAdapter.ViewHolder>(OperationTimeComparator) {
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            ChHolderItemOperationTimeBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false,
            ),
        )
    }

    class ViewHolder(private val binding: ChHolderItemOperationTimeBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(operationTime: OperationTime) {
            binding.chTextDayOfWeeks.text = operationTime.dayOfWeeks
            binding.chTextTimeRange.text = operationTime.timeRange
        }
    }

    object OperationTimeComparator : DiffUtil.ItemCallback<OperationTime>() {
        /**
         * Both checks rely on OperationTime's equals, so any edited entry counts as a different
         * item. The diff then removes the old row and inserts a new one instead of rebinding it in
         * place.
         */
        override fun areItemsTheSame(oldItem: OperationTime, newItem: OperationTime): Boolean {
            return oldItem == newItem
        }

        override fun areContentsTheSame(oldItem: OperationTime, newItem: OperationTime): Boolean {
            return oldItem == newItem
        }
    }
}
