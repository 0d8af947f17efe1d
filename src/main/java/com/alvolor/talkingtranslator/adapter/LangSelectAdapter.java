/*
 * Shows languages as rows with a flag and a title, and marks the row whose code matches
 * currentLangData. With isRecent set, rows show a delete button that removes the language from the
 * LangDB recent list and from the adapter. Without it, only the matched row shows a check mark. A
 * tap on the flag card stores the language as recent in LangDB, then passes langType and the item
 * to the listener. For the translation type, when the UI language is not English, the title is
 * followed by the English name in a separate colour.
 */
package com.alvolor.talkingtranslator.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lantatix.common.util.GraphicsUtil;
import com.alvolor.talkingtranslator.ColorResources;
import com.alvolor.talkingtranslator.DimensionResources;
import com.alvolor.talkingtranslator.DrawableResources;
import com.alvolor.talkingtranslator.LayoutRes;
import com.alvolor.talkingtranslator.RManager.ResourceHelper;
import com.alvolor.talkingtranslator.ViewIds;
import com.alvolor.talkingtranslator.data.LangData;
import com.alvolor.talkingtranslator.util.AppPreferences;
import com.alvolor.talkingtranslator.util.LangDB;
import com.alvolor.talkingtranslator.util.LocaleUtils;
import com.alvolor.talkingtranslator.util.ThemeHelper;

import java.util.List;
import java.util.Locale;

public class LangSelectAdapter extends RecyclerView.Adapter {
    public List items;
    public Context context;

    public LangData currentLangData;
    public OnItemClickListener onItemClickListener;
    public int langType;
    public int langMode;
    /**
     * Chooses between the recent-list layout with delete buttons and the plain list with a check
     * mark.
     */
    public boolean isRecent = false;

    public LangSelectAdapter(Context context, List<LangData> items, final int langType, final int langMode,
                             LangData currentLangData, boolean isRecent) {
        super();
        this.context = context;
        this.items = items;
        this.langType = langType;
        this.currentLangData = currentLangData;
        this.isRecent = isRecent;
        this.langMode = langMode;
    }

    public void setOnItemClick(OnItemClickListener itemClick) {
        onItemClickListener = itemClick;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public final String getCurrentLangCode() {
        return currentLangData.lang_code;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final LangData item = (LangData) items.get(position);
        LangViewHolder viewHolder = (LangViewHolder) holder;

        // Recent rows are first reset to the default background and radius, the delete icon at
        // 32dp, no tint and no click action, because a reused holder may still hold the selected
        // look at 40dp. Plain rows start with the icon hidden.
        if (isRecent) {
            viewHolder.iv_check.setImageDrawable(ContextCompat.getDrawable(context, DrawableResources.translate_btn_delete));
            viewHolder.iv_check.clearColorFilter();
            viewHolder.iv_check.setOnClickListener(null);
            viewHolder.rl_flag.setBackground(viewHolder.defaultBackground);
            viewHolder.cv_flag.setRadius(viewHolder.defaultRadius);
            viewHolder.iv_check.setVisibility(View.VISIBLE);
            viewHolder.iv_check.getLayoutParams().width = GraphicsUtil.dpToPixel(context, 32);
            viewHolder.iv_check.getLayoutParams().height = GraphicsUtil.dpToPixel(context, 32);
        } else {
            viewHolder.iv_check.setVisibility(View.INVISIBLE);
        }

        viewHolder.tv_title.setTextColor(ContextCompat.getColor(context, ColorResources.surface_400));
        if (item.mFlagID != null) {
            viewHolder.iv_flag.setImageDrawable(ResourceHelper.getDrawable(context, item.mFlagID));
        }
        final String current = getCurrentLangCode();
        boolean checkLang = false;
        // An empty or null current code matches no row.
        if (!TextUtils.isEmpty(current)) {
            checkLang = current.equals(item.lang_code) ? true : false;
        }
        if (checkLang) {
            // Highlighting only happens when isActionRecog is true; otherwise a matched row looks
            // like the others.
            if (AppPreferences.getInstance(context).isActionRecog()) {
                if (isRecent) {
                    viewHolder.rl_flag.setBackground(ContextCompat.getDrawable(context, DrawableResources.bg_selected_round));
                    viewHolder.rl_flag.getBackground().setColorFilter(ThemeHelper.getColor(context, 0), PorterDuff.Mode.SRC_IN);
                    viewHolder.cv_flag.setRadius(context.getResources().getDimension(DimensionResources.radius_selected));

                    viewHolder.iv_check.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
                    viewHolder.iv_check.setImageDrawable(ContextCompat.getDrawable(context, DrawableResources.translate_img_check));
                    viewHolder.tv_title.setTextColor(ContextCompat.getColor(context, ColorResources.surface_000));

                    // The selected check is drawn at 40dp, larger than the 32dp delete icon.
                    viewHolder.iv_check.getLayoutParams().width = GraphicsUtil.dpToPixel(context, 40);
                    viewHolder.iv_check.getLayoutParams().height = GraphicsUtil.dpToPixel(context, 40);

                } else {

                    viewHolder.iv_check.setColorFilter(ThemeHelper.getColor(context, 0), PorterDuff.Mode.SRC_IN);
                    viewHolder.iv_check.setVisibility(View.VISIBLE);
                    viewHolder.iv_check.setImageDrawable(ContextCompat.getDrawable(context, DrawableResources.translate_img_check));
                }
            }
        } else {
            if (isRecent) {
                // Only non-matching rows get a delete action, so the current language cannot be
                // removed from the recent list here.
                viewHolder.iv_check.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // The entry is removed from LangDB first, then from the list.
                            // notifyItemRangeChanged then rebinds the rows below, so their stored
                            // positions move up by one; removing index 2 of 5 rebinds rows 2 to 4.
                            LangDB.getDatabase(context).deleteLangRecent(item.lang_code, langType, langMode);
                            items.remove(position);
                            notifyItemRemoved(position);
                            notifyItemRangeChanged(position, getItemCount());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }

        if (langType == LangDB.LangType.TRANS
                && !LocaleUtils.getLanguage(context).equals(Locale.ENGLISH.getLanguage())) {
            // With a 6-character localized title, the span starts at index 7, the "(", and colours
            // "(English name)" through the end.
            String engTitle = item.mLocaledTitle + " (" + item.mEngTitle + ")";
            Spannable wordToSpan = new SpannableString(engTitle);
            // White is used for a matched row in the recent list, and the normal English-name
            // colour everywhere else.
            int color = (isRecent && checkLang)? Color.WHITE: ContextCompat.getColor(context, ColorResources.interpreting_eng_lang_text_color);
            wordToSpan.setSpan(new ForegroundColorSpan(color),
                    item.mLocaledTitle.length() + 1, engTitle.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            viewHolder.tv_title.setText(wordToSpan);
        } else {
            viewHolder.tv_title.setText(item.mLocaledTitle);
        }

        viewHolder.cv_flag.setTag(position);
        viewHolder.cv_flag.setOnClickListener(null);
        viewHolder.cv_flag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (items != null) {
                        // The position is read from the tag at click time, so it reflects the last
                        // bind after deletions.
                        LangData item = (LangData) items.get((int) v.getTag());
                        LangDB.getDatabase(context).updateLangRecent(item.lang_code, langType, langMode);
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemClick(langType, item);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(LayoutRes.list_item_lang, viewGroup, false);
        LangViewHolder viewHolder = new LangViewHolder(view);
        return viewHolder;
    }

    public class LangViewHolder extends RecyclerView.ViewHolder {
        public CardView cv_flag;
        public RelativeLayout rl_flag;
        public ImageView iv_flag;
        public TextView tv_title;
        public ImageView iv_check;
        /**
         * Taken from the inflated layout so a reused recent row can be restored to its unselected
         * background and radius.
         */
        private Drawable defaultBackground;
        private float defaultRadius;

        public LangViewHolder(View view) {
            super(view);
            cv_flag = view.findViewById(ViewIds.cv_flag);
            rl_flag = view.findViewById(ViewIds.rl_flag);
            iv_flag = view.findViewById(ViewIds.iv_flag);
            tv_title = view.findViewById(ViewIds.tv_title);
            iv_check = view.findViewById(ViewIds.iv_check);
            defaultBackground = rl_flag.getBackground();
            defaultRadius = cv_flag.getRadius();

        }
    }
}
