/*
 * Shows the keyboard's full-cover main menu: a header with a keyboard button, title, edit button
 * and ad slot, above a grid of menu tiles. onLayoutPrepare finds and wires these views.
 * onLayoutUpdated (also reached through update) recolors the header from the theme and rebuilds
 * currentMenuList from the menu IDs MainMenuManager returns. MenuPanelAdapter reads that shared
 * list to create, size, theme and bind tiles, and reports taps to the OnMenuClickListener and the
 * event log. Visibility changes reattach or detach the adapter, set isMenuAnimating for one
 * second, load ads and decide the edit badge.
 */
package com.obdevan.keyboard.keyboard.view.overlay;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdevan.fineadkeyboardsdk.FineAdLayouts;
import com.obdevan.fineadkeyboardsdk.ViewIds;
import com.obdevan.keyboard.activity.MainMenuEditActivity;
import com.obdevan.keyboard.event.EventManager;
import com.obdevan.keyboard.keyboard.ImeCommon;
import com.obdevan.keyboard.keyboard.config.KeyboardConfig;
import com.obdevan.keyboard.keyboard.config.PrefUtil;
import com.obdevan.keyboard.keyboard.config.menu.MainMenuManager;
import com.obdevan.keyboard.keyboard.config.theme.KbdThemeStyle;
import com.obdevan.keyboard.keyboard.data.KBDMenuItem;
import com.obdevan.keyboard.keyboard.view.FullCoverKeyboardView;
import com.obdevan.keyboard.keyboard.view.ShadowImageView;
import com.obdevan.keyboard.keyboard.view.ToastHelper;
import com.obdevan.keyboard.util.EventLogger;
import com.obdevan.keyboard.util.GraphicsUtil;
import com.obdevan.keyboard.util.KeyboardSizeHelper;
import com.obdevan.keyboard.util.LogUtil;
import com.obdevan.keyboard.util.ResourceLoader;
import com.lantatix.finead.view.FineADView;

import java.util.ArrayList;

/**
 * onLayoutPrepare assigns every view field, so loadAd (when canShowAd is set) and destroyAd rely
 * on it having run first.
 */
public class OverlayChildMainMenu extends FullCoverKeyboardView {

    public TextView titleView;
    public ShadowImageView editButton;
    public FrameLayout adDummyLayout;
    public RecyclerView menuPanel;
    public MenuPanelAdapter menuAdapter;
    public OnMenuClickListener menuClickListener;
    public ShadowImageView keyboardButton2;

    /**
     * Static, so one value is shared by every instance; it sets the grid's column count and, times
     * 4, the tile count above which setupMenuViewLayout shrinks tiles further.
     */
    public static int menuSpanCount = 4;

    // 현재 메뉴 화면에 노출될 메뉴 리스트
    public ArrayList currentMenuList = new ArrayList<>();

    // 새로운 메뉴 애니메이션 사용여부
    public boolean isMenuAnimating = false;

    public OverlayChildMainMenu(Context context) {
        super(context);
        initOverlayState();
    }

    public OverlayChildMainMenu(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initOverlayState();
    }

    public OverlayChildMainMenu(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initOverlayState();
    }

    /**
     * Each of the three constructors calls this, so the inherited skipBackground flag is true
     * however the view is built.
     */
    public final void initOverlayState() {
        skipBackground = true;
    }

    /**
     * Grid layout manager that logs an IndexOutOfBoundsException thrown during layout instead of
     * letting it propagate, so that layout pass is dropped rather than crashing the keyboard.
     */
    public class SafeGridLayoutManager extends GridLayoutManager {

        public SafeGridLayoutManager(Context context, int spanCount) {
            super(context, spanCount);
        }

        public SafeGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
            super(context, spanCount, orientation, reverseLayout);
        }

        public SafeGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);
        }
        
        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            try {
                super.onLayoutChildren(recycler, state);
            } catch (IndexOutOfBoundsException e) {
                LogUtil.printStackTrace(e);
            }
        }
    }

    /**
     * Reads the outer currentMenuList on each call instead of keeping a copy, so a list replaced
     * by onLayoutUpdated is what the next bind sees.
     */
    public class MenuPanelAdapter extends RecyclerView.Adapter<MenuItemViewHolder> {

        @Override
        public int getItemCount() {
            return currentMenuList.size();
        }

        /**
         * An out-of-range position or other list failure is logged and yields null; onClick checks
         * for that null. The raw list is filled only with KBDMenuItem objects in onLayoutUpdated,
         * which is what the cast relies on.
         */
        public KBDMenuItem getItem(int position) {

            Object object = null;
            try {
                object = currentMenuList.get(position);
            } catch (Exception e) {
                LogUtil.printStackTrace(e);
            }
            
            return (KBDMenuItem) object;
        }

        @NonNull
        @Override
        public MenuItemViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
            // Sizing waits until the view is attached, when the RecyclerView has given it layout
            // params; setupMenuViewLayout skips the view if they are still null.
            View view = getResourceLoader().inflateLayout("libkbd_view_setting_menu_item");
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    setupMenuViewLayout(v);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {

                }
            });

            final MenuItemViewHolder holder = new MenuItemViewHolder(view);
            // Holders are never reused, so every bind works on a freshly inflated tile that gets
            // its own attach-time sizing and scale animation.
            holder.setIsRecyclable(false);

            // 메뉴 아이템 ripple colors
            try {
                // The pressed state is added before the empty state set, which matches every
                // state; StateListDrawable takes the first match, so the reverse order would never
                // show the pressed look.
                StateListDrawable rippleDrawable = new StateListDrawable();
                if (!theme.isPhotoTheme()) {
                    // Copying through the constant state and mutating gives each tile its own
                    // drawable, so per-tile state changes do not alter the theme's shared
                    // drawables.
                    rippleDrawable.addState(new int[]{android.R.attr.state_pressed}, theme.normalKey.bgPressed.getDrawable().getConstantState().newDrawable().mutate());
                    rippleDrawable.addState(new int[0], theme.normalKey.bgNormal.getDrawable().getConstantState().newDrawable().mutate());
                } else {
                    // Photo themes tint a plain key shape with the theme colors; each copy is
                    // fetched and mutated separately so the two tints stay independent, and the
                    // keyboard's key alpha is applied to the whole drawable.
                    Drawable pressedDrawable = getResourceLoader().getDrawable("libkbd_bg_key_whole_black").mutate();
                    DrawableCompat.setTint(pressedDrawable, theme.normalKey.bgPressed.getColor());
                    rippleDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);

                    Drawable normalDrawable = getResourceLoader().getDrawable("libkbd_bg_key_whole_black").mutate();
                    DrawableCompat.setTint(normalDrawable, theme.normalKey.bgNormal.getColor());
                    rippleDrawable.addState(new int[0], normalDrawable);

                    rippleDrawable.setAlpha(ImeCommon.mIme.getKeyboardView().getKeyAlpha());
                }
                holder.layout.setBackground(rippleDrawable);
            } catch (Exception e) {
                // On any failure the tile keeps the background from its layout.
                LogUtil.printStackTrace(e);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition returns -1 when the holder is not bound; getItem(-1)
                    // catches the exception and returns null, so such a tap is ignored.
                    KBDMenuItem item = getItem(holder.getAdapterPosition());
                    if (item == null) {
                        return;
                    }
                    int menuId = item.mMenuId;
                    if (menuClickListener != null) {
                        menuClickListener.onMenuClicked(menuId);
                    }

                    // 최신 배지 해제 & 테마 변경 or 환경설정 처음 메뉴를 눌러 클릭시 최신배지 숨김처리 동작 
                    try {
                        View parentView = holder.itemView;
                        // Hides the tile's badge at once; the calls for menus 8 and 11 update the
                        // same flags that bind reads, so the badge stays hidden on later binds.
                        View badgeView = parentView.findViewById(ResourceLoader.createInstance(getContext()).id.get("new_badge_text"));
                        badgeView.setVisibility(View.INVISIBLE);
                        if (menuId == 8) {
                            // 테마 메뉴 설정
                            MainMenuManager menuManager = MainMenuManager.getInstance(getContext());
                            menuManager.setFirstMainMenuThemeRun();
                        }
                        // 환경설정 클릭시 설정 아이템 새배지 제거
                        if (menuId == 11) {
                            EventManager.getInstance(getContext()).setShown("SHOW_EVENT_APP_MENU");
                        }
                    } catch (Exception e) {
                        LogUtil.printStackTrace(e);
                    }

                    // 로그 전송
                    writeMenuLog(getContext(), menuId);
                }
            });
            return holder;
        }

        /**
         * 메인 메뉴 클릭 로그 전송
         */
        public final void writeMenuLog(Context context, int menuId) {
            try {
                String eventTag = null;
                if (menuId == 0) {
                    eventTag = EventLogger.CUBE_POPULAR_SENTENCE;
                } else if (menuId == 1) {
                    eventTag = EventLogger.CUBE_VOICE;
                } else if (menuId == 2) {
                    eventTag = EventLogger.CUBE_HANDWRITING;
                } else if (menuId == 3) {
                    eventTag = EventLogger.CUBE_HANJA;
                } else if (menuId == 5) {
                    //클립보드 메뉴 클릭
                    eventTag = EventLogger.CUBE_CLIPBOARD_FREQ_SENTENCE;
                } else if (menuId == 9) {
                    eventTag = EventLogger.CUBE_TEXT_EDIT;
                } else if (menuId == 4) {
                    eventTag = EventLogger.CUBE_CALCULATOR;
                } else if (menuId == 6) {
                    eventTag = EventLogger.CUBE_MEMO;
                } else if (menuId == 7) {
                    // 번역기 버튼 클릭
                    eventTag = EventLogger.CUBE_TRANSLATION;
                } else if (menuId == 12) {
                    eventTag = EventLogger.CUBE_NEWS;
                } else if (menuId == 8) {
                    // 테마 버튼 클릭
                    eventTag = EventLogger.CUBE_THEME;
                } else if (menuId == 13) {
                    eventTag = EventLogger.CUBE_ONE_HAND;
                } else if (menuId == 15) {
                    eventTag = EventLogger.CUBE_FONT;
                } else if (menuId == 10) {
                    if (PrefUtil.getInstance(context).isEnableTopNumberKey()) {
                        eventTag = EventLogger.CUBE_NUMBER_ON;
                    } else {
                        eventTag = EventLogger.CUBE_NUMBER_OFF;
                    }
                } else if (menuId == 11) {
                    // 설정버튼 클릭
                    eventTag = EventLogger.CUBE_SETTING;
                } else if (menuId == 16) {
                    eventTag = "CUBE_INSTAFONT";
                } else if (menuId == 17) {
                    eventTag = "CUBE_SPELL";
                } else if (menuId == 19) {
                    eventTag = "CUBE_MINIGAME";
                }

                if (!TextUtils.isEmpty(eventTag)) {
                    EventLogger.getInstance(context).writeLog(eventTag);
                }
            } catch (Exception e) {
                LogUtil.printStackTrace(e);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull MenuItemViewHolder holder, int position) {
            // bind catches the failure if getItem returns null here.
            holder.bind(getItem(position));
        }
    }

    /**
     * 아이템 갯수에 따라 동적으로 아이템 뷰 layout 설정
     */
    private void setupMenuViewLayout(View itemView) {
        // Each tile gets one third of the free height (layout height minus header, minus
        // candidates when shown), then is scaled by 0.88, less 0.1 with candidates or 0.2 without
        // when there are more than menuSpanCount*4 tiles. Example: height 900, header 100, no
        // candidates, 20 tiles: (900-100)/3 = 266, times 0.68 = 180.88, truncated to 180.
        ViewGroup.LayoutParams lp = itemView.getLayoutParams();
        if (lp != null) {
            float heightRatio = 0.88f;
            float reduceRatio;
            if (candidatesAreaVisible) {
                lp.height = (layoutBounds.y - headerHeight - candidatesHeight) / 3;
                reduceRatio = 0.1f;
            } else {
                lp.height = (layoutBounds.y - headerHeight) / 3;
                reduceRatio = 0.2f;
            }

            if (currentMenuList.size() > (menuSpanCount * 4)) {
                heightRatio -= reduceRatio;
            }
            LogUtil.e("setupMenuViewLayout", "mIsCandidatesAreaEnabled : " + candidatesAreaVisible);
            LogUtil.e("setupMenuViewLayout", "mCandidateViewHeight : " + candidatesHeight);
            LogUtil.e("setupMenuViewLayout", "mCurrentMenuList.size() : " + currentMenuList.size());
            lp.height = (int)((float)lp.height * heightRatio);

            ShadowImageView iconView = (ShadowImageView) getResourceLoader().findViewById(itemView, "iv_icon");
            FrameLayout iconViewParent = (FrameLayout) getResourceLoader().findViewById(itemView, "fl_icon");
            LinearLayout bgLayout = (LinearLayout) getResourceLoader().findViewById(itemView, "ll_bg");
            // Measuring with 0 specs (UNSPECIFIED, size 0) gives the content's natural height,
            // used to test whether it fits the tile.
            bgLayout.measure(0, 0);
            LogUtil.e("setupMenuViewLayout", "lp.height : " + lp.height);
            LogUtil.e("setupMenuViewLayout", "ll_bg.getMeasuredHeight() : " + bgLayout.getMeasuredHeight());

            // Content within 5px of the tile height counts as too tall; in landscape the icon and
            // title are then laid out side by side with 10dp left padding.
            if (lp.height < bgLayout.getMeasuredHeight()+5) {
                LogUtil.e("setupMenuViewLayout", "resize");
                if (KeyboardSizeHelper.getInstance(itemView.getContext()).isLandscape()) {
                    bgLayout.setOrientation(LinearLayout.HORIZONTAL);
                    int pad = GraphicsUtil.dpToPixel(itemView.getContext(), 10);
                    bgLayout.setPadding(pad, 0, 0, 0);
                }
                // Shrinks the icon and its frame by 5px per step and re-measures until the tile is
                // at least 10px taller than the content. Example: tile 180, content 200, each step
                // cutting the measured height by 5 ends once the content reaches 170. It stops as
                // soon as the icon's height param is 0 or less, which includes wrap_content and
                // match_parent.
                while(lp.height < bgLayout.getMeasuredHeight()+10) {
                    LogUtil.e("setupMenuViewLayout", "lp.height : " + lp.height);
                    LogUtil.e("setupMenuViewLayout", "ll_bg.getMeasuredHeight() : " + bgLayout.getMeasuredHeight());
                    if (iconView.getLayoutParams().height <= 0) {
                        break;
                    }
                    iconView.getLayoutParams().height -= 5;
                    iconView.getLayoutParams().width -= 5;
                    iconViewParent.getLayoutParams().height -= 5;
                    iconViewParent.getLayoutParams().width -= 5;
                    LogUtil.e("setupMenuViewLayout", "iv_icon.getLayoutParams().height : " + iconView.getLayoutParams().height);
                    bgLayout.measure(0, 0);
                }
            }
            // The computed height is only applied by writing the params back here.
            itemView.setLayoutParams(lp);
        }
    }

    /**
     * Holds one tile's views; the ll_bg layout also carries the pressed-state background set in
     * onCreateViewHolder.
     */
    public class MenuItemViewHolder extends RecyclerView.ViewHolder {

        public ShadowImageView iconView;
        public TextView titleView;
        public int menuId;
        public LinearLayout layout;

        public MenuItemViewHolder(final View itemView) {
            super(itemView);
            layout = (LinearLayout) getResourceLoader().findViewById(itemView, "ll_bg");
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) layout.getLayoutParams();
            // 2dp on every side separates neighbouring tiles' backgrounds.
            int margin = GraphicsUtil.dpToPixel(getContext(), 2);
            lp.setMargins(margin, margin, margin, margin);
            layout.setLayoutParams(lp);
            iconView = (ShadowImageView) getResourceLoader().findViewById(itemView, "iv_icon");
            titleView = (TextView) getResourceLoader().findViewById(itemView, "tv_title");
            View aboutButton = getResourceLoader().findViewById(itemView, "bt_edit");
            // The edit button in the shared item layout is hidden on every tile here.
            aboutButton.setVisibility(View.GONE);
        }

        /**
         * Fills icon, tint, title and shadow from the item and theme; if that part fails, it is
         * logged and the badge logic still runs. The badge is reset to invisible on each bind and
         * shown only for menu 8 on the first theme-menu run, menu 11 when the app-menu event is
         * due, or menu 19 when the mini-game badge is set.
         */
        public void bind(KBDMenuItem kbdMenuItem) {
            try {
                menuId = kbdMenuItem.mMenuId;
                iconView.setImageResource(kbdMenuItem.mIconID);
                itemView.setVisibility(View.VISIBLE);
                GraphicsUtil.setImageViewColor(iconView, theme.normalKey.textColor);
                titleView.setText(getContext().getString(kbdMenuItem.mStringId));
                titleView.setTextColor(theme.normalKey.textColor);

                boolean enableShadow = PrefUtil.getInstance(getContext()).isEnableShadow(theme);
                GraphicsUtil.setShadowTextView(enableShadow? KeyboardConfig.createInstance(getContext()).mShadowForChar : null, titleView);
                iconView.setShadow(enableShadow);
            } catch (Exception e) {
                LogUtil.printStackTrace(e);
            }
            try {
                // 기존 new 아이템 표시
                View parentView = itemView;
                View badgeView = parentView.findViewById(ResourceLoader.createInstance(parentView.getContext()).id.get("new_badge_text"));
                badgeView.setVisibility(View.INVISIBLE);

                // 배지 표시 - 테마 메뉴
                if (menuId == 8) {
                    MainMenuManager menuManager = MainMenuManager.getInstance(itemView.getContext());
                    boolean bThemeMenuRun = menuManager.isFirstMainMenuThemeRun();
                    if (bThemeMenuRun) {
                        badgeView.setVisibility(View.VISIBLE);
                    }
                }
                // 배지 표시 - 설정 메뉴
                if (menuId == 11) {
                    EventManager eventManager = EventManager.getInstance(itemView.getContext());
                    boolean bNeedToShow = eventManager.needToShow("SHOW_EVENT_APP_MENU");
                    if (bNeedToShow) {
                        badgeView.setVisibility(View.VISIBLE);
                    }
                }
                // 배지 표시 - 미니게임
                if (menuId == 19) {
                    MainMenuManager menuManager = MainMenuManager.getInstance(itemView.getContext());
                    boolean bMiniGameMenu = menuManager.isMiniGameBadge();
                    if (bMiniGameMenu) {
                        badgeView.setVisibility(View.VISIBLE);
                    }
                }
            } catch (Exception e) {
                LogUtil.printStackTrace(e);
            }

            playScaleAnimation();
        }

        /**
         * The value named delay is the animation's duration: 200ms while isMenuAnimating is set,
         * otherwise 0, which makes the tile jump straight to full width.
         */
        public final void playScaleAnimation() {
            long delay = 0;
            if (isMenuAnimating) {
                delay = 200;
            }
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(itemView, "scaleX", 0.8f, 1.0f);
            scaleX.setInterpolator(new AccelerateInterpolator());
            scaleX.setDuration(delay);
            scaleX.start();
        }
    }

    /**
     * Receives the ID of a tapped menu tile, before the tap is logged.
     */
    public interface OnMenuClickListener {
        void onMenuClicked(int menuId);
    }

    /**
     * When the base class allows an ad, both the ad container and the dummy layout beside it are
     * made visible.
     */
    @Override
    public void loadAd(FineADView adView, FrameLayout adContainer){

        super.loadAd(adView, adContainer);
        if(canShowAd){
            adContainer.setVisibility(View.VISIBLE);
            adDummyLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLayoutPrepare() {
        // The header layout is first inflated by name through the resource loader; if that throws
        // IllegalArgumentException, the SDK's own layout constant is inflated instead.
        LinearLayout llOverlayHeader = findViewById(getResourceLoader().id.get("ll_overlay_header"));
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        try {
            View view = getResourceLoader().inflateLayout("libkbd_keyboard_overlay_fullcover_header");
            llOverlayHeader.addView(view, flp);
        }catch (IllegalArgumentException  e){
            View inflateView = LayoutInflater.from(getContext()).inflate(FineAdLayouts.libkbd_keyboard_overlay_fullcover_header, null);
            llOverlayHeader.addView(inflateView,flp);
        }

        adContainer = findViewById(ViewIds.flADContainer);
        // The ad container stays hidden until loadAd finds that an ad may be shown.
        adContainer.setVisibility(View.GONE);
        adView = findViewById(ViewIds.adview);

        menuPanel = findViewById(getResourceLoader().id.get("menuPanel"));
        // Both the grid's column count and the tile-count threshold in setupMenuViewLayout come
        // from menuSpanCount.
        menuPanel.setLayoutManager(new SafeGridLayoutManager(getContext(), menuSpanCount));

        menuAdapter = new MenuPanelAdapter();
        menuPanel.setAdapter(menuAdapter);

        keyboardButton2 = (ShadowImageView) findViewById(getResourceLoader().id.get("btn_keyboard"));
        keyboardButton2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Failures while toggling the menu are only logged, so the click never throws.
                    getIme().toggleMainMenu();
                } catch (Exception e) {
                    LogUtil.printStackTrace(e);
                }
            }
        });

        titleView = findViewById(getResourceLoader().id.get("tv_title"));

        editButton = findViewById(getResourceLoader().id.get("btn_edit"));
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This checks the KeyboardConfig in the keyboard package, not the imported config
                // one; in test mode only a toast is shown, otherwise the edit screen opens and the
                // menu is toggled.
                if(com.obdevan.keyboard.keyboard.KeyboardConfig.KEYBOARD_TEST_MODE){
                    showTestModeToast();
                }else {
                    MainMenuEditActivity.startActivity(getContext());
                    try {
                        getIme().toggleMainMenu();
                    } catch (Exception e) {
                        LogUtil.printStackTrace(e);
                    }
                }
            }
        });

        adDummyLayout = findViewById(getResourceLoader().id.get("flADDummy"));

    }

    /**
     * Both ad views go back to GONE whether or not an ad was shown.
     */
    @Override
    public void destroyAd() {
        super.destroyAd();
        adDummyLayout.setVisibility(View.GONE);
        adContainer.setVisibility(View.GONE);
    }

    @Override
    public void onLayoutUpdated() {

        try {

            if(theme != null){
                int color = theme.headerView.textColor;
                GraphicsUtil.setImageViewColor(keyboardButton2, color);
                boolean enableShadow = PrefUtil.getInstance(getContext()).isEnableShadow(theme);
                keyboardButton2.setShadow(enableShadow);

                titleView.setTextColor(color);

                GraphicsUtil.setImageViewColor(editButton, color);
                GraphicsUtil.setShadowTextView(enableShadow? KeyboardConfig.createInstance(getContext()).mShadowForChar : null, titleView);
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }

        try {
            MainMenuManager mMenuMgr = MainMenuManager.getInstance(getContext());
            ArrayList<Integer> menuIdList = mMenuMgr.getKeyboardMenus();
            ArrayList menuList = new ArrayList<>();
            for (int i = 0; i < menuIdList.size(); i++) {
                // One item is made per ID, in the order MainMenuManager returns them.
                KBDMenuItem menuItem = new KBDMenuItem(menuIdList.get(i), true);
                menuList.add(menuItem);
            }

            currentMenuList.clear();
            currentMenuList.addAll(menuList);
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    /**
     * Used by the edit button in test mode instead of opening the edit screen.
     */
    public final void showTestModeToast(){
        String strTest = ResourceLoader.createInstance(getContext()).getString("libkbd_test_mode");
        ToastHelper.showCenterToast(getContext(), strTest);
    }


    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if(menuPanel != null && menuAdapter != null){
            if(visibility == View.VISIBLE) {
                isMenuAnimating = true;
                menuPanel.setAdapter(menuAdapter);
                menuPanel.scrollToPosition(0);
                menuPanel.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isMenuAnimating = false;
                    }
                }, 1000);

            }else{
                menuPanel.setAdapter(null);
            }
        }

    }

    /**
     * Replaces any earlier listener; null means taps are only logged.
     */
    public void setOnMenuClickListener(OnMenuClickListener listener) {
        this.menuClickListener = listener;
    }

    @Override
    public void setTheme(KbdThemeStyle theme) {
        super.setTheme(theme);
        if(menuAdapter != null)
            menuAdapter.notifyDataSetChanged();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            loadAd(adView, adContainer);

            try{
                LogUtil.e("findAllView", "findAllView");
                MainMenuManager menuManager = MainMenuManager.getInstance(getContext());
                if(  menuManager.isFirstRunMainMenuEdit() ){
                    findViewById(getResourceLoader().id.get("new_badge_text")).setVisibility(VISIBLE);
                    menuManager.setFirstRunMainMenuEdit();
                }else{
                    findViewById(getResourceLoader().id.get("new_badge_text")).setVisibility(INVISIBLE);
                }
            }catch(Exception e){
                LogUtil.printStackTrace(e);
            }
        }
    }

    /**
     * Public entry that re-runs onLayoutUpdated to reread the theme colors and the menu list.
     */
    public void update() {

        onLayoutUpdated();

    }

}
