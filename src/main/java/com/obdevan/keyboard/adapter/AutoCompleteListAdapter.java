/*
 * Shows autocomplete keyword suggestions as RecyclerView rows. Each bind tints the row's search
 * icon, hands the keyword, the current search text and a package-dependent color to
 * TextHelper.findText, and hides the bottom divider on the last row only. Rows whose keyword is
 * empty collapse, and a row click passes its keyword to an optional ItemListener. setSearchKeyword
 * stores a new query and rebinds every row, so each row's text is rendered again against it.
 */
package com.obdevan.keyboard.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.obdevan.fineadkeyboardsdk.ColorIds;
import com.obdevan.fineadkeyboardsdk.ViewIds;
import com.obdevan.fineadkeyboardsdk.databinding.ListItemAutoCompleteBinding;
import com.obdevan.keyboard.keyboard.PackageConfig;
import com.obdevan.keyboard.util.TextHelper;

import java.util.List;

public class AutoCompleteListAdapter extends RecyclerView.Adapter<AutoCompleteListAdapter.AutoCompleteViewHolder> {
    public final Context context;
    /**
     * Holds the caller's list reference as passed, so changes the caller makes to it appear on the
     * next notify or rebind; a null list simply yields zero rows.
     */
    public final List keywords;
    public ItemListener itemListener;
    /**
     * Starts empty so findText gets a non-null query even before setSearchKeyword is called.
     */
    public String searchKeyword = "";

    public class AutoCompleteViewHolder extends RecyclerView.ViewHolder {
        public View bottomLine;
        public ImageView icon;
        public TextView keyword;

        @SuppressLint({"CutPasteId"})
        public AutoCompleteViewHolder(View view) {
            super(view);
            this.icon = (ImageView) view.findViewById(ViewIds.iv_list_item_auto_complete_search);
            this.keyword = (TextView) view.findViewById(ViewIds.tv_list_item_auto_complete_keyword);
            this.bottomLine = view.findViewById(ViewIds.view_list_item_auto_complete_bot_line);
        }
    }

    public interface ItemListener {
        void onClickKeyword(String keyword);
    }

    public AutoCompleteListAdapter(Context context, List<String> list) {
        this.context = context;
        this.keywords = list;
    }

    /**
     * Uses the main on-color when PackageConfig reports isObdeVan and the theme's autocomplete
     * text color otherwise; the same value tints the icon and colors the keyword text.
     */
    public final int getKeywordColor() {
        return !PackageConfig.getInstance(this.context).isObdeVan() ? ContextCompat.getColor(this.context, ColorIds.libkbd_theme_auto_complete_text_color) : ContextCompat.getColor(this.context, ColorIds.libkbd_main_on_color);
    }

    /**
     * Keeps only the RGB part and forces alpha to 255, so a keyword color of 0x80FF0000 tints as
     * 0xFFFF0000 and the icon is never translucent. Any exception while resolving the color is
     * printed and the icon keeps its previous tint.
     */
    public final void tintIcon(ImageView imageView) {
        try {
            int keywordColor = getKeywordColor();
            imageView.setColorFilter(Color.argb(255, Color.red(keywordColor), Color.green(keywordColor), Color.blue(keywordColor)), PorterDuff.Mode.SRC_IN);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With 3 keywords, position 2 gets INVISIBLE, which keeps the line's space, and positions 0
     * and 1 get VISIBLE. Both branches set a value because holders are reused for other positions.
     */
    public final void updateDivider(AutoCompleteViewHolder autoCompleteViewHolder, int position) {
        if (position == getItemCount() - 1) {
            autoCompleteViewHolder.bottomLine.setVisibility(View.INVISIBLE);
        } else {
            autoCompleteViewHolder.bottomLine.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A null or empty keyword marks the row GONE and returns before the text and click listener
     * are set, so those stay as the holder last had them.
     */
    public final void bindKeyword(@NonNull AutoCompleteViewHolder autoCompleteViewHolder, int position) {
        final String keyword = (String) this.keywords.get(position);
        if (TextUtils.isEmpty(keyword)) {
            autoCompleteViewHolder.itemView.setVisibility(View.GONE);
            return;
        }
        TextHelper.findText(autoCompleteViewHolder.keyword, keyword, this.searchKeyword, getKeywordColor(), false);
        // Restores visibility for a holder that earlier showed an empty keyword.
        autoCompleteViewHolder.itemView.setVisibility(View.VISIBLE);
        // The listener captures this row's keyword, so a click reports the text bound here rather
        // than looking the position up again.
        autoCompleteViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AutoCompleteListAdapter.this.itemListener != null) {
                    AutoCompleteListAdapter.this.itemListener.onClickKeyword(keyword);
                }
            }
        });
    }

    @Override
    @NonNull
    public AutoCompleteViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new AutoCompleteViewHolder(ListItemAutoCompleteBinding.inflate(LayoutInflater.from(viewGroup.getContext()), viewGroup, false).getRoot());
    }

    @Override
    public void onBindViewHolder(@NonNull AutoCompleteViewHolder autoCompleteViewHolder, int position) {
        tintIcon(autoCompleteViewHolder.icon);
        bindKeyword(autoCompleteViewHolder, position);
        updateDivider(autoCompleteViewHolder, position);
    }

    @Override
    public int getItemCount() {
        return this.keywords != null ? this.keywords.size() : 0;
    }

    public void setItemListener(ItemListener itemListener) {
        this.itemListener = itemListener;
    }

    public void setSearchKeyword(String searchKeyword) {
        this.searchKeyword = searchKeyword;
        // Every row is rebound because each row's rendering takes the query as input.
        notifyDataSetChanged();
    }
}
