/*
 * Lays out an ad's slots in a RecyclerView grid supplied by a subclass, sizes each item from a
 * SlotGrid, and reports per-slot impressions. initialize() sets things up in a fixed order:
 * margins and corners, item decorations, RecyclerView padding, the SlotGrid, and then the layout
 * manager, adapter and observers. releaseResources() clears the state that initialize() stored.
 * onMeasure passes the current width to the SlotGrid, and the inner layout manager measures each
 * child at the grid's precomputed slot size. The touch listener writes touchActive and activeFlag,
 * which this view and the layout manager read to decide horizontal scrolling.
 */
package com.naver.gfpsdk.internal.mediation.nda.slots

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.annotation.VisibleForTesting
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.n
import com.naver.ads.ui.NasFrameLayout
import com.naver.ads.util.ClickHandler
import com.naver.ads.util.ViewUtils
import com.naver.ads.visibility.ViewObserver
import com.naver.gfpsdk.GfpNativeAdOptions
import com.naver.gfpsdk.ThemeMode
import com.naver.gfpsdk.internal.CouponContainer
import com.naver.gfpsdk.internal.DecoratedSlotsLayout
import com.naver.gfpsdk.internal.ImpressionEvent
import com.naver.gfpsdk.internal.ImpressionTracker
import com.naver.gfpsdk.internal.SlotsType
import com.naver.gfpsdk.internal.SnappingSlotsLayout
import com.naver.gfpsdk.internal.ThemedSlotsLayout
import com.naver.gfpsdk.internal.TouchDebugger
import com.naver.gfpsdk.internal.TouchTrackedSlotsLayout
import com.naver.gfpsdk.internal.mediation.nda.AdSlot
import com.naver.gfpsdk.internal.mediation.nda.BasicItemDecoration
import com.naver.gfpsdk.internal.mediation.nda.CompositeObserver
import com.naver.gfpsdk.internal.mediation.nda.ContextItemDecoration
import com.naver.gfpsdk.internal.mediation.nda.ResolvedAd
import com.naver.gfpsdk.internal.mediation.nda.SlotDecoration
import com.naver.gfpsdk.internal.mediation.nda.SlotGrid
import com.naver.gfpsdk.internal.mediation.nda.SlotGridItemDecoration
import com.naver.gfpsdk.internal.mediation.nda.SlotObserver
import com.naver.gfpsdk.internal.mediation.nda.SlotsAdapter
import com.naver.gfpsdk.internal.mediation.nda.SlotsCallbacks
import com.naver.gfpsdk.internal.mediation.nda.ThemedItemDecoration
import com.naver.gfpsdk.internal.mediation.nda.VisibilityTracker
import com.naver.gfpsdk.mediation.nda.R

/**
 * Base view that shows ad slots in a [RecyclerView].
 */
internal abstract class BaseSlotsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    private val resolvedTheme: ThemeMode = ThemeMode.SYSTEM
) : NasFrameLayout(context, attrs, defStyleAttr), CouponContainer {

    /**
     * Receives every event in dispatchTouchEvent before normal dispatch.
     */
    private val touchHandler = TouchDebugger(this)

    /**
     * One instance is kept so initializeRecyclerView can remove it before adding it again, which
     * stops duplicate registration when initialize() runs more than once.
     */
    private val touchInterceptor = TouchInterceptor()

    /** Null while no ad is bound; null after releaseResources(). */
    var adapter: SlotsAdapter? = null

    /** Null until initialize() runs; null after releaseResources(). */
    var slotGrid: SlotGrid? = null

    /** Null until initialize() sets it; null after releaseResources(). */
    var richMediaPaddingInDp: Rect? = null

    /** Observes slot visibility for viewable and 1px impressions.
     * Disconnected in releaseResources(). */
    var exposureObserver: ViewObserver? = null
    /** Observes the RecyclerView's exposure for decorations that track it.
     * Disconnected in releaseResources(). */
    var impressionObserver: ViewObserver? = null

    /**
     * Set by TouchInterceptor, true from ACTION_DOWN until ACTION_UP or ACTION_CANCEL. It only
     * changes for TouchTrackedSlotsLayout types, because only those register the interceptor.
     */
    var touchActive = false

    /** Margins deferred until layout params are available. */
    private var pendingMargins: Rect? = null

    /** Last measured width, used to detect width changes. */
    private var lastMeasuredWidth = 0

    /** Whether the last touch down landed inside the RecyclerView's padded area;
     *  decides horizontal scrolling while a touch is active. */
    var activeFlag = true

    /**
     * Supplied by the subclass. initialize(), onMeasure and the decoration helpers all read it.
     */
    protected abstract val recyclerView: RecyclerView

    /**
     * Binds the slots of [resolvedAd] to this view.
     *
     * Steps:
     * 1. Store richMediaPadding and apply margins and corners for the slots type
     * 2. Add decorations based on the slots type's layout
     * 3. Create and apply SlotGrid
     * 4. Initialize RecyclerView and start the observers that have something to track
     */
    fun initialize(
        slotsType: SlotsType,
        resolvedAd: ResolvedAd,
        clickHandler: ClickHandler,
        nativeAdOptions: GfpNativeAdOptions,
        callback: SlotsCallbacks.AdCallback,
        adCallId: String? = null,
    ) {
        // One list is shared by the padding, grid, adapter and observers, so the observers' slot
        // indices match adapter positions.
        val slots = resolvedAd.slots()

        // Stored here but replaced by the resolved value in applyPadding, which is the value
        // onMeasure hands to the grid.
        richMediaPaddingInDp = nativeAdOptions.richMediaPaddingInDp
        // Corners are reset first, so types other than AUTO_TRANSITION end up square even if an
        // earlier call rounded them.
        setCornerRadius(0f)
        val radius = dimensionPixels(R.dimen.gfp__ad__main_media_corner_radius)
        val richMediaPadding = nativeAdOptions.richMediaPaddingInDp

        // Only these two types move the view's horizontal margins; every other type leaves its
        // margins as they are.
        when (slotsType) {
            SlotsType.FULL_SLIDE_HORIZONTAL_1_INDICATOR_ON_MEDIA -> {
                applyRichMediaMargins(richMediaPadding)
            }

            SlotsType.AUTO_TRANSITION -> {
                // When a call_to_action asset exists, only the first two corner arguments get the
                // radius; without one, all four do.
                val hasCredit = resolvedAd.lookup("call_to_action") != null
                if (hasCredit) {
                    setCornerRadius(radius, radius, 0f, 0f)
                } else {
                    setCornerRadius(radius, radius, radius, radius)
                }
                applyRichMediaMargins(richMediaPadding)
            }

            else -> {} // 나머지는 아무것도 안 함
        }

        // Decorations must be in place before applyPadding, because it adds up bottomPadding over
        // the decorations currently on the RecyclerView.
        addDecorations(slotsType)
        applyPadding(slotsType, nativeAdOptions, slots)

        // createSlotGrid is open for subclasses. The grid is stored before initializeRecyclerView
        // so onMeasure and the layout manager can read it.
        val grid = createSlotGrid(slotsType, slots)
        slotGrid = grid
        importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_NO

        // Returns a visibility tracker that is not yet observing; it is started below only if
        // something remains to send.
        val recyclerObserver = initializeRecyclerView(
            slotGrid = grid,
            slots = slots,
            clickHandler = clickHandler,
            nativeAdOptions = nativeAdOptions,
            callback = callback,
            adCallId = adCallId,
        )

        // Start slot tracking only when some slot still has viewable or 1px impression events to send.
        val hasPendingEvents = slots.any { slot ->
            !slot.getViewableImpressionEvents { !it.isTracked() }.isNullOrEmpty() ||
                !slot.getImpressionPixelEvents { !it.isTracked() }.isNullOrEmpty()
        }
        // Example: two slots whose viewable and 1px events are all tracked give false, so the
        // tracker is never started.
        if (hasPendingEvents) {
            recyclerObserver.observe()
            exposureObserver = recyclerObserver
        }

        // Decorations that track exposure are started and stopped with the RecyclerView's visibility.
        val decorations = getDecorations(recyclerView).filter {
            it.observesExposure()
        }
        if (decorations.isNotEmpty() && decorations.any { it.observesExposure() }) {
            // Only the current state is used. Each reported change calls onVisible on every
            // exposure-tracking decoration while intersecting, and onInvisible otherwise.
            val decorationObserver = ViewObserver.addExposureChangeObserver(recyclerView) { previous, current ->
                if (current.isIntersecting()) {
                    decorations.forEach { it.onVisible() }
                } else {
                    decorations.forEach { it.onInvisible() }
                }
            }
            decorationObserver.observe()
            impressionObserver = decorationObserver
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Applies margins that applyRichMediaMargins deferred. If the params are still not
        // MarginLayoutParams, pendingMargins is kept for the next attach.
        pendingMargins?.let { margins ->
            val lp = layoutParams as? MarginLayoutParams ?: return@let
            lp.leftMargin = dpToPixels(margins.left.toFloat())
            lp.rightMargin = dpToPixels(margins.right.toFloat())
            layoutParams = lp
            pendingMargins = null
        }
    }

    override fun canScrollHorizontally(direction: Int): Boolean {
        // During a tracked touch this returns true if the RecyclerView can scroll either way, so a
        // parent gets the same answer for both directions.
        return if (touchActive) {
            val rv = this.recyclerView
            rv.canScrollHorizontally(1) || rv.canScrollHorizontally(-1)
        } else {
            super.canScrollHorizontally(direction)
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // The handler's result is ignored; normal dispatch always follows.
        touchHandler.onTouch(this, ev)
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Clears the adapter contents, disconnects the observers and drops the layout state.
     */
    fun releaseResources() {
        adapter?.submitList(null)
        exposureObserver?.disconnect()
        exposureObserver = null
        impressionObserver?.disconnect()
        impressionObserver = null
        // After this, onMeasure skips the grid step and, without an exact height, measures 0 tall;
        // the layout manager falls back to default child measuring.
        slotGrid = null
        richMediaPaddingInDp = null
        pendingMargins = null
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        // AT_MOST and EXACTLY take the spec's size; UNSPECIFIED falls back to the display width.
        val width = if (widthMode == MeasureSpec.AT_MOST || widthMode == MeasureSpec.EXACTLY) {
            MeasureSpec.getSize(widthMeasureSpec)
        } else {
            displayWidth()
        }
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        // -1 marks a height that is not exact. coerceAtLeast turns it into 0 for this provisional
        // measured size.
        val height = if (heightMode == MeasureSpec.EXACTLY) MeasureSpec.getSize(heightMeasureSpec) else -1
        setMeasuredDimension(width.coerceAtLeast(0), height.coerceAtLeast(0))

        // Let the slot grid compute the content height and slot sizes for the current width.
        var effectiveHeight = -1
        val grid = slotGrid
        if (grid != null) {
            // Uses the slots type's default padding when none is stored.
            val margins = richMediaPaddingInDp ?: SlotsType.defaultRichMediaPadding()
            // The raw spec size is passed even for AT_MOST or UNSPECIFIED; measureHeight receives
            // it as is.
            val heightForCalc = MeasureSpec.getSize(heightMeasureSpec)
            effectiveHeight =
                grid.measureHeight(recyclerView, width, heightForCalc, margins)
            grid.applySizes(recyclerView, width, height, effectiveHeight, margins)
            // Rebind the items when the width changed so they pick up the new sizes.
            val sizeChanged = lastMeasuredWidth != 0 && lastMeasuredWidth != width
            lastMeasuredWidth = width
            if (sizeChanged) {
                val count = adapter?.itemCount ?: 0
                if (count > 0) {
                    // Every item is marked changed with the "size_changed" payload, which reaches
                    // the adapter's bind.
                    adapter?.notifyItemRangeChanged(0, count, "size_changed")
                }
            }
        }

        // Without an exact height, the RecyclerView and this view take the content height the grid
        // computed. That is 0 while no grid is set.
        val childHeight = if (heightMode == MeasureSpec.EXACTLY)
            MeasureSpec.getSize(heightMeasureSpec)
        else {
            effectiveHeight.coerceAtLeast(0)
        }
        // Measures the RecyclerView within width × childHeight. The final setMeasuredDimension
        // replaces the provisional size set above.
        com.naver.ads.util.ViewUtils.measureAtMost(recyclerView, width, childHeight)
        setMeasuredDimension(width, childHeight)
    }

    /**
     * Values are in dp and converted to px. Only left and right are used. Without
     * MarginLayoutParams, for example before the view has a parent, they wait for
     * onAttachedToWindow.
     */
    protected fun applyRichMediaMargins(richMediaPadding: Rect) {
        val params = layoutParams as? MarginLayoutParams
        if (params != null) {
            params.leftMargin = dpToPixels(richMediaPadding.left.toFloat())
            params.rightMargin = dpToPixels(richMediaPadding.right.toFloat())
            layoutParams = params
        } else {
            pendingMargins = richMediaPadding
        }
    }

    protected open fun createSlotGrid(slotsType: SlotsType, slots: List<AdSlot>): SlotGrid {
        return SlotGrid(this, slotsType, slots)
    }

    protected fun applyPadding(
        slotsType: SlotsType,
        nativeAdOptions: GfpNativeAdOptions,
        slots: List<AdSlot>
    ) {
        // The slots type's layout supplies the padding resolver.
        val configurable = slotsType.layout()
        val rv = recyclerView
        // Lets items draw into the padding while scrolling instead of being clipped at it.
        rv.clipToPadding = false
        // Resolved in dp from the options' padding, then converted to px below.
        val customPadding = configurable.paddingResolver().resolve(nativeAdOptions.richMediaPaddingInDp)
        val left = dpToPixels(customPadding.left.toFloat())
        val top = dpToPixels(customPadding.top.toFloat())
        val right = dpToPixels(customPadding.right.toFloat())
        val bottom = dpToPixels(customPadding.bottom.toFloat())

        // The sum is added to the px bottom padding. Example: a resolved bottom of 8dp at density
        // 2 is 16px, and decorations reporting 10 and 4 make the bottom padding 30.
        val bottomPaddingSum = getDecorations(rv)
            .sumOf { it.bottomPadding(rv, slots) }

        // Replaces the raw options value stored in initialize(); onMeasure passes this value to
        // the grid.
        richMediaPaddingInDp = customPadding
        rv.setPadding(left, top, right, bottom + bottomPaddingSum)
    }

    protected fun getDecorations(
        recyclerView: RecyclerView
    ): List<SlotDecoration> {
        // Item decorations that are not SlotDecoration are dropped by the filter.
        return (0 until recyclerView.itemDecorationCount).map {
            recyclerView.getItemDecorationAt(it)
        }.filterIsInstance<SlotDecoration>()
    }

    /**
     * Replaces every decoration on the RecyclerView, including a SlotGridItemDecoration from an
     * earlier initialize(); initializeRecyclerView adds that one again afterwards.
     */
    protected fun addDecorations(slotsType: SlotsType) {
        val configurable = slotsType.layout()
        // Themed layouts get two decorations, decorated layouts one, and all others none.
        val decorationList: List<RecyclerView.ItemDecoration> = when (configurable) {
            is ThemedSlotsLayout -> listOf(
                ThemedItemDecoration(resolvedTheme, configurable.decorationStyle()),
                BasicItemDecoration(),
            )

            is DecoratedSlotsLayout -> {
                listOf(
                    ContextItemDecoration(recyclerView.context)
                )
            }

            else -> emptyList()
        }
        // Removes at index 0 until the count reaches zero.
        while (recyclerView.itemDecorationCount > 0) recyclerView.removeItemDecorationAt(0)
        decorationList.forEach {
            recyclerView.addItemDecoration(it)
        }
    }

    @VisibleForTesting
    fun initializeRecyclerView(
        slotGrid: SlotGrid,
        slots: List<AdSlot>,
        clickHandler: ClickHandler,
        nativeAdOptions: GfpNativeAdOptions,
        callback: SlotsCallbacks.AdCallback,
        adCallId: String? = null,
    ): ViewObserver {
        // The grid's slots type decides which touch listener is registered.
        val configurable = slotGrid.slotsType().layout()

        // Apply layout-specific touch and snap handling before setting up the RecyclerView
        recyclerView.removeOnItemTouchListener(touchInterceptor)
        if (configurable is TouchTrackedSlotsLayout) {
            // A single listener instance is kept, so it is added at most once.
            recyclerView.addOnItemTouchListener(touchInterceptor)
        }

        if (configurable is SnappingSlotsLayout) {
            n().attachToRecyclerView(recyclerView)
        }

        recyclerView.apply {
            // Span count and orientation come from the grid. Example: with spanCount 2, a position
            // whose spanSize is 2 fills a whole row.
            layoutManager = SlotGridLayoutManager(
                this@BaseSlotsView.context, slotGrid.spanCount(), slotGrid.orientation(), false
            )
                .apply {
                    spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                        override fun getSpanSize(position: Int): Int {
                            return slotGrid.spanSize(position)
                        }
                    }
                }
            // Appended after the decorations that addDecorations installed.
            addItemDecoration(SlotGridItemDecoration(slotGrid))

            // A vertical grid stops taking part in a parent's nested scrolling; its height comes
            // from onMeasure instead.
            if (slotGrid.orientation() == RecyclerView.VERTICAL) {
                setNestedScrollingEnabled(false)
            }
        }

        // Both slot observers are combined into one callback on a single tracker rooted at the
        // RecyclerView.
        val exposureObserver = VisibilityTracker.create(
            root = recyclerView,
            callback = CompositeObserver(
                observers = listOf(
                    createViewableObserver(slots),
                    createImpressionObserver(slots)
                )
            )
        )

        // Stored on the view before the list is submitted, so onMeasure's rebind and
        // releaseResources reach this adapter.
        val adapter = SlotsAdapter(
            clickHandler, nativeAdOptions, slotGrid, callback, adCallId
        )
        this.adapter = adapter
        recyclerView.adapter = adapter
        adapter.submitList(slots)
        return exposureObserver
    }

    /**
     * 1px impression 트래킹 구독.
     */
    @VisibleForTesting
    fun createImpressionObserver(slots: List<AdSlot>): SlotObserver {
        // Each visible index is looked up in slots, so indices must stay within this list;
        // itemCount is its size. Only untracked events are sent, and empty lists are skipped.
        return SlotObserver(
            visibleSlotsChange = { prev, current ->
                current.visibleIndices().forEach { slotIndex ->
                    val slot = slots[slotIndex]
                    slot.getImpressionPixelEvents { !it.isTracked() }
                        ?.takeIf { it.isNotEmpty() }?.let(ImpressionTracker::track)
                }
            },
            itemCount = slots.size,
            viewableImpressionTimeThresholdMillis = 0L,
            impressionTimeThresholdMillis = 1,
        )
    }

    /**
     * 뷰어빌리티 표준 기준을 확인하는 구독
     */
    @VisibleForTesting
    fun createViewableObserver(slots: List<AdSlot>): SlotObserver {
        // Passes a 1_000 ms time threshold and a 0.5 visibility ratio to SlotObserver. Untracked
        // events of each visible slot are sent, and empty lists are skipped.
        return SlotObserver(
            visibleSlotsChange = { prev, current ->
                current.visibleIndices().forEach { slotIndex ->
                    val slot = slots[slotIndex]
                    slot.getViewableImpressionEvents { !it.isTracked() }
                        ?.takeIf { it.isNotEmpty() }?.let(ImpressionTracker::track)
                }
            },
            itemCount = slots.size,
            viewableImpressionTimeThresholdMillis = 1_000L,
            viewabilityThreshold = 0.5,
        )
    }

    /**
     * ViewableImpression 이벤트를 꺼낸다.
     */
    private fun AdSlot.getViewableImpressionEvents(
        filter: (ImpressionEvent) -> Boolean,
    ): List<ImpressionEvent>? =
        trackingGroup("slot_viewable_imp")?.events()
            ?.filter(filter)

    /**
     * 1px Impression 이벤트를 꺼낸다.
     */
    private fun AdSlot.getImpressionPixelEvents(
        filter: (ImpressionEvent) -> Boolean,
    ): List<ImpressionEvent>? =
        trackingGroup("slot_impression_1px")?.events()
            ?.filter(filter)

    // Whether the touch lies inside the view's padded content area.
    private fun View.isTouchInsideView(e: MotionEvent): Boolean {
        // Coordinates are relative to the view. Example: a width of 300 with 16px left and right
        // padding accepts x from 16 up to 283, because Rect.contains excludes the right edge at
        // 284.
        val contentPadding = Rect(
            this.paddingLeft,
            this.paddingTop,
            this.width - this.paddingRight,
            this.height - this.paddingBottom
        )
        return contentPadding.contains(e.x.toInt(), e.y.toInt())
    }

    fun resetDecorations() {
        // Resets each SlotDecoration currently on the RecyclerView.
        getDecorations(recyclerView).forEach {
            it.reset()
        }
    }

    /**
     * Creates a slots view for a context and resolved theme.
     */
    interface SlotsViewFactory {
        fun createView(
            context: Context, resolvedTheme: ThemeMode
        ): BaseSlotsView
    }

    /**
     * An inner class that reads the outer view's touchActive, activeFlag and slotGrid.
     */
    private inner class SlotGridLayoutManager(
        context: Context,
        spanCount: Int,
        orientation: Int,
        reverseLayout: Boolean,
    ) : GridLayoutManager(context, spanCount, orientation, reverseLayout) {

        override fun canScrollHorizontally(): Boolean {
            return if (touchActive) {
                // Example: a touch down inside the left padding sets activeFlag false, which
                // blocks horizontal scrolling until the touch ends.
                activeFlag
            } else {
                super.canScrollHorizontally()
            }
        }

        override fun measureChildWithMargins(child: View, widthUsed: Int, heightUsed: Int) {
            val position = getPosition(child)
            // Use the grid's precomputed size for this position when there is one.
            val slotSize = slotGrid?.slotSizes()?.getOrNull(position)
            if (slotSize != null) {
                // toInt truncates, for example 180.7 becomes 180.
                ViewUtils.measureExactly(child, slotSize.width.toInt(), slotSize.height.toInt())
            } else {
                super.measureChildWithMargins(child, widthUsed, heightUsed)
            }
        }
    }

    private inner class TouchInterceptor : RecyclerView.SimpleOnItemTouchListener() {
        override fun onInterceptTouchEvent(rv: RecyclerView, event: MotionEvent): Boolean {
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    touchActive = true
                    // Recorded on each down and kept for the rest of the gesture.
                    activeFlag = rv.isTouchInsideView(event)
                }

                MotionEvent.ACTION_UP,
                MotionEvent.ACTION_CANCEL -> {
                    touchActive = false
                }
            }
            // Always returns false, so events still reach the RecyclerView's normal handling; the
            // listener only records touch state.
            return false
        }
    }
}
