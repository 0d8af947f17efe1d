/*
 * Shows the notice list under the shared app bar. onCreate wires the app bar shadow to the list
 * and starts a coroutine that fetches notices on the IO dispatcher, then switches to the main
 * thread to attach the adapter. The layout manager is set right away, without waiting for the
 * fetch. onDestroy cancels that job and detaches the adapter, since the job runs in its own
 * standalone scope.
 */
package com.lantatix.notice

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.lantatix.common.R
import com.lantatix.common.databinding.FinecommonLayoutActivityNoticeBinding
import com.lantatix.notice.adapter.NoticeListAdapter
import com.lantatix.notice.http.api.NoticeRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class FineNoticeActivity : BaseAppbarActivity(){

    private lateinit var noticeAdapter : NoticeListAdapter
    private var noticeJob: Job? = null
    /**
     * Its root is handed to the base class as main content; it is inflated lazily on that first
     * call during super.onCreate.
     */
    private val binding by lazy { FinecommonLayoutActivityNoticeBinding.inflate(layoutInflater, null, false) }
    companion object {
        @JvmStatic
        @JvmOverloads
        fun startActivity(context: Context, showAD: Boolean = true, darkMode: Boolean = false){
            val intent = Intent(context, FineNoticeActivity::class.java)
            intent.putExtra(PARAM_SHOW_AD, showAD)
            intent.putExtra(PARAM_DARK_MODE, darkMode)
            // Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a context
            // that is not an Activity.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    override fun getActionBarTitle(): String {
        return getString(R.string.finecommon_notice_title)
    }

    override fun getMainContentsLayout(): View {
        return binding.root
    }

    private fun setNoticeView(){
        noticeJob = CoroutineScope(Dispatchers.IO).launch {
            val noticeList = NoticeRepository.getInstance(this@FineNoticeActivity).fetchNoticeList()

            // A null result leaves the list without an adapter, and no error is shown.
            noticeList?.let{
                // The adapter must be attached on the main thread, while the fetch ran on IO.
                withContext(Dispatchers.Main) {
                    noticeAdapter = NoticeListAdapter(this@FineNoticeActivity, darkMode, it)
                    binding.noticeList.adapter = noticeAdapter
                }
            }
        }
        binding.noticeList.layoutManager = LinearLayoutManager(this@FineNoticeActivity)
        disableItemAnimator()
    }
    private fun disableItemAnimator() {
        binding.noticeList.itemAnimator = null
    }
    /**
     * super.onCreate must come first, because it inflates this binding and adds it to the layout.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setShadowForScroll(binding.noticeList)
        setNoticeView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops a late fetch result from attaching an adapter to a destroyed activity.
        noticeJob?.cancel()
        binding.noticeList.adapter = null
    }

}
