/*
 * Row holder with no fields of its own; the ad view passed in becomes its itemView.
 */
package com.lantatix.finead.view;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * FineADRecyclerAdapter 가 광고 자리에 넣는 행.
 */
public class FineADRecyclerViewHolder extends RecyclerView.ViewHolder {
    public FineADRecyclerViewHolder(@NonNull View itemView) {
        super(itemView);
    }
}
