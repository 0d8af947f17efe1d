/*
 * Shows a list of notices, with each row built and filled by a NoticeViewHolder. It also destroys
 * a row's WebView when that row leaves the window, but only after the adapter has been detached
 * from its RecyclerView. The detached flag is cleared in onAttachedToRecyclerView and set in
 * onDetachedFromRecyclerView. While the adapter is attached, rows that leave the window during
 * scrolling keep their WebView.
 */
package com.lantatix.notice.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lantatix.common.R
import com.lantatix.common.util.Logger
import com.lantatix.notice.data.NoticeList

class NoticeListAdapter(private val context: Context, private val darkMode: Boolean, private val noticeList: List<NoticeList>) : RecyclerView.Adapter<NoticeViewHolder>() {
    /**
     * RecyclerView 에서 분리되었는지 여부
     */
    private var detached = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NoticeViewHolder {
        return NoticeViewHolder(context, darkMode,
            LayoutInflater.from(parent.context).inflate(R.layout.finecommon_list_item_notice, parent, false))
    }

    /**
     * Does nothing while the adapter is attached. Once detached, it destroys the holder's WebView
     * and clears the reference, so a second call for the same holder skips destroy.
     */
    fun releaseWebView(holder: NoticeViewHolder) {
        if (detached) {
            Logger.e("DetachedFromWindow", "webview destroy")
            holder.webView?.destroy()
            holder.webView = null
        }
    }

    /**
     * The position indexes noticeList directly, so it must lie in 0 until getItemCount().
     */
    fun bindNotice(holder: NoticeViewHolder, position: Int) {
        holder.bind(noticeList[position])

    }

    override fun getItemCount(): Int {
        return noticeList.size
    }

    /**
     * RecyclerView attach 시 detach 되지 않은 상태로 설정
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.detached = false
    }

    override fun onBindViewHolder(holder: NoticeViewHolder, position: Int) {
        bindNotice(holder, position)
    }

    /**
     * RecyclerView detach 시 detach 상태로 설정
     */
    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        this.detached = true
    }

    /**
     * View 가 윈도우를 벗어났을 때 호출됨
     */
    override fun onViewDetachedFromWindow(holder: NoticeViewHolder) {
        // Whether anything is released here depends only on the adapter-level detached flag, not
        // on the individual holder.
        releaseWebView(holder)
    }

    companion object
}
