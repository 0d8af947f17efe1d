/*
 * Lays out RecyclerView items in a vertically scrolling grid where an item may cover a block of
 * cells. onLayoutChildren has computeItemRects give every adapter position a rectangle in content
 * coordinates, with y measured from the top of the whole grid. fill then attaches, measures and
 * positions only the items whose rectangles overlap the window that starts at scrollOffset.
 * scrollVerticallyBy clamps the offset, scraps every child and fills again. scrollToPosition
 * stores a pending position that the next layout turns into an offset, and each setter requests a
 * layout so the rectangles are rebuilt.
 */
package com.obdevan.keyboard.keyboard.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;

/**
 * Grid layout in which an item may span several columns and rows (SizeInfo.width columns by
 * SizeInfo.height rows of itemHeight pixels). Items are placed in adapter order into the first
 * free cell block, top to bottom and start to end, and the grid scrolls vertically.
 */
public class SpannedGridLayoutManager extends RecyclerView.LayoutManager {

    public enum Orientation {
        VERTICAL
    }

    /**
     * Gives the span of the item at an adapter position; without one every item is 1 x 1.
     */
    public static class SpanSizeLookup {
        public final Function1<Integer, SizeInfo> lookupFunction;

        public SpanSizeLookup(Function1<Integer, SizeInfo> lookupFunction) {
            this.lookupFunction = lookupFunction;
        }

        public SizeInfo getSpanSize(int position) {
            SizeInfo size = lookupFunction == null ? null : lookupFunction.invoke(position);
            // A lookup that returns null for a position also gives 1 x 1.
            return size == null ? new SizeInfo(1, 1) : size;
        }
    }

    public final Orientation orientation;
    public final int spans;
    public int itemHeight = 0;
    public SpanSizeLookup spanSizeLookup;
    /**
     * One rectangle per adapter position, in content coordinates; rebuilt on every layout pass.
     */
    public final ArrayList<Rect> itemRects = new ArrayList<>();
    public int contentHeight = 0;
    /**
     * How far the content is scrolled up, kept between 0 and contentHeight minus the visible
     * height.
     */
    public int scrollOffset = 0;
    public int pendingScrollPosition = RecyclerView.NO_POSITION;

    public SpannedGridLayoutManager(Orientation orientation, int spans) {
        this.orientation = orientation;
        // At least one column, so the division by spans when computing column width can never
        // divide by zero.
        this.spans = Math.max(1, spans);
    }

    public void setItemHeight(int itemHeight) {
        this.itemHeight = itemHeight;
        requestLayout();
    }

    public void setSpanSizeLookup(SpanSizeLookup spanSizeLookup) {
        this.spanSizeLookup = spanSizeLookup;
        requestLayout();
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    public int getVisibleHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    /** Places every item in the grid; a row without a set itemHeight is as tall as a column is wide. */
    public void computeItemRects(int itemCount) {
        itemRects.clear();
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        // Example: 403 px of width and 4 spans give 100 px columns, so 3 px stay unused on the end
        // side, and with no itemHeight each row is also 100 px.
        int columnWidth = width / spans;
        int rowHeight = itemHeight > 0 ? itemHeight : columnWidth;
        ArrayList<boolean[]> occupied = new ArrayList<>();
        int firstOpenRow = 0;
        int bottom = 0;
        for (int i = 0; i < itemCount; i++) {
            SizeInfo size = spanSizeLookup == null ? new SizeInfo(1, 1) : spanSizeLookup.getSpanSize(i);
            // Clamping the width to spans means the search below always ends, at the latest on a
            // row past every occupied one.
            int w = Math.max(1, Math.min(spans, size.width));
            int h = Math.max(1, size.height);
            // Rows above firstOpenRow are full, so the search starts there; later small items can
            // still fill gaps left in earlier rows.
            int row = firstOpenRow, col = 0;
            search:
            for (; ; row++) {
                for (col = 0; col + w <= spans; col++) {
                    if (isFree(occupied, row, col, w, h)) break search;
                }
            }
            // Example with 4 spans: a 2x2 item takes rows 0-1, cols 0-1; two 1x1 items take row 0,
            // cols 2 and 3; a 3x1 item fits no row-1 column pair and goes to row 2; a following
            // 1x1 backfills row 1, col 2.
            for (int r = row; r < row + h; r++) {
                while (occupied.size() <= r) occupied.add(new boolean[spans]);
                for (int c = col; c < col + w; c++) occupied.get(r)[c] = true;
            }
            while (firstOpenRow < occupied.size() && isRowFull(occupied.get(firstOpenRow))) firstOpenRow++;
            Rect rect = new Rect(col * columnWidth, row * rowHeight, (col + w) * columnWidth, (row + h) * rowHeight);
            itemRects.add(rect);
            bottom = Math.max(bottom, rect.bottom);
        }
        contentHeight = bottom;
    }

    private static boolean isFree(ArrayList<boolean[]> occupied, int row, int col, int w, int h) {
        for (int r = row; r < row + h; r++) {
            // A row not yet in the list holds nothing, so the block is free from there down.
            if (r >= occupied.size()) return true;
            for (int c = col; c < col + w; c++) {
                if (occupied.get(r)[c]) return false;
            }
        }
        return true;
    }

    private static boolean isRowFull(boolean[] row) {
        for (boolean cell : row) {
            if (!cell) return false;
        }
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int itemCount = state.getItemCount();
        if (itemCount == 0) {
            itemRects.clear();
            contentHeight = 0;
            scrollOffset = 0;
            return;
        }
        computeItemRects(itemCount);
        // A pending position past the last item is dropped, since it is cleared just below either
        // way.
        if (pendingScrollPosition != RecyclerView.NO_POSITION && pendingScrollPosition < itemRects.size()) {
            scrollOffset = itemRects.get(pendingScrollPosition).top;
        }
        pendingScrollPosition = RecyclerView.NO_POSITION;
        // Example: content 500 px tall in a 300 px window allows offsets 0 to 200; content shorter
        // than the window pins the offset at 0.
        scrollOffset = Math.max(0, Math.min(scrollOffset, Math.max(0, contentHeight - getVisibleHeight())));
        fill(recycler);
    }

    /** Lays out the items that intersect the visible window at the current scroll offset. */
    public void fill(RecyclerView.Recycler recycler) {
        int top = scrollOffset;
        int bottom = scrollOffset + getVisibleHeight();
        for (int i = 0; i < itemRects.size(); i++) {
            Rect rect = itemRects.get(i);
            // Items that only touch the window's edge are skipped.
            if (rect.bottom <= top || rect.top >= bottom) continue;
            View view = recycler.getViewForPosition(i);
            addView(view);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
            Rect decor = new Rect();
            calculateItemDecorationsForChild(view, decor);
            // The exact size leaves out decoration insets and margins, clamped at 0 when they
            // exceed the cell.
            int widthSpec = View.MeasureSpec.makeMeasureSpec(Math.max(0, rect.width() - decor.left - decor.right - lp.leftMargin - lp.rightMargin), View.MeasureSpec.EXACTLY);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(Math.max(0, rect.height() - decor.top - decor.bottom - lp.topMargin - lp.bottomMargin), View.MeasureSpec.EXACTLY);
            view.measure(widthSpec, heightSpec);
            int left = getPaddingLeft() + rect.left + lp.leftMargin;
            // Subtracting scrollOffset turns the content top into a position inside the view.
            int y = getPaddingTop() + rect.top - scrollOffset + lp.topMargin;
            layoutDecorated(view, left, y, left + rect.width() - lp.leftMargin - lp.rightMargin, y + rect.height() - lp.topMargin - lp.bottomMargin);
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // With nothing laid out, the scroll is refused.
        if (getChildCount() == 0) return 0;
        int maxOffset = Math.max(0, contentHeight - getVisibleHeight());
        int newOffset = Math.max(0, Math.min(maxOffset, scrollOffset + dy));
        // Example: offset 180, maximum 200, dy 50 gives 200, so only 20 is reported as consumed.
        int consumed = newOffset - scrollOffset;
        if (consumed == 0) return 0;
        scrollOffset = newOffset;
        detachAndScrapAttachedViews(recycler);
        fill(recycler);
        return consumed;
    }

    @Override
    public void scrollToPosition(int position) {
        // The offset is set in the next onLayoutChildren, once the rectangles exist.
        pendingScrollPosition = position;
        requestLayout();
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // There is no animation: the list jumps to the position.
        scrollToPosition(position);
    }

    @Override
    public int computeVerticalScrollOffset(RecyclerView.State state) {
        return scrollOffset;
    }

    @Override
    public int computeVerticalScrollExtent(RecyclerView.State state) {
        return getVisibleHeight();
    }

    @Override
    public int computeVerticalScrollRange(RecyclerView.State state) {
        // The range is never smaller than the extent, also when the content is shorter than the
        // window.
        return Math.max(contentHeight, getVisibleHeight());
    }
}
