package com.lantatix.common.adapter;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Base of the adapters that feed a ViewPager2: pages are RecyclerView items with stable ids by position.
 */
public abstract class BaseViewPager2Adapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    @Override
    public long getItemId(int position) {
        return position;
    }
}
