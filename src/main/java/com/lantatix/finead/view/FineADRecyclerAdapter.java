/*
 * Wraps an existing RecyclerView adapter and mixes ad rows into its list, letting FineADPlacer map
 * between list rows and the wrapped adapter's positions. The row count, each row's view type and
 * each bind ask the placer whether a row is an ad. Ad rows go to placer.bindAdView; content rows
 * go to the wrapped adapter at their original position. Change events from the wrapped adapter
 * refresh the placer's count before being passed on. With auto refresh and an AppCompatActivity
 * context, a lifecycle observer clears the loaded ads on pause and resume so they load again.
 */
package com.lantatix.finead.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.recyclerview.widget.RecyclerView;

import com.lantatix.common.util.Logger;
import com.lantatix.common.util.ResourceLoader;
import com.lantatix.finead.FineAD;
import com.lantatix.finead.FineADChain;

/**
 * FineADRecyclerAdapter.java
 *
 * 일반 리스트에 광고 추가 어댑터 클래스
 */
public class FineADRecyclerAdapter extends RecyclerView.Adapter {
    private final String adapterTag = FineADRecyclerAdapter.class.getSimpleName();
    @NonNull
    private final RecyclerView.Adapter originalAdapter;
    @NonNull
    private final FineADPlacer placer;
    @NonNull
    private final ResourceLoader resourceLoader;
    /**
     * Turns change events from the wrapped adapter into events on this adapter's rows; any event
     * that changes the item count updates the placer before the list is told.
     */
    @NonNull
    private final RecyclerView.AdapterDataObserver originalDataObserver;
    /**
     * Keeps the placer's count in step when notifyDataSetChanged is called on this adapter
     * directly, not through the wrapped one.
     */
    @NonNull
    private final RecyclerView.AdapterDataObserver selfDataObserver;

    /**
     * Height of the last content row measured with a positive height; ad rows use it when the
     * placer has no fixed item height.
     */
    private int cachedItemHeight = 0;
    private LifecycleObserver lifecycleObserver;

    /**
     * 광고 자동 갱신을 위한 사용자 컨트롤 시간 판단
     */
    private long lastRefreshTime = 0;
    private final Context context;

    /**
     * AD Add를 완료 했을 때의 리스너를 설정한다.
     */
    public interface ListADLoad {
        /**
         * In the shown code the placer calls this only when an ad fails to load, with false and
         * that ad's row.
         */
        void onLoadAD(boolean settedVisibility, int position);
    }

    /**
     * ctor
     *
     * @param originalAdapter 원본 어댑터
     * @param placer          광고 삽입을 위한 구성 정보
     */
    public FineADRecyclerAdapter(@NonNull Context context, @NonNull RecyclerView.Adapter originalAdapter, @NonNull FineADPlacer placer) {
        this.originalAdapter = originalAdapter;
        this.placer = placer;
        this.context = context;

        resourceLoader = ResourceLoader.createInstance(context);
        // The count is set before any observer is registered, so getItemCount is already correct
        // on the first layout.
        placer.setItemCount(originalAdapter.getItemCount());
        // A no-op listener, so the placer's failure callback always has a target.
        placer.setListADListener(new ListADLoad() {
            @Override
            public void onLoadAD(boolean settedVisibility, int position) {
            }
        });

        originalDataObserver = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                Logger.e(adapterTag, "mOriginalAdapterDataObserver onChanged");
                // Clearing the pool makes rows laid out after the change use newly created holders
                // rather than pooled ones.
                if (recyclerView != null) {

                    recyclerView.getRecycledViewPool().clear();
                }

                placer.setItemCount(originalAdapter.getItemCount());
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                Logger.e(adapterTag, "mOriginalAdapterDataObserver onItemRangeChanged(" + positionStart + ", " + itemCount + ")");
                // The start and the last item are both mapped to adjusted rows, so ad rows inside
                // the range are counted.
                int changePosition = placer.getAdjustedPosition(positionStart);
                // Both ends are mapped, so ad rows inside the range are included. With interval 3
                // and 10 items, items 0 to 3 map to rows 0 to 4: five rows, one being the ad at
                // row 2.
                int changeEndPosition = placer.getAdjustedPosition(positionStart + itemCount - 1);
                Logger.e(adapterTag, "mOriginalAdapterDataObserver onItemRangeChanged(getAdjustPosition: " + changePosition + ")");
                notifyItemRangeChanged(changePosition, changeEndPosition - changePosition + 1);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                Logger.e(adapterTag, "mOriginalAdapterDataObserver onItemRangeInserted(" + positionStart + ", " + itemCount + ")");
                // Inserts, removes and moves shift every later ad slot, so the whole list is
                // refreshed rather than just the given range.
                placer.setItemCount(originalAdapter.getItemCount());
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                Logger.e(adapterTag, "mOriginalAdapterDataObserver onItemRangeMoved(" + fromPosition + ", " + toPosition + ", " + itemCount + ")");
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                Logger.e(adapterTag, "mOriginalAdapterDataObserver onItemRangeRemoved(" + positionStart + ", " + itemCount + ")");
                placer.setItemCount(originalAdapter.getItemCount());
                notifyDataSetChanged();
            }

        };
        selfDataObserver = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                placer.setItemCount(originalAdapter.getItemCount());
            }
        };
        // This adapter stays registered with the wrapped adapter until destroy unregisters it.
        originalAdapter.registerAdapterDataObserver(originalDataObserver);
        registerAdapterDataObserver(selfDataObserver);

        // Removing the observer before adding it leaves it registered with the activity's
        // lifecycle once.
        if (FineAD.isAutoRefresh() && context instanceof AppCompatActivity) {
            if (lifecycleObserver == null) {
                lifecycleObserver = new LifecycleObserver() {
                    @OnLifecycleEvent(value = Lifecycle.Event.ON_PAUSE)
                    public void onPause() {
                        Logger.e(adapterTag, "onPause");
                        // On pause the current time is stored and the placer is cleared, so
                        // rebinds after this load new ads; resume checks against the time stored
                        // here.
                        if (FineADChain.isCanAutoRefresh(lastRefreshTime)) {
                            // 광고 삽입 위치 정보 업데이트
                            FineADRecyclerAdapter.this.lastRefreshTime = System.currentTimeMillis();
                            FineADRecyclerAdapter.this.init();
                        }
                    }

                    @OnLifecycleEvent(value = Lifecycle.Event.ON_RESUME)
                    public void onResume() {
                        Logger.e(adapterTag, "onResume");
                        // Only while attached: clearing the placer and notifying forces visible ad
                        // rows to rebind and request new ads.
                        if (FineADChain.isCanAutoRefresh(lastRefreshTime)) {
                            if (FineADRecyclerAdapter.this.recyclerView != null) {
                                // 광고 삽입 위치 정보 업데이트
                                placer.destroy();
                                notifyDataSetChanged();
                            }
                        }
                    }

                    @OnLifecycleEvent(value = Lifecycle.Event.ON_DESTROY)
                    public void onDestroy() {
                        Logger.e(adapterTag, "onDestroy");
                        destroy();
                    }
                };
            }
            ((AppCompatActivity) context).getLifecycle().removeObserver(lifecycleObserver);
            ((AppCompatActivity) context).getLifecycle().addObserver(lifecycleObserver);

        }
    }

    /**
     * Can run more than once, from detach and from ON_DESTROY, so each step tolerates having
     * already run.
     */
    public void destroy() {
        Logger.e(adapterTag, "destroy()");
        // Unregistering an observer that is not registered throws IllegalStateException in
        // RecyclerView, so each call has its own catch.
        try {
            unregisterAdapterDataObserver(selfDataObserver);
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
        try {
            originalAdapter.unregisterAdapterDataObserver(originalDataObserver);
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
        init();
        // A non-null observer means the context was an AppCompatActivity, so the cast holds.
        if (lifecycleObserver != null) {
            try {
                ((AppCompatActivity) context).getLifecycle().removeObserver(lifecycleObserver);
                lifecycleObserver = null;
            } catch (Exception e) {
                Logger.printStackTrace(e);
            }
        }
        recyclerView = null;
    }

    /**
     * Set on attach and cleared by destroy; while null, the recycled pool is not cleared and
     * resume does not refresh ads.
     */
    @Nullable
    private RecyclerView recyclerView;

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // After detach this adapter no longer receives the wrapped adapter's change events until a
        // new adapter is built.
        destroy();
    }

    @Override
    public int getItemViewType(int position) {
        int setPosition = placer.getOriginalPosition(position);
        // Rows past the last original item also get the ad type, so their holders come from the ad
        // container layout.
        if (placer.isPlacedAd(position) || setPosition > originalAdapter.getItemCount() - 1)
            return FineADPlacer.AD_VIEW_TYPE;
        return originalAdapter.getItemViewType(setPosition);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == FineADPlacer.AD_VIEW_TYPE) {
            // The ad container is inflated by resource name through ResourceLoader, not from a
            // layout id.
            View adHolderView = resourceLoader.inflateLayout("finead_view_item_ad_container", parent, false);
            // Height order: the placer's fixed height, then the cached content row height, else
            // wrap content.
            ViewGroup.MarginLayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (placer.getItemHeight() != 0) {
                layoutParams.height = placer.getItemHeight();
            } else if (cachedItemHeight > 0) {
                layoutParams.height = cachedItemHeight;
            }
            adHolderView.setLayoutParams(layoutParams);
            return new FineADRecyclerViewHolder(adHolderView);
        } else {
            RecyclerView.ViewHolder holder = originalAdapter.onCreateViewHolder(parent, viewType);
            // Measuring with unspecified specs gives the row's natural height, cached for later ad
            // holders.
            holder.itemView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            if (holder.itemView.getMeasuredHeight() > 0) {
                cachedItemHeight = holder.itemView.getMeasuredHeight();
            }
            return holder;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Guards rows past the placer's count, which can happen while the count is being
        // refreshed.
        if (position >= placer.getAdjustedCount()) {
            return;
        }

        boolean isPlacedAd = placer.isPlacedAd(position);

        Logger.e(adapterTag, "onBindViewHolder(" + position + ") : getOriginalPosition(" + placer.getOriginalPosition(position) + ") : getItemCount(" + originalAdapter.getItemCount() + ")" + " ::: isPlacedAd(" + isPlacedAd + ")");
        //광고삽입 위치 정보가 있는지 확인
        if (isPlacedAd) {
            placer.bindAdView(position, holder.itemView);
        } else {
            // 원본 어댑터 데이터 바인딩
            int originalPosition = placer.getOriginalPosition(position);
            // A row with no matching original item is shrunk to zero size instead of being bound.
            if (originalPosition > originalAdapter.getItemCount() - 1) {
                holder.itemView.getLayoutParams().width = 0;
                holder.itemView.getLayoutParams().height = 0;
            } else {
                originalAdapter.onBindViewHolder(holder, originalPosition);
            }
        }
    }

    @Override
    public int getItemCount() {
        // The row count comes only from the placer, which setItemCount updates from the wrapped
        // adapter.
        return placer.getAdjustedCount();
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // Ad holders use the default handling; content holders are handed back to the wrapped
        // adapter, as in the attach, detach and failed-recycle callbacks below.
        if (holder instanceof FineADRecyclerViewHolder) {
            super.onViewRecycled(holder);
        } else {
            originalAdapter.onViewRecycled(holder);
        }
    }

    @Override
    public void setHasStableIds(boolean hasStableIds) {
        // RecyclerView refuses to change stable ids while observers are registered, so this
        // adapter's observer is removed for the call and added back after it.
        originalAdapter.unregisterAdapterDataObserver(originalDataObserver);
        originalAdapter.setHasStableIds(hasStableIds);
        originalAdapter.registerAdapterDataObserver(originalDataObserver);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        if (holder instanceof FineADRecyclerViewHolder) {
            super.onViewAttachedToWindow(holder);
        } else {
            originalAdapter.onViewAttachedToWindow(holder);
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        if (holder instanceof FineADRecyclerViewHolder) {
            super.onViewDetachedFromWindow(holder);
        } else {
            originalAdapter.onViewDetachedFromWindow(holder);
        }
    }

    @Override
    public boolean onFailedToRecycleView(RecyclerView.ViewHolder holder) {
        if (holder instanceof FineADRecyclerViewHolder) {
            return super.onFailedToRecycleView(holder);
        } else {
            return originalAdapter.onFailedToRecycleView(holder);
        }
    }

    /**
     * Recycler 광고 자동 갱신을 위한 화면 전환, 종료등에서 리소스 해지 용
     */
    public void init() {
        // Clears the placer's loaded positions and ad views and tells its loader to release
        // resources; errors are logged, not thrown.
        try {
            if (placer != null)
                placer.init();
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
    }
}
