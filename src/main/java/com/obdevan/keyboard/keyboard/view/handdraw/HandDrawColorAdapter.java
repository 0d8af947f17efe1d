/*
 * Binds HandDrawingData color entries to RecyclerView rows that each show a filled circle in the
 * entry's color, plus a check icon that is visible only on the row at selectedPosition. White
 * swatches get a thin light outline and a black check. An entry whose color value is 0 shows a
 * palette image instead of a circle. Taps update the selection, redraw all rows and then notify
 * the OnItemListener. setSelectedPosition moves the highlight from code.
 */
package com.obdevan.keyboard.keyboard.view.handdraw;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.obdevan.keyboard.util.CircleDrawable;
import com.obdevan.keyboard.util.GraphicsUtil;
import com.obdevan.keyboard.util.ResourceLoader;

import java.util.List;

public class HandDrawColorAdapter extends RecyclerView.Adapter<HandDrawColorAdapter.ColorViewHolder> {

    public List list;
    public Context context;
    public int selectedPosition = 0;

    public HandDrawColorAdapter.OnItemListener itemListener;

    public interface OnItemListener {
        void onClick(HandDrawingData handDrawingData, int position);
    }

    public HandDrawColorAdapter(Context context, List<HandDrawingData> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public ColorViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        ResourceLoader rl = ResourceLoader.createInstance(context);

        View v = LayoutInflater.from(viewGroup.getContext()).inflate(rl.layout.get("libkbd_list_item_hand_draw_color"), viewGroup, false);
        return new ColorViewHolder(v);
    }

    public void onBindViewHolder(@NonNull ColorViewHolder holder, int position) {
        HandDrawingData handDrawingData = (HandDrawingData) list.get(position);
        holder.cardView.setTag(position);
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The selection changes and rows are redrawn before the listener runs, so the
                // callback sees the new index through getSelectedPosition.
                selectedPosition = (int) view.getTag();
                refresh();
                OnItemListener l = itemListener;
                if(l != null) {
                    l.onClick(handDrawingData, selectedPosition);
                }
            }
        });

        if (handDrawingData != null) {
            CircleDrawable roundedDrawable = new CircleDrawable(handDrawingData.colorInt);
            // A white circle would blend into a white row, so it gets a 1dp light-gray outline,
            // and the check icon is tinted black instead of white for contrast.
            if(handDrawingData.colorInt == Color.WHITE) {
                roundedDrawable.setDrawOutline(true);
                roundedDrawable.setOutlineColor(0xffE3E3E3);
                roundedDrawable.setStrokeWidth(GraphicsUtil.dpToPixel(context,1.0));
                holder.selectIconView.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN);
            }else{
                holder.selectIconView.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
            }
            // A zero color value (fully transparent) is treated as a palette entry: the circle
            // built above is not used and the palette image is shown. The no-argument
            // HandDrawingData constructor leaves colorInt at 0, so such entries land here.
            if(handDrawingData.colorInt == 0x00000000) {
                ResourceLoader rl = ResourceLoader.createInstance(context);
                holder.colorImageView.setImageDrawable(rl.getDrawable("libkbd_handdraw_color_palette"));
            }else{
                holder.colorImageView.setImageDrawable(roundedDrawable);
            }
        }

        // This runs even for a null entry, so the check icon still follows the selection.
        if (selectedPosition == position) {
            holder.selectIconView.setVisibility(View.VISIBLE);
        } else {
            holder.selectIconView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return (null == list ? 0 : list.size());
    }

    public void refresh() {
        notifyItemInserted(getItemCount() - 1);
        notifyDataSetChanged();
    }

    public void setItemListener(OnItemListener rl) {
        this.itemListener = rl;
    }

    public class ColorViewHolder extends RecyclerView.ViewHolder {
        public CardView cardView;
        public ImageView colorImageView;
        public ImageView selectIconView;

        @SuppressLint("CutPasteId")
        public ColorViewHolder(final View itemView) {
            super(itemView);
            ResourceLoader rl = ResourceLoader.createInstance(context);

            this.cardView = (CardView) itemView.findViewById(rl.id.get("cv_list_item_hand_draw_color"));
            this.colorImageView = (ImageView) itemView.findViewById(rl.id.get("iv_list_item_hand_draw_color"));
            this.selectIconView = (ImageView) itemView.findViewById(rl.id.get("iv_list_item_hand_draw_color_select"));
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

    /**
     * Moves the highlight without a tap and without calling the OnItemListener. Every row is
     * redrawn so the check icon moves.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        refresh();
    }
}
