/*
 * Shows a dialog listing weekly operation times, the channel's time zone and, when any exist,
 * holiday ranges. The constructor does all view setup: it inflates the binding, attaches its root
 * as content and passes each list to its own ListAdapter through submitList. onCreate runs later
 * and only caps the sheet height, so the lists and labels are already filled by then.
 */
package io.channel.plugin.android.view.bottomsheet.operation

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dordavel.channel.plugin.android.databinding.ChDialogBottomSheetOperationTimesBinding
import com.dordavel.channel.plugin.android.util.Utils
import com.dordavel.channel.plugin.android.view.dialog.bottom_sheet.BaseBottomSheetDialog
import kotlin.math.roundToInt

internal class ChOperationTimesBottomSheet(
    context: Context,
    timeZone: String,
    operationTimes: List<OperationTime>,
    holidayRanges: List<HolidayRange>,
) : BaseBottomSheetDialog(context) {
    private val binding: ChDialogBottomSheetOperationTimesBinding =
        ChDialogBottomSheetOperationTimesBinding.inflate(LayoutInflater.from(context))

    init {
        addContentView(binding.root)

        binding.chButtonOperationTimesBottomSheetClose.setOnClickListener {
            dismiss()
        }

        binding.chRecyclerBottomSheetOperationTimes.adapter =
            OperationTimesAdapter().apply {
                submitList(operationTimes)
            }

        binding.chTextBottomSheetOperationTimesTimezone.text = "Timezone: $timeZone"

        binding.chLayoutBottomSheetOperationHolidays.run {
            // An empty holiday list sets the whole holiday section to GONE, so it takes no space,
            // and no adapter is attached to its RecyclerView.
            if (holidayRanges.isNotEmpty()) {
                visibility = View.VISIBLE
                binding.chRecyclerBottomSheetOperationHolidayRanges.adapter =
                    HolidayRangesAdapter().apply {
                        submitList(holidayRanges)
                    }
            } else {
                visibility = View.GONE
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Caps the sheet at 300 dp, converted to pixels and rounded to the nearest whole pixel.
        behavior.maxHeight = Utils.dpToPx(OPERATION_TIMES_BOTTOM_SHEET_MAX_HEIGHT_DP).roundToInt()
    }

    companion object {
        private const val OPERATION_TIMES_BOTTOM_SHEET_MAX_HEIGHT_DP = 300f
    }
}
