/*
 * Builds the keyboard header strip and keeps its parts in step: the menu button with its badge, an
 * optional custom top view from a HeaderViewAdapter, a sentence-category list, clipboard and
 * frequent-sentence guide texts, and a handwriting candidate list. At most one guide is active at
 * a time, tracked in guideViewType. While a guide is active the custom header view is hidden, and
 * every guide change also clears the handwriting candidates. Handwriting results arrive through
 * onHandWriteCandidateChanged into the shared candidates list, which the lazily built candidate
 * adapter reads. A tapped candidate or handwriting output goes to keyboardViewHandler. updateData
 * stores the theme that binding and guide coloring read later.
 */
package com.obdevan.keyboard.keyboard.view.viewholder;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdevan.keyboard.event.EventManager;
import com.obdevan.keyboard.keyboard.PackageConfig;
import com.obdevan.keyboard.keyboard.config.KeyboardConfig;
import com.obdevan.keyboard.keyboard.config.PrefUtil;
import com.obdevan.keyboard.keyboard.config.ShadowStyle;
import com.obdevan.keyboard.keyboard.config.menu.MainMenuManager;
import com.obdevan.keyboard.keyboard.config.theme.KbdThemeStyle;
import com.obdevan.keyboard.keyboard.config.theme.SkinKeyboardTheme;
import com.obdevan.keyboard.keyboard.header.HeaderViewAdapter;
import com.obdevan.keyboard.keyboard.sentence.SentenceStatus;
import com.obdevan.keyboard.keyboard.sentence.data.Category;
import com.obdevan.keyboard.keyboard.view.KeyboardBodyView;
import com.obdevan.keyboard.keyboard.view.KeyboardViewContainer;
import com.obdevan.keyboard.keyboard.view.PUATextView;
import com.obdevan.keyboard.keyboard.view.overlay.SelectableTextView;
import com.obdevan.keyboard.util.CommonUtil;
import com.obdevan.keyboard.util.GraphicsUtil;
import com.obdevan.keyboard.util.LogUtil;
import com.obdevan.keyboard.util.ResourceLoader;
import com.jalvano.feature.gif.glide.KbdGifDrawable;

import java.util.ArrayList;
import java.util.List;

public class HeaderViewHolder extends ViewHolder implements HandwriteViewHolder.OnHandWriteCandidateChangedListener {
    /**
     * Values for guideViewType; NONE means no guide is shown and the custom header view is
     * visible.
     */
    public static final int GUIDE_VIEW_TYPE_NONE = 0;
    public static final int GUIDE_VIEW_TYPE_SENTENCE = 1;
    public static final int GUIDE_VIEW_TYPE_CLIPBOARD = 2;
    public static final int GUIDE_VIEW_TYPE_FREQ_SENTENCE = 3;

    public ViewGroup container;
    public View adBorder;

    public ViewGroup customTopView;//header 영역에 넣을 수 있는 완전 커스텀 custom top view
    public View customHeaderView;
    public KbdThemeStyle kbdTheme;

    public MenuButtonViewHolder menuButtonHolder;
    public OnMenuClickListener menuClickListener;

    public RecyclerView handwriteCandidateView;
    /**
     * Backing list for the candidate RecyclerView adapter; it is mutated in place and followed by
     * refreshCandidates, so the adapter and this list must never be replaced separately.
     */
    public ArrayList<String> candidates = new ArrayList<>();
    public HandwriteViewHolder handwriteViewHolder;
    public KeyboardBodyView.KeyboardViewHandler keyboardViewHandler;

    public SentenceCategoryListViewHolder sentenceCategoryListViewHolder;

    public TextView clipboardGuideView;
    public TextView freqSentenceGuideView;


    /**
     * Holds the one guide currently active; showGuide is the only method in this class that
     * changes it.
     */
    public int guideViewType = GUIDE_VIEW_TYPE_NONE;
    public HeaderViewAdapter headerViewAdapter;

    public HeaderViewHolder(ViewGroup container, int resId, HeaderViewAdapter headerViewAdapter) {
        // Later steps look up child views through this holder's own view, so resId must name a
        // view inside container.
        super(container.findViewById(resId));

        this.container = container;
        // The ad border starts hidden; updateData later only recolors it and does not make it
        // visible again.
        adBorder = container.findViewById(NR.id.get("ad_border"));
        if (adBorder != null) {
            adBorder.setVisibility(View.GONE);
        }
        // Stores the adapter and, if customTopView is already bound, installs its header view.
        applyHeaderView(headerViewAdapter);
    }

    @Override
    public void bindViews() {
        View btnMenuLeft = findViewById("btn_menu_left");
        View badgeLeft = findViewById("view_badge_left");
        View btnMenuRight = findViewById("btn_menu_right");
        View badgeRight = findViewById("view_badge_right");

        PrefUtil pref = PrefUtil.getInstance(getContext());
        MainMenuManager menuManager = MainMenuManager.getInstance(getContext());
        // The badge counts as first-run only while the main menu has never been opened and the
        // multi-menu guide popup is not pending.
        boolean bFirstRun = menuManager.isFirstMainMenuRun() && !pref.shouldShowMultiMenuGuidePopup();
        boolean bEventRun = EventManager.getInstance(getContext()).needToShow("SHOW_EVENT_APP_MENU");

        // Exactly one of the two menu buttons is shown, and the holder wraps that one, so later
        // theming only touches the visible side.
        if (PackageConfig.getInstance(getContext()).isMenuButtonOnRight()) {
            btnMenuLeft.setVisibility(View.GONE);
            btnMenuRight.setVisibility(View.VISIBLE);
            if ((bFirstRun || bEventRun) && badgeRight != null) {
                badgeRight.setVisibility(View.VISIBLE);
            }
            menuButtonHolder = new MenuButtonViewHolder(btnMenuRight);
        } else {
            btnMenuLeft.setVisibility(View.VISIBLE);
            btnMenuRight.setVisibility(View.GONE);
            if ((bFirstRun || bEventRun) && badgeLeft != null) {
                badgeLeft.setVisibility(View.VISIBLE);
            }
            menuButtonHolder = new MenuButtonViewHolder(btnMenuLeft);
        }

        // The click hides both badges, not just the visible side's, so no badge survives a later
        // switch of menu position.
        menuButtonHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (menuClickListener != null) {
                    menuClickListener.onMenuClick();
                }

                // Marking the menu as run and hiding badges is wrapped so a failure is logged
                // after the listener has already been notified, rather than crashing the click.
                try {
                    MainMenuManager.getInstance(getContext()).setFirstMainMenuRun();

                    if (badgeLeft != null) {
                        badgeLeft.setVisibility(View.GONE);
                    }
                    if (badgeRight != null) {
                        badgeRight.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    LogUtil.printStackTrace(e);
                }
            }
        });

        // Called here to find and set up the candidate list early; the result is cached for later
        // calls.
        getHandwriteCandidateView();

        customTopView = (ViewGroup) findViewById("custom_top_view");
        sentenceCategoryListViewHolder = new SentenceCategoryListViewHolder(this, "sub_sentence");
        clipboardGuideView = (TextView)findViewById("guide_clipboard");
        freqSentenceGuideView = (TextView)findViewById("guide_freqsentence");
    }

    public void changeCustomHeaderView() {
        applyHeaderView(headerViewAdapter);
    }

    /**
     * Replaces any previous custom header content: the container is emptied and customHeaderView
     * cleared before the new view is added, so a null adapter or a null created view leaves the
     * area empty. If customTopView is not bound yet, only the adapter is stored.
     */
    public final void applyHeaderView(HeaderViewAdapter headerViewAdapter) {
        this.headerViewAdapter = headerViewAdapter;
        if (customTopView != null) {
            customTopView.removeAllViews();

            customHeaderView = null;
            if (headerViewAdapter != null) {
                View topView = headerViewAdapter.createHeaderView(getContext());
                if (topView != null) {
                    customTopView.addView(topView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

                    // The theme is pushed right away only if one was already set by updateData;
                    // otherwise the adapter gets it later.
                    if (kbdTheme != null) {
                        headerViewAdapter.onThemeChanged(kbdTheme);
                    }

                    customHeaderView = topView;
                }
            }
        }
    }

    public void hideAllGuideView() {
        showSentenceView(false);
        showFreqSentenceGuide(false);
        showClipboardGuide(false);
    }

    public void showSentenceView(boolean bShow) {
        showGuide(GUIDE_VIEW_TYPE_SENTENCE, bShow);
    }

    public void showClipboardGuide(boolean bShow) {
        showGuide(GUIDE_VIEW_TYPE_CLIPBOARD, bShow);
    }

    public void showFreqSentenceGuide(boolean bShow) {
        showGuide(GUIDE_VIEW_TYPE_FREQ_SENTENCE, bShow);
    }

    /**
     * Showing a guide sets it as current; hiding resets to NONE only if that guide is the current
     * one. Example: with CLIPBOARD active, showSentenceView(false) leaves CLIPBOARD, and
     * showClipboardGuide(false) then sets NONE. Each call, shown or hidden, empties the
     * handwriting candidates and hides their list.
     */
    public final void showGuide(int guideViewType, boolean bShow) {
        candidates.clear();
        refreshCandidates();
        setCandidateViewVisible(false);

        if (bShow) {
            this.guideViewType = guideViewType;
        } else {
            if (guideViewType == this.guideViewType)
                this.guideViewType = GUIDE_VIEW_TYPE_NONE;
        }

        if (customHeaderView != null)
            customHeaderView.setVisibility((this.guideViewType != GUIDE_VIEW_TYPE_NONE) ? View.GONE : View.VISIBLE);

        // The category list is reloaded on every guide change, so its selection scroll runs even
        // when it is being hidden.
        if (sentenceCategoryListViewHolder != null) {
            sentenceCategoryListViewHolder.show(this.guideViewType == GUIDE_VIEW_TYPE_SENTENCE);
            sentenceCategoryListViewHolder.reloadCategory();
        }
        // Default guide text color, used when no theme or header style is set or reading it
        // throws.
        int textColor = 0xff343434;
        try {
            if (kbdTheme != null && kbdTheme.headerView != null)
                textColor = kbdTheme.headerView.textColor;
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (clipboardGuideView != null) {
            clipboardGuideView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
            clipboardGuideView.setTextColor(textColor);
            clipboardGuideView.setVisibility((this.guideViewType == GUIDE_VIEW_TYPE_CLIPBOARD) ? View.VISIBLE : View.GONE);
        }
        if (freqSentenceGuideView != null) {
            freqSentenceGuideView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
            freqSentenceGuideView.setTextColor(textColor);
            freqSentenceGuideView.setVisibility((this.guideViewType == GUIDE_VIEW_TYPE_FREQ_SENTENCE) ? View.VISIBLE : View.GONE);
        }
    }

    public ViewGroup getContainer() {
        return container;
    }

    public MenuButtonViewHolder getMenuButtonHolder() {
        return menuButtonHolder;
    }

    public static class MenuButtonViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;
        public TextView textView;

        /**
         * Scans only direct children; if several ImageViews or TextViews exist, the last of each
         * wins.
         */
        public MenuButtonViewHolder(View view) {
            super(view);
            if (view instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) view;

                for (int i = 0, len = vg.getChildCount(); i < len; i++) {
                    View child = vg.getChildAt(i);
                    if (child instanceof ImageView) {
                        imageView = (ImageView) child;
                    } else if (child instanceof TextView) {
                        textView = (TextView) child;
                    }
                }
            }
        }

        /**
         * Shows either the image or the text label, never both: a null drawable hides the image
         * and shows the text. Animated GIF drawables are copied before being set and then started.
         */
        public void setImageForText(Drawable di, KbdThemeStyle theme) {
            if (imageView != null) {
                if (di instanceof KbdGifDrawable) {
                    di = GraphicsUtil.deepCopyDrawable(di);
                }

                imageView.setImageDrawable(di);
                imageView.setVisibility((di == null) ? View.GONE : View.VISIBLE);
                GraphicsUtil.startGif(di);
            }

            if (textView != null) {
                textView.setVisibility((di == null) ? View.VISIBLE : View.GONE);
                if (textView instanceof PUATextView) {
                    ((PUATextView) textView).setShadow(PrefUtil.getInstance(textView.getContext()).isEnableShadow(theme));
                }
            }
        }

    }

    public void setOnMenuClickListener(OnMenuClickListener l) {
        menuClickListener = l;
    }

    public interface OnMenuClickListener {
        void onMenuClick();
    }

    /**
     * Horizontal list of sentence categories read from the SentenceStatus singleton. It listens
     * for sentence data changes only while shown, and after each rebind it scrolls so the selected
     * category has neighbours in view.
     */
    public static class SentenceCategoryListViewHolder extends ViewHolder implements SentenceStatus.OnSentenceLoadListener {
        public RecyclerView mSentenceCategoryView;

        public HeaderViewHolder mOwner;

        /**
         * Position of the current category, updated as a side effect of binding; scrollToSelected
         * reads it after the rebind it triggers.
         */
        public int selectedPosition;

        public SentenceCategoryListViewHolder(final HeaderViewHolder owner, String resId) {
            super(owner.findViewById(resId));

            mOwner = owner;
        }

        @Override
        public void bindViews() {
            mSentenceCategoryView = (RecyclerView) getView();
            mSentenceCategoryView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            mSentenceAdapter = new RecyclerView.Adapter() {
                @Override
                public int getItemCount() {
                    // Count and items are read from SentenceStatus on every call, so the list
                    // reflects its current state after notifyDataSetChanged.
                    SentenceStatus status = SentenceStatus.getInstance(getContext());
                    return status.getCategoryCount();
                }

                @Override
                public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                    onBindViewHolder((CategoryItemViewHolder) holder, position);
                }

                public void onBindViewHolder(CategoryItemViewHolder holder, int position) {
                    SentenceStatus status = SentenceStatus.getInstance(getContext());
                    Category category = status.getCategoryAt(position);
                    // Selection is by category id, not by position, so a reordering still
                    // highlights the right item.
                    boolean bSelected = status.getCurrentCategory() == category.id;
                    if (bSelected)
                        selectedPosition = position;
                    holder.bind(mOwner.kbdTheme, category.category, position, bSelected);
                }

                @Override
                public CategoryItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                    final CategoryItemViewHolder itemHolder = CategoryItemViewHolder.createViewHolder(getContext());

                    itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Uses the position stored at bind time by
                            // CategoryItemViewHolder.bind.
                            changeSelect(itemHolder.getPositionValue());
                        }
                    });

                    return itemHolder;
                }
            };
            mSentenceCategoryView.setAdapter(mSentenceAdapter);
        }

        /**
         * Only changes the current category in SentenceStatus; it does not refresh this list
         * itself. An out-of-range position returning a null category is ignored.
         */
        public void changeSelect(int sel) {
            SentenceStatus status = SentenceStatus.getInstance(getContext());
            Category category = status.getCategoryAt(sel);
            if (category != null) {
                status.setCategory(category.id);
            }
        }

        public RecyclerView.Adapter mSentenceAdapter;

        @Override
        public void show(boolean bShow) {
            super.show(bShow);

            SentenceStatus status = SentenceStatus.getInstance(getContext());
            // Registering on show and removing on hide keeps this holder from reacting to sentence
            // loads while hidden.
            if (bShow)
                status.addDataChangeListeners(this);
            else status.removeDataChangeListeners(this);
        }

        @Override
        public void onSentenceLoaded() {
            reloadCategory();
        }

        public void reloadCategory() {
            scrollToSelected();
        }

        @Override
        public void onCategoryButtonClick(long id) {

        }

        public void onThemeChanged() {
            scrollToSelected();
        }

        /**
         * Rebinds all items, which updates selectedPosition, then after 300 ms scrolls in Korean
         * locale only. Positions below 2 go to 0; positions within the last two go to the end;
         * otherwise the target is moved two items toward the edge the selection is near. Example:
         * max 10, visible 3..6, selected 4; 4-2=2 is below 3, so it scrolls to 2 and leaves two
         * items visible left of the selection.
         */
        public final void scrollToSelected() {
            if (mSentenceAdapter != null) {
                mSentenceAdapter.notifyDataSetChanged();

                // A null handler means the list is not attached, and then no scroll is scheduled.
                Handler handler = mSentenceCategoryView.getHandler();
                if (handler != null) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (CommonUtil.isKoreanLocale()) {
                                int max = mSentenceAdapter.getItemCount();
                                LinearLayoutManager lmng = (LinearLayoutManager) mSentenceCategoryView.getLayoutManager();
                                int f = lmng.findFirstVisibleItemPosition();
                                int l = lmng.findLastVisibleItemPosition();
                                int s = selectedPosition;
                                if (s >= 2) {
                                    if (s >= max - 2) {
                                        s = max - 1;
                                    } else if (s - 2 < f) {
                                        s = s - 2;
                                    } else if (s + 2 >= l) {
                                        s = s + 2;
                                    }
                                } else {
                                    s = 0;
                                }
                                mSentenceCategoryView.smoothScrollToPosition(s);
                            }
                        }
                    }, 300L);
                }

            }
        }
    }


    public static class CategoryItemViewHolder extends RecyclerView.ViewHolder {
        public SelectableTextView selectableTextView;
        /**
         * Bound adapter position, kept so the click listener knows which category was tapped.
         */
        public int position;
        public int textColor;

        public CategoryItemViewHolder(View view) {
            super(view);

            if (view instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) view;

                for (int i = 0, len = vg.getChildCount(); i < len; i++) {
                    View child = vg.getChildAt(i);
                    if (child instanceof SelectableTextView) {
                        selectableTextView = (SelectableTextView) child;
                        selectableTextView.setBottomBarRatio(1.0f);
                        selectableTextView.setBottomPadding(0);
                    }
                }
            }

            // Default text color until a theme with a header style is bound; after that the last
            // themed color is kept even if a later bind has no header style.
            textColor = 0xff343434;
        }

        public static CategoryItemViewHolder createViewHolder(Context context) {
            ResourceLoader resLoader = ResourceLoader.createInstance(context);

            View itemView = resLoader.inflateLayout("libkbd_list_item_sentence_category");
            return new CategoryItemViewHolder(itemView);
        }

        /**
         * A shadow style is used only when the theme has a header style and shadows are enabled
         * for that theme; otherwise a null style is passed to setShadowTextView. The selected item
         * is drawn bold.
         */
        public void bind(KbdThemeStyle kbdTheme, String data, int pos, boolean bSelected) {
            position = pos;

            ShadowStyle ss = null;

            if (kbdTheme != null && kbdTheme.headerView != null) {
                textColor = kbdTheme.headerView.textColor;

                if (PrefUtil.getInstance(itemView.getContext()).isEnableShadow(kbdTheme)) {
                    ss = KeyboardConfig.createInstance(itemView.getContext()).mShadowForChar;
                }
            }

            if (selectableTextView != null) {
                SelectableTextView tv = selectableTextView;
                tv.setText(data);
                tv.setTextColor(textColor);
                tv.setSelected(bSelected);

                GraphicsUtil.setShadowTextView(ss, tv);

                if (bSelected) {
                    tv.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD);
                } else {
                    tv.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                }
            }
        }

        public int getPositionValue() {
            return position;
        }
    }

    public static class CandidateViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder headerViewHolder;


        public CandidateViewHolder(HeaderViewHolder holder, View itemView) {
            super(itemView);
            headerViewHolder = holder;

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends exactly the text the candidate shows, as set by bind.
                    headerViewHolder.sendString(((TextView)v).getText().toString());
                }
            });
        }

        public void bind(String result) {
            TextView tv = (TextView) itemView;
            tv.setText(result);
        }
    }

    /**
     * The handwriting state is reset before the text is sent, and only if a handwriting holder has
     * reported candidates before.
     */
    public final void sendString(String s) {
        if (handwriteViewHolder != null)
            handwriteViewHolder.reset();

        if (keyboardViewHandler != null)
            keyboardViewHandler.onStringKeyPressed(s);
    }

    public final void setCandidateViewVisible(boolean bVisible) {
        View view = getHandwriteCandidateView();
        if (view != null) {
            view.setVisibility(bVisible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Looks the list up first in this holder's view, then in the enclosing KeyboardViewContainer,
     * and caches it with its adapter on first success; a failed lookup returns null and is retried
     * on the next call. Synchronized so concurrent first calls do not set up two adapters.
     */
    public final synchronized RecyclerView getHandwriteCandidateView() {
        if (handwriteCandidateView != null)
            return handwriteCandidateView;

        RecyclerView rv = (RecyclerView) findViewById("handwrite_candidate");
        if (rv == null && view != null) {
            KeyboardViewContainer container = KeyboardViewContainer.getContainerOfChildView(view);
            if (container != null) {
                rv = (RecyclerView) NR.findViewById(container, "handwrite_candidate");
            }
        }
        if (rv == null)
            return null;

        handwriteCandidateView = rv;
        rv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

        rv.setAdapter(new RecyclerView.Adapter() {
            @Override
            public int getItemCount() {
                return candidates.size();
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
                onBindViewHolder((CandidateViewHolder) viewHolder, position);
            }

            public void onBindViewHolder(CandidateViewHolder viewHolder, int position) {
                viewHolder.bind(candidates.get(position));
            }

            @Override
            public CandidateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // Candidate items are plain single-line TextViews built in code, in black at 22
                // dip, full height, with the dp10 and dp25 dimensions used as side padding and
                // minimum width.
                Context context = getContext();
                TextView textView = new TextView(context);
                ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);

                textView.setSingleLine(true);

                int textColor = 0xff000000;
                textView.setTextColor(textColor);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22.0f);

                textView.setGravity(Gravity.CENTER);

                int padding = NR.getDimension("dp10");
                int minWidth = NR.getDimension("dp25");

                textView.setPadding(padding, 0, padding, 0);
                textView.setMinWidth(minWidth);
                textView.setLayoutParams(lp);

                return new CandidateViewHolder(HeaderViewHolder.this, textView);
            }
        });
        return rv;
    }

    public final void refreshCandidates() {
        RecyclerView rv = getHandwriteCandidateView();
        if (rv != null && rv.getAdapter() != null) {
            rv.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void onHandWriteCanceld() {

    }

    @Override
    public void onHandWriteCandidateChanged(HandwriteViewHolder viewHolder, List<String> results) {
        this.handwriteViewHolder = viewHolder;

        candidates.clear();
        if (results != null && results.size() > 0) {
            candidates.addAll(results);
        }
        refreshCandidates();
        setCandidateViewVisible(candidates.size() > 0);
    }

    @Override
    public void onHandWriteSendString(String str, int removeCount) {
        // Characters are deleted before the new text is inserted, so removeCount earlier
        // characters are replaced by str; a removeCount of zero or less deletes nothing, and an
        // empty str inserts nothing.
        if (keyboardViewHandler != null) {
            if (removeCount > 0)
                keyboardViewHandler.onDelCharacters(removeCount);

            if (!TextUtils.isEmpty(str))
                keyboardViewHandler.onStringKeyPressed(str);
        }
    }

    public void setKeyboardViewHandler(KeyboardBodyView.KeyboardViewHandler handler) {
        keyboardViewHandler = handler;
    }

    /**
     * The theme is stored even when null so later binds and guides read it; menu, category and
     * border styling run only when it has a header style.
     */
    public void updateData(KbdThemeStyle item, int nAlpahLevel) {
        kbdTheme = item;
        if (kbdTheme != null) {
            KbdThemeStyle.HeaderViewStyle headerView = item.headerView;
            if (headerView != null) {
                if (menuButtonHolder != null && menuButtonHolder.itemView != null) {
                    View menuButton = menuButtonHolder.itemView;

                    // pressed state uses the header text color at half alpha
                    ColorStateList colorStateList = new ColorStateList(
                            new int[][] {
                                    new int[] {android.R.attr.state_pressed},
                                    new int[] {},
                            },
                            new int[] {
                                    (headerView.textColor & 0xffffff) | (((headerView.textColor >> 25) & 0x7f) << 24),
                                    (headerView.textColor)
                            }
                    );
                    // The pressed color keeps the RGB bits and takes the alpha bits shifted right
                    // by one; the mask with 0x7f drops sign extension, so an opaque color with
                    // alpha 0xFF gets a pressed alpha of 0x7F.
                    GraphicsUtil.setTextColor(menuButton, colorStateList);

                    Drawable di = null;
                    if (item instanceof SkinKeyboardTheme) {
                        SkinKeyboardTheme skin = (SkinKeyboardTheme) item;
                        // Only skin themes supply a drawable for the menu button; for other themes
                        // the button shows its text label.
                        di = skin.getTextDrawableByKeyCode(230);
                    }
                    menuButtonHolder.setImageForText(di, item);
                }
                if (sentenceCategoryListViewHolder != null) {
                    sentenceCategoryListViewHolder.onThemeChanged();
                }
                // A missing border view or header color throws here and is only logged, so theming
                // still completes.
                try {
                    adBorder.setBackgroundColor(kbdTheme.headerView.borderColor);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }
}
