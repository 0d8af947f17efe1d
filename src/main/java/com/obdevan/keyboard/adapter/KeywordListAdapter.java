/*
 * Shows design keywords as RecyclerView rows, with a delete button that canDelete shows or hides.
 * Each bind sets the keyword text and wires two click listeners that pass the row's keyword to an
 * optional ItemListener, one for the delete button and one for the whole row. Delete visibility
 * and the container's end padding are set on each bind that reads the list without error, and an
 * out-of-range index is printed instead of crashing the bind.
 */
package com.obdevan.keyboard.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdevan.fineadkeyboardsdk.ViewIds;
import com.obdevan.fineadkeyboardsdk.databinding.ListItemDesignKeywordBinding;
import com.obdevan.keyboard.util.GraphicsUtil;

import java.util.List;

public class KeywordListAdapter extends RecyclerView.Adapter<KeywordListAdapter.KeywordViewHolder> {
    public boolean canDelete;
    public Context context;
    /**
     * Held as the caller's reference; a null list gives zero rows and skips text and listener
     * setup.
     */
    public List keywords;
    public ItemListener itemListener;

    public class KeywordViewHolder extends RecyclerView.ViewHolder {
        public ViewGroup container;
        public View deleteButton;
        public TextView keywordText;

        @SuppressLint({"CutPasteId"})
        public KeywordViewHolder(View view) {
            super(view);
            this.keywordText = (TextView) view.findViewById(ViewIds.tv_list_item_design_keyword);
            this.deleteButton = view.findViewById(ViewIds.iv_list_item_design_keyword_delete);
            this.container = (ViewGroup) view.findViewById(ViewIds.ll_list_item_design_keyword_container);
        }
    }

    public interface ItemListener {
        void onClickKeyword(String keyword);

        void onDeleteKeyword(String keyword);
    }

    public KeywordListAdapter(Context context, List<String> list, boolean canDelete) {
        this.context = context;
        this.keywords = list;
        this.canDelete = canDelete;
    }

    @Override
    @NonNull
    public KeywordViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new KeywordViewHolder(ListItemDesignKeywordBinding.inflate(LayoutInflater.from(viewGroup.getContext()), viewGroup, false).getRoot());
    }

    @Override
    public void onBindViewHolder(@NonNull KeywordViewHolder keywordViewHolder, int position) {
        // An IndexOutOfBoundsException from get, when position is past the list's end, is caught
        // and printed, leaving the holder showing what it last had.
        try {
            if (this.keywords != null) {
                final String keyword = (String) this.keywords.get(position);
                // Null or empty keywords leave the text and both listeners as the holder last had
                // them.
                if (!TextUtils.isEmpty(keyword)) {
                    keywordViewHolder.keywordText.setText(keyword);
                    // Both listeners capture the keyword bound here, so clicks report it without
                    // reading the list again.
                    keywordViewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (KeywordListAdapter.this.itemListener != null) {
                                KeywordListAdapter.this.itemListener.onDeleteKeyword(keyword);
                            }
                        }
                    });
                    keywordViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (KeywordListAdapter.this.itemListener != null) {
                                KeywordListAdapter.this.itemListener.onClickKeyword(keyword);
                            }
                        }
                    });
                }
            }
            // Runs for empty keywords and a null list too, so button visibility follows canDelete
            // on each bind that gets this far.
            keywordViewHolder.deleteButton.setVisibility(this.canDelete ? View.VISIBLE : View.GONE);
            View view = keywordViewHolder.container;
            // Start, top and bottom padding are kept; only the end padding changes, to 3 dp beside
            // a visible delete button and to 16 dp without one.
            view.setPadding(view.getPaddingStart(), keywordViewHolder.container.getPaddingTop(), this.canDelete ? GraphicsUtil.dpToPixel(this.context, 3.0d) : GraphicsUtil.dpToPixel(this.context, 16.0d), keywordViewHolder.container.getPaddingBottom());
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return this.keywords != null ? this.keywords.size() : 0;
    }

    public void setItemListener(ItemListener itemListener) {
        this.itemListener = itemListener;
    }
}
