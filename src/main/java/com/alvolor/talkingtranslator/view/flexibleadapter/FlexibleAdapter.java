/*
 * Adapts a list of IFlexible items to a RecyclerView by handing each item its own view type,
 * layout, holder creation and binding, so the adapter holds no row logic itself. Besides the items
 * it keeps a selection mode and a sorted set of selected adapter positions. toggleSelection,
 * clearSelection and setMode change that set, and isSelected and getSelectedPositions read it.
 */
package com.alvolor.talkingtranslator.view.flexibleadapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alvolor.talkingtranslator.view.flexibleadapter.items.IFlexible;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeSet;

/**
 * RecyclerView adapter over a list of IFlexible items, with a selection mode: MODE_IDLE (0),
 * MODE_SINGLE (1) or MODE_MULTI (2) and the set of selected positions.
 */
public class FlexibleAdapter<T extends IFlexible> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int MODE_IDLE = 0;
    public static final int MODE_SINGLE = 1;
    public static final int MODE_MULTI = 2;

    /**
     * Never null: a null list given to the constructor becomes an empty ArrayList, so the size and
     * index checks below need no null test.
     */
    public List<T> items;
    public int mode = MODE_IDLE;
    public final TreeSet<Integer> selectedPositions = new TreeSet<>();

    public FlexibleAdapter(@Nullable List<T> items) {
        this.items = items == null ? new ArrayList<T>() : items;
    }

    @Nullable
    public IFlexible getItem(int position) {
        // Out-of-range positions, negative ones included, give null instead of throwing.
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        IFlexible item = getItem(position);
        // A position without an item reports view type 0.
        return item == null ? 0 : item.getItemViewType();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Items that create their own holders are looked up by view type.
        for (T item : items) {
            // The first item with a matching view type inflates its layout and builds the holder,
            // so items that share a view type should share a layout and holder class. The scan
            // runs through the whole list in the worst case.
            if (item != null && item.getItemViewType() == viewType) {
                View view = LayoutInflater.from(parent.getContext()).inflate(item.getLayoutRes(), parent, false);
                return item.createViewHolder(view, this);
            }
        }
        // Reached only when no item has this view type, for example when the list changed between
        // getItemViewType and holder creation.
        throw new IllegalStateException("No item of view type " + viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // A full bind goes through the payload path with an empty payload list, so items handle
        // both cases in bindViewHolder.
        onBindViewHolder(holder, position, Collections.emptyList());
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        IFlexible item = getItem(position);
        if (item != null) item.bindViewHolder(this, holder, position, payloads);
    }

    public int getMode() {
        return mode;
    }

    /**
     * Going back to MODE_IDLE clears the selection.
     */
    public void setMode(int mode) {
        // Other modes keep the current selection. Going from MODE_MULTI to MODE_SINGLE, for
        // instance, may leave several positions selected until the next toggle.
        if (mode == MODE_IDLE) selectedPositions.clear();
        this.mode = mode;
    }

    public boolean isSelected(int position) {
        return selectedPositions.contains(position);
    }

    /**
     * Adds the position to the selection, or removes it if selected. In MODE_SINGLE any other
     * selection is dropped first.
     */
    public void toggleSelection(int position) {
        // Negative positions, such as RecyclerView.NO_POSITION, are ignored.
        if (position < 0) return;
        if (selectedPositions.contains(position)) {
            selectedPositions.remove(position);
        } else {
            // The mode is checked only here. MODE_IDLE does not block adding a position.
            if (mode == MODE_SINGLE) selectedPositions.clear();
            selectedPositions.add(position);
        }
    }

    public void clearSelection() {
        selectedPositions.clear();
    }

    public int getSelectedItemCount() {
        return selectedPositions.size();
    }

    /**
     * The selected positions in ascending order.
     */
    public List<Integer> getSelectedPositions() {
        // Returns a copy, so changing the returned list leaves the selection as it is.
        return new ArrayList<>(selectedPositions);
    }
}
