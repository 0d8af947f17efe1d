/*
 * Runs the keyboard's emoji overlay: a horizontal strip of category tabs on top, a ViewPager2 of
 * emoji pages below, and a search mode whose results come back asynchronously from EmojiSearchDB.
 * An EmoticonContext panel holds the shared state: the current page index, one EmoticonPage per
 * category, and a single search-result page whose list is cleared and refilled in place.
 * selectPage saves the chosen page to PrefUtil and KbdStatus, moves the pager and calls refresh,
 * which re-binds the tab strip and reloads the recent page. In search mode the pager adapter is
 * swapped to show only the result page; typed text sends results to the candidate strip, while a
 * submitted keyword sends them to the pager. Tapping an emoji records it as recent and sends it
 * with a skin tone, and a long-press opens a skin-tone popup.
 */
package com.obdevan.keyboard.keyboard.view.overlay;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.obdevan.keyboard.keyboard.ImeCommon;
import com.obdevan.keyboard.keyboard.PackageConfig;
import com.obdevan.keyboard.keyboard.config.PrefUtil;
import com.obdevan.keyboard.keyboard.data.EmojiDataSet;
import com.obdevan.keyboard.keyboard.data.EmojiSearchDB;
import com.obdevan.keyboard.keyboard.data.KbdStatus;
import com.obdevan.keyboard.keyboard.view.KeyboardViewContainer;
import com.obdevan.keyboard.keyboard.view.overlay.emoticon.OnEmoticonClickListener;
import com.obdevan.keyboard.keyboard.view.overlay.emoticon.EmoticonContext;
import com.obdevan.keyboard.keyboard.view.overlay.emoticon.EmoticonPage;
import com.obdevan.keyboard.keyboard.view.overlay.emoticon.EmoticonPageAdapter;
import com.obdevan.keyboard.keyboard.view.viewholder.OverlayViewHolder;
import com.obdevan.keyboard.util.CommonUtil;
import com.obdevan.keyboard.util.LogUtil;
import com.obdevan.keyboard.util.VibeOnClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnEmoticonClickListener so that taps and long-presses inside the panel's pages come
 * back to onEmoticonClick and onEmoticonLongClick here.
 */
public class OverlayChildEmoticon extends OverlayChild implements OnEmoticonClickListener {
    /**
     * The category tab strip; it stays null until createTopView runs, which is why refresh checks
     * it first.
     */
    public RecyclerView recyclerView;
    public EmoticonContext emoticonPanel;
    public TextWatcher searchTextWatcher;
    /**
     * Created on the first long-press and reused after that; any previous popup is dismissed
     * before new content is set.
     */
    public PopupWindow popupWindow;
    /**
     * Static, so every instance shares one value; setupTopView sets it and each tab's bind reads
     * it.
     */
    public static float topFontSize;

    public OverlayChildEmoticon(OverlayViewHolder overlayViewHolder) {
        super(overlayViewHolder);

        // Each edit to the inner search field re-runs search with fromCandidate true, so results
        // go to the candidate strip rather than the pager; the watcher is attached in
        // onStartSearchMode and removed in onEndSearchMode.
        searchTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String search = editable.toString();
                searchFrom(OverlayChildEmoticon.this, search, true);
            }
        };

        emoticonPanel = new EmoticonContext(getContext());
        // Routes the panel's emoji clicks back to this object.
        emoticonPanel.mClickListener = this;

        // 검색 추가  비어있는 dataSet으로 초가화 해둔다
        ArrayList<List<String>> dataSet = new ArrayList<>();
        // Later code only calls clear and addAll on this same list and never replaces it, so it
        // must be non-null from construction on.
        emoticonPanel.mSearchResultPage.mDataSet = dataSet;

        // Restores the page saved under slot 0, the same slot that selectPage writes.
        emoticonPanel.mCurrentPage = PrefUtil.getInstance(getContext()).getLastPage(0);
    }

    @Override
    public void onThemeChanged() {
        super.onThemeChanged();
        EmoticonContext emoticonPanel = getEmoticonPanel();
        // Passes the new theme on to the panel after the base class has handled it.
        emoticonPanel.setTheme(getTheme());
    }

    @Override
    public View createTopView() {
        View topView = inflateLayout("libkbd_keyboard_overlay_top_emoticon");
        setupTopView(topView);

        return topView;
    }

    @Override
    public String getSearchKeyword() {
        return resourceLoader.getString("libkbd_hint_search_emoticon");
    }

    @Override
    public View createContentView() {
        View contentView = resourceLoader.inflateLayout("libkbd_keyboard_overlay_content_pager");
        ViewPager2 viewPager = contentView.findViewById(resourceLoader.id.get("viewPager"));
        setupPager(viewPager);

        return contentView;
    }

    /**
     * Builds one EmoticonPage per EmojiDataSet entry; when countOf reports no pages the list stays
     * empty and the loop never touches the null list.
     */
    public final void setupPager(ViewPager2 viewPager) {
        final EmoticonContext panel = getEmoticonPanel();
        panel.mViewPager = viewPager;

        // 전체 페이지수
        EmojiDataSet emojiDataSet = EmojiDataSet.singleton;
        List<EmojiDataSet.EmojiData> dataSets = (emojiDataSet == null ? null : emojiDataSet.dataSet);
        int numOfPage = CommonUtil.countOf(dataSets);
        // Clearing first keeps a second setup from adding the pages twice.
        panel.mPageObjectList.clear();
        for( int i = 0; i < numOfPage; i++) {
            EmoticonPage pageData = new EmoticonPage();
            pageData.mDataSet = dataSets.get(i).keySet;
            panel.mPageObjectList.add( pageData);
        }

        panel.mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // A swipe in normal mode updates the remembered page, though it is not saved to
                // prefs; in search mode the result page's position 0 must not overwrite the
                // category page that onEndSearchMode later restores.
                if( !isSearchMode())
                    panel.mCurrentPage = position;
                OverlayChildEmoticon.this.refresh();
            }
        });
        // The adapter shares the panel's mPageObjectList, so refresh replacing a page's mDataSet
        // is seen by the pager.
        panel.mViewPager.setAdapter(new EmoticonPageAdapter(panel, panel.mPageObjectList));

        List<List<String>> emojiRecent = KbdStatus.createInstance(getContext()).getRecentEmjoi();
        int startPage = panel.mCurrentPage;
        // Page 0 is skipped when there are no recent emoji: with a saved page of 0 and an empty
        // recent list, startPage becomes 1.
        if( startPage == 0 && (emojiRecent == null || emojiRecent.size() == 0)) {
            startPage = 1;
        }
        selectPage(startPage);
    }

    /**
     * Writes prefs only when the page actually changes, and moves the pager without animation only
     * when it differs, which avoids a redundant onPageSelected callback and another refresh.
     */
    public final void selectPage(int page) {
        EmoticonContext panel = getEmoticonPanel();
        if( panel.mCurrentPage != page ) {
            PrefUtil.getInstance(getContext()).setLastPage(0, page);
        }
        panel.mCurrentPage = page;

        if( panel.mViewPager != null && panel.mViewPager.getCurrentItem() != page ) {
            panel.mViewPager.setCurrentItem(panel.mCurrentPage, false);
        }

        // Mirrors the page into KbdStatus; any failure here is ignored so the refresh below still
        // runs.
        KbdStatus status = KbdStatus.createInstance(getContext());
        try {
            if( status.mEmojiPage != page )
                status.mEmojiPage = page;
        } catch (Exception e) {
        }
        refresh();
        panel.notifyDataChangedAndScrollToTop();
    }

    public final void setupTopView(View topView) {
        EmoticonContext emoticonPanel = getEmoticonPanel();
        // calcDefaultFont has to run first so that mFontForTop and mDefFontForTop hold values
        // before they are read.
        emoticonPanel.calcDefaultFont();

        topFontSize = emoticonPanel.mFontForTop;
        // A size under 0.01 counts as unset and falls back to the default, so a stored 0 becomes
        // mDefFontForTop.
        if( topFontSize < 0.01f )
            topFontSize = emoticonPanel.mDefFontForTop;

        recyclerView = topView.findViewById(resourceLoader.id.get("recyclerview"));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        recyclerView.setAdapter(new EmoticonCategoryAdapter());
        setSearchButton(topView.findViewById(resourceLoader.id.get("btnSearch")));
    }

    /**
     * The tab count is fixed when the adapter is constructed; refresh's notifyDataSetChanged only
     * re-binds existing tabs and does not pick up a changed category count.
     */
    public class EmoticonCategoryAdapter extends RecyclerView.Adapter<EmoticonCategoryViewHolder> {
        public int categoryCount=0;

        public EmoticonCategoryAdapter() {
            EmojiDataSet emojiDataSet = EmojiDataSet.singleton;
            List<EmojiDataSet.EmojiData> dataSets = (emojiDataSet == null ? null : emojiDataSet.dataSet);
            categoryCount = CommonUtil.countOf(dataSets);
        }

        @Override
        public EmoticonCategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new EmoticonCategoryViewHolder(parent.getContext());
        }

        @Override
        public void onBindViewHolder(EmoticonCategoryViewHolder holder, int position) {
            // Highlights the tab that matches the panel's current page; refresh's
            // notifyDataSetChanged re-binds all tabs so the highlight follows selectPage.
            boolean selected = (position == getPanelOf(OverlayChildEmoticon.this).mCurrentPage);
            holder.bind(position, selected);
        }

        @Override
        public int getItemCount() {
            return categoryCount;
        }
    }

    public class EmoticonCategoryViewHolder extends CategoryViewHolder {
        public EmoticonCategoryViewHolder(Context context) {
            super(CategoryViewHolder.createItemView(context));
        }

        /**
         * The index a is both the category index and the page index; tapping the tab goes through
         * selectPage, which saves, moves and refreshes.
         */
        public void bind(final int a, boolean selected) {
            EmojiDataSet emojiDataSet = EmojiDataSet.singleton;
            final String keyChar = emojiDataSet.getKeyCharOfPage(itemView.getContext(), a);
            textView.setOnClickListener(new VibeOnClickListener() {
                @Override
                public void onClick(View view) {
                    super.onClick(view);
                    selectPageFrom(OverlayChildEmoticon.this, a);
                }
            });

            super.bind(keyChar, selected, OverlayChildEmoticon.this.getHeaderTextColor());

            // 상단 font size 지정해주기
            float emotxiconFontSize = getTopFontSize();
            // The font size overrides the base styling only when it is positive.
            if( emotxiconFontSize > 0 ) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, emotxiconFontSize);
            }
        }
    }

    /**
     * Static forwarders that let inner classes and callbacks reach instance methods.
     */
    public static void selectPageFrom(OverlayChildEmoticon emoticon, int page) {
        emoticon.selectPage(page);
    }

    public static void searchFrom(OverlayChildEmoticon emoticon, String search, boolean fromCandidate) {
        emoticon.search(search, fromCandidate);
    }

    /**
     * Starts each search session with an empty result list; the watcher is removed before it is
     * added, so repeated starts never register it twice.
     */
    @Override
    public void onStartSearchMode() {
        super.onStartSearchMode();
        EmoticonContext panel = getEmoticonPanel();

        // searchMode 시작 하게 되면 검색 결과를 비워준다
        panel.mSearchResultPage.mDataSet.clear();
        panel.notifyDataChangedAndScrollToTop();
        try {
            overlayViewHolder.getInnerEditText().removeTextChangedListener(searchTextWatcher);
            overlayViewHolder.getInnerEditText().addTextChangedListener(searchTextWatcher);
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }

        setCandidateVisible(true);
    }

    /**
     * The adapter is set to null before the new one is attached, which forces the pager to reload;
     * in search mode the new adapter holds only the single result page. Exceptions are caught, for
     * example when the pager does not exist yet because createContentView has not run.
     */
    @Override
    public void onSearchModeChanged() {
        final EmoticonContext panel = getEmoticonPanel();

        try {
            if (panel.mViewPager.getAdapter() != null) {
                //ViewPager View에서 자신의 PagerAdapter를 null로 초기화(초기화 하지 않아도 화면에는 적용 되지만, 밑에서 Reload 처리를 하기 위해 일단 초기화)
                panel.mViewPager.setAdapter(null);
            }

            EmoticonPageAdapter adapter;
            if( isSearchMode() ) {
                ArrayList<EmoticonPage> searchResultPage = new ArrayList<>();
                searchResultPage.add(panel.mSearchResultPage);

                adapter = new EmoticonPageAdapter(panel, searchResultPage);
            } else {
                adapter = new EmoticonPageAdapter(panel, panel.mPageObjectList);
            }
            panel.mViewPager.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }

        refresh();
        panel.notifyDataChangedAndScrollToTop();
    }

    @Override
    public void onEndSearchMode() {
        try {
            // Detaches the watcher before the base class ends search mode.
            overlayViewHolder.getInnerEditText(true).removeTextChangedListener(searchTextWatcher);
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
        super.onEndSearchMode();
        EmoticonContext panel = getEmoticonPanel();

        // searchMode 종료 하게 되면 검색 결과를 다시 비워준다
        panel.mSearchResultPage.mDataSet.clear();

        // Re-applies the category page remembered before the search, because onPageSelected left
        // mCurrentPage alone during search mode.
        selectPage(panel.mCurrentPage);

        setCandidateVisible(false);
    }

    /**
     * Re-applies the theme and resets the pages to the top each time the overlay becomes visible.
     */
    @Override
    public void onShow() {
        super.onShow();
        EmoticonContext emoticonPanel = getEmoticonPanel();
        emoticonPanel.setTheme(getTheme());
        emoticonPanel.onVisibilityChanged();
        emoticonPanel.notifyDataChangedAndScrollToTop();
    }

    /**
     * Clears the results at once so stale matches disappear; an empty query only shows the
     * candidate strip with that empty list and never queries the database.
     */
    public final void search( String search, final boolean fromCandidate) {
        final EmoticonContext panel = getEmoticonPanel();
        panel.mSearchResultPage.mDataSet.clear();
        if( search == null || search.isEmpty() ) {
            setCandidateVisible(true);
            return;
        }

        EmojiSearchDB.searchAsync(search, new EmojiSearchDB.OnEmojiSearchListener() {
            @Override
            public void onEmojiSearchDone(String keyword, final List<List<String>> mResultData) {
                int listCount = CommonUtil.countOf(mResultData);
                // Each result replaces the list, so an empty result leaves the list empty.
                panel.mSearchResultPage.mDataSet.clear();
                if (listCount > 0) {
                    panel.mSearchResultPage.mDataSet.addAll(mResultData);
                }

                // Typed text updates the candidate strip in place; a submitted keyword instead
                // sets the result flag and swaps the pager to the result page through
                // onSearchModeChanged.
                if( fromCandidate ) {
                    ImeCommon ime = ImeCommon.mIme;
                    ime.getKeyboardContainer().setCandidateEmoticon(panel.mSearchResultPage,panel);
                } else {
                    overlayViewHolder.setSearchResultOn( listCount > 0 );
                    onSearchModeChanged();
                }

                panel.notifyDataChangedAndScrollToTop();

                // The "no result" toast appears only for a submitted keyword, so typing stays
                // silent on each keystroke that has no match.
                if( listCount < 1 && !fromCandidate ) {
                    try {
                        String msg = resourceLoader.getString("libkbd_toast_no_search_result");
                        ImeCommon.mIme.showToast(msg);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Does nothing when the IME or its container is not available yet.
     */
    public final void setCandidateVisible(boolean show) {
        ImeCommon ime = ImeCommon.mIme;
        if( ime != null ){
            KeyboardViewContainer container = ime.getKeyboardContainer();
            if( container != null ) {
                if( show ) {
                    container.showCandidateEmoticon();
                } else {
                    container.hideCandidateEmoticon();
                }
            }
        }
    }

    public final EmoticonContext getEmoticonPanel() {
        return emoticonPanel;
    }

    /**
     * Re-binds the tabs and scrolls the strip to the current page, then, if the current page is
     * the recent page, reloads its items from KbdStatus so newly used emoji appear.
     */
    public final void refresh() {
        EmoticonContext panel = getEmoticonPanel();
        if (recyclerView != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
            recyclerView.scrollToPosition(panel.mCurrentPage);
        }

        try {//현재 페이지가 최근 페이지 면 현재 페이지도 최신으로 갱신해준다.
            EmojiDataSet emojiDataSet = EmojiDataSet.singleton;
            // Without a dataset the index is -1, which no page number matches, so no reload
            // happens.
            int nRecentPageIndex = (emojiDataSet == null ? -1 : emojiDataSet.recentPageIndex);
            if (panel.mCurrentPage == nRecentPageIndex) {
                panel.mPageObjectList.get(panel.mCurrentPage).mDataSet =
                        KbdStatus.createInstance(getContext()).getEmojiPageItems(panel.mCurrentPage);
            }

        } catch (Exception e) {
            // Swallows failures such as an index outside mPageObjectList.
            e.printStackTrace();
        }
    }

    public static EmoticonContext getPanelOf(OverlayChildEmoticon emoticon) {
        return emoticon.getEmoticonPanel();
    }

    public static void refreshFrom(OverlayChildEmoticon emoticon) {
        emoticon.refresh();
    }

    public static float getTopFontSize() {
        return topFontSize;
    }

    /**
     * A PsyNet package only shows a toast and sends nothing; an empty emoji list or a missing key
     * handler is ignored silently.
     */
    @Override
    public void onEmoticonClick(List<String> emoticon, int skinTone, int nSpaceCountOfCenter) {

        if(PackageConfig.getInstance(getContext()).isPsyNet()){
            String toastMsg = resourceLoader.getString("libkbd_toast_not_ready_to_service");
            ImeCommon.mIme.showToast(toastMsg);
            return;
        }
        if( CommonUtil.countOf(emoticon) < 1 ) return;
        if( overlayViewHolder.getKeyHandler() == null ) return;

        try {
            // The emoji is recorded as recent before it is sent, and a failure to record does not
            // block sending.
            KbdStatus.createInstance(getContext()).addRecentEmoji(emoticon);
        } catch (Exception e) {
        }

        try {
            ImeCommon ime = ImeCommon.mIme;
            // Combines the emoji's code-point variants with the chosen skin-tone index into the
            // string that is committed to the editor.
            ime.sendStringToExtern(EmojiDataSet.getEmojiStringWithSkintone(emoticon, skinTone));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reuses a single popup and dismisses the previous one first, so only one skin-tone chooser is
     * ever shown.
     */
    @Override
    public void onEmoticonLongClick(View view, List<String> emoticon, int skinTone, Rect ptEmoticonCenterOnScreen, float fontSizeInPixel) {
        if (popupWindow == null) {
            popupWindow = new PopupWindow(getContext());
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } else {
            popupWindow.dismiss();
        }
        View contentView = createPopupView(emoticon, overlayViewHolder.getPopupWindow(), fontSizeInPixel);
        popupWindow.setContentView(contentView);
        popupWindow.setOutsideTouchable(true);
        // Shifts the popup up by twice its measured height: with a 100 px popup, its top lands 200
        // px above the anchor's bottom edge. The height is valid only because createPopupView
        // measured the view.
        popupWindow.showAsDropDown(view, 0, -contentView.getMeasuredHeight() * 2);
    }

    /**
     * Fills textView0, textView1 and so on, one per variant in the list; a failed lookup or setup
     * for one index is caught, and that slot is skipped while the others are still filled.
     */
    public final View createPopupView(List<String> emoticon, ViewGroup parent, float fontSizeInPixel) {
        final List<String> codePoints = emoticon;
        final EmoticonContext panel = getEmoticonPanel();

        View contentView = resourceLoader.inflateLayout("libkbd_emoji_popup_view", parent, false);

        if (contentView != null) {

            int count = codePoints.size();
            for (int i = 0; i < count; i++) {

                try {
                    TextView emoticonView = contentView.findViewById(resourceLoader.id.get("textView" + i));
                    final int index = i;

                    emoticonView.setTextColor(0xFF000000);

                    emoticonView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizeInPixel);

                    emoticonView.setText(codePoints.get(i));
                    emoticonView.setOnClickListener(new VibeOnClickListener() {
                        @Override
                        public void onClick(View view) {
                            super.onClick(view);
                            // Saves the chosen tone in the panel, sends the emoji with that index
                            // as its skin tone, then redraws with false passed in and closes the
                            // popup.
                            panel.changeSkintone(index);
                            onEmoticonClick(codePoints, index,0);
                            panel.notifyDataChangedAndScrollToTop(false);

                            popupWindow.dismiss();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Measuring with UNSPECIFIED specs gives the view a measured height before it is
            // shown, which the drop-down offset needs.
            contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        }

        return contentView;
    }

    @Override
    public void onHide() {
        super.onHide();
        // Ending search mode on hide detaches the watcher, clears the results and restores the
        // category page before the popup is closed.
        onEndSearchMode();
        if (popupWindow != null)
            popupWindow.dismiss();
    }

    /**
     * A submitted keyword uses fromCandidate false, so results fill the pager and a miss shows a
     * toast.
     */
    @Override
    public void onSearchKeyword(String keyword) {
        search(keyword, false);
    }
}
