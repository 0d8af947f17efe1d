/*
 * Shows a dimmed dialog that pages through three toolbar-editing tips in a ViewPager2, with a page
 * indicator, a close button and wrapping previous/next arrows. The pager callback writes each
 * selected page into positionStateFlow. A coroutine on the Main dispatcher collects that flow and
 * hides the arrow at either end. That collector's Job is cancelled in onStop and relaunched in
 * onStart, so the arrows only react while the dialog is started. After each page selection, the
 * pager's height is re-measured to fit the selected page.
 */
package com.obdevan.keyboard.keyboard.toolbar.info

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.core.view.get
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.obdevan.fineadkeyboardsdk.KbdStrings
import com.obdevan.fineadkeyboardsdk.R
import com.obdevan.fineadkeyboardsdk.databinding.DialogToolbarEditInfoBinding
import com.obdevan.keyboard.dialog.BaseDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class ToolbarEditInfoDialog(private val context: Context) : BaseDialog(context) {

    /**
     * Inflated lazily on first access in onCreate, with no parent because setContentView attaches
     * it.
     */
    private val binding by lazy {
        DialogToolbarEditInfoBinding.inflate(layoutInflater, null, false)
    }

    internal val adapter = ToolbarEditInfoAdapter()

    private val list = listOf(
        ToolbarEditInfoData(
            R.drawable.libkbd_toolbar_tip1, KbdStrings.libkbd_setting_toolbar_edit_info_explain_1
        ),
        ToolbarEditInfoData(
            R.drawable.libkbd_toolbar_tip2, KbdStrings.libkbd_setting_toolbar_edit_info_explain_2
        ),
        ToolbarEditInfoData(
            R.drawable.libkbd_toolbar_tip3, KbdStrings.libkbd_setting_toolbar_edit_info_explain_3
        )
    )

    /**
     * Starts at 0 to match the pager's first page. As a StateFlow it hands its latest position to
     * each new collector, so the arrows are correct as soon as collection begins.
     */
    private val positionStateFlow = MutableStateFlow(0)

    /**
     * Holds the running collector so onStop can cancel it and onStart can tell whether a new one
     * is needed.
     */
    private var positionJob: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        window?.setDimAmount(0.85f)
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // The adapter and list must be in place before setIndicator binds the indicator to the
        // pager and before the arrow listeners read adapter.itemCount.
        setViewPager()
        setCloseButton()
        setIndicator()
        setArrowButton()
    }

    override fun onStart() {
        super.onStart()
        // On the first start, onCreate has just launched an active collector, so this only
        // relaunches after onStop has cancelled it.
        if (positionJob?.isActive != true) {
            setArrowButton()
        }
    }

    override fun onStop() {
        positionJob?.cancel()
        positionJob = null
        super.onStop()
    }

    private fun setViewPager() {
        binding.apply {
            vpToolbarEditInfo.adapter = adapter
            adapter.submitList(list)
            vpToolbarEditInfo.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    // Publishing the position here drives the arrow visibility through the
                    // collector in setArrowButton.
                    positionStateFlow.value = position

                    // 선택된 페이지의 높이에 맞춰 ViewPager 높이를 조정
                    Handler(Looper.getMainLooper()).postDelayed({
                        // Child 0 of ViewPager2 is its internal RecyclerView. The page view is
                        // looked up there by position and is null if that page is not laid out, in
                        // which case the height stays as it is.
                        val recyclerView = vpToolbarEditInfo[0] as RecyclerView
                        val layoutManager: RecyclerView.LayoutManager? = recyclerView.layoutManager
                        val pageView: View? = layoutManager?.findViewByPosition(position)
                        pageView?.apply {
                            post {
                                // An exact width with an unspecified height gives the page's
                                // natural content height. For example, a page measuring 520px
                                // inside a 400px pager sets the pager to 520px.
                                measure(
                                    View.MeasureSpec.makeMeasureSpec(
                                        width, View.MeasureSpec.EXACTLY
                                    ), View.MeasureSpec.makeMeasureSpec(
                                        0, View.MeasureSpec.UNSPECIFIED
                                    )
                                )

                                // Layout params are only updated when the height actually differs,
                                // which avoids a needless layout pass.
                                if (vpToolbarEditInfo.layoutParams.height != measuredHeight) {
                                    vpToolbarEditInfo.updateLayoutParams {
                                        height = measuredHeight
                                    }
                                }
                            }
                        }
                    }, 100)
                }
            })
        }
    }

    private fun setCloseButton() {
        /**
         * 툴바 편집 화면 이용 안내 닫기
         */
        binding.tvToolbarEditClose.setOnClickListener {
            dismiss()
        }
    }

    private fun setIndicator() {
        binding.ciToolbarEditInfo.setViewPager(binding.vpToolbarEditInfo)
    }

    private fun setArrowButton() {
        binding.apply {
            ivToolbarEditInfoNext.setColorFilter(Color.BLACK)
            ivToolbarEditInfoPrevious.setColorFilter(Color.BLACK)

            ivToolbarEditInfoNext.setOnClickListener {
                // The next arrow wraps around. With three tips, page 2 goes to 0, and pages 0 and
                // 1 go to 1 and 2.
                val nextPage: Int =
                    if (vpToolbarEditInfo.currentItem == adapter.itemCount - 1) 0 else vpToolbarEditInfo.currentItem + 1
                binding.vpToolbarEditInfo.setCurrentItem(nextPage, true)
            }

            ivToolbarEditInfoPrevious.setOnClickListener {
                // The previous arrow wraps backwards. With three tips, page 0 becomes 3 - 1 = 2,
                // and page 1 becomes 0.
                val nextPage: Int =
                    (if (vpToolbarEditInfo.currentItem == 0) adapter.itemCount else vpToolbarEditInfo.currentItem) - 1
                binding.vpToolbarEditInfo.setCurrentItem(nextPage, true)
            }

            // A new scope is created on each call and only its Job is kept, so cancelling
            // positionJob is what stops this collector.
            positionJob = CoroutineScope(Dispatchers.Main).launch {
                positionStateFlow.collect { position ->
                    binding.apply {
                        // Both arrows are reset to visible, then at most one is hidden: previous
                        // on the first page, next on the last. With three tips, position 2 hides
                        // next. With a single item only previous is hidden, because the checks are
                        // exclusive.
                        ivToolbarEditInfoNext.visibility = View.VISIBLE
                        ivToolbarEditInfoPrevious.visibility = View.VISIBLE

                        if (position == 0) {
                            ivToolbarEditInfoPrevious.visibility = View.GONE
                        } else if (position == adapter.itemCount - 1) {
                            ivToolbarEditInfoNext.visibility = View.GONE
                        }
                    }
                }
            }
        }
    }
}
