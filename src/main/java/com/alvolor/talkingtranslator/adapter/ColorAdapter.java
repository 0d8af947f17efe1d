/*
 * Shows a list of color swatches and tracks which one is selected. Each row is painted with either
 * a two-color gradient or a single tinted color. Its icon is a check mark when selected, a premium
 * badge when the color is premium and the app is not the full version, or nothing otherwise. A tap
 * on another row moves selectedPosition, shows a toast if the new color needs an upgrade,
 * schedules a full redraw and then notifies the listener. selectedPosition is the one piece of
 * state the click handler and the bind methods share.
 */
package com.alvolor.talkingtranslator.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.alvolor.talkingtranslator.DrawableResources;
import com.alvolor.talkingtranslator.LayoutRes;
import com.alvolor.talkingtranslator.StringResources;
import com.alvolor.talkingtranslator.ViewIds;
import com.alvolor.talkingtranslator.model.ColorModel;
import com.alvolor.talkingtranslator.util.AppPreferences;
import com.alvolor.talkingtranslator.util.ThemeHelper;
import com.alvolor.talkingtranslator.util.ViewHelper;

import java.util.ArrayList;

public class ColorAdapter extends RecyclerView.Adapter {
    public Context context;
    public ArrayList<ColorModel> colors;


    public OnItemClickListener onItemClickListener;
    /**
     * Index into colors of the chosen swatch. The bind methods compare it with each row's
     * position, and the click handler replaces it.
     */
    public int selectedPosition;


    public class ColorViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout rl_color;
        public CardView cv_color;
        public ImageView iv_color;

        public ColorViewHolder(View v) {
            super(v);
            rl_color = (RelativeLayout) v.findViewById(ViewIds.rl_color);
            cv_color = (CardView) v.findViewById(ViewIds.cv_color);
            iv_color = (ImageView) v.findViewById(ViewIds.iv_color);
        }
    }

    public ColorAdapter(Context context, ArrayList<ColorModel> mList, int mSelectedPosition) {
        this.context = context;
        this.colors = mList;
        this.selectedPosition = mSelectedPosition;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets its own view type, so RecyclerView only hands a holder back to the
        // same position. onCreateViewHolder ignores the type and always inflates the same layout.
        return position;
    }

    /**
     * 컬러별로 버튼 배경에 색상 적용
     */
    public final void bindColorBackground(final ColorViewHolder colorViewHolder, int position) {
        try {
            final ColorModel item = colors.get(position);
            if (item != null) {
                // A gradientStartColor of exactly 0 means "no gradient", and the row falls back to
                // item.getColor(). With SRC_IN, the existing background keeps its shape and only
                // its color is replaced.
                if (item.gradientStartColor != 0) {
                    // 그라데이션 적용
                    colorViewHolder.rl_color.setBackground(ThemeHelper.getGradientDrawable(new int[]{item.gradientStartColor, item.gradientEndColor}, colorViewHolder.rl_color.getBackground()));
                } else {
                    // 그라디이션이 아닌 경우 : 단일 색상 적용
                    colorViewHolder.rl_color.getBackground().setColorFilter(item.getColor(), PorterDuff.Mode.SRC_IN);
                }
            }
        } catch (Exception e) {
            // Any exception, such as an out-of-range position, is only logged, and the row keeps
            // the background it already had.
            e.printStackTrace();
        }
    }

    /**
     * 선택된 버튼일때 체크 아이콘으로 변경
     */
    public final void bindCheckIcon(final ColorViewHolder colorViewHolder, int position) {
        try {
            final ColorModel item = colors.get(position);
            // Selection is checked before premium status, so a selected premium color shows the
            // check mark, not the badge.
            if(item != null){
                // 선택됐을때
                if (selectedPosition == position) {
                    colorViewHolder.iv_color.setImageResource(DrawableResources.translate_btn_check);
                } else {
                    // 프리미엄 색상이면서, 정식 버전이 아닌 경우
                    if (item.isPremium && !AppPreferences.getInstance(context).isFullVersion()) {
                        colorViewHolder.iv_color.setImageResource(DrawableResources.fassdk_icon_premium_2);
                    }else {
                        // Resource 0 clears the image, so a row that was selected before loses its
                        // check mark on rebind.
                        colorViewHolder.iv_color.setImageResource(0);
                    }
                }
            }

            // The white tint is applied even when the item is null, so whatever icon is shown is
            // always drawn white.
            colorViewHolder.iv_color.setColorFilter(Color.WHITE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // colors must not be null here.
        return colors.size();
    }



    /**
     * 선택된 컬러가 프리미엄 컬러일때 토스트 메시지 띄우기
     */
    public final void showPremiumToast(){
        try {
            // Reads selectedPosition, so it must run after the click handler has updated it. An
            // out-of-range index is caught and logged.
            ColorModel currentColorModel =  colors.get(selectedPosition);
            if(currentColorModel != null){
                // 프리미엄 색상이면서, 정식 버전이 아닌 경우
                if (currentColorModel.isPremium && !AppPreferences.getInstance(context).isFullVersion()) {
                    ViewHelper.showCenterToast(context,context.getString(StringResources.translate_need_to_premium_upgrade));
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onBindViewHolder(final @NonNull RecyclerView.ViewHolder holder, int position){


        final ColorViewHolder colorViewHolder = (ColorViewHolder) holder;

        colorViewHolder.cv_color.setTag(position);

        colorViewHolder.cv_color.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the holder's live adapter position rather than the bind-time one, so taps
                // stay correct if rows shift. NO_POSITION means the holder is no longer bound to a
                // row.
                int position = holder.getAdapterPosition();
                // A tap on the row that is already selected does nothing, so the toast and
                // listener only fire on an actual change.
                if(position != RecyclerView.NO_POSITION && position != selectedPosition) {
                    // Order matters: the toast reads the new selectedPosition, the redraw moves
                    // the check mark, and the listener is called last.
                    selectedPosition = position;
                    showPremiumToast();
                    refresh();
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemChanged(position);
                    }
                }
            }
        });


        bindCheckIcon(colorViewHolder,position);

        bindColorBackground(colorViewHolder,position);
    }

    @Override
    public @NonNull RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Inflated with the parent for layout params but not attached, because RecyclerView
        // attaches item views itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(LayoutRes.list_item_color, viewGroup, false);
        return new ColorViewHolder(view);
    }

    public void refresh() {

        // new Handler() binds to the calling thread's Looper, so refresh must be called from a
        // thread that has one, such as the main thread. Posting delays the notifications until the
        // current message, for example the click, has finished.
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                notifyItemInserted(colors.size() - 1);
                // The full redraw rebinds every row, which removes the check from the old row and
                // adds it to the new one.
                notifyDataSetChanged();
            }
        });
    }

    public void setList(ArrayList<ColorModel> mList) {
        // Only swaps the reference. Call refresh afterward to redraw.
        this.colors = mList;
    }


    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.onItemClickListener = mOnItemClickListener;
    }


    /**
     * Receives the newly selected position after the redraw has been posted.
     */
    public interface OnItemClickListener {
        public void onItemChanged(int position);
    }

}
