/*
 * Describes an item that a FlexibleAdapter can show. It names its view type and layout, builds and
 * binds its own view holder, and carries flags for enabled, hidden, selectable, draggable and
 * swipeable.
 */
package com.alvolor.talkingtranslator.view.flexibleadapter.items;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alvolor.talkingtranslator.view.flexibleadapter.FlexibleAdapter;

import java.util.List;

/**
 * An item of a FlexibleAdapter list: its state flags, its layout and how it creates and binds
 * its view holder.
 */
public interface IFlexible<VH extends RecyclerView.ViewHolder> {

    boolean isEnabled();

    void setEnabled(boolean enabled);

    boolean isHidden();

    void setHidden(boolean hidden);

    int getSpanSize(int spanCount, int position);

    boolean shouldNotifyChange(IFlexible newItem);

    boolean isSelectable();

    void setSelectable(boolean selectable);

    String getBubbleText(int position);

    boolean isDraggable();

    void setDraggable(boolean draggable);

    boolean isSwipeable();

    void setSwipeable(boolean swipeable);

    /**
     * FlexibleAdapter uses this value both as the row's view type and to find the item that
     * creates holders of that type.
     */
    int getItemViewType();

    int getLayoutRes();

    /**
     * Called by FlexibleAdapter with a view already inflated from getLayoutRes.
     */
    VH createViewHolder(View view, FlexibleAdapter adapter);

    /**
     * FlexibleAdapter passes an empty payload list for a full bind.
     */
    void bindViewHolder(FlexibleAdapter adapter, VH holder, int position, List payloads);

    void unbindViewHolder(FlexibleAdapter adapter, VH holder, int position);

    void onViewAttached(FlexibleAdapter adapter, VH holder, int position);

    void onViewDetached(FlexibleAdapter adapter, VH holder, int position);
}
