/*
 * Shows the candidate strip above the keyboard in two states: a collapsed single horizontal row
 * (candidatesRecyclerViewTop) and an expanded flow layout (candidatesRecyclerView) whose height
 * adds the keyboard's height to the strip's. setCandidates is the main entry point. It stores the
 * owner container, looks up child views lazily through initViews, and refills the shared
 * candidates list, falling back to default candidates when the list is empty. It then tints and
 * paints the strip and resets it to collapsed through setExtends(false). setExtends swaps the
 * visible RecyclerView and calls requestLayout, which clears the cached size so onMeasure derives
 * a new height from the extended flag. D-pad keys move a selection index held by CandidateManager,
 * and an emoticon mode replaces the header and toolbar with a row of emoticons.
 */
package com.obdevan.keyboard.keyboard.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdevan.fineadkeyboardsdk.ViewIds;
import com.obdevan.keyboard.keyboard.Candidate;
import com.obdevan.keyboard.keyboard.CandidateManager;
import com.obdevan.keyboard.keyboard.ImeCommon;
import com.obdevan.keyboard.keyboard.config.PrefUtil;
import com.obdevan.keyboard.keyboard.config.theme.KbdThemeStyle;
import com.obdevan.keyboard.keyboard.data.KeyboardSet;
import com.obdevan.keyboard.keyboard.toolbar.ToolbarMenuManager;
import com.obdevan.keyboard.keyboard.view.candidates.CandidateViewHolder;
import com.obdevan.keyboard.keyboard.view.candidates.CandidatesAdapter;
import com.obdevan.keyboard.keyboard.view.candidates.CandidatesMenuAdapter;
import com.obdevan.keyboard.keyboard.view.candidates.FlowTextLayoutManager;
import com.obdevan.keyboard.keyboard.view.overlay.emoticon.EmoticonContext;
import com.obdevan.keyboard.keyboard.view.overlay.emoticon.EmoticonPage;
import com.obdevan.keyboard.keyboard.view.overlay.emoticon.EmoticonItemAdapter;
import com.obdevan.keyboard.util.EventLogger;
import com.obdevan.keyboard.util.GraphicsUtil;
import com.obdevan.keyboard.util.LogUtil;
import com.obdevan.keyboard.util.ResourceLoader;
import com.obdevan.keyboard.util.SpaceItemDecoration;
import com.lantatix.common.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 후보단어를 보여줄 수 있는 키보드상단의 View
 */
public class CandidatesExtendsView extends LinearLayout {

    public ImageView backButton;
    /**
     * Outside listener for candidate taps. Both adapters reach it only through
     * candidateSelectListener, so it can be set or replaced after the adapters are built.
     */
    public CandidatesAdapter.OnCandidateSelectListener onCandidateSelectListener;
    public View candidatesMenuContainer;

    public RecyclerView menuRecyclerView;
    public CandidatesMenuAdapter menuAdapter;
    public View emoticonContainer;
    public View candidatesHeader;
    public EmoticonItemAdapter emoticonAdapter;

    public KeyboardViewContainer keyboardContainer;

    public View headerSplitLineView;
    public ImageView extendsToggleButton;
    /**
     * Null means setExtends has never run. isExtendedMode reads null as collapsed, and setExtends
     * treats null as a change, so the first call always applies its state.
     */
    @Nullable
    public Boolean extended = null;
    public RecyclerView candidatesRecyclerView, candidatesRecyclerViewTop;
    /**
     * The cause code from the last setCandidates call; it is handed to both adapters' setData.
     */
    public int causeBy = 0;
    /**
     * One list shared by both adapters and flowLayoutManager. setCandidates clears and refills it,
     * and showCandidatesEmoticon empties it.
     */
    public ArrayList candidates = new ArrayList();

    public FlowTextLayoutManager flowLayoutManager;

    /**
     * The adapters are created at field initialisation, before any outside listener exists, so
     * they hold this wrapper. It reads onCandidateSelectListener at call time and drops the event
     * while that field is null.
     */
    public CandidatesAdapter.OnCandidateSelectListener candidateSelectListener = new CandidatesAdapter.OnCandidateSelectListener() {
        @Override
        public void onCandidateSelected(int index, Candidate candidate, int causeBy) {
            if (null != onCandidateSelectListener) onCandidateSelectListener.onCandidateSelected(index, candidate, causeBy);
        }
    };
    /**
     * Adapter for the expanded flow list. initViews starts it disabled, and setExtends enables it
     * and fills it only while expanded.
     */
    public CandidatesAdapter candidatesAdapter = new CandidatesAdapter(candidateSelectListener);
    /**
     * Adapter for the collapsed single row. setCandidates fills it on every update and takes the
     * icon tint from it.
     */
    public CandidatesAdapter topCandidatesAdapter = new CandidatesAdapter(candidateSelectListener);
    public ResourceLoader resourceLoader;

    /** 가로 스크롤이 가능한 열에 표시하는 버전의 펼치기 버튼 이미지 (펼치기전 / 펼친후) */
    public Drawable[] arrowDrawables = new Drawable[2];
    /** 아이콘 tint에 변화가 있는지 확인하기 위해 마지막으로 사용한 color 값 */
    public int lastTintColor = 0;
    /** 스크롤 가능 여부에 따라 펼치기 버튼을 표시하는 작업 */
    public Runnable toggleArrowTask = () -> {
        // This runs from a delayed post in setCandidates, because canScrollHorizontally depends on
        // the row's laid-out items. INVISIBLE keeps the button's layout space, whereas GONE would
        // remove it.
        setVisibilitySafely(extendsToggleButton, isTopRowScrollable() ? View.VISIBLE : View.INVISIBLE);
    };

    /**
     * Base strip height. measureCandidatesSize shrinks it for small keyboard size levels.
     */
    public int candidatesHeight;
    /**
     * Top offset for the background that onDraw paints while the strip is expanded.
     */
    public int headerHeight;

    public CandidatesExtendsView(Context context) {
        this(context, null);
    }

    public CandidatesExtendsView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CandidatesExtendsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // LinearLayout skips onDraw by default; without this call the custom background and
        // overlay in onDraw would never be drawn.
        setWillNotDraw(false);
        resourceLoader = ResourceLoader.createInstance(getContext());
        candidatesHeight = resourceLoader.getDimension("libkbd_candidates_height");
        headerHeight = resourceLoader.getDimension("libkbd_headerview_height");
        arrowDrawables[0] = resourceLoader.getDrawable("libkbd_symbol_down");
        arrowDrawables[1] = resourceLoader.getDrawable("libkbd_symbol_up");
    }

    /**
     * Caches the last measured size; requestLayout resets it. A keyboardSizeLevel of -1 makes the
     * next measure re-read the level from preferences.
     */
    public Point measuredSize = null;
    public int keyboardSizeLevel = -1;
    public Point keyboardSize = null;

    /**
     * Width and keyboard height come from KeyboardBodyContainer.calcKeyboardSize. The returned
     * height is the strip height alone when collapsed, or keyboard height plus strip height when
     * expanded.
     */
    public Point measureCandidatesSize(int widthMeasureSpec, int heightMeasureSpec) {
        int candidateHeight = candidatesHeight;

        if (keyboardSizeLevel < 0) {
            keyboardSizeLevel = PrefUtil.getInstance(getContext()).getKeyboardSizeLevel(true);
        }

        try {
            // Size levels below 3 shrink the strip toward the icon's minimum touch height in
            // thirds. For example, with height 120 and minimum 90, diff is 30 and diff/3 is 10, so
            // level 0 gives 90, level 1 gives 100, level 2 gives 110, and level 3 or above keeps
            // 120.
            if (keyboardSizeLevel < 3) {
                int minTouchHeight = resourceLoader.getDimension("libkbd_kbd_top_recommend_menu_icon");
                int diff = (candidateHeight - minTouchHeight);
                candidateHeight -= (diff / 3) * (3 - keyboardSizeLevel);
            }

            // header split line view
            if (headerSplitLineView != null && Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                ViewGroup.MarginLayoutParams layoutParams = (MarginLayoutParams) headerSplitLineView.getLayoutParams();
                layoutParams.setMargins(0, candidateHeight - GraphicsUtil.dpToPixel(getContext(), 0.5d), 0, 0);
                headerSplitLineView.setLayoutParams(layoutParams);
            }

            // A failure here, such as an unset keyboardContainer, is only logged; measurement
            // continues with the computed strip height.
            keyboardContainer.setCandidateDummySize(candidateHeight);
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }

        keyboardSize = KeyboardBodyContainer.calcKeyboardSize(this, keyboardSizeLevel, widthMeasureSpec, heightMeasureSpec);
        Point displaySize = new Point(keyboardSize.x, keyboardSize.y);
        if (!isExtendedMode()) {
            displaySize.y = candidateHeight;
        } else {
            // add Height
            displaySize.y = displaySize.y + candidateHeight;
        }

        return displaySize;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measuredSize = measureCandidatesSize(widthMeasureSpec, heightMeasureSpec);
        if (measuredSize == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        // Both specs are forced to EXACTLY, so the children are measured against the computed size
        // whatever the parent asked for.
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(measuredSize.x, MeasureSpec.EXACTLY);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(measuredSize.y, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void requestLayout() {
        // Clearing the cache and the size level makes the next onMeasure recompute from current
        // preferences and the extended flag. setExtends relies on this to resize the strip.
        measuredSize = null;
        keyboardSizeLevel = -1;
        super.requestLayout();
    }

    /**
     * 이모티콘모드를 해제합니다.
     */
    public void hideCandidatesEmoticon() {
        setVisibilitySafely(emoticonContainer, GONE);
        // The toolbar preference wins over prediction; when neither is enabled, both the menu and
        // the candidate header are hidden.
        if (PrefUtil.getInstance(getContext()).isKeyboardToolbarEnabled()) {
            setVisibilitySafely(candidatesMenuContainer, VISIBLE);
            setVisibilitySafely(candidatesHeader, GONE);
        } else if (PrefUtil.getInstance(getContext()).isPredictionEnabled()) {
            setVisibilitySafely(candidatesMenuContainer, GONE);
            setVisibilitySafely(candidatesHeader, VISIBLE);
        } else {
            setVisibilitySafely(candidatesMenuContainer, GONE);
            setVisibilitySafely(candidatesHeader, GONE);
        }
    }

    /**
     *
     * 아이콘 색상을 뷰에 적용합니다.
     *
     * @param color 아이콘 색상
     */
    public final void applyIconColor(int color) {
        // Re-tinting happens only when the color changes. Because lastTintColor starts at 0, a
        // first call with color 0 does nothing.
        if (this.lastTintColor != color) {
            if (this.arrowDrawables != null) {
                for (Drawable icon : arrowDrawables) {
                    GraphicsUtil.setImageColor(icon, color);
                }
                this.lastTintColor = color;
            }

            this.backButton.setColorFilter(color);
        }
    }

    /**
     * 상단 행 스크롤이 가능한지 판단합니다.
     * RTL이면 반대 방향으로 스크롤할 수 있는지 판단합니다.
     *
     * @return 스크롤 여부 (true: 스크롤 가능, false: 스크롤 불가)
     */
    public final boolean isTopRowScrollable() {
        // In RTL the row overflows toward the left, so the check uses direction -1 instead of +1.
        final boolean isRTL = getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;

        final int RTL = -1;
        final int LTR = 1;

        return candidatesRecyclerViewTop.canScrollHorizontally(isRTL ? RTL : LTR);
    }

    /**
     * 키보드가 확장된 상태인지 여부를 반환합니다.
     * 현재 객체가 가지고 있는 확장된 상태에 대한 값을 기반으로 판단합니다.
     *
     * @return {@code boolean} 확장 여부 (true: 확장, false: 기본)
     */
    public final boolean isExtendedMode() {
        return this.extended != null ? this.extended.booleanValue() : false;
    }

    /**
     * 현재 키보드에 심볼이 표시되어있는지 확인함.
     *
     * @return {@code boolean} 심볼 키보드가 열려있는지 여부 (true: 열림, false: 분류정보없음 혹은 it's not symbol keyboard.)
     */
    public final boolean isSymbolKeyboardShown() {
        try {
            // A failure anywhere in this chain, for example no keyboard view yet, is caught and
            // reported as not a symbol keyboard.
            return KeyboardSet.isSymbolKeyboard(keyboardContainer.getKeyboardView().getKeyboard().kbdId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 후보단어에 대한 RecyclerView를 전부 갱신합니다.
     */
    public final void notifyAdaptersChanged() {
        // Each adapter is refreshed in its own try, so a missing view or adapter for one does not
        // stop the other from refreshing.
        try {
            this.candidatesRecyclerViewTop.getAdapter().notifyDataSetChanged();
        } catch (Throwable t) {
            // ignored
        }

        try {
            this.candidatesRecyclerView.getAdapter().notifyDataSetChanged();
        } catch (Throwable t) {
            // ignored
        }
    }

    /**
     * target View객체의 visibility를 변경합니다.
     * 단, 현재 visibility와 다른 경우만 변경합니다.
     *
     * @param targetView 타겟 View 객체
     * @param visibility 변경할 visibility
     */
    public final void setVisibilitySafely(View targetView, int visibility) {
        try {
            // Null targets are ignored, and setVisibility is called only when the value actually
            // differs.
            if (targetView != null && targetView.getVisibility() != visibility) {
                targetView.setVisibility(visibility);
            }
        } catch (Throwable t) {
            LogUtil.printStackTrace(t);
        }
    }

    /**
     * Each child is looked up only while its field is null, so the lookups happen once. Repeated
     * calls, which come from every setCandidates, only refresh the toolbar menus, the toolbar
     * scroll position and the back button's state.
     */
    public void initViews() {
        final Context context = getContext();

        if (null == headerSplitLineView) {
            headerSplitLineView = resourceLoader.findViewById(this, "headerSplitLineView");
        }

        if (candidatesMenuContainer == null) {
            candidatesMenuContainer = resourceLoader.findViewById(this, "candidatesMenuContainer");

            menuRecyclerView = (RecyclerView) resourceLoader.findViewById(candidatesMenuContainer, "rl_menu");
            menuRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            int pixel = GraphicsUtil.dpToPixel(context, 32f);
            menuRecyclerView.addItemDecoration(new SpaceItemDecoration(pixel));
            menuAdapter = new CandidatesMenuAdapter(getContext());
            menuRecyclerView.setAdapter(menuAdapter);
        } else {
            // On later calls the toolbar row is only scrolled back to its first item.
            RecyclerView toolbar = (RecyclerView) resourceLoader.findViewById(candidatesMenuContainer, "rl_menu");
            if (toolbar != null) {
                toolbar.scrollToPosition(0);
            }
        }

        // Both calls read keyboardContainer. A failure is logged so that the remaining view
        // lookups still run.
        try {
            setToolbarMenus(context);
            menuAdapter.setKeyboardContainerView(keyboardContainer);

        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }

        if (candidatesRecyclerViewTop == null) {
            candidatesRecyclerViewTop = (RecyclerView) resourceLoader.findViewById(this, "candidatesRecyclerViewTop");
            if (candidatesRecyclerViewTop != null) {
                candidatesRecyclerViewTop.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                candidatesRecyclerViewTop.setAdapter(topCandidatesAdapter);
            }
        }

        if (candidatesRecyclerView == null) {
            candidatesRecyclerView = (RecyclerView) resourceLoader.findViewById(this, "candidatesRecyclerView");
            if (candidatesRecyclerView != null) {

                // The expanded list starts disabled and is marked as the extends adapter;
                // setExtends enables it when the strip opens.
                candidatesAdapter.setEnable(false);
                candidatesAdapter.mIsExtends = true;

                // The binder and the candidate item layout id let the flow layout manager fill
                // item views with candidate text. Its data is supplied by prepareData in
                // setExtends.
                flowLayoutManager = new FlowTextLayoutManager(context, new FlowTextLayoutManager.TextViewBinder(){
                    @Override
                    public void bindData(View itemView, String text) {
                        CandidateViewHolder.setTextInView(itemView, text);
                    }
                }, CandidateViewHolder.getCandidateViewLayoutId(context));
                candidatesRecyclerView.setOverScrollMode(OVER_SCROLL_NEVER);
                candidatesRecyclerView.setLayoutManager(flowLayoutManager);
                candidatesRecyclerView.setAdapter(candidatesAdapter);
            }
        }

        if (extendsToggleButton == null) {
            extendsToggleButton = (ImageView) resourceLoader.findViewById(this, "btnCandidatesExtendsToggle");
            if (extendsToggleButton != null) {
                extendsToggleButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The toggle does nothing unless the top row overflows. CANDIDATE_OPEN is
                        // logged only on expanding, not on collapsing.
                        if (isTopRowScrollable()) {
                            setExtends(!isExtendedMode());

                            if (isExtendedMode())
                                EventLogger.getInstance(getContext()).writeLog("CANDIDATE_OPEN");
                        }
                    }
                });
            }
        }

        if(backButton == null) {

            backButton = findViewById(ViewIds.btnCandidatesBack);
        }

        if (null != backButton) {
            // The listener is set or cleared on every call, so the back button follows the current
            // toolbar preference.
            if(PrefUtil.getInstance(getContext()).isKeyboardToolbarEnabled()) {
                setVisibilitySafely(backButton, VISIBLE);
                backButton.setOnClickListener((v) -> showToolbarLayout(v));
            } else {
                backButton.setOnClickListener(null);
                setVisibilitySafely(backButton, GONE);
            }
        }

        if (candidatesHeader == null) {
            candidatesHeader = resourceLoader.findViewById(this, "candidatesHeader");
        }
    }

    /**
     * Returns from the candidate header to the toolbar menu row.
     */
    private void showToolbarLayout(View backButton) {
        setVisibilitySafely(this.candidatesHeader, GONE);
        setVisibilitySafely(this.candidatesMenuContainer, VISIBLE);
    }

    public void setToolbarMenus(Context context) {
        if (menuRecyclerView != null) {
            List menuInfos = ToolbarMenuManager.getInstance(context).getMenus(true, keyboardContainer.getTheme());

            ViewGroup.LayoutParams layoutParams = menuRecyclerView.getLayoutParams();
            // One menu, or none, stretches the row to full width; two or more menus wrap their
            // content.
            layoutParams.width = menuInfos.size() > 1 ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT;
            menuAdapter.submitList(menuInfos);
            // The scroll reset is posted to the view's queue, so it runs after the current pass
            // rather than immediately.
            menuRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    menuRecyclerView.scrollToPosition(0);
                }
            });
        }
    }

    public boolean isCandidatesEmoticonMode() {
        // Emoticon mode is defined only by the emoticon container's visibility; no separate flag
        // is kept.
        return emoticonContainer != null && emoticonContainer.getVisibility() == View.VISIBLE;
    }

    /**
     * 이모티콘을 위한 후보영역을 활성화 합니다.
     */
    public void showCandidatesEmoticon() {
        try {
            if (emoticonContainer == null) { // 1번만 생성합니다.
                // initViews runs first so that candidatesHeader and candidatesMenuContainer exist
                // before they are hidden below.
                initViews();

                emoticonContainer = resourceLoader.findViewById(this, "candidatesEmoticonContainer");
                RecyclerView recyclerView = emoticonContainer.findViewById(ViewIds.rv_emoticon);
                recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
                int itemPadding = GraphicsUtil.dpToPixel(getContext(), 8d);
                recyclerView.addItemDecoration(new SpaceItemDecoration(itemPadding));

                emoticonAdapter = new EmoticonItemAdapter(getContext());
                recyclerView.setAdapter(emoticonAdapter);
            }

            setVisibilitySafely(CandidatesExtendsView.this, VISIBLE);
            setVisibilitySafely(candidatesHeader, GONE);
            setVisibilitySafely(candidatesMenuContainer, GONE);
            // Emptying the shared list keeps stale words out of a later setExtends.
            candidates.clear();
            setVisibilitySafely(emoticonContainer, VISIBLE);

            setCandidatesEmoticon(null, null);
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    public void setOwnerView(KeyboardViewContainer ownerView) {
        this.keyboardContainer = ownerView;
    }

    /**
     * 키보드 컨테이너의 상태에 따라 후보 영역의 표시 여부를 갱신합니다.
     */
    public void updateVisibility() {
        // GONE removes the strip's space when the candidate area is disabled. INVISIBLE keeps the
        // space when candidates can't be shown or a popup is open. If the checks throw, the strip
        // stays VISIBLE.
        int visibility = View.VISIBLE;

        try {
            if (!keyboardContainer.isCandidatesAreaEnabled()) {
                visibility = View.GONE;
            } else if (!keyboardContainer.isCanShowCandidates() || keyboardContainer.isPopupShown()) {
                visibility = View.INVISIBLE;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        setVisibilitySafely(this, visibility);
        setVisibilitySafely(headerSplitLineView, visibility);
    }

    /**
     * causeBy and the owner are stored before initViews because setToolbarMenus and menuAdapter
     * read keyboardContainer.
     */
    public void setCandidates(KeyboardViewContainer ownerView, List<Candidate> list, int cadidatesType, int causeBy) {
        this.causeBy = causeBy;
        setOwnerView(ownerView);

        initViews();

        int candidateCount = list == null ? 0 : list.size();

        if (null != candidatesMenuContainer) {
            // The menu shows when the toolbar is enabled and either cadidatesType is 2 on a
            // non-symbol keyboard or there are no candidates.
            boolean availableMenu = (
                    (cadidatesType == 2 && !isSymbolKeyboardShown() && PrefUtil.getInstance(getContext()).isKeyboardToolbarEnabled()) ||
                    (candidateCount == 0 && PrefUtil.getInstance(getContext()).isKeyboardToolbarEnabled()));
            setVisibilitySafely(candidatesMenuContainer, availableMenu ? VISIBLE : GONE);
        }

        candidates.clear();

        if (candidateCount > 0) {
            candidates.addAll(list);
        } else {
            // An empty or null list falls back to the IME's default candidates. candidateCount is
            // updated so that the header and the arrow check use the defaults' count; if the
            // lookup fails, the count stays 0.
            try {
                candidates.addAll(ImeCommon.mIme.mCandidatesDefault.getCandidates());
                candidateCount = candidates.size();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        int iconColor = 0;
        KbdThemeStyle keyboardTheme = keyboardContainer.getTheme();

        // 상단 행에 후보단어 입력하기
        if (topCandidatesAdapter != null) {
            topCandidatesAdapter.setData(getContext(), candidates, keyboardTheme, this.causeBy, PrefUtil.getInstance(getContext()).isAvailableAutoCorrection());
            // The icons follow the top row's text color, so they match the candidate words.
            iconColor = topCandidatesAdapter.getTextColor();
        }

        applyIconColor(iconColor);

        // 사진 테마가 아니면 테마의 헤더 색상을 배경으로 사용
        int backgroundColor = 0;
        // A photo theme, a null theme or a failed lookup leaves the color at 0, which is
        // transparent.
        if (keyboardTheme != null) {
            try {
                if (!keyboardTheme.isPhotoTheme()) {
                    backgroundColor = KeyboardViewContainer.getHeaderColor(getContext(), keyboardTheme, -1);
                }
            } catch (Exception e) {
                backgroundColor = 0;
            }
        }
        setBackgroundColor(backgroundColor);

        // 접힌 상태로 초기화
        setExtends(false);

        updateVisibility();

        // With no candidates, including no defaults, the header row is hidden.
        setVisibilitySafely(this.candidatesHeader, candidateCount > 0 ? VISIBLE : GONE);

        if (candidateCount > 0) {
            // 스크롤 가능 여부에 따라 펼치기 버튼 갱신
            removeCallbacks(toggleArrowTask);
            postDelayed(toggleArrowTask, 300L);
        }
    }

    public void setCandidatesEmoticon(EmoticonPage pageObject, EmoticonContext emoticonContext) {
        if (emoticonAdapter != null) {
            emoticonAdapter.setData(emoticonContext, pageObject);
        }
    }


    public void setOnCandidateSelectListener(CandidatesAdapter.OnCandidateSelectListener listener) {
        onCandidateSelectListener = listener;
    }

    /**
     * Collapsed shows the top row, the split line and, with the toolbar enabled, the back button.
     * Expanded hides these and shows the flow list filled from candidates. The toggle arrow uses
     * index 1 when expanded and index 0 when collapsed.
     */
    public void setExtends(boolean isExtends) {
        // 상태가 변경된 경우에만 반영
        if (this.extended == null || (isExtends != this.extended)) {
            this.extended = isExtends;

            Drawable toggleArrow = isExtends ? arrowDrawables[1] : arrowDrawables[0];
            if (toggleArrow != null && extendsToggleButton != null) {
                extendsToggleButton.setImageDrawable(toggleArrow);
            }

            setVisibilitySafely(headerSplitLineView, isExtends ? GONE : VISIBLE);
            setVisibilitySafely(this.backButton, !isExtends && PrefUtil.getInstance(getContext()).isKeyboardToolbarEnabled() ? VISIBLE : GONE);

            if (candidatesRecyclerView != null) {
                CandidatesAdapter adapter = (CandidatesAdapter) candidatesRecyclerView.getAdapter();
                if(adapter != null) {
                    adapter.setEnable(isExtends);
                }

                // 펼쳐진 상태만 데이터 셋팅
                if (isExtends) {
                    KbdThemeStyle keyboardTheme = keyboardContainer.getTheme();

                    // FlowTextLayoutManager에 데이터 할당
                    flowLayoutManager.prepareData(candidates);
                    candidatesAdapter.setData(getContext(), candidates, keyboardTheme, causeBy, PrefUtil.getInstance(getContext()).isAvailableAutoCorrection());
                    candidatesRecyclerView.scrollToPosition(0);
                }

                setVisibilitySafely(candidatesRecyclerView, isExtends ? VISIBLE : GONE);
            }

            if (candidatesRecyclerViewTop != null) {
                candidatesRecyclerViewTop.scrollToPosition(0);
                setVisibilitySafely(candidatesRecyclerViewTop, isExtends ? GONE : VISIBLE);
            }

            // requestLayout goes through the override above, which clears the cached size so the
            // new height is measured.
            postInvalidate();
            requestLayout();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                return handleArrowKey(keyCode);
        }



        return super.onKeyDown(keyCode, event);
    }

    /**
     * 방향키 입력시 후보단어 이동처리
     */
    public final boolean handleArrowKey(int keyCode) {
        CandidateManager candidateManager = CandidateManager.getInstance();
        int index = candidateManager.getCurrentSelectedCandidateIndex();
        int nextIndex = 0;
        // With no selection, the first press selects index 0. nextIndex is not applied below
        // because index is still negative.
        if(index < 0)
            candidateManager.setCurrentSelectedCandidateIndex(0);

        if(keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            if(isExtendedMode())
            {
                if( index >= 0 && flowLayoutManager != null)
                {
                    // Expanded up and down move to the cell in the previous or next line of the
                    // flow layout, as computed by flowLayoutManager.
                    nextIndex = flowLayoutManager.getNextCellOfLine(index, keyCode == KeyEvent.KEYCODE_DPAD_UP ? -1 : 1);
                }
            }
            else    // 확장이 안되어 있을 경우 상단 후보단어를 펼치기
            {
                // Collapsed up or down expands the strip when the row overflows and returns
                // without moving the selection or refreshing the adapters.
                if(isTopRowScrollable())
                    setExtends(true);

                return true;
            }
        } else {
            if (index >= 0) {
                // Left and right step by one with a floor of 0. For example, index 2 with LEFT
                // gives 1, and index 0 with LEFT stays 0, so nothing is updated.
                nextIndex = Math.max(0, index + (keyCode == KeyEvent.KEYCODE_DPAD_LEFT ? -1 : 1));
            }
        }

        if(index >= 0 && nextIndex != index)
        {
            candidateManager.setCurrentSelectedCandidateIndex(nextIndex);
        }
        // Both lists are redrawn so the selection highlight follows the new index.
        notifyAdaptersChanged();
        return true;
    }

    @Override
    public void onDraw(Canvas canvas) {
        try {
            KeyboardViewContainer container = keyboardContainer;
            if(container == null) return;

            if(isExtendedMode()) {
                PrefUtil prefUtil = PrefUtil.getInstance(getContext());
                boolean isFCMode = prefUtil.isFV();
                boolean keyboardToolbarEnabled = prefUtil.isEnableKeyboardTopMenu(true);

                // FullCover View Mode이고 상단 메뉴가 꺼진 경우에는 맨 위부터 배경을 그림
                int drawTop = !isFCMode || keyboardToolbarEnabled ? headerHeight : 0;
                container.drawBackground(canvas, drawTop, true);
            } else {
                canvas.drawColor(0x00000000);
            }

            final int alpha = container.getAlphaLevel();
            // A photo-theme overlay scaled by the container's alpha level is drawn over either
            // state. Color.TRANSPARENT means there is no overlay.
            int overlayBgColor = FullCoverKeyboardView.getOverlayColorForPhotoTheme(getContext(), container.getTheme(), alpha);

            if (overlayBgColor != Color.TRANSPARENT) {
                canvas.drawColor(overlayBgColor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
