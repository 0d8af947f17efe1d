/*
 * Shows a full-cover keyboard overlay with two pages of saved sentences, selected by title tabs or
 * by swiping a ViewPager2: mode 0, whose delete path calls removeClipboard and whose edit button
 * opens ClipboardEditActivity, and mode 1, whose edit button opens FreqEditActivity.
 * onLayoutPrepare builds the tabs, edit button and pager, then restores the last mode from
 * PrefUtil. Each pager page holds a RecyclerView backed by a SentenceAdapter that reloads its list
 * from SentenceDB on every bind. Selecting a page stores the mode, restyles the tabs and calls
 * onLayoutUpdated, which notifies the pager adapter, so both pages reread the database. Tapping an
 * entry types its text through the keyboard handler or sends its image.
 */
package com.obdevan.keyboard.keyboard.view.overlay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.obdevan.fineadkeyboardsdk.Drawables;
import com.obdevan.fineadkeyboardsdk.ViewIds;
import com.obdevan.keyboard.activity.BaseEditActivity;
import com.obdevan.keyboard.activity.ClipboardEditActivity;
import com.obdevan.keyboard.activity.FreqEditActivity;
import com.obdevan.keyboard.adapter.MatchParentAdapter;
import com.obdevan.keyboard.keyboard.ImeCommon;
import com.obdevan.keyboard.keyboard.KeyboardHandler;
import com.obdevan.keyboard.keyboard.clipboard.ClipboardImages;
import com.obdevan.keyboard.keyboard.config.PrefUtil;
import com.obdevan.keyboard.keyboard.config.theme.KbdThemeStyle;
import com.obdevan.keyboard.keyboard.sentence.SentenceDB;
import com.obdevan.keyboard.keyboard.sentence.data.Sentence;
import com.obdevan.keyboard.keyboard.view.FullCoverKeyboardView;
import com.obdevan.keyboard.keyboard.view.ShadowImageView;
import com.obdevan.keyboard.keyboard.view.SizeInfo;
import com.obdevan.keyboard.keyboard.view.SpannedGridLayoutManager;
import com.obdevan.keyboard.util.GraphicsUtil;
import com.obdevan.keyboard.util.KeyboardSizeHelper;
import com.obdevan.keyboard.util.LogUtil;
import com.obdevan.keyboard.util.ResourceLoader;
import com.obdevan.keyboard.util.StringUtil;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;

public class OverlayChildSentence extends FullCoverKeyboardView {

    private ViewPager2 viewPager;
    /**
     * Mode를 표시하는 타이틀
     */
    private LinearLayout titleLayout;
    private ShadowImageView editButton;
    /**
     * Holds the MODES value of the visible page, not a page index; the edit button, tab styling
     * and the preference all read it.
     */
    private int mode = 0;
    /**
     * Page positions map to modes through this array, so position i shows mode MODES[i] and the
     * tab at index i belongs to it.
     */
    private static final int[] MODES = {0, 1};

    /**
     * Title views in MODES order, so index i in updateTabs lines up with MODES[i].
     */
    private ArrayList titleViews = new ArrayList();
    private SentenceDB sentenceDb;

    public OverlayChildSentence(@NonNull Context context) {
        this(context, null);
    }

    public OverlayChildSentence(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OverlayChildSentence(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Sets the inherited skipBackground flag as soon as the superclass constructor returns.
        skipBackground = true;
    }

    @Override
    public void onLayoutPrepare() {
        // The database must be assigned before any page binds, because SentenceAdapter.update
        // reads it.
        sentenceDb = SentenceDB.getInstance(getContext());

        setupHeaderView();

        adContainer = findViewById(ViewIds.flADContainer);
        adView = findViewById(ViewIds.adview);

        // The single title view is hidden and replaced by the tab strip built below.
        findViewById(getResourceLoader().id.get("tv_title")).setVisibility(View.GONE);

        titleLayout = findViewById(getResourceLoader().id.get("ll_title"));
        titleLayout.setVisibility(View.VISIBLE);
        // Clearing both the strip and titleViews keeps them in step if this method runs again.
        titleLayout.removeAllViews();
        titleViews.clear();

        for (int i = 0; i < MODES.length; i++) {
            View view = getResourceLoader().inflateLayout("libkbd_keyboard_overlay_fullcover_header_title");
            // The tag is the page position that the click listener below passes to setCurrentItem.
            view.setTag(i);
            TextView tvTitle = getResourceLoader().findViewById(view, "tv_title");

            if (MODES[i] == 0) {
                tvTitle.setText(getResourceLoader().getString("libkbd_k_menu_icon_14"));
            } else {
                tvTitle.setText(getResourceLoader().getString("libkbd_k_menu_icon_15"));
            }
            // viewPager is read at click time, so it only has to be assigned by the time a tab is
            // clicked.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        viewPager.setCurrentItem((Integer) view.getTag(), true);
                    } catch (Exception e) {
                        LogUtil.printStackTrace(e);
                    }
                }
            });
            titleLayout.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            titleViews.add(view);

            // The condition holds for every index, so a 16dp spacer follows every tab, the last
            // one included.
            if (i <= MODES.length - 1) {
                LinearLayout layout = new LinearLayout(getContext());
                LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                );
                llp.width = GraphicsUtil.dpToPixel(getContext(), 16);

                layout.setLayoutParams(llp);
                titleLayout.addView(layout);
            }
        }

        // The target activity depends on the mode at click time: 0 opens the clipboard editor and
        // any other value opens the frequent-sentence editor.
        editButton = findViewById(getResourceLoader().id.get("btn_edit"));
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {

                    if (mode == 0) {
                        ClipboardEditActivity.startActivity(getContext());
                    } else {
                        FreqEditActivity.startActivity(getContext());
                    }

                } catch (Exception e) {
                    LogUtil.printStackTrace(e);
                }
            }
        });

        try {

            viewPager = findViewById(getResourceLoader().id.get("vp_mode"));
            viewPager.setAdapter(new SentencePagerAdapter());
            // These moves happen before the page-change callback is registered, so they neither
            // overwrite the stored mode nor restyle the tabs.
            for (int i = 0; i < MODES.length; i++) {
                viewPager.setCurrentItem(i, false);
            }
            // Only onPageSelected adds behavior; the other two overrides just call the base class.
            viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }

                public void onPageScrollStateChanged(int state) {
                    super.onPageScrollStateChanged(state);
                }

                // Fires for tab clicks, swipes and syncPager, and each time stores the mode so
                // that setTheme and the next onLayoutPrepare restore this page.
                public void onPageSelected(int position) {
                    mode = MODES[position];
                    updateTabs();

                    PrefUtil.getInstance(getContext()).setSentenceMode(mode);
                }
            });

        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }

        // Restores the saved mode. syncPager moves the pager there, and the callback then writes
        // the same value back.
        mode = PrefUtil.getInstance(getContext()).getSentenceMode();
        syncPager();
    }

    @Override
    public void hide() {
        // Goes through the overridden setVisibility, which loads an ad only for VISIBLE.
        this.setVisibility(View.GONE);

    }

    @Override
    public void onLayoutUpdated() {
        try {
            // Paints the root a translucent black and tints the keyboard and edit icons white.
            findViewById(getResourceLoader().id.get("ll_root")).setBackgroundColor(Color.parseColor("#4D000000"));

            if (keyboardButton != null) {
                GraphicsUtil.setImageColor(keyboardButton.getDrawable(), Color.WHITE);
            }
            GraphicsUtil.setImageViewColor(editButton, Color.WHITE);
            try {
                if (viewPager != null) {
                    // Rebinding the pages makes each page's SentenceAdapter call update, so this
                    // reloads both lists from the database.
                    viewPager.getAdapter().notifyDataSetChanged();
                }
            } catch (Exception e) {
                LogUtil.printStackTrace(e);
            }


        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        // findViewById returns the first rv_list in the hierarchy, so only that page's list is
        // refreshed, on every visibility change.
        RecyclerView rvList = findViewById(getResourceLoader().id.get("rv_list"));
        if (rvList != null) {
            SentenceAdapter adapter = (SentenceAdapter) rvList.getAdapter();
            adapter.update();
        }
    }

    private void updateTabs() {
        int size = titleViews.size();
        for (int i = 0; i < size; i++) {
            View view = (View) titleViews.get(i);
            TextView tvTitle = getResourceLoader().findViewById(view, "tv_title");

            // A tab is active when its MODES entry equals the current mode.
            boolean active = (MODES[i] == mode);

            View underLineView = getResourceLoader().findViewById(view, "ll_under_line");
            // INVISIBLE, not GONE, keeps the underline's space so the tab height does not change
            // when selection moves.
            underLineView.setVisibility(active ? View.VISIBLE : View.INVISIBLE);
            int style = active ? Typeface.BOLD : Typeface.NORMAL;
            tvTitle.setTypeface(Typeface.create(tvTitle.getTypeface(), style), style);
            tvTitle.setTextColor(active ? Color.WHITE : Color.parseColor("#b3ffffff"));

        }

        // Ends with a full restyle, which also reloads both pages through the pager adapter.
        onLayoutUpdated();
    }

    /**
     * Does nothing until onLayoutPrepare has created the pager. The non-smooth jump fires
     * onPageSelected only when the page actually changes, so updateTabs is also called directly.
     */
    private void syncPager() {
        if (viewPager != null) {
            viewPager.setCurrentItem(getModeIndex(mode));
            updateTabs();
        }
    }

    /**
     * Returns the page position for a mode, falling back to 0 for values not in MODES: mode 1
     * gives 1, a stored 5 gives 0.
     */
    private int getModeIndex(int mode) {
        for (int i = 0; i < MODES.length; i++) {
            if (mode == MODES[i]) {
                return i;
            }
        }

        return 0;
    }

    @Override
    public void setTheme(KbdThemeStyle theme) {
        super.setTheme(theme);

        // Rereads the stored mode so that a theme change lands on the last page the user selected.
        mode = PrefUtil.getInstance(getContext()).getSentenceMode();
        syncPager();
        onLayoutUpdated();
    }

    @Override
    public void setVisibility(int visibility) {
        // Every call with VISIBLE loads an ad into the container found in onLayoutPrepare.
        super.setVisibility(visibility);

        if (visibility == View.VISIBLE) {
            loadAd(adView, adContainer);
        }
    }

    /**
     * Bare holder for one pager page; the page's RecyclerView is looked up on every bind.
     */
    class PagerViewHolder extends RecyclerView.ViewHolder {

        public PagerViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Creates one page per MODES entry, each with a full list of entries for that mode.
     */
    class SentencePagerAdapter extends MatchParentAdapter<PagerViewHolder> {

        @Override
        public int getItemCount() {
            return MODES.length;
        }

        /**
         * Uses three columns in landscape and two otherwise.
         */
        private int getColumnCount(Context context) {
            return KeyboardSizeHelper.getInstance(context).isLandscape() ? 3 : 2;
        }

        private SpannedGridLayoutManager createLayoutManager(final SentenceAdapter adapter) {
            SpannedGridLayoutManager layoutManager = new SpannedGridLayoutManager(SpannedGridLayoutManager.Orientation.VERTICAL, getColumnCount(getContext()));
            layoutManager.setItemHeight(getResourceLoader().getDimension("libkbd_sentence_item_height"));
            // The lookup gets an adapter position and asks the adapter for that entry, so image
            // entries get SizeInfo(1, 2) and all others SizeInfo(1, 1).
            layoutManager.setSpanSizeLookup(new SpannedGridLayoutManager.SpanSizeLookup(new Function1() {
                @Override
                public Object invoke(Object id) {
                    Integer position = (Integer) id;
                    boolean isImage = adapter.getSentence(position).isImageContent;
                    return isImage ? new SizeInfo(1, 2) : new SizeInfo(1, 1);
                }
            }));
            return layoutManager;
        }

        @Override
        public void onBindViewHolder(@NonNull final PagerViewHolder holder, int position) {
            View itemView = holder.itemView;

            try {
                RecyclerView rvList = itemView.findViewById(getResourceLoader().id.get("rv_list"));

                // The adapter is created when a page view is first bound, or bound to the other
                // mode's position, with its mode taken from MODES, and loads its data then. Later
                // binds only reload it.
                if (rvList.getAdapter() == null || ((SentenceAdapter) rvList.getAdapter()).mode != MODES[position]) {
                    SentenceAdapter adapter = new SentenceAdapter(MODES[position], new SentenceDataChangeListener() {
                        @Override
                        public void onChanged(int itemCount) {
                            // In mode 1, update always appends the add row to a list of fewer than
                            // 70 items, so the count is at least 1 and the guide is shown only for
                            // an empty mode 0 list.
                            if (itemCount == 0) {
                                View guideView = getResourceLoader().findViewById(itemView, "guide_view");
                                guideView.setVisibility(View.VISIBLE);

                                ImageView ivWarning = getResourceLoader().findViewById(itemView, "iv_warning");
                                GraphicsUtil.setImageColor(ivWarning.getDrawable(), Color.WHITE);

                            } else {
                                View guideView = getResourceLoader().findViewById(itemView, "guide_view");
                                guideView.setVisibility(View.INVISIBLE);
                            }
                        }
                    });
                    rvList.setLayoutManager(createLayoutManager(adapter));
                    rvList.setAdapter(adapter);
                    adapter.update();
                    // A freshly attached list starts at its first entry.
                    rvList.smoothScrollToPosition(0);
                } else {
                    ((SentenceAdapter) rvList.getAdapter()).update();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The tag records which page position this view was last bound to.
            itemView.setTag(position);
        }

        @NonNull
        @Override
        public PagerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Every page uses the same content layout; only the adapter's mode differs.
            View itemView = getResourceLoader().inflateLayout("libkbd_keyboard_overlay_freq_sentence_content", parent, false);
            return new PagerViewHolder(itemView);
        }
    }

    /**
     * Called by SentenceAdapter.update with the loaded item count, including any add row.
     */
    interface SentenceDataChangeListener {
        void onChanged(int count);
    }

    /**
     * Lists the entries of one mode; items is replaced on each update, and mode is fixed at
     * construction.
     */
    class SentenceAdapter extends RecyclerView.Adapter<SentenceItemHolder> {
        ArrayList items;
        int mode;
        SentenceDataChangeListener listener;

        public SentenceAdapter(int mode, SentenceDataChangeListener listener) {
            this.mode = mode;
            this.listener = listener;
        }

        @NonNull
        @Override
        public SentenceItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = null;

            // View type 1, the add row, gets its own layout; every other row uses the standard
            // item layout.
            if (viewType == 0) {
                view = getResourceLoader().inflateLayout("libkbd_keyboard_sentence_item_v2", parent, false);
            } else {
                view = getResourceLoader().inflateLayout("libkbd_keyboard_sentence_item_freq_add", parent, false);
            }

            SentenceItemHolder holder = new SentenceItemHolder(view);

            // Only mode 0 rows turn the delete button on, so other rows keep the layout's default
            // visibility.
            if (mode == 0) {
                holder.deleteButton.setVisibility(View.VISIBLE);
            }

            return holder;
        }

        @Override
        public int getItemViewType(int position) {

            // In mode 1 the sentinel entry with id -1 is the add row that update appends.
            if (mode == 1) {
                //FreqAdd

                if (((Sentence) items.get(position)).id == -1) {
                    return 1;
                }
            }

            return 0;
        }

        @Override
        public void onBindViewHolder(@NonNull SentenceItemHolder holder, @SuppressLint("RecyclerView") final int position) {

            try {
                final Sentence sentence = (Sentence) items.get(position);
                holder.sentenceText.setText(StringUtil.replaceNewLine(sentence.content, " "));

                holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            // The position is read at click time because deletions shift items.
                            // NO_POSITION (-1) makes getSentence() return null, and the outer
                            // catch logs the resulting failure.
                            Sentence sentence = getSentence(holder.getAdapterPosition());

                            // A tap on the add row opens the frequent-sentence editor in edit mode
                            // with the sentinel entry, instead of typing anything.
                            if (mode == 1 && sentence.id == -1) {
                                //append

                                FreqEditActivity.startActivity(getContext(), BaseEditActivity.MODE_EDIT, sentence);
                            } else {
                                if (sentence != null) {

                                    try {
                                        KeyboardHandler handler = getIme().getKeyHandler();
                                        if (null != handler) {
                                            // Types the whole entry as one string, then closes the
                                            // frequent-sentence view.
                                            handler.onStringKeyPressed(sentence.content);
                                            getIme().getKeyboardContainer().hideFreqSentenceView();
                                        }
                                    } catch (Exception e) {
                                        LogUtil.printStackTrace(e);
                                    }
                                }
                            }

                        } catch (Exception e) {
                            LogUtil.printStackTrace(e);
                        }

                    }
                });

                // The add row only gets a white icon; the abbreviation, delete and image setup
                // below applies to real entries.
                if (sentence.id == -1) {
                    GraphicsUtil.setImageViewColor(holder.icon, Color.WHITE);
                } else {

                    if (mode == 1) {
                        //FreqSentence

                        try {

                            // With an abbreviation the row shows "label : abbreviation" and limits
                            // the sentence to two lines; without one the abbreviation view is
                            // removed from the layout.
                            if ((!TextUtils.isEmpty(sentence.abbreviation))) {
                                String abbreviationString = ResourceLoader.createInstance(getContext()).getString("libkbd_abbreviation");
                                String abbreviation = sentence.abbreviation;
                                holder.abbreviationText.setText(abbreviationString + " : " + abbreviation);
                                holder.abbreviationText.setVisibility(View.VISIBLE);
                                holder.sentenceText.setMaxLines(2);
                            } else {
                                holder.abbreviationText.setText("");
                                holder.abbreviationText.setVisibility(View.GONE);
                            }

                        } catch (Exception e) {
                            LogUtil.printStackTrace(e);
                        }

                    } else {
                        // Mode 0 rows get a delete action. Mode 1 rows have none because their
                        // edit path is the add row.
                        holder.deleteLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                try {
                                    // If the deleted text matches the stored last clipboard value,
                                    // ignoring case, that value is cleared together with the
                                    // database row.
                                    if (sentence.content.equalsIgnoreCase(PrefUtil.getInstance(getContext()).getLastClipboard())) {
                                        PrefUtil.getInstance(getContext()).removeLastClipboard();
                                    }

                                    sentenceDb.removeClipboard((int) sentence.id);

                                    // Removes by the position captured at bind time, not the
                                    // holder's current adapter position.
                                    items.remove(position);
                                } catch (Exception e) {
                                    LogUtil.printStackTrace(e);
                                }


                                // An empty list is reloaded through update so the listener can
                                // show the guide view; otherwise the rows are just redrawn.
                                if (items.size() == 0) {
                                    update();
                                } else
                                    notifyDataSetChanged();
                            }
                        });
                    }

                    // Image entries treat content as a path or URL that Glide loads, and hide the
                    // text block.
                    if (sentence.isImageContent) {

                        holder.textLayout.setVisibility(View.GONE);
                        holder.imageLayout.setVisibility(View.VISIBLE);

                        Glide.with(getContext()).load(sentence.content).into(holder.imageView);

                        // For image entries this replaces the typing listener set above, so a tap
                        // sends the image instead of typing its content.
                        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ClipboardImages.sendImage(sentence.content);
                            }
                        });
                    } else {
                        holder.textLayout.setVisibility(View.VISIBLE);
                        holder.imageLayout.setVisibility(View.GONE);
                    }
                }
            } catch (Exception e) {
                LogUtil.printStackTrace(e);
            }

        }

        /**
         * Returns null instead of throwing for an out-of-range index, such as NO_POSITION (-1).
         */
        private Sentence getSentence(int index) {
            try {
                return (Sentence) items.get(index);
            } catch (Exception e) {
                LogUtil.printStackTrace(e);
            }

            return null;
        }

        /**
         * Returns 0 before the first update, and caps both modes at 70 rows.
         */
        @Override
        public int getItemCount() {
            if (items == null) {
                return 0;
            }

            if (mode == 0) {
                return Math.min(items.size(), 70);
            } else {
                return Math.min(items.size(), 70);
            }
        }

        /**
         * Must run after onLayoutPrepare has set sentenceDb; every call replaces items with a
         * fresh query for this adapter's mode.
         */
        void update() {
            items = sentenceDb.getSentence(mode);


            // The add row is appended only below 70 entries, so it always fits under the cap: 69
            // entries give 70 rows with the add row last, while 70 entries give 70 rows and no add
            // row.
            if (mode == 1) {
                //freqSentence

                if (items.size() < 70) {
                    Sentence sentence = new Sentence();
                    sentence.id = -1;
                    items.add(sentence);
                }
            }

            notifyDataSetChanged();

            // Runs after notifyDataSetChanged and passes the count including the add row.
            if (listener != null) {
                listener.onChanged(items.size());
            }
        }
    }

    /**
     * Looks up every view on construction. Some lookups may find nothing, depending on which row
     * layout was inflated.
     */
    class SentenceItemHolder extends RecyclerView.ViewHolder {


        TextView sentenceText, abbreviationText;
        ImageView icon;
        ImageView deleteButton;
        LinearLayout itemLayout;
        LinearLayout deleteLayout;

        LinearLayout textLayout;
        LinearLayout imageLayout;
        ImageView imageView;

        public SentenceItemHolder(@NonNull View itemView) {
            super(itemView);

            // Each item gets the same background drawable whichever layout was inflated.
            itemLayout = itemView.findViewById(getResourceLoader().id.get("ll_item"));
            itemLayout.setBackgroundResource(Drawables.libkbd_bg_sentence_item);


            CardView cardView = itemView.findViewById(getResourceLoader().id.get("cv_item"));
            if (cardView != null) {
                cardView.setBackgroundColor(Color.TRANSPARENT);
            }

            icon = itemView.findViewById(getResourceLoader().id.get("iv_icon"));
            sentenceText = itemView.findViewById(getResourceLoader().id.get("tv_sentence"));
            sentenceText.setTextColor(Color.WHITE);
            abbreviationText = itemView.findViewById(getResourceLoader().id.get("tv_abbreviation"));
            // Only some row layouts contain an abbreviation view, so it is colored only when it
            // exists.
            if (abbreviationText != null) {
                abbreviationText.setTextColor(Color.parseColor("#8affffff"));
            }

            // These stay null when the inflated layout lacks them; only mode 0 rows touch the
            // delete views.
            deleteButton = itemView.findViewById(getResourceLoader().id.get("bt_delete"));
            deleteLayout = itemView.findViewById(getResourceLoader().id.get("ll_delete"));

            textLayout = itemView.findViewById(getResourceLoader().id.get("ll_text"));
            imageLayout = itemView.findViewById(getResourceLoader().id.get("ll_image"));
            imageView = itemView.findViewById(getResourceLoader().id.get("iv_image"));
        }
    }
}
