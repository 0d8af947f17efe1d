/*
 * Shows a list of repeat-count options, one row each, with a radio-style check and bold text on
 * the selected row. A premium badge appears only when the option is premium and the app is not the
 * full version. The int selectedPosition is the one piece of selection state. A row click or
 * setSelectedCount moves it through updateSelected, which redraws the old and new rows. A click
 * also shows an upgrade toast for premium options when the app is not the full version, then
 * passes the position and data to the optional ItemListener.
 */
package com.alvolor.talkingtranslator.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvolor.talkingtranslator.DrawableResources;
import com.alvolor.talkingtranslator.StringResources;
import com.alvolor.talkingtranslator.data.ConversationPhraseRepeatData;
import com.alvolor.talkingtranslator.databinding.ListItemConversationPhraseRepeatBinding;
import com.alvolor.talkingtranslator.util.AppPreferences;
import com.alvolor.talkingtranslator.util.ThemeHelper;
import com.alvolor.talkingtranslator.util.ViewHelper;

import java.util.Iterator;
import java.util.List;

public class PhraseRepeatAdapter extends RecyclerView.Adapter<PhraseRepeatAdapter.ItemHolder> {
    private List phraseList;
    private Context context;

    /**
     * An int field starts at 0, so the first row draws as selected until a click or
     * setSelectedCount moves the selection.
     */
    private int selectedPosition;

    public PhraseRepeatAdapter(Context mContext, List<ConversationPhraseRepeatData> mList) {
        context = mContext;
        phraseList = mList;
    }

    @NonNull
    @Override
    public PhraseRepeatAdapter.ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ListItemConversationPhraseRepeatBinding binding = ListItemConversationPhraseRepeatBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new PhraseRepeatAdapter.ItemHolder(binding);
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of failing.
        return phraseList != null ? phraseList.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull final PhraseRepeatAdapter.ItemHolder holder, final int position) {
        // The cast is needed because phraseList is a raw List. A null entry skips all binding, so
        // a recycled row keeps whatever the previous item put there.
        final ConversationPhraseRepeatData phraseData = (ConversationPhraseRepeatData) phraseList.get(position);
        if(phraseData != null) {
            boolean isSelected = selectedPosition == position;

            holder.binding.tvItemRepeatCount.setText(context.getString(StringResources.repeat_count, phraseData.count));
            holder.binding.tvItemRepeatCount.setTypeface(isSelected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            holder.binding.ivItemRepeatCheck.setColorFilter(ThemeHelper.getColor(context, 0));
            holder.binding.ivItemRepeatCheck.setImageResource(isSelected ? DrawableResources.translate_radio_btn_activated : DrawableResources.translate_radio_btn_disabled);

            // The full-version flag is read on every bind, so rows rebound after an upgrade lose
            // the premium badge.
            boolean isFullVersion = AppPreferences.getInstance(context).isFullVersion();
            holder.binding.ivIteRepeatPremium.setVisibility(phraseData.isPremium && !isFullVersion ? View.VISIBLE : View.GONE);

            holder.itemView.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The position was captured at bind time. The selection moves even for
                            // premium options; the toast below only informs.
                            updateSelected(position);

                            // The preference is read again at click time rather than reusing the
                            // bind-time flag.
                            if (phraseData.isPremium && !AppPreferences.getInstance(context).isFullVersion()) {
                                ViewHelper.showToast(context, context.getString(StringResources.translate_need_to_premium_upgrade));
                            }

                            if(itemListener != null) {
                                itemListener.onClick(position, phraseData);
                            }
                        }
                    }
            );
        }
    }

    public class ItemHolder extends RecyclerView.ViewHolder {
        public ListItemConversationPhraseRepeatBinding binding;

        public ItemHolder(ListItemConversationPhraseRepeatBinding listItemBinding) {
            super(listItemBinding.getRoot());
            binding = listItemBinding;
        }
    }

    /** 선택 표시를 표현한다 */
    private void updateSelected(int newPosition) {
        // Both rows are rebound so the old row drops its bold text and active check while the new
        // one gains them.
        int prevPosition = selectedPosition;
        selectedPosition = newPosition;
        notifyItemChanged(newPosition);
        notifyItemChanged(prevPosition);
    }

    /** 호출 시 선택 반복 횟수를 업데이트한다. */
    public void setSelectedCount(int selectedCount) {
        //찾고자 하는 count를 가진 아이템을 검색하며 index를 업데이트한다.
        int newPosition = 0;
        // Linear scan for the first item whose count matches. For counts [1, 3, 5] and
        // selectedCount 3, the loop breaks with newPosition 1. If nothing matches, newPosition
        // ends equal to the list size, which matches no row.
        Iterator element = phraseList.iterator();
        while(element.hasNext()) {
            ConversationPhraseRepeatData item = (ConversationPhraseRepeatData) element.next();
            if(item.count == selectedCount) {
                break;
            }
            newPosition ++;
        }

        //선택 표시를 업데이트한다.
        updateSelected(newPosition);
    }

    /**
     * Optional; each click checks it for null before calling it.
     */
    private ItemListener itemListener;

    public void setItemListener(ItemListener mItemListener) {
        itemListener = mItemListener;
    }

    public interface ItemListener {
        void onClick(int position, ConversationPhraseRepeatData data);
    }
}
