/*
 * Binds a list of HandDrawingData brush entries to RecyclerView rows that each show one icon,
 * using the entry's selected icon for the row at selectedPosition. Tapping a row stores its
 * position, redraws every row so the highlight moves, and then passes the tapped entry and its
 * position to the registered OnItemListener, if one is set.
 */
package com.obdevan.keyboard.keyboard.view.handdraw;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.obdevan.keyboard.util.ResourceLoader;

import java.util.List;

public class BrushTypeAdapter extends RecyclerView.Adapter<BrushTypeAdapter.BrushTypeViewHolder> {

    public List list;
    public Context context;
    /**
     * Index of the highlighted row; it starts at 0, so the first entry is highlighted before any
     * tap.
     */
    public int selectedPosition = 0;

    public BrushTypeAdapter.OnItemListener itemListener;

    public interface OnItemListener {
        void onClick(HandDrawingData handDrawingData, int position);
    }

    public BrushTypeAdapter(Context context, List<HandDrawingData> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public BrushTypeViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        ResourceLoader rl = ResourceLoader.createInstance(context);

        View v = LayoutInflater.from(viewGroup.getContext()).inflate(rl.layout.get("libkbd_list_item_hand_draw_brush_type"), viewGroup, false);
        return new BrushTypeViewHolder(v);
    }

    public void onBindViewHolder(@NonNull BrushTypeViewHolder holder, int position) {
        // The raw list is cast per row, so any element that is not a HandDrawingData throws
        // ClassCastException here.
        HandDrawingData handDrawingData = (HandDrawingData) list.get(position);
        // The tag carries this binding's position to the click handler, which reads it back from
        // the view.
        holder.cardView.setTag(position);
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The selection is updated and rows are redrawn before the listener runs, so
                // getSelectedPosition already returns the new index inside the callback.
                selectedPosition = (int) view.getTag();
                refresh();
                OnItemListener l = itemListener;
                if(l != null) {
                    l.onClick(handDrawingData, selectedPosition);
                }
            }
        });

        // A null entry leaves the image view untouched, so a recycled row keeps whatever icon it
        // last showed.
        if (handDrawingData != null) {
            if (selectedPosition == position) {
                holder.imageView.setImageResource(handDrawingData.drawableSelectedRes);
            } else {
                holder.imageView.setImageResource(handDrawingData.drawableRes);
            }
        }
    }

    @Override
    public int getItemCount() {
        return (null == list ? 0 : list.size());
    }

    public void refresh() {
        // notifyDataSetChanged rebinds all rows, which moves the highlight from the old row to the
        // new one.
        notifyItemInserted(getItemCount() - 1);
        notifyDataSetChanged();
    }

    public void setItemListener(OnItemListener rl) {
        this.itemListener = rl;
    }

    public class BrushTypeViewHolder extends RecyclerView.ViewHolder {
        public CardView cardView;
        public ImageView imageView;

        @SuppressLint("CutPasteId")
        public BrushTypeViewHolder(final View itemView) {
            super(itemView);
            ResourceLoader rl = ResourceLoader.createInstance(context);

            this.cardView = (CardView) itemView.findViewById(rl.id.get("cv_list_item_brush_type"));
            this.imageView = (ImageView) itemView.findViewById(rl.id.get("iv_list_item_brush_type"));
        }
    }

    public List<HandDrawingData> getList() {
        return this.list;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public int getSelectedPosition() {
        return this.selectedPosition;
    }

}
