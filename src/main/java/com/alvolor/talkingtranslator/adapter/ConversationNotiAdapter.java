/*
 * Shows a conversation's notification times as cards, using FlexibleAdapter's mode and selection
 * state. A non-null entry with a time shows the formatted time. In multi mode it also shows a
 * checkbox that follows the selection, and otherwise a pencil icon. A null entry is an add card:
 * it shows "+" in normal mode and is hidden in multi mode. Card taps and checkbox changes report a
 * position through OnItemClick, while the add card calls onAddTime. The same list is handed to the
 * superclass and kept in notiList.
 */
package com.alvolor.talkingtranslator.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import androidx.annotation.Dimension;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.widget.CompoundButtonCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lantatix.common.util.GraphicsUtil;
import com.alvolor.talkingtranslator.ColorResources;
import com.alvolor.talkingtranslator.data.ConversationNotiData;
import com.alvolor.talkingtranslator.databinding.ListItemConversationNotiBinding;
import com.alvolor.talkingtranslator.util.ConversationListHelper;
import com.alvolor.talkingtranslator.util.ThemeHelper;
import com.alvolor.talkingtranslator.view.flexibleadapter.FlexibleAdapter;
import com.alvolor.talkingtranslator.view.flexibleadapter.items.IFlexible;

import java.text.Format;
import java.util.Calendar;
import java.util.List;

public class ConversationNotiAdapter extends FlexibleAdapter {
    public Context context;
    public List<ConversationNotiData> notiList;
    public OnItemClick onItemClickListener;

    public class NotiViewHolder extends RecyclerView.ViewHolder {
        public ListItemConversationNotiBinding binding;
        public NotiViewHolder(ListItemConversationNotiBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    public ConversationNotiAdapter(Context context, List<ConversationNotiData> list) {
        // The list is passed raw to FlexibleAdapter. getItem casts its entries to IFlexible, so
        // non-null entries must implement that interface.
        super((List) list);
        this.context = context;
        this.notiList = list;
    }

    @Override
    public @Nullable
    IFlexible getItem(int position) {
        // Returns null for an out-of-range position instead of throwing. The bound is this
        // adapter's count, taken from notiList.
        return position >= 0 && position < getItemCount() ? (IFlexible) notiList.get(position) : null;
    }

    public final void bindNotiItem(RecyclerView.ViewHolder holder, int position) {
        // A null entry is valid and marks the add card. get throws for a stale position, and
        // onBindViewHolder catches it.
        final ConversationNotiData notiData = notiList.get(position);

        NotiViewHolder viewHolder = (NotiViewHolder) holder;
        ListItemConversationNotiBinding binding = viewHolder.binding;
        // Holders are reused, so every binding first resets to the timed-item defaults: item
        // visible, pencil and checkbox hidden, no text, plain card, 36dp start margin, gray text,
        // and centering removed (addRule with 0 drops the rule). Each branch below then turns on
        // only what it needs.
        viewHolder.itemView.setVisibility(View.VISIBLE);

        binding.ivConversationNotiPencil.setVisibility(View.GONE);
        binding.cbConversationNoti.setVisibility(View.GONE);
        binding.tvConversationNotiTime.setText("");
        binding.cvConversationNoti.setCardBackgroundColor(ContextCompat.getColor(context, ColorResources.surface_000));
        ((ViewGroup.MarginLayoutParams) binding.tvConversationNotiTime.getLayoutParams()).setMarginStart(GraphicsUtil.dpToPixel(context, 36.0));
        ((RelativeLayout.LayoutParams) binding.tvConversationNotiTime.getLayoutParams()).addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
        binding.tvConversationNotiTime.setTextColor(ContextCompat.getColor(context, ColorResources.surface_500));

        if (notiData != null) {
            // The Calendar only carries the stored milliseconds to the formatter.
            Calendar calendar = Calendar.getInstance();
            // A time of -1 means no time is set. The text and selection state are skipped, so it
            // keeps the blank defaults above, but the card still gets its click listener.
            if (notiData.getTime() != -1) {
                calendar.setTimeInMillis(notiData.getTime());

                // ConversationListHelper supplies the formatter, so every card uses the same time
                // format.
                Format simpleDateFormat = ConversationListHelper.getSimpleDateFormat(context);
                binding.tvConversationNotiTime.setText(simpleDateFormat.format(calendar.getTimeInMillis()));
                // The text size is not part of the reset above. Each branch that shows text
                // therefore sets its own: 17sp for times, 25sp for "+".
                binding.tvConversationNotiTime.setTextSize(Dimension.SP, 17);

                // 선택 모드일때
                if (getMode() == MODE_MULTI) {
                    binding.cbConversationNoti.setVisibility(View.VISIBLE);
                    CompoundButtonCompat.setButtonTintList(binding.cbConversationNoti, ColorStateList.valueOf(ThemeHelper.getColor(context, 0)));
                    // The old listener is removed before setChecked, so restoring the checked
                    // state on a reused holder does not fire onItemClick.
                    binding.cbConversationNoti.setOnCheckedChangeListener(null);
                    // 선택된 아이템인 경우
                    if (getSelectedPositions().contains(position)) {
                        binding.cvConversationNoti.setCardBackgroundColor(ThemeHelper.getColor(context, 3));
                        binding.cbConversationNoti.setChecked(true);
                    } else {
                        binding.cvConversationNoti.setCardBackgroundColor(ContextCompat.getColor(context, ColorResources.surface_000));
                        binding.cbConversationNoti.setChecked(false);
                    }
                    // Toggling the checkbox reports the same position as tapping the card.
                    binding.cbConversationNoti.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                            if (onItemClickListener != null) {
                                // position is the bind-time parameter captured by this listener.
                                onItemClickListener.onItemClick(position);
                            }
                        }
                    });
                    // 일반 모드일때
                } else {
                    binding.ivConversationNotiPencil.setVisibility(View.VISIBLE);
                    binding.cvConversationNoti.setCardBackgroundColor(ContextCompat.getColor(context, ColorResources.surface_000));
                }
            }

            // The card's click handler reads this tag, so a tap reports the position at bind time.
            binding.cvConversationNoti.setTag(position);
            // Set in both modes, and also for entries whose time is -1.
            binding.cvConversationNoti.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick((int) v.getTag());
                    }
                }
            });
            // +버튼 (데이터가 없는경우)
        } else {
            // 선택 모드일때 아이템 가리기
            if (getMode() == MODE_MULTI) {
                // The add card is hidden in multi mode, so it cannot be selected or tapped.
                viewHolder.itemView.setVisibility(View.GONE);
                // 일반 모드일때 아이템 보이기
            } else {
                viewHolder.itemView.setVisibility(View.VISIBLE);
                ((ViewGroup.MarginLayoutParams) binding.tvConversationNotiTime.getLayoutParams()).setMarginStart(GraphicsUtil.dpToPixel(context, 0.0));
                ((RelativeLayout.LayoutParams) binding.tvConversationNotiTime.getLayoutParams()).addRule(RelativeLayout.CENTER_HORIZONTAL);
                binding.tvConversationNotiTime.setText("+");
                binding.tvConversationNotiTime.setTextSize(Dimension.SP, 25);
                binding.tvConversationNotiTime.setTextColor(ThemeHelper.getColor(context, 0));
                binding.cvConversationNoti.setCardBackgroundColor(ContextCompat.getColor(context, ColorResources.surface_000));
                // Replaces any card listener from an earlier bind. This card calls onAddTime, not
                // onItemClick.
                binding.cvConversationNoti.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onAddTime();
                        }
                    }
                });
            }
        }
    }

    @Override
    public @NonNull
    RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // View binding inflated without attaching, because RecyclerView attaches item views
        // itself.
        ListItemConversationNotiBinding binding = ListItemConversationNotiBinding.inflate(LayoutInflater.from(viewGroup.getContext()), viewGroup, false);
        return new NotiViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        try{
            bindNotiItem(holder, position);
        }catch(IndexOutOfBoundsException e){
            e.printStackTrace();
        }
    }

    public void refresh() {
        notifyItemInserted(notiList.size() - 1);
        // notifyDataSetChanged rebinds every card, so mode or selection changes show up on all
        // rows.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, and getItem then returns null for every position.
        return notiList == null ? 0 : notiList.size();
    }

    public void setList(List<ConversationNotiData> list) {
        // Only the notiList field changes. The list handed to the superclass constructor is not
        // touched here.
        this.notiList = list;
    }

    public void setOnItemClick(OnItemClick onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * onItemClick is used by time cards and their checkboxes, and onAddTime by the "+" card.
     */
    public interface OnItemClick {
        public void onItemClick(int position);

        public void onAddTime();
    }

}
