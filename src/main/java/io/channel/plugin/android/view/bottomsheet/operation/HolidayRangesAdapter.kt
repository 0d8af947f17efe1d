/*
 * Binds holiday ranges to rows in a RecyclerView through a ListAdapter. The adapter diffs each
 * list passed to submitList against the current one using HolidayRangeComparator, then rebinds the
 * affected rows through onBindViewHolder.
 */
package io.channel.plugin.android.view.bottomsheet.operation

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.dordavel.channel.plugin.android.databinding.ChHolderItemHolidayBinding

internal class HolidayRangesAdapter : ListAdapter<HolidayRange, HolidayRangesAdapter.ViewHolder>(HolidayRangeComparator()) {
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            ChHolderItemHolidayBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false,
            ),
        )
    }

    class ViewHolder(private val binding: ChHolderItemHolidayBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(holidayRange: HolidayRange) {
            binding.chTextHoliday.text =
                if (holidayRange.hasSingleDate) {
                    holidayRange.startDate
                } else {
                    "${holidayRange.startDate} ~ ${holidayRange.endDate}"
                }
        }
    }

    class HolidayRangeComparator : DiffUtil.ItemCallback<HolidayRange>() {
        /**
         * Identity and content both compare start and end with full equality. A range whose end
         * changes is therefore diffed as a removal plus an insertion, not as an update.
         */
        override fun areItemsTheSame(oldItem: HolidayRange, newItem: HolidayRange): Boolean {
            return oldItem == newItem
        }

        override fun areContentsTheSame(oldItem: HolidayRange, newItem: HolidayRange): Boolean {
            return oldItem == newItem
        }
    }
}
