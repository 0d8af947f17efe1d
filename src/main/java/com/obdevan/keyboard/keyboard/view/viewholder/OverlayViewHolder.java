/*
 * Runs the keyboard's overlay panel, which has top, content and bottom containers plus a popup
 * layer and a search panel. Each mode button swaps in a per-mode OverlayChild through setMode,
 * which records the mode in KbdStatus and rebuilds the containers from that child's views. The
 * search flow goes from SearchPanelHolder through setSearchMode and OnSearchKeyListener; it hides
 * the child's top view, the content and the bottom bar while the query is edited. Theme colours
 * are recomputed from KbdThemeStyle, key actions go through the KeyboardViewHandler, and a touch
 * listener repeats backspace while the back key is held. bindViews must run before setMode,
 * because setMode needs the containers and children it binds.
 */
package com.obdevan.keyboard.keyboard.view.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obdevan.fineadkeyboardsdk.ViewIds;
import com.obdevan.keyboard.keyboard.ImeCommon;
import com.obdevan.keyboard.keyboard.config.PrefUtil;
import com.obdevan.keyboard.keyboard.config.theme.KbdThemeStyle;
import com.obdevan.keyboard.keyboard.config.theme.SkinKeyboardTheme;
import com.obdevan.keyboard.keyboard.data.KbdStatus;
import com.obdevan.keyboard.keyboard.view.InnerEditText;
import com.obdevan.keyboard.keyboard.view.KeyboardBodyView;
import com.obdevan.keyboard.keyboard.view.KeyboardViewContainer;
import com.obdevan.keyboard.keyboard.view.OverlayViewGroup;
import com.obdevan.keyboard.keyboard.view.overlay.OverlayChild;
import com.obdevan.keyboard.keyboard.view.overlay.OverlayChildDraw;
import com.obdevan.keyboard.keyboard.view.overlay.OverlayChildEmoji;
import com.obdevan.keyboard.keyboard.view.overlay.OverlayChildEmoticon;
import com.obdevan.keyboard.keyboard.view.overlay.OverlayChildGif;
import com.obdevan.keyboard.keyboard.view.overlay.OverlayChildMultiEmoji;
import com.obdevan.keyboard.keyboard.view.overlay.SelectableTextView;
import com.obdevan.keyboard.util.EventLogger;
import com.obdevan.keyboard.util.FileUriUtil;
import com.obdevan.keyboard.util.GraphicsUtil;
import com.obdevan.keyboard.util.LogUtil;
import com.obdevan.keyboard.util.VibeOnClickListener;

/**
 * Button index, overlay mode constant and modeChildren slot are treated as the same number
 * everywhere: a button's tag holds its index, setMode compares that tag to the mode, and
 * createOverlayChild(i) is keyed by mode.
 */
public class OverlayViewHolder extends ViewHolder {

    public OverlayViewGroup overlayGroup;
    public FrameLayout popupWindow;
    public FrameLayout topContainer;
    public FrameLayout contentContainer;
    public FrameLayout bottomContainer;
    public View headerBorder;
    public View[] bottomSeparators;
    /**
     * Views added to the top and bottom containers by the current child, kept so that setMode can
     * later remove exactly these and leave the containers' other children in place.
     */
    public View topView = null;
    public View bottomView = null;
    public boolean searchMode = false;
    public SearchPanelHolder searchPanel;
    public OnSearchKeyListener searchKeyListener;
    /**
     * True only after setSearchResultOn(true) during search mode; every setSearchMode call resets
     * it to false.
     */
    public boolean searchResultOn = false;

    public View[] modeButtons;
    public OverlayChild[] modeChildren;
    public TextView keyboardButton;
    public TextView backKeyButton;
    public View defaultBottomMenuBar;

    public KbdThemeStyle theme;
    public KeyboardBodyView.KeyboardViewHandler keyHandler;

    /**
     * Order defines the mode index for each button and must match the KbdStatus overlay mode
     * constants used in createOverlayChild.
     */
    public static final String[] buttonIds = new String[]{
            "btn_go_emoticon", "btn_go_gif", "btn_go_emoji", "btn_go_multi_emoticon", "btn_go_draw"
    };

    /**
     * One label pair per mode, in buttonIds order: setMode shows element 0 for an unselected
     * button and element 1 for the selected one.
     */
    public static final String[][] modeLabels = new String[][]{
            new String[]{"\uE014", "\uE015"},
            new String[]{"\uE016", "\uE017"},
            new String[]{"\uE018", "\uE018"},
            new String[]{"\uE028", "\uE029"},
            new String[]{"\uE019", "\uE019"},
    };

    public OverlayViewHolder(View view) {
        super(view);
        overlayGroup = (OverlayViewGroup) view;
        // Registers this holder with the view group before setMode builds the first child's views
        // from the stored overlay mode.
        overlayGroup.setHolder(OverlayViewHolder.this);
        setMode(KbdStatus.getCurrentOverlayMode());
    }

    public static OnSearchKeyListener getSearchKeyListener(OverlayViewHolder holder) {
        return holder.searchKeyListener;
    }

    public static void sendBackspace(OverlayViewHolder holder) {
        holder.sendBackspaceKey();
    }

    public static void triggerComposingReset(OverlayViewHolder holder) {
        holder.finishComposing();
    }

    public static void refreshOverlay(OverlayViewHolder holder) {
        holder.refreshOverlayState();
    }

    public static String[] getButtonIds() {
        return buttonIds;
    }

    /**
     * Returns 0 whatever the flag is; applyThemeColors paints both bottom separators with it, and
     * 0 as an ARGB int is fully transparent.
     */
    public static int getBottomSeperatorColor(boolean isPhotoTheme) {
        return 0;
    }

    public static int getBottomTextColor(KbdThemeStyle mKbdTheme) {
        // Photo themes with bright keys force white text, and other themes use the function-key
        // text colour; any exception, such as a null theme, falls back to black.
        try {
            return mKbdTheme.isPhotoTheme() && mKbdTheme.isBrightKey
                    ? Color.WHITE
                    : mKbdTheme.funcKey.textColor;
        } catch (Exception e) {
            return Color.BLACK;
        }
    }

    public static int getHeaderBgColor(Context context, KbdThemeStyle mKbdTheme) {
        return computeHeaderColor(context, mKbdTheme);
    }

    public static int getSearchTextColor(KbdThemeStyle mKbdTheme) {
        return getBottomTextColor(mKbdTheme);
    }

    /**
     * Keeps the RGB bits and scales only the alpha byte by 0.7 with truncation, e.g. 0xFF112233
     * has alpha 255, which becomes 178 (0xB2), giving 0xB2112233.
     */
    public static int getSearchTextHintColor(int textColor) {
        int alpha = (textColor >> 24) & 0xFF;
        int newAlpha = (int) (alpha * 0.7f);
        return (textColor & 0x00FFFFFF) | (newAlpha << 24);
    }

    /**
     * Photo themes take the container's header colour at its current alpha level, and other themes
     * reuse the function-key colour; a computed 0 is replaced by the theme background's centre
     * colour.
     */
    public static int computeHeaderColor(Context context, KbdThemeStyle kbdTheme) {
        int color = 0;
        if (kbdTheme.isPhotoTheme()) {
            KeyboardViewContainer container = ImeCommon.mIme.getKeyboardContainer();
            int alphaLevel = container.getAlphaLevel();
            color = KeyboardViewContainer.getHeaderColor(context, kbdTheme, alphaLevel);
        } else {
            color = computeFuncKeyColor(context, kbdTheme);
        }
        return color == 0 ? kbdTheme.backgroundDrawable.getCenterColor() : color;
    }

    /**
     * Starts from the function-key normal background; when that is 0 it uses a fixed colour chosen
     * by isBrightKey, which a SkinKeyboardTheme overrides with its own value.
     */
    public static int computeFuncKeyColor(Context context, KbdThemeStyle kbdTheme) {
        int keyboardOpacity = PrefUtil.getInstance(context).getKeyboardOpacity();
        int color = kbdTheme.funcKey.bgNormal.getColor();
        if (color == 0) {
            color = kbdTheme.isBrightKey ? 0xFF80C7C3 : -872415232;

            if (kbdTheme instanceof SkinKeyboardTheme) {
                color = ((SkinKeyboardTheme) kbdTheme).getFuncKeyBgColor();
            }
        }

        // Opacity is stored as a percentage and passed as a fraction, e.g. 80 becomes 0.8f.
        if (kbdTheme.isEnableAlpha())
            color = GraphicsUtil.colorWithAlpha(color, keyboardOpacity / 100.0f);
        return color;
    }

    @Override
    public void bindViews() {
        // The popup is bound only once, so repeated bindViews calls from reloadOverlayChild do not
        // rebind it or reattach its listener.
        if (popupWindow == null) {
            popupWindow = (FrameLayout) findViewById(NR.id.get("popupWindow"));
            popupWindow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap on the popup background closes it unless the PopupConfig stored in its
                    // tag by showPopupWindow says it cannot be cancelled.
                    boolean cancelable = true;
                    Object tag = view.getTag();
                    if (tag != null && tag instanceof PopupConfig) {
                        PopupConfig config = (PopupConfig) tag;
                        cancelable = config.cancelable;
                    }

                    if (cancelable) {
                        hidePopupWindow();
                    }
                }
            });
        }

        // Unlike the popup, these views are looked up again on every bindViews call.
        topContainer = (FrameLayout) findViewById(NR.id.get("overlay_top"));
        headerBorder = findViewById(NR.id.get("overlay_top_border"));
        contentContainer = (FrameLayout) findViewById(NR.id.get("overlay_content"));
        bottomContainer = (FrameLayout) findViewById(NR.id.get("overlay_bottom"));

        bottomSeparators = new View[2];
        bottomSeparators[0] = findViewById(NR.id.get("bottom_separator_1"));
        bottomSeparators[1] = findViewById(NR.id.get("bottom_separator_2"));

        defaultBottomMenuBar = findViewById(NR.id.get("def_bottom_menu_bar"));

        // The search panel sits inside the top container, which is why setMode removes only the
        // child's own top view rather than clearing that container.
        searchPanel = new SearchPanelHolder(topContainer.findViewById(NR.id.get("panSearch")));

        keyboardButton = (TextView) findViewById(NR.id.get("btn_go_keyboard"));
        keyboardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                show(false);
            }
        });

        backKeyButton = (TextView) findViewById(NR.id.get("btn_key_back"));

        backKeyButton.setOnTouchListener(new BackSpaceTouchListener());

        modeButtons = new View[buttonIds.length];
        modeChildren = new OverlayChild[buttonIds.length];

        for (int i = 0; i < buttonIds.length; i++) {
            View button = findViewById(NR.id.get(buttonIds[i]));
            modeButtons[i] = button;

            // Stored as a String and parsed back with Integer.parseInt in setMode, so the tag must
            // stay a decimal index.
            modeButtons[i].setTag(String.valueOf(i));

            final int index = i;
            modeButtons[i].setOnClickListener(new VibeOnClickListener() {
                @Override
                public void onClick(View view) {
                    super.onClick(view);
                    setMode(index);

                    // For the emoji and multi-emoticon tabs, the container's modal is also hidden
                    // after the switch; any failure is only logged.
                    if (index == KbdStatus.OVERLAY_MODE_EMOJI || index == KbdStatus.OVERLAY_MODE_MULTI_EMOTICON) {
                        try {
                            KeyboardViewContainer container = ImeCommon.mIme.getKeyboardContainer();
                            container.hideModal();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    try {
                        // Maps the clicked button's id to an analytics event name; ids with no
                        // mapping log nothing.
                        String id = getButtonIds()[index];
                        String eventName = null;
                        if ("btn_go_emoticon".equalsIgnoreCase(id)) {
                            eventName = "KBD_EMOTICON_TAB_EMOTICON";
                        } else if ("btn_go_gif".equalsIgnoreCase(id)) {
                            eventName = "KBD_EMOTICON_TAB_GIF";
                        } else if ("btn_go_emoji".equalsIgnoreCase(id)) {
                            eventName = "KBD_EMOTICON_TAB_EMOJI";
                        } else if ("btn_go_multi_emoticon".equalsIgnoreCase(id)) {
                            eventName = "KBD_EMOTICON_TAB_MULTI_EMOTICON";
                        } else if ("btn_go_draw".equalsIgnoreCase(id)) {
                            eventName = "KBD_EMOTICON_TAB_DRAW";
                        }
                        if (!TextUtils.isEmpty(eventName))
                            EventLogger.getInstance(OverlayViewHolder.this.getContext()).writeLog(eventName);
                    } catch (Exception e) {
                        LogUtil.printStackTrace(e);
                    }
                }
            });
            // Each bindViews call builds a fresh child for every mode, replacing any earlier
            // array.
            modeChildren[i] = createOverlayChild(i);

            int indicatorHeight = GraphicsUtil.dpToPixel(getContext(), 3.0);
            if (button instanceof SelectableTextView) {
                SelectableTextView stv = (SelectableTextView) button;
                stv.enableBoldEffectWhenSelect(false);
                stv.setIndicatorHeight(indicatorHeight);
            }
        }

        refreshOverlayState();

        // Does nothing if setTheme has not run yet, because applyThemeColors returns early without
        // a theme.
        applyThemeColors();
    }

    /**
     * With popHierarchy, cancelSearch is called until search mode ends: a call with non-empty
     * input only clears the text, so the loop continues until a call with empty input reaches
     * finishSearchMode.
     */
    public void exitSearchMode(boolean popHierarchy) {
        if (isSearchMode()) {
            if (popHierarchy) {
                while (isSearchMode()) {
                    searchPanel.cancelSearch();
                }
            } else {
                searchPanel.cancelSearch();
            }
        }
    }

    public KeyboardViewContainer getContainer() {
        try {
            return ImeCommon.mIme.getKeyboardContainer();
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
        return null;
    }

    public int getHeaderTextColor() {
        return getBottomTextColor(theme);
    }

    public InnerEditText getInnerEditText() {
        return getInnerEditText(false);
    }

    public InnerEditText getInnerEditText(boolean bForce) {
        InnerEditText editText = null;
        // Reads as (overlay shown, panel shown and content hidden) or bForce, so bForce returns
        // the search input regardless of visibility.
        if (isShown() && searchPanel.isShown() && !isContentVisible() || bForce) {
            editText = SearchPanelHolder.getSearchInput(searchPanel);
        }
        return editText;
    }

    public KeyboardBodyView.KeyboardViewHandler getKeyHandler() {
        return keyHandler;
    }

    public FrameLayout getPopupWindow() {
        return popupWindow;
    }

    public Point getPopupWindowSize() {
        Point size = new Point();
        size.x = popupWindow.getWidth();
        size.y = popupWindow.getHeight();
        // A popup width or height below 1 falls back to the whole overlay view's size.
        if (size.x < 1)
            size.x = getView().getWidth();
        if (size.y < 1)
            size.y = getView().getHeight();
        return size;
    }

    public KbdThemeStyle getTheme() {
        return theme;
    }

    public boolean hasSearchResult() {
        return searchMode && searchResultOn;
    }

    public void hidePopupWindow() {
        try {
            popupWindow.removeAllViews();
            popupWindow.setVisibility(View.GONE);
            // Clearing the tag drops the old PopupConfig, so a later background tap falls back to
            // the default cancelable behaviour.
            popupWindow.setTag(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hideSymbolExtensionView() {
        KeyboardViewContainer container = getContainer();
        if (container != null) container.hideSymbolExtendsView();
    }

    /**
     * Any value outside the five mode constants yields null, which setMode does not handle, so
     * stored overlay modes must stay within them.
     */
    public final OverlayChild createOverlayChild(int mode) {
        switch (mode) {
            case KbdStatus.OVERLAY_MODE_EMOTICON:
                return new OverlayChildEmoticon(this);
            case KbdStatus.OVERLAY_MODE_GIF:
                return new OverlayChildGif(this);

            case KbdStatus.OVERLAY_MODE_EMOJI:
                return new OverlayChildEmoji(this);

            case KbdStatus.OVERLAY_MODE_MULTI_EMOTICON:
                return new OverlayChildMultiEmoji(this);

            case KbdStatus.OVERLAY_MODE_DRWAING:
                return new OverlayChildDraw(this);
        }
        return null;
    }

    public boolean isBottomVisible() {
        return bottomContainer.getVisibility() == View.VISIBLE;
    }

    public boolean isContentVisible() {
        return contentContainer.getVisibility() == View.VISIBLE;
    }

    public boolean isSearchMode() {
        return searchMode;
    }

    public boolean isTopVisible() {
        return topContainer.getVisibility() == View.VISIBLE;
    }

    public final int computeContentColor() {
        // Photo themes get black passed with 0.3f, and other themes white passed with 0.2f, to
        // colorWithAlpha.
        return theme.isPhotoTheme()
                ? GraphicsUtil.colorWithAlpha(Color.BLACK, 0.3f)
                : GraphicsUtil.colorWithAlpha(Color.WHITE, 0.2f);
    }

    public final OverlayChild getCurrentChild() {
        OverlayChild child = null;
        try {
            // Returns null, not an exception, when modeChildren is not yet bound or the stored
            // mode is out of range.
            child = modeChildren[KbdStatus.getCurrentOverlayMode()];
        } catch (Exception e) {
        }
        return child;
    }

    public final void sendBackspaceKey() {
        if (keyHandler != null) {
            keyHandler.onSendKey(KeyEvent.KEYCODE_DEL);
        }
    }

    public final void finishComposing() {
        if (keyHandler != null) {
            keyHandler.resetAutomataAndFinishComposing();
        }
    }

    public final void applyThemeColors() {
        // Needs both a theme and bound containers; before both exist the call does nothing.
        if (theme == null || topContainer == null || contentContainer == null || bottomContainer == null)
            return;
        try {
            // getHeaderBgColor delegates to computeHeaderColor, so the top and bottom bars always
            // get the same colour.
            topContainer.setBackgroundColor(getHeaderBgColor(getContext(), theme));
            contentContainer.setBackgroundColor(computeContentColor());
            bottomContainer.setBackgroundColor(computeHeaderColor(getContext(), theme));

            boolean isPhotoTheme = theme.isPhotoTheme();

            // The header border is visible only in photo themes.
            headerBorder.setVisibility(isPhotoTheme ? View.VISIBLE : View.GONE);

            if (bottomSeparators != null) {
                int separatorColor = getBottomSeperatorColor(isPhotoTheme);
                for (View separator : bottomSeparators) {
                    separator.setBackgroundColor(separatorColor);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true, meaning the key was consumed, whenever the overlay is shown, even when nothing
     * changes. In search mode it leaves search; in drawing mode it returns to the previous mode
     * only if the drawing child does not need the back key itself; in other modes it hides the
     * overlay.
     */
    public boolean onBackKeyPressed() {
        if (isShown()) {
            if (isSearchMode()) {
                searchPanel.cancelSearch();
                searchPanel.finishSearchMode();
            } else {
                if (KbdStatus.getCurrentOverlayMode() == KbdStatus.OVERLAY_MODE_DRWAING) {
                    OverlayChild child = getCurrentChild();
                    if (child instanceof OverlayChildDraw) {
                        OverlayChildDraw draw = (OverlayChildDraw) child;
                        if (!draw.isRequireBackKey()) {
                            restoreMode();
                        }
                    }
                } else {
                    show(false);
                }
            }
            return true;
        }

        return false;
    }

    public final void applyTextColors() {
        // Each mode button is cast to TextView; any failure, such as modeButtons being unbound
        // when setMode runs first, is swallowed.
        try {
            int textColor = getBottomTextColor(theme);
            for (View vw : this.modeButtons) {
                TextView tv = (TextView) vw;
                tv.setTextColor(textColor);
            }
            keyboardButton.setTextColor(textColor);
            backKeyButton.setTextColor(textColor);
        } catch (Exception e) {
        }
    }

    // Intentionally does nothing.
    public final void refreshOverlayState() {
    }

    /**
     * Rebinds every view and rebuilds every mode child through bindViews.
     */
    public void reloadOverlayChild() {
        bindViews();
    }

    /**
     * Switches back to the mode KbdStatus reports as previous, and does nothing if that is already
     * the current mode.
     */
    public void restoreMode() {
        int curMode = KbdStatus.getCurrentOverlayMode();
        int oldMode = KbdStatus.getOldOverlayMode();
        if (curMode != oldMode)
            setMode(oldMode);
    }

    public void setKeyboardViewHandler(KeyboardBodyView.KeyboardViewHandler keyHandler) {
        this.keyHandler = keyHandler;
    }

    /**
     * Order matters: the outgoing child is hidden before KbdStatus changes, because
     * getCurrentChild reads the mode from KbdStatus. The new child's views are then installed and
     * it gets onEndSearchMode and onShow. The searchMode flag is not changed here.
     */
    public void setMode(int mode) {
        try {
            getCurrentChild().onHide();
        } catch (Exception e) {
        }

        KbdStatus.setCurrentOverlayMode(mode);

        applyTextColors();

        if (modeButtons != null) {
            int index = 0;
            for (View vw : modeButtons) {
                index = Integer.parseInt((String) vw.getTag());
                // The selected button is disabled, so clicking it again does not rebuild the same
                // mode.
                vw.setEnabled(index != mode);
                vw.setSelected(index == mode);

                if (vw instanceof TextView) {
                    ((TextView) vw).setText(modeLabels[index][index == mode ? 1 : 0]);
                }
            }
        }

        // The default bottom menu bar is hidden only in drawing mode.
        if (defaultBottomMenuBar != null) defaultBottomMenuBar.setVisibility(mode == KbdStatus.OVERLAY_MODE_DRWAING ? View.GONE : View.VISIBLE);

        if (topView != null) {
            topContainer.removeView(topView);
            topView = null;
        }

        if (bottomView != null) {
            bottomContainer.removeView(bottomView);
            bottomView = null;
        }

        // The content container holds only child views, so it is cleared outright; the top and
        // bottom containers lose only the views recorded earlier.
        contentContainer.removeAllViews();

        OverlayChild child = getCurrentChild();

        // This local variable shadows the field; the field is updated through this.topView.
        View topView = child.createTopView();
        if (topView != null) {
            topContainer.addView(topView);
            this.topView = topView;
            topContainer.setVisibility(View.VISIBLE);
        } else {
            // A child with no top view collapses the whole top bar. The bottom container's
            // visibility is left as it is.
            topContainer.setVisibility(View.GONE);
        }

        View contentView = child.createContentView();
        if (contentView != null)
            contentContainer.addView(contentView);

        View bottomView = child.createBottomView();
        if (bottomView != null) {
            this.bottomView = bottomView;
            bottomContainer.addView(bottomView);
        }

        child.onEndSearchMode();
        child.onShow();

        refreshOverlayState();
    }

    /**
     * The listener is stored only here, and leaving search passes null, so callbacks stop once
     * search ends. The child's top view, the content area and the bottom bar are hidden while
     * searching and restored on exit.
     */
    public void setSearchMode(boolean bSearching, String hintFmt, final OnSearchKeyListener listener) {
        searchResultOn = false;
        searchMode = bSearching;

        if (topView != null) topView.setVisibility(bSearching ? View.GONE : View.VISIBLE);

        searchPanel.setHint(hintFmt);
        searchPanel.show(bSearching);
        searchKeyListener = listener;

        showContentArea(!bSearching);
        bottomContainer.setVisibility(bSearching ? View.GONE : View.VISIBLE);

        OverlayChild child = getCurrentChild();
        if (child != null) {
            if (bSearching)
                child.onStartSearchMode();
            else
                child.onEndSearchMode();
        }
        view.requestLayout();

        KeyboardViewContainer container = getContainer();
        if (container != null) {
            // The keyboard container is told to update its header visibility and redraw, since
            // entering or leaving search changes the overlay's layout.
            container.updateHeaderViewVisibility();
            container.invalidateKeyboard();
        }
    }

    public void setSearchResultOn(boolean bOn) {
        // Ignored outside search mode.
        if (isSearchMode()) {
            searchResultOn = bOn;

            // 검색 결과가 있을 때만 본문을 표시
            showContentArea(bOn);

            view.requestLayout();
            // The symbol extension view is hidden only when results are shown.
            if (bOn)
                hideSymbolExtensionView();
        }
    }

    public void setTheme(KbdThemeStyle theme) {
        this.theme = theme;
        view.postInvalidate();

        applyTextColors();

        // Every child gets onThemeChanged before the container colours are recomputed.
        if (modeChildren != null) {
            for (OverlayChild child : modeChildren) {
                child.onThemeChanged();
            }
        }

        applyThemeColors();
    }

    @Override
    public void show(boolean show) {
        // Shared images are removed on every show and every hide.
        FileUriUtil.removeAllSharedImage(getContext());
        if (show) {
            // Rebuilds the current mode's views on each show, so a child always starts with
            // onEndSearchMode and onShow.
            setMode(KbdStatus.getCurrentOverlayMode());

            PrefUtil.getInstance(getContext()).setNoNewEmoticon();
            getView().requestLayout();

            exitSearchMode(false);
            applyThemeColors();
            applyTextColors();
            refreshOverlayState();
        } else {
            try {
                ImeCommon.mIme.getKeyboardView().postInvalidate();
            } catch (Exception e) {
            }
        }

        try {
            refreshOverlayState();
        } catch (Exception e) {
        }

        // Both showing and hiding end in a non-search state with no listener and no search result.
        setSearchMode(false, "", null);

        hideSymbolExtensionView();

        if (!show) {
            try {
                getCurrentChild().onHide();

                // 그리기 모드에서 종료 시, 이전 모드로 복원
                if (KbdStatus.getCurrentOverlayMode() == KbdStatus.OVERLAY_MODE_DRWAING)
                    restoreMode();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Any open popup is closed before the base class changes visibility.
        hidePopupWindow();
        super.show(show);
    }

    public void showContentArea(boolean show) {
        if (contentContainer != null) {
            contentContainer.setVisibility(show ? View.VISIBLE : View.GONE);
        }

        // Only hiding the content notifies the container; showing it does not.
        if (!show) {
            KeyboardViewContainer container = getContainer();
            if (container != null) container.onOverlayChildContentViewHide();
        }
    }

    /**
     * The config is stored as the popup's tag so the background click listener can read its
     * cancelable flag.
     */
    public void showPopupWindow(PopupConfig config) {
        try {
            popupWindow.removeAllViews();
            popupWindow.setBackgroundColor(config.backgroundColor);
            if (config.view != null) {
                popupWindow.addView(config.view, FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

                // Margins are applied only when x or y is non-zero, so a config at (0, 0) keeps
                // the default layout parameters.
                if (config.x != 0 || config.y != 0) {
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) config.view.getLayoutParams();
                    if (layoutParams != null) {
                        layoutParams.leftMargin = config.x;
                        layoutParams.topMargin = config.y;
                        config.view.setLayoutParams(layoutParams);
                    }
                }
            }

            popupWindow.setVisibility(View.VISIBLE);
            popupWindow.setTag(config);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Default values give a cancelable popup with no offset.
     */
    public static class PopupConfig {
        public View view = null;
        public int x = 0;
        public int y = 0;
        public int backgroundColor = 0xA0000000;
        public boolean cancelable = true;
    }

    /**
     * onSearchKeyInputDone gets the typed query when a search is submitted, and an empty string
     * when cancelSearch clears non-empty input; editSearchKeyword is called when the search field
     * is tapped.
     */
    public interface OnSearchKeyListener {
        void onSearchKeyInputDone(String input);

        void editSearchKeyword();

    }

    /**
     * Holding the back key sends one backspace on a short tap, and repeated ones after the
     * long-press delay. For example, with a 500 ms delay the first repeat comes at about 500 ms
     * and then one every 50 ms.
     */
    public class BackSpaceTouchListener implements View.OnTouchListener {
        public boolean repeating = false;
        public boolean pressed = false;
        public boolean cancelled = false;

        /**
         * Sends one backspace and posts itself again while repeating stays true; reset clears the
         * flag, which ends the loop.
         */
        public Runnable repeatRunnable = new Runnable() {
            @Override
            public void run() {
                OverlayViewHolder.sendBackspace(OverlayViewHolder.this);
                if (repeating) {
                    ImeCommon.mIme.mPostHandler.postDelayed(repeatRunnable, 50);
                }
            }
        };

        public Runnable longPressRunnable = new Runnable() {
            @Override
            public void run() {
                // pressed is checked because a release may have come before the delay ran out.
                if (pressed) {
                    repeating = true;
                    ImeCommon.mIme.mPostHandler.postDelayed(repeatRunnable, 0);
                }
            }
        };

        public final void reset() {
            repeating = false;
            cancelled = false;
            pressed = false;
        }

        public final void startLongPress() {
            try {
                long dly = PrefUtil.getInstance(getContext()).getLongPressDelay();
                ImeCommon.mIme.mPostHandler.postDelayed(longPressRunnable, dly);
                // pressed is set only after the post succeeds; if reading the delay fails, it
                // stays false and no repeat can start.
                pressed = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Removes both pending runnables from the shared IME handler so no further backspaces are
         * sent after release or cancel.
         */
        public final void cancelCallbacks() {
            ImeCommon.mIme.mPostHandler.removeCallbacks(longPressRunnable);
            ImeCommon.mIme.mPostHandler.removeCallbacks(repeatRunnable);
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    reset();
                    startLongPress();
                    break;

                case MotionEvent.ACTION_UP:
                    // A release after repeats began, or after a cancel, sends nothing more; only a
                    // plain tap sends a single backspace.
                    if (repeating || cancelled) {
                        // NOT send backspace
                    } else {
                        sendBackspace(OverlayViewHolder.this);
                    }
                    reset();
                    cancelCallbacks();
                    break;

                case MotionEvent.ACTION_CANCEL:
                    reset();
                    // cancelled is set after reset, because reset would clear it.
                    cancelled = true;
                    cancelCallbacks();
                    break;
            }
            // Consumes every event so the button keeps getting the rest of the gesture.
            return true;
        }
    }

    /**
     * Binds the search field and its clear, search and cancel buttons, passing queries to the
     * listener stored on the outer holder.
     */
    public class SearchPanelHolder extends ViewHolder {
        public InnerEditText searchInput;
        public TextView clearButton;
        public TextView searchButton;
        public TextView cancelButton;

        public SearchPanelHolder(View view) {
            super(view);
        }

        public static InnerEditText getSearchInput(SearchPanelHolder holder) {
            return holder.searchInput;
        }

        public static TextView getClearButton(SearchPanelHolder holder) {
            return holder.clearButton;
        }

        public static void triggerSearch(SearchPanelHolder holder) {
            holder.performSearch();
        }

        @Override
        public void bindViews() {
            clearButton = (TextView) findViewById(NR.id.get("btnClear"));
            searchInput = (InnerEditText) findViewById(NR.id.get("searchKeyView"));
            searchInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The clear button is shown only while the field has text.
                    getClearButton(SearchPanelHolder.this).setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
                }
            });

            searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // The editor action searches only with non-empty text; returning false
                    // otherwise leaves the action unhandled.
                    if (v.getText().length() > 0) {
                        triggerSearch(SearchPanelHolder.this);
                        return true;
                    }
                    return false;
                }
            });

            searchButton = (TextView) findViewById(ViewIds.btnSearch);
            searchButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The search button calls performSearch even when the field is empty.
                    triggerSearch(SearchPanelHolder.this);
                }
            });

            cancelButton = (TextView) findViewById(ViewIds.btnSearchCancel);
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The cancel button always leaves search mode, even when cancelSearch has only
                    // cleared the text.
                    cancelSearch();
                    finishSearchMode();
                }
            });

            clearButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    cancelSearch();
                }
            });

            searchInput.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editSearchKeyword();
                }
            });
        }

        /**
         * Resets composing first, then either leaves search mode when the field is empty, or
         * clears it and reports the now empty text to the listener.
         */
        public void cancelSearch() {
            triggerComposingReset(OverlayViewHolder.this);
            if (TextUtils.isEmpty(searchInput.getText())) {
                finishSearchMode();
            } else {
                searchInput.setText("");
                OnSearchKeyListener listener = getSearchKeyListener(OverlayViewHolder.this);
                if (listener != null)
                    listener.onSearchKeyInputDone(searchInput.getText().toString());
            }
        }

        public void editSearchKeyword() {
            triggerComposingReset(OverlayViewHolder.this);
            OnSearchKeyListener listener = getSearchKeyListener(OverlayViewHolder.this);
            if (listener != null)
                listener.editSearchKeyword();
        }

        /**
         * Returns true for every query, so performSearch always goes to the listener branch.
         */
        public final boolean validateQuery(String query) {
            return true;
        }

        /**
         * Leaving search through setSearchMode also drops the stored listener.
         */
        public void finishSearchMode() {
            OverlayViewHolder.this.setSearchMode(false, "", null);
            OverlayViewHolder.this.hideSymbolExtensionView();
        }

        public final void performSearch() {
            triggerComposingReset(OverlayViewHolder.this);

            if (!validateQuery(searchInput.getText().toString())) {
                String msg = NR.getString("libkbd_toast_no_search_result");
                ImeCommon.mIme.showToast(msg);
            } else {
                OnSearchKeyListener listener = getSearchKeyListener(OverlayViewHolder.this);
                if (listener != null) {
                    listener.onSearchKeyInputDone(searchInput.getText().toString());
                }
            }
        }

        public void setHint(String hint) {
            // A null hint is shown as an empty hint.
            if (hint == null)
                hint = "";

            searchInput.setHint(hint);
        }

        @Override
        public void show(boolean show) {
            super.show(show);
            refreshOverlay(OverlayViewHolder.this);
            // The field is emptied on both show and hide, so the clear button computed below is
            // hidden.
            searchInput.setText("");
            if (show) {
                try {
                    int color = OverlayViewHolder.this.getHeaderTextColor();
                    // The hint uses the header text colour with its alpha scaled to 70%.
                    int hintColor = getSearchTextHintColor(color);

                    searchInput.setTextColor(color);
                    searchButton.setTextColor(color);
                    cancelButton.setTextColor(color);
                    clearButton.setTextColor(color);

                    searchInput.setHintTextColor(hintColor);

                    clearButton.setVisibility(searchInput.getText().length() > 0 ? View.VISIBLE : View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
