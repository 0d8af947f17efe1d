/*
 * A RecyclerView that asks a listener for more rows as the user scrolls near the end of a grid.
 * The scroll listener added in the constructor reads the item count and last visible position from
 * a GridLayoutManager. It calls onNeedMore when that position is within prefetchCount of the end.
 * The caller should call setLoading(true) while fetching and setLoading(false) once rows are
 * added, because the flag blocks repeat callbacks and nothing in this class changes it.
 */
package com.obdevan.keyboard.keyboard.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdevan.keyboard.keyboard.sentence.SentenceStatus;

public class SentenceKeyboardListView extends RecyclerView {
    public interface OnNeedMoreListener {
        public void onNeedMore(SentenceKeyboardListView listView);
    }

    /**
     * Null means scrolling near the end does nothing.
     */
    public OnNeedMoreListener onNeedMoreListener;
    public boolean loading = false;
    /**
     * The number of positions before the last item at which loading starts; raising it fetches
     * earlier.
     */
    public int prefetchCount = 1;
    /**
     * Updated on each scroll event and kept for callers to read.
     */
    public int lastVisiblePosition;
    public int itemCount;
    public boolean endReached = false;

    public SentenceKeyboardListView(Context context) {
        this(context, null);
    }

    public SentenceKeyboardListView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SentenceKeyboardListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setOverScrollMode(OVER_SCROLL_IF_CONTENT_SCROLLS);

        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Other layout managers are skipped, so paging only happens with a
                // GridLayoutManager.
                if (!(recyclerView.getLayoutManager() instanceof GridLayoutManager))
                    return;

                GridLayoutManager gridManager = (GridLayoutManager) recyclerView.getLayoutManager();

                itemCount = gridManager.getItemCount();
                // This is -1 when nothing is visible, which keeps the trigger below from firing.
                lastVisiblePosition = gridManager.findLastVisibleItemPosition();

                // DEF_LOAD_SIZE 이상 로딩되지 않았으면 추가 로딩은 하지 않는다
                if (itemCount < SentenceStatus.DEF_LOAD_SIZE) return;

                // 로딩 중이면 기다린다
                if (loading) return;

                // lastVisiblePosition + prefetchCount 가 현재 목록의 크기 이상이면,
                if (itemCount <= (lastVisiblePosition + prefetchCount)) {
                    // 콜백을 실행한다
                    if (onNeedMoreListener != null) {
                        // The callback repeats on every scroll event while the condition holds.
                        // Example: with 20 items, last visible position 19 and prefetchCount 1, 20
                        // <= 20 fires; at position 18, 20 <= 19 does not.
                        onNeedMoreListener.onNeedMore(SentenceKeyboardListView.this);
                    }
                }
            }
        });
    }

    public void setOnNeedMoreListener(OnNeedMoreListener onNeedMoreListener) {
        this.onNeedMoreListener = onNeedMoreListener;
    }

    /**
     * Set this to true before fetching and back to false afterwards, or the listener is either
     * called repeatedly or never again.
     */
    public void setLoading(boolean loading) {
        this.loading = loading;
    }

}
