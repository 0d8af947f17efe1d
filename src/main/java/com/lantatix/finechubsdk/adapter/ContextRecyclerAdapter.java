/*
 * Base adapter that keeps the context it was built with and a LayoutInflater derived from it, so
 * subclasses can inflate rows without looking them up again. On its own it reports zero items, so
 * a plain instance never asks for a view holder.
 */
package com.lantatix.finechubsdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class ContextRecyclerAdapter extends RecyclerView.Adapter {

    public final Context context;
    public final LayoutInflater inflater;

    public ContextRecyclerAdapter(Context context) {
        this.context = context;

        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return null;
    }

}
