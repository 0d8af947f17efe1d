/*
 * Shows a category's news as a two-column grid inside a NestedScrollView, with a loading view
 * shown while it works. setCategoryNewsLayout shows the loading view and loads mListData from the
 * local database, asking the network first when the update-time check says so. It then calls
 * displayList, which sets up the layout, spacing, touch handling and a new adapter, and appends an
 * ETC_TOP item. If the list holds an AD_APP placeholder, loadAppAd fills that slot or removes it
 * before the list reaches the adapter. mListData is shared: the span lookup and SpacingDecoration
 * index it with adapter positions, and loadAppAd changes it in place.
 */
package com.lantatix.finechubsdk.activity

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.GridLayoutManager.SpanSizeLookup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ItemDecoration
import androidx.recyclerview.widget.RecyclerView.OnItemTouchListener
import com.airbnb.lottie.LottieAnimationView
import com.lantatix.finechubsdk.CHubDBManager
import com.lantatix.finechubsdk.ChubLayoutRes
import com.lantatix.finechubsdk.ViewIdConstants
import com.lantatix.finechubsdk.adapter.CHubRecyclerAdapterV2
import com.lantatix.finechubsdk.data.AppAdContentsItem
import com.lantatix.finechubsdk.data.AppAdData
import com.lantatix.finechubsdk.data.AppAdResponse
import com.lantatix.finechubsdk.data.ContentsItem
import com.lantatix.finechubsdk.interfaces.OnCHubClickListener
import com.lantatix.finechubsdk.interfaces.OnCHubResponseListener
import com.lantatix.finechubsdk.network.CategoryNewsConnectionManager
import com.lantatix.finechubsdk.network.FinewordsCpiConnectionManager
import com.lantatix.finechubsdk.util.CHubDBManagerV2
import com.lantatix.finechubsdk.util.ErrorLogger
import kotlin.math.abs

class CHubFragment : Fragment() {
    /**
     * Null until the first load, and replaced on each setCategoryNewsLayout call. Other members
     * read it with !!, so they must only run after a load has set it.
     */
    var mListData: ArrayList<ContentsItem>? = null
    @JvmField
    var isImportComplete = false
    private var adapter: CHubRecyclerAdapterV2? = null
    private var nestedScrollView: NestedScrollView? = null
    private var recyclerView: RecyclerView? = null
    private var loadingView: View? = null
    private var animationView: LottieAnimationView? = null
    /**
     * Written on ACTION_DOWN by the item touch listener and compared against later ACTION_MOVE
     * coordinates, in pixels.
     */
    private var touchDownX = 0f
    private var touchDownY = 0f
    /**
     * Kept so a repeated displayList can remove the old listener before adding a new one, so
     * listeners do not stack on the reused RecyclerView.
     */
    private var itemTouchListener: OnItemTouchListener? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflates with the fragment's own layoutInflater rather than the inflater parameter;
        // attachToRoot is false because the fragment manager attaches the returned view.
        val view = layoutInflater.inflate(ChubLayoutRes.chub_fragment, container, false)
        if (view != null) {
            nestedScrollView = view.findViewById(ViewIdConstants.nsv_recycler)
            recyclerView = view.findViewById(ViewIdConstants.rv_chub)
            // Runs on every scroll so the adapter can check ad loading against the RecyclerView.
            // Before displayList has created the adapter, scrolling does nothing.
            nestedScrollView?.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
                if (adapter != null && recyclerView != null) {
                    adapter!!.checkADLoaded(recyclerView)
                }
            })
        }
        return view
    }

    /**
     * Fills the AD_APP placeholder at index position, and every branch ends with setListData and
     * hideLoading. When a placeholder exists, this method finishes the display instead of
     * displayList. Callers must have set adapter and mListData.
     */
    private fun loadAppAd(position: Int) {
        try {
            var adConfigData =
                CHubDBManager.createInstance(context).getAdConfigData("app_news")
            if (adConfigData == null || adConfigData.isEmpty()) {
                adConfigData = CHubDBManager.createInstance(context).getAdConfigData("app")
            }
            var url: String? = null
            var rsakey: String? = null
            var isRequest = true
            if (adConfigData != null && !adConfigData.isEmpty()) {
                // The first entry with platform finewords or pubnative wins. Finewords supplies
                // url and key for a request; pubnative sets isRequest false, so the placeholder is
                // dropped. If neither platform appears, isRequest stays true but url is null, so
                // the empty-url branch removes the slot.
                for (i in 0 until adConfigData.size) {
                    if (adConfigData[i].platformId == "finewords") {
                        url = adConfigData[i].url
                        rsakey = adConfigData[i].platformKey
                        isRequest = true
                        break
                    }
                    if (adConfigData[i].platformId == "pubnative") {
                        url = adConfigData[i].url
                        isRequest = false
                        break
                    }
                }
            }
            if (isRequest) {
                if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(rsakey)) {
                    val connectionManager = FinewordsCpiConnectionManager(context)
                    connectionManager.setOnContentsDataListener(object :
                        FinewordsCpiConnectionManager.OnContentsDataListener {
                        override fun onSuccess(obj: Any) {
                            // Only AppAdData entries are added to the new AD_APP item, and any
                            // other objects are skipped. If none were added, the slot is removed;
                            // otherwise the new item replaces the placeholder.
                            if (obj is AppAdResponse) {
                                val contentsItem = AppAdContentsItem()
                                contentsItem.panelType = "AD"
                                contentsItem.contentsType = "AD_APP"
                                val adDataList: ArrayList<Any> = obj.appAdArrayList
                                for (item in adDataList) {
                                    if (item is AppAdData) {
                                        contentsItem.setAppAdData(item)
                                    }
                                }
                                if (contentsItem.isListEmpty) {
                                    // removeAt shifts every later item up by one, so the trailing
                                    // ETC_TOP stays last and the decoration's size - 2 check still
                                    // finds the final content item.
                                    this@CHubFragment.mListData!!.removeAt(position)
                                } else {
                                    this@CHubFragment.mListData!!.set(position, contentsItem)
                                }
                            } else {
                                this@CHubFragment.mListData!!.removeAt(position)
                            }
                            adapter!!.setListData(mListData)
                            hideLoading()
                        }

                        override fun onFailure() {
                            this@CHubFragment.mListData!!.removeAt(position)
                            adapter!!.setListData(mListData)
                            hideLoading()
                        }
                    })
                    connectionManager.requestHttpFinewords(url, rsakey, 61)
                } else {
                    mListData!!.removeAt(position)
                    adapter!!.setListData(mListData)
                    hideLoading()
                }
            } else {
                mListData!!.removeAt(position)
                adapter!!.setListData(mListData)
                hideLoading()
            }
        } catch (e: Exception) {
            // Any exception during config lookup or request setup still drops the placeholder and
            // shows the rest of the list, so loading never waits on a broken ad.
            ErrorLogger.printStackTrace(e)
            mListData!!.removeAt(position)
            adapter!!.setListData(mListData)
            hideLoading()
        }
    }

    /**
     * Public entry point for loading a category. category must not be null because of the !!, and
     * requireContext throws if the fragment is not attached. Both network callbacks reread the
     * database, so a failed request still shows the stored list.
     */
    fun setCategoryNewsLayout(
        category: String?,
        loadingView: View?,
        clickListener: OnCHubClickListener?
    ) {
        // Stored before showLoading, which does nothing while loadingView is null.
        this.loadingView = loadingView
        showLoading()
        val chubDBManager = CHubDBManagerV2.getInstance(requireContext())
        // When the check returns true, a category request is sent first and the list is read from
        // the database in its callback; otherwise the database is read at once.
        if (chubDBManager.checkCategoryNewsUpdateTime(category!!)) {
            val connectionManager = CategoryNewsConnectionManager(requireContext())
            connectionManager.setOnCHubResponseListener(object : OnCHubResponseListener {
                override fun onSuccess() {
                    this@CHubFragment.mListData =
                        chubDBManager.getCategoryNewsList(category)
                    displayList(clickListener)
                }

                override fun onFailure() {
                    this@CHubFragment.mListData =
                        chubDBManager.getCategoryNewsList(category)
                    displayList(clickListener)
                }
            })
            connectionManager.requestCategoryNews("home", category)
        } else {
            mListData = chubDBManager.getCategoryNewsList(category)
            displayList(clickListener)
        }
    }

    /**
     * Can run more than once per load: after the list is displayed, from loadAppAd, and from the
     * 5-second timer. Repeated calls just set GONE again and cancel the animation.
     */
    fun hideLoading() {
        if (loadingView != null) {
            loadingView!!.visibility = View.GONE
            if (animationView != null) {
                animationView!!.cancelAnimation()
            }
        }
    }

    private fun showLoading() {
        if (loadingView != null) {
            try {
                // Looked up each time and kept in the field, so hideLoading can cancel this
                // animation.
                animationView = loadingView!!.findViewById(ViewIdConstants.animation_progress)
                loadingView!!.visibility = View.VISIBLE
                if (animationView != null) {
                    animationView!!.playAnimation()
                }
                // The no-argument Handler uses the calling thread's looper. The posted task hides
                // the loading view after 5000 ms whether or not the data has arrived.
                val handler = Handler()
                handler.postDelayed({ hideLoading() }, 5000L)
            } catch (e: Exception) {
                ErrorLogger.printStackTrace(e)
            }
        }
    }

    /**
     * Scrolling is done by the outer NestedScrollView, so resetting it to (0, 0) brings the list
     * back to its first item.
     */
    fun topScroll() {
        if (nestedScrollView != null) {
            nestedScrollView!!.scrollTo(0, 0)
        }
    }

    private fun displayList(clickListener: OnCHubClickListener?) {
        if (mListData != null) {
            try {
                val context = context
                // Two columns. NEWS_MIDDLE_THUMBNAIL takes one span and every other type takes
                // both. For example, [WIDE, MID, MID, MID] lays out as WIDE, then MID MID side by
                // side, then a lone MID.
                val layoutManager = GridLayoutManager(context, 2)
                layoutManager.spanSizeLookup = object : SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int {
                        return if (mListData!![position].contentsType == "NEWS_MIDDLE_THUMBNAIL") 1 else 2
                    }
                }
                if (recyclerView != null) {
                    recyclerView!!.layoutManager = layoutManager
                    // The RecyclerView persists across reloads, so the decoration is added only
                    // the first time to avoid doubled spacing.
                    if (recyclerView!!.itemDecorationCount == 0) {
                        recyclerView!!.addItemDecoration(SpacingDecoration(requireContext()))
                    }
                    itemTouchListener?.let { recyclerView!!.removeOnItemTouchListener(it) }
                    itemTouchListener = object : OnItemTouchListener {
                        override fun onInterceptTouchEvent(
                            rv: RecyclerView,
                            motionEvent: MotionEvent
                        ): Boolean {
                            when (motionEvent.action) {
                                MotionEvent.ACTION_DOWN -> {
                                    // A touch-down asks the parent not to intercept. A move of
                                    // more than 30 px sideways and under 20 px vertically allows
                                    // it again. For example, down at (100, 50) and move to (60,
                                    // 45) gives diffX 40 and diffY 5, which hands interception
                                    // back.
                                    rv.parent.requestDisallowInterceptTouchEvent(true)
                                    touchDownX = motionEvent.x
                                    touchDownY = motionEvent.y
                                }

                                MotionEvent.ACTION_MOVE -> {
                                    val diffX = touchDownX - motionEvent.x
                                    val diffY = touchDownY - motionEvent.y
                                    if (abs(diffX) > 30 && abs(diffY) < 20) {
                                        // left or right
                                        rv.parent.requestDisallowInterceptTouchEvent(false)
                                    }
                                }
                            }
                            // Always returns false, so the listener never takes over the gesture
                            // and onTouchEvent is never called.
                            return false
                        }

                        override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
                        }

                        override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
                        }
                    }
                    recyclerView!!.addOnItemTouchListener(itemTouchListener!!)
                    if (context != null) {
                        // A fresh adapter replaces any earlier one on every call, and the click
                        // listener is attached only when given.
                        adapter = CHubRecyclerAdapterV2(
                            context,
                            nestedScrollView
                        )
                        if (clickListener != null) {
                            adapter!!.setOnCHubClickListener(clickListener)
                        }
                        recyclerView!!.adapter = adapter
                        try {
                            // ETC_TOP is appended only to a non-empty list, so an empty category
                            // gets no trailing item.
                            if (!mListData!!.isEmpty()) {
                                val contentsItem = ContentsItem()
                                contentsItem.contentsType = "ETC_TOP"
                                mListData!!.add(contentsItem)
                            }
                            // Only the first AD_APP item is loaded. When one is found, setListData
                            // and hideLoading are left to loadAppAd's callbacks, and the loading
                            // view stays up until then.
                            var isWaitAd = false
                            var i = 0
                            for (obj in mListData!!) {
                                if (obj.contentsType == "AD_APP") {
                                    isWaitAd = true
                                    loadAppAd(i)
                                    break
                                }
                                i++
                            }
                            if (!isWaitAd) {
                                adapter!!.setListData(mListData)
                                hideLoading()
                            }
                        } catch (e: Exception) {
                            // If preparing the list fails, the list is shown as it stands so the
                            // screen is not left blank.
                            adapter!!.setListData(mListData)
                            hideLoading()
                            ErrorLogger.printStackTrace(e)
                        }
                        isImportComplete = true
                    }
                }
            } catch (e: Exception) {
                ErrorLogger.printStackTrace(e)
            }
        }
    }

    /**
     * Sets bottom gaps per content type and, for half-width items, horizontal padding per column.
     * It reads mListData with adapter positions, so it relies on the list the adapter shows having
     * the same order.
     */
    private inner class SpacingDecoration internal constructor(context: Context) :
        ItemDecoration() {
        var innerSpacing = 0
        var bottomSpacing = 0
        var outerSpacing = 0
        var wideSpacing = 0

        init {
            try {
                val displayMetrics = context.resources.displayMetrics
                // Converts dp to pixels for the screen density. At density 2.0, 7, 12, 16 and 30
                // dp become 14, 24, 32 and 60 px.
                innerSpacing =
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 7f, displayMetrics).toInt()
                bottomSpacing =
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, displayMetrics).toInt()
                outerSpacing =
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, displayMetrics).toInt()
                wideSpacing =
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30f, displayMetrics).toInt()
            } catch (e: Exception) {
                ErrorLogger.printStackTrace(e)
            }
        }

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)
            val position = parent.getChildAdapterPosition(view)
            // A view not bound to an adapter position reports -1, and indexing mListData with it
            // would throw.
            if (position < 0) {
                return
            }
            val contentsType = mListData!![position].contentsType
            if (contentsType == "NEWS_MIDDLE_THUMBNAIL") {
                outRect.bottom = bottomSpacing
                // Sets padding on the view itself by column. The left item gets 16 dp outside and
                // 7 dp inside, and the right item mirrors that, so the columns sit 14 dp apart
                // with 16 dp at the edges. The cast relies on the GridLayoutManager set in
                // displayList.
                when ((view.layoutParams as GridLayoutManager.LayoutParams).spanIndex) {
                    0 -> view.setPadding(
                        outerSpacing,
                        view.paddingTop,
                        innerSpacing,
                        view.paddingBottom
                    )

                    1 -> view.setPadding(
                        innerSpacing,
                        view.paddingTop,
                        outerSpacing,
                        view.paddingBottom
                    )
                }
            } else if (position != mListData!!.size - 2) {
                // Reached only when position is not size - 2, which is the last content item just
                // above ETC_TOP and gets no gap. The listed types get a bottom gap; banners get it
                // only when not first. For example, in a list of 6, index 4 gets 0.
                if (contentsType == "AD_NATIVE" || contentsType == "AD_APP"
                    || contentsType == "NEWS_POPPIN" || contentsType == "NEWS_VIDEO" || contentsType == "NEWS_THUMBNAIL_WIDE"
                    || contentsType == "AD_WIDEVIEW"
                    || contentsType == "AD_BANNER" && position > 0
                    || contentsType == "AD_BANNER_BIG" && position > 0
                ) {
                    outRect.bottom = bottomSpacing
                } else {
                    outRect.bottom = 0
                }
            } else {
                outRect.bottom = 0
            }
        }
    }

    companion object {
        /**
         * 팩토리 메소드 생성
         * @return 생성된 객체
         */
        @JvmStatic
        fun newInstance(position: Int): CHubFragment {
            // Builds the fragment with its arguments bundle; the list itself is loaded later
            // through setCategoryNewsLayout.
            val fragment = CHubFragment()
            val args = Bundle()
            // Nothing in this class reads the "position" argument back.
            args.putInt("position", position)
            fragment.arguments = args
            return fragment
        }
    }
}
