/*
 * Shows three speech-rate choices (basic, slow, fast) as a single-choice list and tracks which one
 * is picked. On attach it takes the context from the RecyclerView, fills the list, reads the saved
 * rate from AppPreferences and turns it into a row index by matching speechRateMode. A tap
 * replaces selectedData, recomputes selectedPosition and redraws all rows; getSelectedData reads
 * the row at that index. setDefaultVoice(true) forces the basic rate, greys every row and removes
 * the tap handling.
 */
package com.alvolor.talkingtranslator.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alvolor.talkingtranslator.ColorResources;
import com.alvolor.talkingtranslator.DrawableResources;
import com.alvolor.talkingtranslator.StringResources;
import com.alvolor.talkingtranslator.data.SpeechRateData;
import com.alvolor.talkingtranslator.databinding.ListItemTtsSettingBinding;
import com.alvolor.talkingtranslator.util.AppPreferences;
import com.alvolor.talkingtranslator.util.ThemeHelper;
import com.alvolor.talkingtranslator.util.ViewHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.IntStream;

import org.jetbrains.annotations.NotNull;

public class TTSSettingSpeechRateAdapter extends RecyclerView.Adapter<TTSSettingSpeechRateAdapter.SpeechRateViewHolder> {
    public Context context;
    public List<SpeechRateData> items = new ArrayList<>();
    public SpeechRateData selectedData;
    /**
     * Kept in step with selectedData by updateSelectedPosition, and 0 when no row has the same
     * mode.
     */
    public int selectedPosition;
    public boolean isDefaultVoice;

    @Override
    public void onAttachedToRecyclerView(@NonNull @NotNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The context is only set here, so loadSpeechRates and every later resource lookup depend
        // on the adapter being attached first.
        this.context = recyclerView.getContext();

        loadSpeechRates();

        selectedData = AppPreferences.getInstance(context).getSpeechRateData();
        updateSelectedPosition();
    }

    @NonNull
    @NotNull
    @Override
    public SpeechRateViewHolder onCreateViewHolder(@NonNull @NotNull ViewGroup parent, int viewType) {
        ListItemTtsSettingBinding binding = ListItemTtsSettingBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new SpeechRateViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull @NotNull SpeechRateViewHolder holder, int position) {
        try {
            SpeechRateData data = items.get(position);
            if (data == null) {
                return;
            }

            holder.binding.tvTtsSettingName.setText(data.name);

            // Any rate other than mode 0 needs the full version; the lock icon shows only in that
            // case.
            boolean isNeedPremium = data.speechRateMode != 0 && !AppPreferences.getInstance(context).isFullVersion();
            holder.binding.ivTtsSettingPremium.setVisibility(isNeedPremium ? View.VISIBLE : View.GONE);

            boolean isSelected = selectedPosition == position;
            holder.binding.ivTtsSettingChecked.setImageDrawable(isSelected ? ContextCompat.getDrawable(context, DrawableResources.translate_radio_btn_activated) : ContextCompat.getDrawable(context, DrawableResources.translate_radio_btn_disabled));
            holder.binding.tvTtsSettingName.setTypeface(isSelected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            // With the default voice on, rows use fixed semi-transparent colors and a 0.3 lock
            // alpha; the else branch restores theme colors, which recycled holders need after
            // being drawn grey.
            if(isDefaultVoice) {
                holder.binding.ivTtsSettingChecked.setColorFilter(0xffd8d8d8);
                holder.binding.tvTtsSettingName.setTextColor(0x4d5a5a5a);
                holder.binding.tvTtsSettingType.setTextColor(0x4d5a5a5a);
                holder.binding.ivTtsSettingPremium.setAlpha(0.3f);
            }else {
                holder.binding.tvTtsSettingName.setTextColor(ContextCompat.getColor(context, ColorResources.translate_tts_setting_name_color));
                holder.binding.tvTtsSettingType.setTextColor(ContextCompat.getColor(context, ColorResources.translate_tts_setting_type_color));
                holder.binding.ivTtsSettingChecked.setColorFilter(ThemeHelper.getColor(context, 0));
                holder.binding.ivTtsSettingPremium.setAlpha(1.0f);
            }

            if(!isDefaultVoice) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap on a locked rate still selects it; the only feedback is the
                        // premium toast.
                        selectedData = data;
                        updateSelectedPosition();
                        // A full refresh so the previously selected row loses its check mark and
                        // bold text.
                        notifyDataSetChanged();
                        showPremiumToast(isNeedPremium);
                    }
                });
            }else {
                // Clearing the listener stops a recycled holder from keeping a tap handler set
                // while the default voice was off.
                holder.itemView.setOnClickListener(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void updateSelectedPosition() {
        // Picks the first row whose speechRateMode equals selectedData's, else 0; for example
        // saved mode 1 with rows basic, slow, fast gives 1. selectedData must be non-null whenever
        // items is non-empty.
        this.selectedPosition = IntStream.range(0, items.size()).filter(i -> isSameMode(i)).findFirst().orElse(0);
    }

    private boolean isSameMode(int i) {
        return items.get(i).speechRateMode == selectedData.speechRateMode;
    }

    public final void showPremiumToast(boolean isNeedPremium) {
        if (isNeedPremium) {
            ViewHelper.showCenterToast(context, context.getString(StringResources.translate_need_to_premium_upgrade));
        }
    }

    /**
     * On an empty list this inserts basic (mode 0, rate 1.0), slow (mode 1, 0.7) and fast (mode 2,
     * 1.15) at indexes 0 to 2, so each row's index equals its mode.
     */
    public final void loadSpeechRates() {
        SpeechRateData fast = new SpeechRateData();
        fast.speechRateMode = 2;
        fast.speechRate = 1.15f;
        fast.name = context.getString(StringResources.translate_fast);

        SpeechRateData slow = new SpeechRateData();
        slow.speechRateMode = 1;
        slow.speechRate = 0.7f;
        slow.name = context.getString(StringResources.translate_slow);

        items.add(0, getDefaultSpeechRate(context));
        items.add(1, slow);
        items.add(2, fast);
    }

    /**
     * Basic rate, mode 0 at 1.0; setDefaultVoice also falls back to it when the list has no mode-0
     * row.
     */
    public static SpeechRateData getDefaultSpeechRate(Context context) {
        SpeechRateData defaultSpeech = new SpeechRateData();
        defaultSpeech.name = context.getString(StringResources.str_basic);
        defaultSpeech.speechRate = 1.0f;
        defaultSpeech.speechRateMode = 0;
        return defaultSpeech;
    }

    @Override
    public int getItemCount() {
        // setList can store null, so the count guards against it.
        return items != null ? items.size() : 0;
    }

    /**
     * If selectedPosition is out of range, for example on an empty list, the exception is logged
     * and selectedData is returned instead.
     */
    public SpeechRateData getSelectedData() {
        try {
            return items.get(selectedPosition);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return selectedData;
    }

    public static boolean isDefaultMode(SpeechRateData data) {
        return data.speechRateMode == 0;
    }

    /**
     * Replaces the list without recomputing selectedPosition or notifying the view, so the caller
     * has to do both.
     */
    public void setList(List<SpeechRateData> mList) {
        this.items = mList;
    }

    /**
     * Turning the default voice on resets the selection to the mode-0 row; turning it off keeps
     * the current selection. Both cases redraw all rows in the grey or normal style.
     */
    public void setDefaultVoice(boolean isDefaultVoice) {
        this.isDefaultVoice = isDefaultVoice;
        if(isDefaultVoice) {
            selectedData = items.stream().filter(data -> isDefaultMode(data)).findFirst().orElse(getDefaultSpeechRate(context));
            updateSelectedPosition();
        }
        notifyDataSetChanged();
    }

    public class SpeechRateViewHolder extends RecyclerView.ViewHolder {
        public ListItemTtsSettingBinding binding;

        public SpeechRateViewHolder(ListItemTtsSettingBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
