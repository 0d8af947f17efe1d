/*
 * Lists handwriting candidate strings as clickable cards; a tap passes the row's position to the
 * listener. Each row shows a separator line except the last, where the line is made INVISIBLE so
 * the row keeps its height. clear empties the list the adapter was given and reports the whole
 * range as removed.
 */
package com.alvolor.talkingtranslator.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.alvolor.talkingtranslator.LayoutRes;
import com.alvolor.talkingtranslator.ViewIds;

import java.util.ArrayList;

public class HandWriteAdapter extends RecyclerView.Adapter {

    public Context context;
    /**
     * Raw list; each element is cast to CharSequence when it is bound.
     */
    public ArrayList items;
    public OnItemClickListener onItemClickListener;
    public interface OnItemClickListener {
        void onItemClick(int pos);
    }

    public HandWriteAdapter(Context context, ArrayList<String> items) {
        super();
        this.context = context;
        this.items = items;
    }

    public void clear() {
        // The size is read before clearing because it is 0 afterwards; with 5 items the removed
        // range is positions 0 to 4.
        int size = this.items.size();
        this.items.clear();
        this.notifyItemRangeRemoved(0, size);
    }

    public void setOnItemClick(OnItemClickListener itemClick) {
        onItemClickListener = itemClick;
    }

    @Override
    public int getItemViewType(int position) {
        // One view type per position, so holders are only reused at the same position.
        return position;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        HandWriteViewHolder viewHolder = (HandWriteViewHolder) holder;
        // The tag holds the position at bind time, and the click reports that value.
        viewHolder.cv_handwrite_item.setTag(position);
        viewHolder.cv_handwrite_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick((Integer) view.getTag());
                }
            }
        });
        viewHolder.tv_handwrite_item.setText((CharSequence) items.get(position));

        // With 4 items only position 3 hides its line.
        if (position == items.size() - 1) {
            viewHolder.rl_handwrite_line.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.rl_handwrite_line.setVisibility(View.VISIBLE);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(LayoutRes.list_item_handwrite, viewGroup, false);
        HandWriteViewHolder viewHolder = new HandWriteViewHolder(view);
        return viewHolder;
    }

    public class HandWriteViewHolder extends RecyclerView.ViewHolder {
        // Holder for a handwriting candidate item
        public CardView cv_handwrite_item;
        public TextView tv_handwrite_item;
        public RelativeLayout rl_handwrite_line;

        public HandWriteViewHolder(View view) {
            super(view);
            cv_handwrite_item = view.findViewById(ViewIds.cv_handwrite_item);
            tv_handwrite_item = view.findViewById(ViewIds.tv_handwrite_item);
            rl_handwrite_line = view.findViewById(ViewIds.rl_handwrite_line);
        }
    }
}
