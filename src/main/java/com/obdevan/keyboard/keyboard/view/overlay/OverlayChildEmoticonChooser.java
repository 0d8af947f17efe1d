/*
 * Shows an emoji chooser over the keyboard, with a header row of page buttons and a swipeable
 * ViewPager2, one page per entry of the EmojiDataSet singleton. All shared state lives in one
 * lazily created EmoticonContext: the pager, the page buttons, the page list and the current page
 * index. A short tap turns the tapped list and index into a string for the selection listener and
 * records it as recent. A long press opens a reused PopupWindow listing the alternatives, and
 * tapping one changes the skin tone and sends it like a tap. Header buttons must exist before the
 * pager is set up, because setting up the pager selects page 0 and marks the buttons.
 */
package com.obdevan.keyboard.keyboard.view.overlay;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager2.widget.ViewPager2;

import com.obdevan.keyboard.keyboard.config.theme.KbdThemeStyle;
import com.obdevan.keyboard.keyboard.data.EmojiDataSet;
import com.obdevan.keyboard.keyboard.data.KbdStatus;
import com.obdevan.keyboard.keyboard.view.FullCoverKeyboardView;
import com.obdevan.keyboard.keyboard.view.overlay.emoticon.EmoticonPage;
import com.obdevan.keyboard.keyboard.view.overlay.emoticon.EmoticonPageAdapter;
import com.obdevan.keyboard.keyboard.view.overlay.emoticon.EmoticonContext;
import com.obdevan.keyboard.keyboard.view.overlay.emoticon.OnEmoticonClickListener;
import com.obdevan.keyboard.keyboard.view.viewholder.OverlayViewHolder;
import com.obdevan.keyboard.util.CommonUtil;
import com.obdevan.keyboard.util.LogUtil;
import com.obdevan.keyboard.util.ResourceLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 이모티콘을 선택하는 오버레이 뷰
 */
public class OverlayChildEmoticonChooser extends FullCoverKeyboardView implements OnEmoticonClickListener {
    /**
     * Stays null until onLayoutPrepare runs, so it also marks whether setup has been done.
     */
    public ViewPager2 pager = null;

    /**
     * Created on the first long press and reused after that. It is dismissed when this view is
     * detached.
     */
    public PopupWindow popupWindow;

    public EmoticonContext emoticonContext;
    public OnEmoticonSelectionChangedListener selectionListener;
    public FrameLayout popupWindowView;

    public OverlayChildEmoticonChooser(Context context) {
        this(context, null);
    }

    public OverlayChildEmoticonChooser(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OverlayChildEmoticonChooser(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        skipBackground = true;
    }

    /**
     * Builds the context on first use, registers this view for its emoji clicks and gives it an
     * empty search result list, so every method shares one instance.
     */
    private EmoticonContext getEmoticonContext() {
        if(emoticonContext == null) {
            emoticonContext = new EmoticonContext(getContext());
            emoticonContext.mClickListener = this;
            emoticonContext.mSearchResultPage.mDataSet = new ArrayList<>();
        }
        return emoticonContext;
    }

    private Point getPopupWindowSize() {
        Point ret = new Point();
        View v = getPopupWindowView();
        ret.x = v.getWidth();
        ret.y = v.getHeight();

        // Before layout the popup frame reports 0 width or height. In that case this view's own
        // size is used, so a 0 x 0 frame gives getWidth() x getHeight().
        if(ret.x < 1) ret.x = getWidth();
        if(ret.y < 1) ret.y = getHeight();
        return ret;
    }

    private FrameLayout getPopupWindowView() {
        if(popupWindowView == null) {
            // Looked up by name once and cached, because it is used for both long-press popups and
            // showPopupWindow.
            popupWindowView = (FrameLayout) getResourceLoader().findViewById(this, "chooserPopupWindow");
        }
        return popupWindowView;
    }

    @Override
    public void onLayoutPrepare() {
        // Runs only once. Header buttons are built first, since initPager calls selectPage(0),
        // which marks c.mPageButtons.
        if(pager == null) {
            initPageButtons(getResourceLoader().findViewById(this, "inc_header"));
            ViewPager2 pager = findViewById(getResourceLoader().id.get("viewPager"));
            initPager(pager);
            this.pager = pager;
        }
    }

    @Override
    public void onLayoutUpdated() {
    }


    /**
     * 이모지 팝업뷰를 생성한다
     * 발생시점: 이모지를 길게 누를 때
     *
     * @param srcList 이모지 목록. 현재 이모지와 바뀔 수 있는 대체 이미지들을 순서대로 전달받아야 한다
     * @param container 기준 객체
     * @return 생성된 이모지 팝업뷰
     */
    public final View createEmojiPopupView(List srcList, ViewGroup container, float textSize) {
        final EmoticonContext c = getEmoticonContext();
        ResourceLoader r = getResourceLoader();

        // Inflated without attaching, so the container only provides layout params, and the
        // PopupWindow then takes the view.
        View v = r.inflateLayout("libkbd_emoji_popup_view", container, false);
        if(v != null) {

            int count = srcList.size();
            // Each entry i fills the view with id "textView" + i. An exception on one entry is
            // printed and the loop goes on to the rest.
            for(int i = 0; i < count; i++) {
                try {
                    TextView tv = (TextView) v.findViewById(r.id.get("textView" + i));
                    tv.setTextColor(Color.BLACK);
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                    tv.setText((CharSequence) srcList.get(i));

                    // A final copy of i, so each listener keeps its own index.
                    final int b = i;
                    tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // First applies the chosen skin tone, then sends the emoji as a short
                            // click, then refreshes the pages. Last it dismisses the popup that
                            // onEmoticonLongClick stored before showing this view.
                            c.changeSkintone(b);
                            onEmoticonClick(srcList, b, 0);

                            c.notifyDataChangedAndScrollToTop(false);
                            popupWindow.dismiss();
                        }
                    });
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }
            // Measured with UNSPECIFIED specs so getMeasuredHeight is valid before the view is
            // shown, which onEmoticonLongClick needs to place it.
            v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        }
        return v;
    }

    /**
     * 이모지 페이지를 변경한다
     * 발생시점: 1) 아래의 상단 메뉴 중에 하나를 선택하면. 2) 이모지를 좌우로 쓸어 페이지를 변경하면
     * @param pageIndex 이동할 페이지 번호
     */
    public final void selectPage(int pageIndex) {
        final EmoticonContext c = getEmoticonContext();
        // The index is stored before setCurrentItem. The pager's onPageSelected calls selectPage
        // again, and by then getCurrentItem already equals pageIndex, so no second setCurrentItem
        // happens.
        c.mCurrentPage = pageIndex;
        if(c.mViewPager!= null && c.mViewPager.getCurrentItem() != pageIndex) {
            c.mViewPager.setCurrentItem(c.mCurrentPage);
        }
        {
            // Saves the page index in KbdStatus, and any exception here is ignored.
            KbdStatus kbdStatus = KbdStatus.createInstance(getContext());
            try {
                if(kbdStatus.mEmojiPage != pageIndex) {
                    kbdStatus.mEmojiPage = pageIndex;
                }
            } catch(Exception e) {
            }
        }
        refreshPageSelection();
        c.notifyDataChangedAndScrollToTop();
    }

    /**
     * 이모지 헤더 페이지 버튼들을 구성한다
     * 검색버튼은 숨긴다
     */
    public final void initPageButtons(View header) {
        if(header == null) return;

        final ResourceLoader loader = getResourceLoader();
        final EmoticonContext c = getEmoticonContext();

        c.calcDefaultFont();
        float textSize = c.mFontForTop;
        // If mFontForTop is below 0.01 the default top font is used. If that is not positive
        // either, the buttons keep their default text size.
        if(textSize < 0.01f) textSize = c.mDefFontForTop;

        ViewGroup buttonPanel = header.findViewById(loader.id.get("buttonPanel"));

        // One shared params object with width 0 and weight 1, so all page buttons split the panel
        // width equally.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.weight = 1;

        EmojiDataSet ds = EmojiDataSet.singleton;
        // The count is 0 when the singleton or its data set is null. Then mPageButtons stays null,
        // and refreshPageSelection checks for that.
        int count = CommonUtil.countOf(ds == null? null: ds.dataSet);
        c.mPageButtons = count == 0? null: new SelectableTextView[count];

        Context context = getContext();

        for(int i = 0; i < count; i++) {
            String keyChar = ds.getKeyCharOfPage(context, i);

            SelectableTextView selectableTextView = new SelectableTextView(context);
            c.mPageButtons[i] = selectableTextView;
            {
                selectableTextView.setBottomBarRatio(0.8f);
                if(textSize > 0) {
                    selectableTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                }
                selectableTextView.setGravity(Gravity.CENTER);
                selectableTextView.setText(keyChar);
                selectableTextView.setLayoutParams(lp);
            }
            buttonPanel.addView(selectableTextView);
            // Copies the loop index so each button selects its own page.
            final int pageIndex = i;
            selectableTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPage(pageIndex);
                }
            });
        }
        View btnSearch = header.findViewById(loader.id.get("btnSearch"));
        // The search button is hidden, so only page buttons show.
        btnSearch.setVisibility(View.GONE);
    }

    public final void initPager(ViewPager2 pager) {
        final EmoticonContext c = getEmoticonContext();
        c.mViewPager = pager;

        EmojiDataSet ds = EmojiDataSet.singleton;
        List<EmojiDataSet.EmojiData> emojiDataSetList = ds == null? null: ds.dataSet;
        int count = CommonUtil.countOf(emojiDataSetList);
        // Cleared first, so calling this again rebuilds the page list instead of adding to it.
        c.mPageObjectList.clear();

        for(int i = 0; i < count; i++) {
            EmoticonPage data = new EmoticonPage();
            data.mDataSet = emojiDataSetList.get(i).keySet;
            c.mPageObjectList.add(data);
        }

        // Registered before the adapter is set, so page changes from swiping go through
        // selectPage.
        c.mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                selectPage(position);
                refreshPageSelection();
            }
        });
        c.mViewPager.setAdapter(new EmoticonPageAdapter(c, c.mPageObjectList));
        // Starts on the first page, which also saves the index and marks the first button.
        selectPage(0);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Closes any open long-press popup so it does not stay on screen after the chooser leaves
        // the window.
        if(this.popupWindow != null)
            this.popupWindow.dismiss();
    }

    /**
     * 이모지를 "짧게" 클릭하였을 경우 발생하는 이벤트를 처리한다
     * @param src 현재 이모지와 바뀔 수 있는 대체 이모지 목록
     * @param index 선택하게 되는 이모지를 나타내는 인덱스
     * @param mode 사용하지 않음
     */
    @Override
    public void onEmoticonClick(List<String> src, int index, int mode) {
        try {
            // The string is built from the whole alternatives list and the chosen index. The full
            // list, not just the string, is stored as recent. Exceptions are printed.
            String string = EmojiDataSet.getEmojiStringWithSkintone(src, index);
            if(selectionListener != null)
                selectionListener.onEmoticonSelected(string);
            KbdStatus.createInstance(getContext()).addRecentEmoji(src);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onEmoticonLongClick(View v, List<String> s, int position, Rect areaMarginForEmojiView, float textSizeInPixel) {

        // Reuses one PopupWindow, with a transparent background so only the inflated content
        // shows. Any popup already open is dismissed before its content is replaced.
        if(this.popupWindow == null) {
            this.popupWindow = new PopupWindow(getContext());
            this.popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } else this.popupWindow.dismiss();

        View view = createEmojiPopupView(s, getPopupWindowView(), textSizeInPixel);

        this.popupWindow.setContentView(view);
        this.popupWindow.setOutsideTouchable(true);
        // Moves the popup up by twice its measured height from the anchor's bottom edge. For
        // example, a height of 60 px gives -120, so the popup's top is 120 px above the anchor's
        // bottom.
        int yOffset = -1 * view.getMeasuredHeight() * 2;

        this.popupWindow.showAsDropDown(v, 0, yOffset);
    }

    public final void refreshPageSelection() {
        EmoticonContext c = getEmoticonContext();
        // 1) 페이지 변경 버튼들의 선택표시를 변경한다
        try {
            if(c.mPageButtons != null) {
                for(int i = 0; i < c.mPageButtons.length; i++) {
                    // Only the button whose index equals mCurrentPage is marked selected.
                    c.mPageButtons[i].setSelected(i == c.mCurrentPage);
                }
            }
        } catch(Exception e) {
            LogUtil.printStackTrace(e);
        }

        // 2) 해당 페이지의 "자주 사용 하는 이모지"의 경우 재색인한다
        try {
            EmojiDataSet ds = EmojiDataSet.singleton;
            // The result is -1 when there is no data set, a value page indices from the buttons
            // and pager never take, so nothing reloads.
            int index = ds == null? -1: ds.recentPageIndex;
            if(c.mCurrentPage == index) {
                // The recent-emoji page is reloaded from KbdStatus each time it becomes current,
                // so newly used emoji show up on it.
                EmoticonPage pageObj = c.mPageObjectList.get(c.mCurrentPage);
                KbdStatus kbdStatus = KbdStatus.createInstance(getContext());
                pageObj.mDataSet = kbdStatus.getEmojiPageItems(c.mCurrentPage);
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    public final void refreshTheme() {
        // Runs whenever the chooser becomes visible, reapplying the theme and reloading the recent
        // page.
        getEmoticonContext().setTheme(getTheme());
        refreshPageSelection();
    }

    public void setOnEmoticonSelectionChangedListener(OnEmoticonSelectionChangedListener sub) {
        this.selectionListener = sub;
    }

    @Override
    public void setTheme(KbdThemeStyle style) {
        super.setTheme(style);
        getEmoticonContext().setTheme(getTheme());
        try {
            // The header color comes from OverlayViewHolder for the given style. A failure is
            // logged and leaves the header unchanged.
            View header = getResourceLoader().findViewById(this, "ll_overlay_header");
            header.setBackgroundColor(OverlayViewHolder.getHeaderBgColor(getContext(), style));
        } catch(Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);

        // Only VISIBLE triggers the refresh. Hiding the view does no extra work.
        if(visibility == VISIBLE) {
            refreshTheme();
        }
    }

    public void showPopupWindow(OverlayViewHolder.PopupConfig config) {
        try {
            FrameLayout popup = getPopupWindowView();
            // Clears the frame so only this config's view is shown.
            popup.removeAllViews();
            popup.setBackgroundColor(config.backgroundColor);
            if(config.view != null) {
                popup.addView(config.view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Margins are set only when x or y is nonzero. Otherwise the view keeps the
                // frame's default position.
                if(config.x != 0 || config.y != 0) {
                    // After addView into a FrameLayout the view holds FrameLayout.LayoutParams, so
                    // this cast holds.
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) config.view.getLayoutParams();
                    if(layoutParams != null) {
                        layoutParams.leftMargin = config.x;
                        layoutParams.topMargin = config.y;
                        config.view.setLayoutParams(layoutParams);
                    }
                }
            }
            popup.setVisibility(View.VISIBLE);
            // The config is kept as the frame's tag so it can be read back from the view.
            popup.setTag(config);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives the final emoji string, with any skin tone applied, on each short tap or popup
     * choice.
     */
    public interface OnEmoticonSelectionChangedListener {
        /**
         * 이모지가 선택되었을 때 발생하는 이벤트
         * @param letter 이모지
         */
        void onEmoticonSelected(String letter);
    }
}
