/*
 * Abstract RecyclerView adapter base that, each time an item view is attached to the window,
 * stretches it to fill its parent in both width and height.
 */
package com.obdevan.keyboard.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 붙는 아이템의 width, height을 MATCH_PARENT로 설정한다.
 */
public abstract class MatchParentAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    @Override
    public void onViewAttachedToWindow(@NonNull VH holder) {
        // getLayoutParams() is null for a view with no params; the catch logs that exception and
        // leaves that item's size unchanged.
        try {
            holder.itemView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            holder.itemView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
