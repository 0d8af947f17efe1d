/*
 * Base view holder for FlexibleAdapter rows that keeps a reference to the adapter that created it,
 * for the rows to use.
 */
package com.alvolor.talkingtranslator.view.viewholders;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvolor.talkingtranslator.view.flexibleadapter.FlexibleAdapter;

/**
 * View holder of a FlexibleAdapter item, keeping the adapter it belongs to.
 */
public class FlexibleViewHolder extends RecyclerView.ViewHolder {
    public final FlexibleAdapter adapter;

    public FlexibleViewHolder(@NonNull View view, FlexibleAdapter adapter) {
        super(view);
        this.adapter = adapter;
    }

    public int getFlexibleAdapterPosition() {
        // Gives RecyclerView.NO_POSITION (-1) when the holder has no current adapter position.
        return getAdapterPosition();
    }
}
