/*
 * Shows conversation situations as clickable cards in a RecyclerView and highlights one selected
 * row. A click stores the row's position in selectedPosition, passes that row's data and position
 * to the listener, then rebinds every row through refresh so the highlight moves. The selected row
 * gets full-colour bold text, and a line that is visible only in LINEAR layout mode; other rows
 * get dimmed normal text and no line. setList and setSelectedPosition also go through refresh. The
 * text direction of each label follows the conversation source language read from AppPreferences.
 */
package com.alvolor.talkingtranslator.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lantatix.common.util.GraphicsUtil;
import com.lantatix.common.util.ResourceLoader;
import com.alvolor.talkingtranslator.ColorResources;
import com.alvolor.talkingtranslator.LayoutRes;
import com.alvolor.talkingtranslator.ViewIds;
import com.alvolor.talkingtranslator.conversation.ConversationData;
import com.alvolor.talkingtranslator.util.AppPreferences;
import com.alvolor.talkingtranslator.util.TextHelper;
import com.alvolor.talkingtranslator.mode.SituationLayoutMode;

import java.util.List;

public class ConversationSituationAdapter extends RecyclerView.Adapter {

    public Context context;
    public List<ConversationData> list;
    /**
     * Starts at 0, so the first row is highlighted until a click or setSelectedPosition changes
     * it; bindItem, the click handler and getSelectedId all read it.
     */
    public int selectedPosition = 0;

    /**
     * Compared only against SituationLayoutMode.LINEAR; any other value keeps the selected row's
     * line hidden.
     */
    public int layoutMode = 0;
    public ResourceLoader resourceLoader;
    public OnItemClick onItemClickListener;
    public interface OnItemClick {
        void onItemClick(@Nullable ConversationData data, int position);
    }

    public ConversationSituationAdapter(Context context, List<ConversationData> list) {
        super();
        this.context = context;
        this.list = list;
        this.resourceLoader = ResourceLoader.createInstance(context);
    }

    public void setLayoutMode(int mode) {
        this.layoutMode = mode;
    }

    public void setList(List<ConversationData> list) {
        this.list = list;
        refresh();
    }

    public void setOnItemClick(OnItemClick itemClick) {
        onItemClickListener = itemClick;
    }

    public final void bindItem(RecyclerView.ViewHolder holder, final int listPos) {
        ConversationData data = list.get(listPos);
        final SituationViewHolder viewHolder = (SituationViewHolder) holder;
        // The bound position is kept as the card's tag so the click handler can read back which
        // row was tapped.
        viewHolder.cv_list_item_conversation_situation.setTag(listPos);
        viewHolder.cv_list_item_conversation_situation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The selection is stored before the listener runs, so a listener that calls
                // getSelectedPosition or getSelectedId sees the new value.
                selectedPosition = (int) view.getTag();
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(data, (int) view.getTag());
                }
                refresh();
            }
        });
        // For a null entry the text and style are left unchanged, but the card still takes clicks
        // and reports null data.
        if(data != null) {
            viewHolder.tv_list_item_conversation_situation.setText(data.situationOrg);
            if (selectedPosition == listPos) {
                viewHolder.tv_list_item_conversation_situation.setTextColor(ContextCompat.getColor(context, ColorResources.surface_000));
                viewHolder.tv_list_item_conversation_situation.setTypeface(null, Typeface.BOLD);
                    viewHolder.rl_list_item_conversation_situation_line.setVisibility(layoutMode == SituationLayoutMode.LINEAR ? View.VISIBLE : View.GONE);
            } else {
                // Unselected rows use the same base colour at 70% alpha.
                viewHolder.tv_list_item_conversation_situation.setTextColor(GraphicsUtil.colorWithAlpha(ContextCompat.getColor(context, ColorResources.surface_000), 0.7f));
                viewHolder.tv_list_item_conversation_situation.setTypeface(null, Typeface.NORMAL);
                    viewHolder.rl_list_item_conversation_situation_line.setVisibility(View.GONE);
            }
        }
        applyTextDirection(viewHolder);
    }

    public final void applyTextDirection(final SituationViewHolder viewHolder) {
        try {
            TextHelper.setTextDirection(viewHolder.tv_list_item_conversation_situation, AppPreferences.getInstance(context).getConversationOrgLang().lang_code);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes every row its own view type, so a holder is only recycled
        // back into the same position.
        return position;
    }

    @Override
    public int getItemCount() {
        // A null list shows as an empty list here.
        if(list == null) {
            return 0;
        }
        return list.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // An index that is no longer valid, for example because the list shrank without a notify,
        // is logged and the row is left unbound.
        try {
            bindItem(holder, position);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }



    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(LayoutRes.list_item_conversation_situation, viewGroup, false);
        SituationViewHolder viewHolder = new SituationViewHolder(view);
        return viewHolder;
    }

    public class SituationViewHolder extends RecyclerView.ViewHolder {
        // Holder for conversation RecyclerView
        public CardView cv_list_item_conversation_situation;
        public TextView tv_list_item_conversation_situation;
        public ViewGroup rl_list_item_conversation_situation_line;

        public SituationViewHolder(View view) {
            super(view);
            cv_list_item_conversation_situation = view.findViewById(ViewIds.cv_list_item_conversation_situation);
            tv_list_item_conversation_situation = view.findViewById(ViewIds.tv_list_item_conversation_situation);
            rl_list_item_conversation_situation_line = view.findViewById(ViewIds.rl_list_item_conversation_situation_line);
        }
    }

    public void refresh() {
        // Reports an insert at the last index, then a full data-set change, so every visible row
        // is rebound with the current selection.
        notifyItemInserted(list.size() - 1);
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public String getSelectedId() {
        // Throws IndexOutOfBoundsException when selectedPosition is outside the list, for example
        // on an empty list with the default 0.
        return list.get(selectedPosition).situationId;
    }

    public void setSelectedPosition(int selectedPosition) {
        try {
            // Out-of-range values are ignored without a refresh; with 3 items, 3 or -1 leave the
            // selection as it was.
            if(selectedPosition >= 0 && selectedPosition < list.size()) {
                this.selectedPosition = selectedPosition;
                refresh();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
