/*
 * Lists GoogleCloudTTSVoiceData voices as a single-choice list, each row showing gender, voice
 * type and a lock icon when premium is needed. On attach it reads the saved voice from
 * AppPreferences and turns it into a row index through TtsHelper; setList does the same for a new
 * list. A tap stores the voice, recomputes the index, redraws every row, may show the premium
 * toast and then reports position and voice to the optional ItemListener. getSelectedVoiceData
 * reads the selection back by index, falling back to the stored voice.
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

import com.alvolor.talkingtranslator.DrawableResources;
import com.alvolor.talkingtranslator.StringResources;
import com.alvolor.talkingtranslator.databinding.ListItemTtsSettingBinding;
import com.alvolor.talkingtranslator.tts.db.GoogleCloudTTSVoiceData;
import com.alvolor.talkingtranslator.util.AppPreferences;
import com.alvolor.talkingtranslator.util.TtsHelper;
import com.alvolor.talkingtranslator.util.ThemeHelper;
import com.alvolor.talkingtranslator.util.ViewHelper;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class TTSSettingVoiceAdapter extends RecyclerView.Adapter<TTSSettingVoiceAdapter.VoiceViewHolder> {
    public Context context;
    public List<GoogleCloudTTSVoiceData> items = new ArrayList<>();
    public GoogleCloudTTSVoiceData selectedVoice;
    public int selectedPosition;
    /**
     * Optional; when null, a tap only changes the selection.
     */
    public ItemListener itemListener;

    @Override
    public void onAttachedToRecyclerView(@NonNull @NotNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        // The context is only set here, so binding, toasts and premium checks depend on the
        // adapter being attached first.
        this.context = recyclerView.getContext();

        selectedVoice = AppPreferences.getInstance(context).getVoiceData();
        // If setList ran before attach this matches against that list; otherwise items is still
        // the empty initial list and setList recomputes later.
        updateSelectedPosition();
    }


    @NonNull
    @NotNull
    @Override
    public VoiceViewHolder onCreateViewHolder(@NonNull @NotNull ViewGroup parent, int viewType) {
        ListItemTtsSettingBinding binding = ListItemTtsSettingBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new VoiceViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull @NotNull VoiceViewHolder holder, int position) {
        try {
            GoogleCloudTTSVoiceData data = items.get(position);
            if (data == null) {
                return;
            }

            // Each helper looks the item up again and catches its own errors, so a failure in one
            // text field leaves the rest of the row bound.
            bindVoiceName(holder, position);

            bindVoiceType(holder, position);

            // Whether premium is needed is decided by the voice data itself, given the context.
            boolean isNeedPremium = data.isNeedPremium(context);
            holder.binding.ivTtsSettingPremium.setVisibility(isNeedPremium ? View.VISIBLE : View.GONE);

            boolean isSelected = selectedPosition == position;
            holder.binding.ivTtsSettingChecked.setImageDrawable(isSelected ? ContextCompat.getDrawable(context, DrawableResources.translate_radio_btn_activated) : ContextCompat.getDrawable(context, DrawableResources.translate_radio_btn_disabled));

            // The check icon always takes the theme color; this adapter has no greyed style.
            holder.binding.ivTtsSettingChecked.setColorFilter(ThemeHelper.getColor(context, 0));

            holder.binding.tvTtsSettingName.setTypeface(isSelected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A locked voice is still selected; the only extra feedback is the premium
                    // toast.
                    selectedVoice = data;
                    updateSelectedPosition();
                    notifyDataSetChanged();
                    showPremiumToast(isNeedPremium);

                    if (itemListener != null) {
                        // The listener runs after the selection and redraw, with the position
                        // captured when this row was bound.
                        itemListener.onClickItem(position, data);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 음성 성별(이름)을 바인딩한다.
     */
    public final void bindVoiceName(VoiceViewHolder holder, int position) {
        try {
            GoogleCloudTTSVoiceData data = items.get(position);
            if (data == null) {
                return;
            }

            holder.binding.tvTtsSettingName.setText(data.getGender(context));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 음질을 바인딩한다.
     */
    public final void bindVoiceType(VoiceViewHolder holder, int position) {
        try {
            GoogleCloudTTSVoiceData data = items.get(position);
            if (data == null) {
                return;
            }
            holder.binding.tvTtsSettingType.setText(data.getVoiceType(context));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void updateSelectedPosition() {
        // TtsHelper decides which row matches selectedVoice; its result is the row that gets the
        // check mark and bold name.
        this.selectedPosition = TtsHelper.getSelectedVoicePosition(items, selectedVoice);
    }

    public final void showPremiumToast(boolean isNeedPremium) {
        if (isNeedPremium) {
            ViewHelper.showCenterToast(context, context.getString(StringResources.translate_need_to_premium_upgrade));
        }
    }

    @Override
    public int getItemCount() {
        // setList can store null, so the count guards against it.
        return items != null ? items.size() : 0;
    }

    /**
     * If selectedPosition is out of range, for example on an empty list, the exception is logged
     * and selectedVoice is returned instead.
     */
    public GoogleCloudTTSVoiceData getSelectedVoiceData() {
        try {
            return items.get(selectedPosition);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return selectedVoice;
    }

    public void setList(List<GoogleCloudTTSVoiceData> mList) {
        // The selection index is recomputed for the new list, but the caller still has to notify
        // the adapter to redraw.
        this.items = mList;

        updateSelectedPosition();
    }

    public class VoiceViewHolder extends RecyclerView.ViewHolder {
        public ListItemTtsSettingBinding binding;

        public VoiceViewHolder(ListItemTtsSettingBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    public void setItemListener(ItemListener mItemListener) {
        this.itemListener = mItemListener;
    }

    /**
     * Tap callback, invoked after the adapter has updated its own selection.
     */
    public interface ItemListener {
        void onClickItem(int position, GoogleCloudTTSVoiceData data);
    }
}
