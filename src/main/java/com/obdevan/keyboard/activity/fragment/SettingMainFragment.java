/*
 * Builds the keyboard's main settings screen as titled category blocks of item rows, and keeps the
 * rows in step with stored preferences. onCreate fills the fixed item lists; onCreateView builds
 * the view tree once, asking getSettingItems for each category in categoryIds order and inflating
 * one row per item, whose tag holds a SettingItemViewWrapper with the item id. Row clicks reach
 * onClick, which opens a screen or flips a checkbox, while update(), run on each resume, rewrites
 * summaries, badges and checkbox bindings. onPause unbinds the checkboxes and the soft-keyboard
 * layout listener; an ad block and a version footer follow the categories.
 */
package com.obdevan.keyboard.activity.fragment;

import android.animation.Animator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieDrawable;
import com.obdevan.keyboard.activity.EventActivity;
import com.obdevan.keyboard.activity.FaqWebviewActivity;
import com.obdevan.keyboard.activity.KbdThemeSelectActivityV2;
import com.obdevan.keyboard.activity.KeyboardSizeActivity;
import com.obdevan.keyboard.activity.MyEmojiEditActivity;
import com.obdevan.keyboard.activity.SettingActivityCommon;
import com.obdevan.keyboard.activity.SettingActivityCommonSingle;
import com.obdevan.keyboard.activity.SymbolEditActivity;
import com.obdevan.keyboard.activity.fragment.data.SettingItem;
import com.obdevan.keyboard.activity.fragment.data.SettingItemViewWrapper;
import com.obdevan.keyboard.api.CustomSettingItem;
import com.obdevan.keyboard.api.KeyboardConfigurator;
import com.obdevan.keyboard.event.EventData;
import com.obdevan.keyboard.event.EventManager;
import com.obdevan.keyboard.finead.FineADKeyboardManager;
import com.obdevan.keyboard.finead.keyword.KeywordADManager;
import com.obdevan.keyboard.finead.util.CommonADUtil;
import com.obdevan.keyboard.keyboard.ImeCommon;
import com.obdevan.keyboard.keyboard.PackageConfig;
import com.obdevan.keyboard.keyboard.config.PrefUtil;
import com.obdevan.keyboard.keyboard.config.font.KBDFontManager;
import com.obdevan.keyboard.keyboard.data.KeyboardSet;
import com.obdevan.keyboard.keyboard.data.Language;
import com.obdevan.keyboard.keyboard.data.LanguageRepository;
import com.obdevan.keyboard.keyboard.KeyboardConfig;
import com.obdevan.keyboard.keyboard.layout.KeyboardLayoutManager;
import com.obdevan.keyboard.keyboard.view.InputMethodHelper;
import com.obdevan.keyboard.util.CommonUtil;
import com.obdevan.keyboard.util.CustomAlertDialogBuilder;
import com.obdevan.keyboard.util.LogUtil;
import com.obdevan.keyboard.util.ResourceLoader;
import com.obdevan.keyboard.util.AppInitializer;
import com.obdevan.keyboard.util.EventLogger;
import com.obdevan.keyboard.util.SettingsShownTracker;
import com.lantatix.common.util.Logger;
import com.lantatix.finead.FineAD;
import com.lantatix.finead.FineADListener;
import com.lantatix.finead.data.FineADData;
import com.lantatix.finead.data.FineADError;
import com.lantatix.finead.data.FineADRequest;
import com.lantatix.finead.view.FineADView;
import com.lantatix.finead.view.style.FineADCPIStyle;
import com.lantatix.notice.FineNoticeBoardManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SettingMainFragment extends SettingFragment {

    /**
     * Log tag for this fragment's LogUtil calls.
     */
    private final String TAG = "SettingMainFragment";

    //이벤트 카테고리
    private static final int CATEGORY_EVENT = 0;
    //상단 배너 카테고리
    private static final int CATEGORY_HEADER = 1;
    //디스플레이 카테고리
    private static final int CATEGORY_DISPLAY = 2;
    //기능/동작 카테고리
    private static final int CATEGORY_FUNCTION = 3;
    //편의 기능 카테고리
    private static final int CATEGORY_CONVENIENCE = 4;

    /**
     * Social category; getSettingItems returns items for it only under a Korean locale, so
     * elsewhere the block is skipped.
     */
    private static final int CATEGORY_SOCIAL = 5;
    //정보/피드백 카테고리
    private static final int CATEGORY_INFO = 6;

    //순서대로 표시
    private final int categoryIds[] = {CATEGORY_EVENT, CATEGORY_HEADER, CATEGORY_DISPLAY, CATEGORY_FUNCTION, CATEGORY_CONVENIENCE, CATEGORY_SOCIAL, CATEGORY_INFO};

    /**
     * Item ids are stored in each row's SettingItemViewWrapper.settingItemID and matched in
     * onClick, update() and doHighLightItem. Custom items from KeyboardConfigurator keep their id
     * only when it is 19 or more, so a custom item can carry ITEM_NOTICE (22) and pick up the
     * notice badge in update().
     */
    private static final int ITEM_THEME = 0;
    private static final int ITEM_SIZE = 1;
    private static final int ITEM_FONT = 2;
    private static final int ITEM_EMOJI = 3;
    private static final int ITEM_NUMBER = 4;
    public static final int ITEM_SUBKEY = 5;
    private static final int ITEM_LANGUAGE = 6;
    private static final int ITEM_SOUND = 7;
    private static final int ITEM_INPUT = 8;
    private static final int ITEM_SYMBOL = 9;
    private static final int ITEM_ENTER = 10;
    private static final int ITEM_SPACE = 11;
    private static final int ITEM_MENU = 12;
    private static final int ITEM_TOPBAR = 13;
    private static final int ITEM_NOTIBAR = 14;
    private static final int ITEM_EVENT = 15;
    public static final int ITEM_DARK_MODE = 16;
    public static final int ITEM_MY_EMOTICON = 17;
    public static final int ITEM_BACKUP = 18;
    public static final int ITEM_CHEERING = 19;
    public static final int ITEM_MAIL = 20;
    public static final int ITEM_SHARE = 21;
    public static final int ITEM_NOTICE = 22;
    public static final int ITEM_TOOLBAR_EDIT = 23;
    public static final int ITEM_FAQ = 24;

    /**
     * Cached by getKeyboardConfigurator(); stays null and is retried on the next call if creating
     * it throws.
     */
    private KeyboardConfigurator mKeyboardConfigurator;
    /**
     * Built once in onCreateView and returned again on later calls, so the rows and their
     * listeners outlive a destroyed view hierarchy.
     */
    private View mainSettingView = null;

    /**
     * Filled in onCreate, which runs before onCreateView reads these lists through
     * getSettingItems.
     */
    private ArrayList<SettingItem> settingItemsDisplay = new ArrayList<>();
    private ArrayList<SettingItem> settingItemsFunction = new ArrayList<>();
    private ArrayList<SettingItem> settingItemsConvenience = new ArrayList<>();

    /**
     * Category blocks actually added to ll_main, with the category id as tag; the ad block is also
     * added here, without a tag.
     */
    private ArrayList<View> categoryViews = new ArrayList<>();
    /**
     * Every row that was created and added, in screen order; update(), doHighLightItem and
     * disableCheckListener walk this list.
     */
    private ArrayList<View> settingItemViews = new ArrayList<>();

    /**
     * Snapshot taken by saveCurrentValue when the activity is created and compared in
     * sendFirebaseEvent on destroy, so only toggles that changed during the visit are logged.
     */
    boolean isSubkeyEnabled;
    boolean isEmojiEnabled;
    boolean isEnableTopNumberKey;

    /**
     * Ad loaded by setCPI into cpiView; the previous instance is destroyed before a new load and
     * again in onDestroy.
     */
    FineAD fineCPIAD;
    private View cpiView;

    /**
     * 1 while test mode is off and 0 while it is on; keyboardOn checks it so enableTestKeyboard
     * runs only on the off-to-on change.
     */
    private int keyboard_status = 1;
    @Override
    public View getHeaderView() {
        // Without a header view there is nothing to fill and null is returned.
        if(header != null) {
            LinearLayout ll_title = (LinearLayout) NR().findViewById(header, "ll_title");
            // Cleared first so calling this again replaces the title instead of stacking a second
            // one.
            ll_title.removeAllViews();
            View v = NR().inflateLayout(getContextThemeWrapper(), "libkbd_view_setting_toolbar_header_title");
            ll_title.addView(v, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            TextView tv_title = ll_title.findViewById(NR().id.get("title"));
            tv_title.setText(NR().getString("libkbd_str_setting"));
        }
        return header;
    }

    @Override
    public void doHighLightItem(final int item_id) {
        //아이템 강조 표시. 스크롤 동작까지 되도록...
        for(View v : settingItemViews) {
            // Takes the first row whose id matches; the break below stops the search there.
            SettingItemViewWrapper wrapper = (SettingItemViewWrapper) v.getTag();
            if (wrapper.settingItemID == item_id) {
                // Delayed 300 ms so layout can settle before the row's position is read.
                v.postOnAnimationDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            ScrollView sv_root = mainSettingView.findViewById(NR().id.get("sv_root"));
                            // getY() is relative to the row's parent list, and one row height is
                            // taken off so the row does not sit at the very top edge.
                            sv_root.scrollTo(0, (int) v.getY()-v.getHeight());
                            // Shows the pressed state for 150 ms so the row flashes.
                            v.setPressed(true);
                            v.postOnAnimationDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    v.setPressed(false);
                                }
                            }, 150);
                        } catch (Exception e) {
                            LogUtil.printStackTrace(e);
                        }
                    }
                }, 300);
                break;
            }
        }
    }

    @Override
    public boolean onBackButtonClick() {
        // Returns false so the host applies its own back handling.
        return false;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Builds the tree only on the first call; later calls return the same view.
        if (mainSettingView == null) {

            // Indexed by category id, so the entries must stay in the order of the CATEGORY_
            // constants 0 to 6; the null titles for event and header hide the title text.
            String categoryTitle[] = new String[]{
                    null,
                    null,
                    NR().getString("libkbd_setting_category_display"),
                    NR().getString("libkbd_option_dday_setting_category_title_kbd_func"),
                    NR().getString("libkbd_setting_category_convenience"),
                    NR().getString("libkbd_setting_category_title_social"),
                    getInfoCategoryTitle()
            };

            mainSettingView = inflater.inflate(NR().layout.get("libkbd_view_setting_main"), null);
            LinearLayout ll_main = mainSettingView.findViewById(NR().id.get("ll_main"));

            for (int categoryId : categoryIds) {
                ArrayList<SettingItem> categories = getSettingItems(categoryId);
                // A null list skips the category; this covers the social block outside a Korean
                // locale, no event, or no configurator.
                if (categories == null) continue;

                View vCategory = inflater.inflate(NR().layout.get("libkbd_view_setting_category"), null);
                vCategory.setTag(categoryId);

                // The event block gets its own background drawable.
                if(categoryId==CATEGORY_EVENT){
                    View ll_category_bg = NR().findViewById(vCategory,"ll_category_bg");
                    ll_category_bg.setBackground(NR().getDrawable("libkbd_bg_setting_item_event"));
                }
                TextView tv_title = vCategory.findViewById(NR().id.get("tv_title"));
                if (TextUtils.isEmpty(categoryTitle[categoryId])) {
                    tv_title.setVisibility(View.GONE);
                } else {
                    tv_title.setText(categoryTitle[categoryId]);
                }

                LinearLayout ll_list = vCategory.findViewById(NR().id.get("ll_list"));

                int sizeOfCategories = categories.size();
                for (int i = 0; i < sizeOfCategories; i++) {
                    SettingItem item = categories.get(i);
                    // The last row of a block is flagged so createSettingItemView hides its
                    // divider.
                    View v = createSettingItemView(item, (i == sizeOfCategories - 1) ? true : false);
                    // createSettingItemView returns null when building a row throws; such rows are
                    // left out.
                    if (v != null) {
                        ll_list.addView(v);
                        settingItemViews.add(v);
                    }
                }

                // A block whose rows all failed is not added at all.
                if (ll_list.getChildCount() > 0) {
                    ll_main.addView(vCategory);
                    categoryViews.add(vCategory);
                }
            }
            // The ad block is added only when FineADKeyboardManager.isShowAD() allows it, and it
            // is removed again if the ad fails to load.
            if(FineADKeyboardManager.getInstance(mContext).isShowAD()) {
                cpiView = inflater.inflate(NR().layout.get("libkbd_view_setting_cpi"), null);
                ll_main.addView(cpiView);
                categoryViews.add(cpiView);

                setCPI();
            }

            setVersion();
        }
        return mainSettingView;
    }

    /**
     * Called from onPause. update() calls setChecked from preferences before it attaches new
     * listeners, so any old listener still attached would fire on resume, writing the preference
     * again or opening the emoji dialog.
     */
    private void disableCheckListener() {
        //뷰가 완전히 종료될 때 리스너가 지워져야 뷰갱신 될 때 리스너 잘 달림.
        try {
            if (settingItemViews != null && settingItemViews.size() > 0) {
                for (View v : settingItemViews) {
                    SettingItemViewWrapper wrapper = (SettingItemViewWrapper) v.getTag();
                    // Only rows with a visible checkbox ever get a listener in update(), so only
                    // those are cleared.
                    if (wrapper.cb_option.getVisibility() == View.VISIBLE) {
                        wrapper.cb_option.setOnCheckedChangeListener(null);
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Shared keyboard state is set up before the preference defaults are checked and before
        // the current values are snapshotted.
        ImeCommon.initGlobalInstance(getContext());
        AppInitializer.getInstance(getContext());
        PrefUtil prefUtil = PrefUtil.getInstance(getContext());
        prefUtil.checkVibratorDefaultValue();
        SettingsShownTracker.onKeyboardSettingsShown(getContext());

        // Records the starting toggle values that sendFirebaseEvent compares against on destroy.
        saveCurrentValue();

        KeywordADManager.getInstance(getContext()).setUserAgent();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        LogUtil.d(TAG, "onActivityResult >>> requestCode : " + requestCode + "\tresultCode : " + resultCode);
        // A detail screen opened with REQUEST_SCROLL_TO_POSITION that returns RESULT_OK brings the
        // user back to the sub-key row, which is then scrolled to and flashed.
        if(requestCode == SettingActivityCommonSingle.REQUEST_SCROLL_TO_POSITION && resultCode == Activity.RESULT_OK){
            doHighLightItem(ITEM_SUBKEY);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private Runnable onGoToThemeListener;

    /** Set by a host that shows the themes itself; the theme entry then calls it. */
    public void setonGoToThemeListener(Runnable listener) {
        onGoToThemeListener = listener;
    }

    @Override
    public void onClick(View v) {
        try {
            // Each row built in onCreate passes this fragment as its click listener, so the row's
            // tag says which item was tapped.
            PrefUtil prefUtil = getPrefUtil();
            SettingItemViewWrapper wrapper = (SettingItemViewWrapper) v.getTag();
            // Stays -1 for items that open their own screen or flip a checkbox; any other value
            // opens SettingActivityCommonSingle for that setting id.
            int repCode = -1;
            switch (wrapper.settingItemID) {
                case ITEM_THEME:
                    // Hosted in the Compose keyboard app, the theme entry switches its tab instead.
                    if (onGoToThemeListener != null) {
                        onGoToThemeListener.run();
                    } else {
                        KbdThemeSelectActivityV2.startActivity(getContext() ,true);
                    }
                    break;
                case ITEM_SIZE:
                    KeyboardSizeActivity.startActivity(getContext());
                    break;
                case ITEM_FONT:
                    repCode = SettingActivityCommon.SETTING_ID_FONT;
                    break;
                case ITEM_EMOJI:
                    // Flips the visible checkbox; its listener bound in update() then stores the
                    // value, asking for confirmation before emoji is turned off.
                    wrapper.cb_option.setChecked(!wrapper.cb_option.isChecked());
                    break;

                case ITEM_NUMBER:
                    // Sets the box to the opposite of the stored value, and the listener bound in
                    // update() writes it back to PrefUtil.
                    wrapper.cb_option.setChecked(!getPrefUtil().isEnableTopNumberKey());
                    KeyboardLayoutManager.showToastWhenNotSupportTopNumber(mContext);

                    break;
                case ITEM_SUBKEY:
                    wrapper.cb_option.setChecked(!getPrefUtil().getSubKeyEnable());
                    break;
                case ITEM_DARK_MODE:
                    wrapper.cb_option.setChecked(!getPrefUtil().isDarkTheme());
                    break;
                case ITEM_LANGUAGE:
                    // Records the first-run flag that update() reads to decide the new badge on
                    // the language row.
                    prefUtil.setFirstRunKbLanguage();
                    repCode = SettingActivityCommon.SETTING_ID_LANGUAGE;
                    break;
                case ITEM_SOUND:
                    repCode = SettingActivityCommon.SETTING_ID_SOUND;
                    break;
                case ITEM_INPUT:
                    repCode = SettingActivityCommon.SETTING_ID_INPUT;
                    break;

                case ITEM_SYMBOL:
                    SymbolEditActivity.startActivity(getContext());
                    // Logging is wrapped on its own so a logger failure does not reach the outer
                    // catch after the screen has already been opened.
                    try { EventLogger.getInstance(getContext()).writeLog(EventLogger.SETTING_EDIT_SYMBOL); }catch (Exception e) {LogUtil.printStackTrace(e);}
                    break;

                case ITEM_MY_EMOTICON:
                    MyEmojiEditActivity.startActivity(getContext());
                    EventLogger.getInstance(getContext()).writeLog("MY_EMOTICON_ACTIVITY");
                    break;
                case ITEM_ENTER:
                    repCode = SettingActivityCommon.SETTING_ID_ENTER;
                    break;
                case ITEM_SPACE:
                    repCode = SettingActivityCommon.SETTING_ID_SPACE;
                    break;
                case ITEM_MENU:
                    repCode = SettingActivityCommon.SETTING_ID_KBD_MENU;
                    break;
                case ITEM_TOPBAR:
                    repCode = SettingActivityCommon.SETTING_ID_TOP;
                    break;
                case ITEM_NOTIBAR:
                    repCode = SettingActivityCommon.SETTING_ID_NOTIBAR;
                    break;
                case ITEM_BACKUP:
                    // Records the first-run flag that update() reads to decide the backup row's
                    // badge.
                    prefUtil.setFirstRunBackup();
                    setGAEvent(EventLogger.SETTING_BACKUP);
                    repCode = SettingActivityCommon.SETTING_ID_BACKUP;
                    break;
            }
            if (repCode != -1) {
                // Passes the fragment so the result comes back to onActivityResult.
                SettingActivityCommonSingle.startActivity(this, repCode);
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order of adds here is the order of rows on screen.
        settingItemsDisplay.add(new SettingItem(ITEM_THEME, NR().getString("libkbd_setting_item_theme"), NR().getString("libkbd_setting_item_theme_desc"), NR().drawable.get("libkbd_setting_theme"), this));
        settingItemsDisplay.add(new SettingItem(ITEM_FONT, NR().getString("libkbd_setting_item_font"), null, NR().drawable.get("libkbd_setting_font"), this));
        settingItemsDisplay.add(new SettingItem(ITEM_SIZE, NR().getString("libkbd_setting_item_size"), null, NR().drawable.get("libkbd_setting_size"), this));
        settingItemsDisplay.add(new SettingItem(ITEM_EMOJI, NR().getString("libkbd_option_show_emoji_key_title"), NR().getString("libkbd_option_show_emoji_key_summary"), NR().drawable.get("libkbd_setting_emoji"), this));
        // Summary is computed now and recomputed in update(), since the enabled languages can
        // change while the screen is away.
        settingItemsDisplay.add(new SettingItem(ITEM_NUMBER, NR().getString("libkbd_option_enable_top_number_title"), getTopNumberSummary(), NR().drawable.get("libkbd_setting_num"), this));
        settingItemsDisplay.add(new SettingItem(ITEM_SUBKEY, NR().getString("libkbd_setting_item_subkey"), NR().getString("libkbd_setting_item_subkey_desc"), NR().drawable.get("libkbd_setting_shoul"), this));
        settingItemsDisplay.add(new SettingItem(ITEM_DARK_MODE, NR().getString("libkbd_darkmode"), NR().getString("libkbd_darkmode_description"), NR().drawable.get("libkbd_setting_darkmode"), this));

        // Custom display items follow the built-in ones; a failure while fetching them leaves only
        // the built-in rows.
        try {
            ArrayList<SettingItem> customSettingItems = getCustomDisplaySettingItems();
            if (customSettingItems != null && customSettingItems.size() > 0) {
                settingItemsDisplay.addAll(customSettingItems);
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }

        settingItemsFunction.add(new SettingItem(ITEM_LANGUAGE, NR().getString("libkbd_setting_item_language"), null, NR().drawable.get("libkbd_setting_language"), this));
        // Wording of the input row's description depends on
        // FineADKeyboardManager.isEnableBubble().
        String inputDesc = FineADKeyboardManager.getInstance(getContext()).isEnableBubble() ? NR().getString("libkbd_setting_item_input_desc") : NR().getString("libkbd_setting_item_input_desc_2");
        settingItemsFunction.add(new SettingItem(ITEM_INPUT, NR().getString("libkbd_setting_item_input"), inputDesc, NR().drawable.get("libkbd_setting_touch"), this));
        settingItemsFunction.add(new SettingItem(ITEM_SOUND, NR().getString("libkbd_setting_item_sound"), NR().getString("libkbd_setting_item_sound_desc"), NR().drawable.get("libkbd_setting_sound"), this));
        settingItemsFunction.add(new SettingItem(ITEM_SYMBOL, NR().getString("libbkd_title_edit_symbol"), NR().getString("libkbd_setting_item_symbol_desc"), NR().drawable.get("libkbd_setting_sign"), this));
        settingItemsFunction.add(new SettingItem(ITEM_MY_EMOTICON, NR().getString("libkbd_title_edit_my_emoji"), NR().getString("libkbd_desc_edit_my_emoji"), NR().drawable.get("libkbd_setting_emoticon"), this));
        settingItemsFunction.add(new SettingItem(ITEM_ENTER, NR().getString("libkbd_setting_item_enter"), null, NR().drawable.get("libkbd_setting_quick"), this));
        settingItemsFunction.add(new SettingItem(ITEM_SPACE, NR().getString("libkbd_setting_item_space"), null, NR().drawable.get("libkbd_setting_quick_spbar"), this));
        settingItemsFunction.add(new SettingItem(ITEM_MENU, NR().getString("libkbd_setting_item_menu"), NR().getString("libkbd_setting_item_menu_desc"), NR().drawable.get("libkbd_setting_cube_edit"), this));

        settingItemsConvenience.add(new SettingItem(ITEM_TOPBAR, NR().getString("libkbd_option_enable_header_menu_title"), NR().getString("libkbd_setting_item_topbar_desc"), NR().drawable.get("libkbd_setting_cube"), this));
        settingItemsConvenience.add(new SettingItem(ITEM_BACKUP, NR().getString("libkbd_setting_backup_title"), NR().getString("libkbd_setting_backup_desc"), NR().drawable.get("libkbd_setting_export"), this));
        FineADKeyboardManager finem = FineADKeyboardManager.getInstance(getContext());
        // Notification bar row is shown only when a toolbar or news bar is available and the
        // package is not configured by isMoneyKeyboard().
        if ((finem.isAvailableToolbar() || finem.isAvailableNewsbar())
                && !PackageConfig.getInstance(getContext()).isMoneyKeyboard()) {
            settingItemsConvenience.add(new SettingItem(ITEM_NOTIBAR, NR().getString("libkbd_setting_item_notibar"), NR().getString("libkbd_setting_item_notibar_desc"), NR().drawable.get("libkbd_setting_noti"), this));
        }


    }

    private ArrayList<SettingItem> getCustomDisplaySettingItems() {
        KeyboardConfigurator keyboardConfigurator = getKeyboardConfigurator();
        if (keyboardConfigurator != null) {
            //디스플레이
            return getConvertSettingItems(keyboardConfigurator.getDisplayCategorySettingItem());
        }
        return null;
    }

    /**
     * With a null context, or when every enabled language supports the top number row, the default
     * summary is returned.
     */
    private String getTopNumberSummary() {
        Context context = getContext();
        if(context != null) {
            // 상단 숫자키를 지원하지 않는 언어가 있으면 안내 문구 표시
            Language enLang = KeyboardLayoutManager.getLanguageNoneTopNumber(context);
            if(enLang != null) {
                // An enabled language without a top number row replaces the summary with the
                // warning built for that language.
                return KeyboardLayoutManager.getMessageWhenNotSupportTopNumber(context,enLang);
            }
        }
        return NR().getString("libkbd_option_enable_top_number_summary");
    }

    @Nullable
    private ArrayList<SettingItem> getSettingItems(int categoryId) {
        // Event, header, social and info lists are rebuilt on each call from current data;
        // display, function and convenience return the lists made in onCreate.
        if (categoryId == CATEGORY_EVENT) {
            //이벤트
            return getEventCategorySettingItem();
        } else if (categoryId == CATEGORY_HEADER) {
            //상단바
            return getHeaderCategorySettingItem();
        } else if (categoryId == CATEGORY_DISPLAY) {
            return settingItemsDisplay;
        } else if (categoryId == CATEGORY_FUNCTION) {
            return settingItemsFunction;
        } else if (categoryId == CATEGORY_CONVENIENCE) {
            return settingItemsConvenience;
        } else if (categoryId == CATEGORY_SOCIAL && CommonUtil.isKoreanLocale()) {
            return getSocialCategorySettingItem();
        } else if (categoryId == CATEGORY_INFO) {
            return getInfoSettingItems();
        }
        return null;
    }

    private ArrayList<SettingItem> getEventCategorySettingItem() {
        ArrayList<SettingItem> re = null;

        EventManager eventManager = EventManager.getInstance(getContext());
        final EventData eventData = eventManager.getEventData();
        // Event row appears only when event data exists, its status is not 0 and the server
        // reports an event; each failing case is logged below.
        if (eventData != null && eventData.getEventStatus() != 0 && FineADKeyboardManager.getInstance(getContext()).hasEventOnServer()) {
            try {
                re = new ArrayList<>();
                String title, desc;
                //이벤트 진행 중
                if (eventData.getEventStatus() == 1) {
                    title = eventData.eventEntryButtonTitle;
                    desc = eventData.eventEntryButtonText;
                } else {
                    title = eventData.eventResultButtonTitle;
                    desc = eventData.eventResultButtonText;
                }
                re.add(new SettingItem(ITEM_EVENT, title, desc, NR().drawable.get("libkbd_setting_event"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When InputMethodHelper reports isRunning, the event URL is opened
                        // directly and the settings activity is finished; otherwise EventActivity
                        // is started.
                        if (InputMethodHelper.getInstance(getContext()).isRunning()) {
                            // eventData was captured when the row was built, so the status is read
                            // again at click time to choose the entry or the result URL.
                            if (eventData.getEventStatus() == 1) {
                                //이벤트 참여 열기
                                CommonADUtil.goLandingURL(getActivity(), Uri.parse(eventData.eventEntryUrl));
                            } else {
                                //이벤트 결과 열기
                                CommonADUtil.goLandingURL(getActivity(), Uri.parse(eventData.eventResultUrl));
                            }
                            getActivity().finish();
                        }
                        // 이벤트 엑티비티 열기
                        else {
                            EventActivity.startActivity(getContext(), false);
                        }

                    }
                }));

            } catch (Exception e) {
                LogUtil.printStackTrace(e);
                // A failure discards the partial list so the whole event block is skipped.
                re = null;
            }
        } else {
            if (eventData == null) {
                LogUtil.e("EventManager", "eventData == null");
            } else if (eventData.getEventStatus() == 0) {
                LogUtil.e("EventManager", "EventData.EVENT_STATUS_NONE");
            } else {
                LogUtil.e("EventManager", "FineADKeyboardManager.getInstance(mContext).hasEventOnServer() : " + FineADKeyboardManager.getInstance(getContext()).hasEventOnServer());
            }

        }
        return re;
    }

    /**
     * 상단바 카테고리 설정
     */
    private ArrayList<SettingItem> getHeaderCategorySettingItem() {
        // Read again on each call, which lets update() hide the header block once the configurator
        // returns no items.
        KeyboardConfigurator keyboardConfigurator = getKeyboardConfigurator();
        if (keyboardConfigurator != null) {
            //상단바
            return getConvertSettingItems(keyboardConfigurator.getHeaderCategorySettingItem());
        }
        return null;
    }

    private ArrayList<SettingItem> getSocialCategorySettingItem() {
        KeyboardConfigurator keyboardConfigurator = getKeyboardConfigurator();
        if (keyboardConfigurator != null) {
            //소셜
            return getConvertSettingItems(keyboardConfigurator.getSocialCategorySettingItem());
        }
        return null;
    }

    private ArrayList<SettingItem> getInfoSettingItems() {
        ArrayList<SettingItem> items = null;
        KeyboardConfigurator keyboardConfigurator = getKeyboardConfigurator();
        if (keyboardConfigurator != null) {
            //정보
            items = getConvertSettingItems(keyboardConfigurator.getInfoCategorySettingItem());
        }
        // The FAQ page, when the keyboard's server configuration gives its link.
        try {
            com.obdevan.keyboard.finead.data.Configurations conf = FineADKeyboardManager.getInstance(getContext()).getKeyboardConfiguration();
            // An empty or missing link, or a missing configuration, leaves the FAQ row out.
            final String faqLink = conf == null ? null : conf.getFaqLink();
            if (!TextUtils.isEmpty(faqLink)) {
                // FAQ row can make the list on its own when the configurator supplies no info
                // items.
                if (items == null) items = new ArrayList<>();
                items.add(new SettingItem(ITEM_FAQ, NR().getString("libkbd_setting_item_faq"), null,
                        ResourceLoader.createInstance(getContext()).getApplicationIconID(),
                        v -> FaqWebviewActivity.Companion.startActivity(getContext(), faqLink)));
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
        return items;
    }

    /**
     * Turns configurator items into rows that call back the item's own clickListner. An empty or
     * null input, or a failure part way through, returns null, so the category is skipped.
     */
    private ArrayList<SettingItem> getConvertSettingItems(List<CustomSettingItem> mCustomitems) {
        try {
            if (mCustomitems != null && mCustomitems.size() > 0) {
                ArrayList<SettingItem> settingItems = new ArrayList<>();
                for (final CustomSettingItem customSettingItem : mCustomitems) {
                    // Icon id 0 is replaced on the passed item itself with the application icon,
                    // so the change persists on that object.
                    if (customSettingItem.iconRcsID == 0) {
                        customSettingItem.iconRcsID = ResourceLoader.createInstance(getContext()).getApplicationIconID();
                    }
                    // 19 미만의 ID는 -1로 처리
                    int itemID = customSettingItem.settingId < 19 ? -1 : customSettingItem.settingId;
                    settingItems.add(new SettingItem(itemID, customSettingItem.title, customSettingItem.summary, customSettingItem.iconRcsID, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            customSettingItem.clickListner.onCustomSettingClick(customSettingItem);
                        }
                    }));
                }
                return settingItems;
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
        return null;
    }

    private KeyboardConfigurator getKeyboardConfigurator() {
        try {
            // Created on first use and reused afterwards.
            if (mKeyboardConfigurator == null)
                mKeyboardConfigurator = KeyboardConfigurator.getKeyboardConfigurator(getContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mKeyboardConfigurator;
    }

    private String getInfoCategoryTitle() {
        //디자인키보드일 때는 개발사 표시
        if (PackageConfig.getInstance(getContext()).isObdeVan()) {
            return NR().getString("libkbd_setting_category_info_obdevan");
        } else {
            return NR().getString("libkbd_option_dday_setting_category_title_kbd_info");
        }

    }

    /**
     * Called from onActivityCreated; the three values are the ones sendFirebaseEvent compares on
     * destroy.
     */
    private void saveCurrentValue() {
        PrefUtil prefUtil = PrefUtil.getInstance(getContext());
        isSubkeyEnabled = prefUtil.getSubKeyEnable();
        isEmojiEnabled = prefUtil.isEmojiEnabled();
        isEnableTopNumberKey = prefUtil.isEnableTopNumberKey();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removes the layout listener, unbinds checkboxes and turns test mode off, so nothing
        // keeps reacting while the screen is away.
        removeListenerToRootView();
        disableCheckListener();
        disableTestKeyboard();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-adds the layout listener, and update() rebinds the checkboxes that onPause cleared.
        setListenerToRootView();
        update();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Any change is logged once, when the fragment is finally destroyed, not on each toggle.
        sendFirebaseEvent();
        if (fineCPIAD != null) {
            fineCPIAD.onDestroy();
        }
    }

    private void sendFirebaseEvent() {
        PrefUtil prefUtil = PrefUtil.getInstance(getContext());
        // Nothing is logged until the global configuration is initialised.
        if (prefUtil.isInitGlobalConfig()) {
            EventLogger eventLogger = EventLogger.getInstance(getContext());
            // Each logged toggle also updates the snapshot, so a second call logs nothing new.
            if (isSubkeyEnabled != prefUtil.getSubKeyEnable()) {
                isSubkeyEnabled = prefUtil.getSubKeyEnable();
                eventLogger.writeLog(isSubkeyEnabled ? EventLogger.SETTING_SUBKEY_ON : EventLogger.SETTING_SUBKEY_OFF);
            }
            if (isEmojiEnabled != prefUtil.isEmojiEnabled()) {
                isEmojiEnabled = prefUtil.isEmojiEnabled();
                eventLogger.writeLog(isEmojiEnabled ? EventLogger.SETTING_EMOJI_ON : EventLogger.SETTING_EMOJI_OFF);
            }
            if (isEnableTopNumberKey != prefUtil.isEnableTopNumberKey()) {
                isEnableTopNumberKey = prefUtil.isEnableTopNumberKey();
                eventLogger.writeLog(isEnableTopNumberKey ? EventLogger.SETTING_NUMBER_BAR_ON : EventLogger.SETTING_NUMBER_BAR_OFF);
            }
        }
    }

    @Override
    public void update() {
        PrefUtil prefUtil = getPrefUtil();
        try {
            // 상단바 항목정보 업데이트
            ArrayList<SettingItem> headerItems = getHeaderCategorySettingItem();
            // Header block is hidden, not removed, when the configurator currently has no header
            // items.
            if(headerItems == null || headerItems.isEmpty()) {
                for (View category : categoryViews) {
                    if ((Integer) category.getTag() == CATEGORY_HEADER) {
                        category.setVisibility(View.GONE);
                    }
                }
            }

        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }

        try {
            if (settingItemViews != null && settingItemViews.size() > 0) {
                for (View item : settingItemViews) {
                    SettingItemViewWrapper wrapper = (SettingItemViewWrapper) item.getTag();
                    if (wrapper.settingItemID == ITEM_SIZE) {
                        //높이도 가로 세로 따로 설정 가능하게 했으므로... 가로 세로값 표시
                        setSubString(wrapper.tv_otpion,
                                NR().getString("libkbd_portrait_height") + "(" + getPrefUtil().getKeyboardSizeLevelValue(1) + ")"
                                + ", " +
                                NR().getString("libkbd_landscape_height") + "(" + getPrefUtil().getKeyboardSizeLevelValue(2) + ")"
                        );
                    } else if (wrapper.settingItemID == ITEM_FONT) {
                        // Stored font size is used as an index into the font-size values array.
                        String[] fontSizes = getContext().getResources().getStringArray(NR().array.get("libkbd_font_size_values"));
                        // Stays empty if the current font cannot be read, giving an empty name
                        // inside the brackets.
                        String fontName = "";
                        try {
                            fontName = KBDFontManager.getInstance(getContext()).getCurrentFont().name;
                        } catch (Exception exception) {
                            LogUtil.printStackTrace(exception);
                        }
                        setSubString(wrapper.tv_otpion,
                                NR().getString("libkbd_font") + "(" + fontName + ")"
                                    + ", " + NR().getString("libkbd_size") + "(" + fontSizes[getPrefUtil().getFontSize()] + ")"
                        );
                        // New badge shows while KBDFontManager reports a new font.
                        if (KBDFontManager.getInstance(getContext()).hasNewFont()) {
                            wrapper.iv_new.setVisibility(View.VISIBLE);
                        } else {
                            wrapper.iv_new.setVisibility(View.GONE);
                        }
                    } else if (wrapper.settingItemID == ITEM_EMOJI) {
                        wrapper.cb_option.setVisibility(View.VISIBLE);
                        // Checked state is set before the listener is attached, so this call does
                        // not trigger emojiCheckListener.
                        wrapper.cb_option.setChecked(getPrefUtil().isEmojiEnabled());
                        wrapper.cb_option.setOnCheckedChangeListener(emojiCheckListener);
                    } else if (wrapper.settingItemID == ITEM_NUMBER) {
                        // Refreshes the warning set in onCreate in case the enabled languages
                        // changed.
                        setSubString(wrapper.tv_desc, getTopNumberSummary());

                        wrapper.cb_option.setVisibility(View.VISIBLE);
                        wrapper.cb_option.setChecked(getPrefUtil().isEnableTopNumberKey());
                        wrapper.cb_option.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                getPrefUtil().setEnableTopNumberKey(isChecked);
                                // onSettingChanged is called after each stored toggle, matching
                                // the emoji path.
                                onSettingChanged();
                            }
                        });
                    } else if (wrapper.settingItemID == ITEM_SUBKEY) {
                        wrapper.cb_option.setVisibility(View.VISIBLE);
                        wrapper.cb_option.setChecked(getPrefUtil().getSubKeyEnable());
                        wrapper.cb_option.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                getPrefUtil().setSubKeyEnable(isChecked);
                                onSettingChanged();
                            }
                        });
                    } else if (wrapper.settingItemID == ITEM_DARK_MODE) {
                        wrapper.cb_option.setVisibility(View.VISIBLE);
                        wrapper.cb_option.setChecked(getPrefUtil().isDarkTheme());
                        wrapper.cb_option.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                getPrefUtil().setDarkTheme(isChecked);
                                onSettingChanged();
                            }
                        });
                    } else if (wrapper.settingItemID == ITEM_LANGUAGE) {
                        // Builds one line per enabled language, for example
                        // "English(QWERTY),\nKorean(...)", and the last two characters, the
                        // trailing comma and newline, are cut off below.
                        StringBuffer sb = new StringBuffer();

                        for (Language lang : LanguageRepository.getInstance(getContext()).getEnabledLanguages()) {
                            // Non-breaking spaces keep a multi-word language name on one line when
                            // the summary wraps.
                            sb.append(lang.nameLocale.replace(" ", "\u00a0"));

                            String imeName = KeyboardSet.getImeName(getContext(), lang, getPrefUtil().getImeId(lang.code));
                            // The bracketed layout name is added only when KeyboardSet returns one
                            // for the stored ime id.
                            if (!TextUtils.isEmpty(imeName)) {
                                sb.append("(");
                                sb.append(imeName);
                                sb.append(")");
                            }
                            sb.append(",\n");
                        }

                        setSubString(wrapper.tv_otpion, sb.toString().substring(0, sb.toString().length() - 2));
                        if (prefUtil.isFirstRunKbdLanguage()) {
                            wrapper.iv_new.setVisibility(View.VISIBLE);
                        } else {
                            wrapper.iv_new.setVisibility(View.GONE);
                        }
                    } else if (wrapper.settingItemID == ITEM_ENTER) {
                        setSubString(wrapper.tv_otpion, getPrefUtil().getEnterKeyString());
                    } else if (wrapper.settingItemID == ITEM_SPACE) {
                        setSubString(wrapper.tv_otpion, getPrefUtil().getSpaceKeyString());
                    } else if (wrapper.settingItemID == ITEM_INPUT) {
                        if (prefUtil.isFirstRunPrediction()) {
                            wrapper.iv_new.setVisibility(View.VISIBLE);
                        } else {
                            wrapper.iv_new.setVisibility(View.GONE);
                        }
                    } else if (wrapper.settingItemID == ITEM_BACKUP) {
                        wrapper.iv_new.setVisibility(prefUtil.isFirstRunBackup() ? View.VISIBLE : View.GONE);
                    } else if (wrapper.settingItemID == ITEM_NOTICE) {
                        // Badge follows FineNoticeBoardManager.hasNew(); only a custom item given
                        // id 22 reaches this branch.
                        wrapper.iv_new.setVisibility(new FineNoticeBoardManager(getContext()).hasNew() ? View.VISIBLE : View.GONE);
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    /**
     * Turning emoji on is stored at once; turning it off waits for the dialog's OK.
     */
    CompoundButton.OnCheckedChangeListener emojiCheckListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
            if (isChecked == false) {
                // Detached while the dialog is open, so the setChecked(!isChecked) that restores
                // the box on cancel does not call back into this listener.
                buttonView.setOnCheckedChangeListener(null);
                new CustomAlertDialogBuilder(getActivity()).setMessage(NR().string.get("libkbd_setting_emoji_off_message"))
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // isChecked is false here, so OK stores emoji as disabled.
                                getPrefUtil().setEnableEmoji(isChecked);
                                onSettingChanged();
                                // Each exit from the dialog (OK, Cancel, back) reattaches the
                                // listener.
                                buttonView.setOnCheckedChangeListener(emojiCheckListener);
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Restores the box to checked because the change was refused; the
                                // stored value was never touched.
                                buttonView.setChecked(!isChecked);
                                buttonView.setOnCheckedChangeListener(emojiCheckListener);
                            }
                        })
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                buttonView.setChecked(!isChecked);
                                buttonView.setOnCheckedChangeListener(emojiCheckListener);
                            }
                        })
                        .show();
            } else {
                getPrefUtil().setEnableEmoji(isChecked);
                onSettingChanged();
            }
        }
    };

    @Nullable
    private View createSettingItemView(final SettingItem settingItem, boolean isLastItem) {
        try {
            View vSettingItem = getSettingItemView("libkbd_view_setting_main_item");
            final SettingItemViewWrapper wrapper = new SettingItemViewWrapper(settingItem.id, vSettingItem);
            // The wrapper on the tag is what onClick, update() and doHighLightItem read to find
            // the item id and its child views.
            vSettingItem.setTag(wrapper);
            // Icon id 0 leaves both icon views as the layout defines them.
            if (settingItem.resIcon != 0) {
                try {
                    // Event row uses the looping Lottie animation in place of the static icon.
                    if(settingItem.id == ITEM_EVENT) {
                        wrapper.lav_icon.setImageResource(settingItem.resIcon);
                        wrapper.lav_icon.setVisibility(View.VISIBLE);
                        wrapper.lav_icon.setAnimation("libkbd_setting_event.json");
                        wrapper.lav_icon.setRepeatCount(LottieDrawable.INFINITE);
                        wrapper.lav_icon.addAnimatorListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {

                            }
                            @Override
                            public void onAnimationEnd(Animator animation) {
                            }
                            @Override
                            public void onAnimationCancel(Animator animation) {

                            }
                            @Override
                            public void onAnimationRepeat(Animator animation) {
                            }
                        });
                        wrapper.lav_icon.playAnimation();
                        // Animation stops when the row leaves the window, since it repeats without
                        // end.
                        wrapper.lav_icon.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                            @Override
                            public void onViewAttachedToWindow(View v) {
                            }

                            @Override
                            public void onViewDetachedFromWindow(View v) {
                                wrapper.lav_icon.cancelAnimation();
                            }
                        });
                        wrapper.iv_icon.setVisibility(View.GONE);
                    } else {
                        wrapper.lav_icon.setVisibility(View.GONE);
                        wrapper.iv_icon.setVisibility(View.VISIBLE);
                        wrapper.iv_icon.setImageResource(settingItem.resIcon);
                    }
                } catch (Exception e) {
                    LogUtil.printStackTrace(e);
                }
            }

            // Empty titles and descriptions leave the layout's defaults; the description view is
            // shown only when one is set.
            if (!TextUtils.isEmpty(settingItem.title)) {
                wrapper.tv_title.setText(settingItem.title);
            }

            if (!TextUtils.isEmpty(settingItem.description)) {
                wrapper.tv_desc.setText(settingItem.description);
                wrapper.tv_desc.setVisibility(View.VISIBLE);
            }

            if (settingItem.onClickListener != null) {
                // Click goes on the inner ll_item, while doHighLightItem presses the row view
                // itself.
                wrapper.ll_item.setOnClickListener(settingItem.onClickListener);
            }

            if (isLastItem) {
                // INVISIBLE keeps the divider's space so the last row has the same height as the
                // others.
                wrapper.ll_divider.setVisibility(View.INVISIBLE);
            }

            if(settingItem.id == ITEM_EVENT) {
                // Only the event row shows the next arrow.
                wrapper.btn_next.setVisibility(View.VISIBLE);
            }

            return vSettingItem;

        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
        return null;
    }

    /**
     * Takes the block out of both the screen and categoryViews; used when the ad fails to load.
     */
    private void removeCategory(View category) {
        try {
            if (category != null) {
                LinearLayout ll_main = mainSettingView.findViewById(NR().id.get("ll_main"));
                if (ll_main != null) {
                    ll_main.removeView(category);
                    categoryViews.remove(category);
                }
            }
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
    }

    /**
     * Detects the soft keyboard on this activity's window by how much of the root view the visible
     * frame leaves uncovered.
     */
    private ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            try {
                if (getActivity() != null) {
                    Rect r = new Rect();
                    View contentView = getActivity().findViewById(android.R.id.content);

                    contentView.getWindowVisibleDisplayFrame(r);

                    // screen height - (user app height + status + nav) ..... if non-zero, then there is a soft keyboard
                    int keyboardHeight = contentView.getRootView().getHeight() - (r.bottom);

                    boolean keyboardUp = false;

                    if (keyboardHeight > (contentView.getRootView().getHeight() * 0.15)) {
                        keyboardUp = true;
                    }
                    keyboardOn(keyboardUp);
                }
            } catch (Exception e) {
                LogUtil.printStackTrace(e);
            }
        }
    };

    /**
     * On shows only switch test mode on when it is off; off is applied on every layout pass with
     * no keyboard.
     */
    private void keyboardOn(boolean on) {
        if (on) {
            if (keyboard_status == 1) enableTestKeyboard();
        } else {
            disableTestKeyboard();
        }
    }

    private void enableTestKeyboard() {
        keyboard_status = 0;
        KeyboardConfig.KEYBOARD_TEST_MODE = true;
    }

    private void disableTestKeyboard() {
        keyboard_status = 1;
        KeyboardConfig.KEYBOARD_TEST_MODE = false;
    }

    /**
     * Added in onResume and removed in onPause, so at most one registration is live while the
     * screen is shown.
     */
    private void setListenerToRootView() {
        try {
            if (getActivity() != null) {
                final View activityRootView = getActivity().getWindow().getDecorView().findViewById(android.R.id.content);
                activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    private void removeListenerToRootView() {
        try {
            if (getActivity() != null) {
                final View activityRootView = getActivity().getWindow().getDecorView().findViewById(android.R.id.content);
                activityRootView.getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    private void setVersion() {
        try {
            if (mainSettingView != null) {
                String currentVersion = CommonUtil.getVersion(getContext());
                //ll_version
                mainSettingView.findViewById(NR().id.get("ll_version")).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (PackageConfig.getInstance(getContext()).isOwnKeyboard()
                        ) {
                            // needToUpdate is set in setVersion from the server's version.
                            if (needToUpdate) {
                                try {
                                    String storePackageName = getContext().getPackageName();

                                    Uri uri = Uri.parse("market://details?id=" + storePackageName);
                                    CommonADUtil.goLandingURL(getContext(), uri);
                                } catch (Exception e) {
                                    LogUtil.printStackTrace(e);
                                }
                            } else {
                                showVersionDialog(getContext());
                            }
                        } else {
                            // Toast shown for packages where isOwnKeyboard() is false.
                            String forTest = "Fine Keyboard SDK " + "8.5.1";
                            Toast.makeText(getContext(), forTest, Toast.LENGTH_LONG).show();
                        }

                        //연속 클릭 시 로그 활성화
                        try {
                            long cur_click_time = System.currentTimeMillis();
                            // First tap starts the 10 s window; taps inside it are counted, one
                            // outside it resets both the count and the start time.
                            if (last_log_enalbe_click_time == 0) {
                                last_log_enalbe_click_time = System.currentTimeMillis();
                            }
                            if ((cur_click_time - last_log_enalbe_click_time) < log_click_duraion) {
                                log_enable_click_cnt++;
                            } else {
                                log_enable_click_cnt = 0;
                                last_log_enalbe_click_time = 0;
                            }

                            // Example: five taps within 10 s reach log_click_open_cnt and turn on
                            // ENABLE_LOG and ENABLE_FORCE_AD; later taps push the count past 5, so
                            // the switch happens once per window.
                            if (log_enable_click_cnt == log_click_open_cnt) {
                                KeyboardConfig.ENABLE_LOG = true;
                                KeyboardConfig.ENABLE_FORCE_AD = true;
                            }

                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
                TextView tv_current = mainSettingView.findViewById(NR().id.get("tv_current"));
                tv_current.setText(NR().getString("libkbd_setting_current_verion") + " " + currentVersion);

                // Only for isOwnKeyboard() packages is the server's current version compared with
                // the installed one.
                if (PackageConfig.getInstance(getContext()).isOwnKeyboard()) {
                    //설정에 등록된 최신 버전과 현재 버전 비교
                    int latestVersionCode = convertVersion(FineADKeyboardManager.getInstance(getContext()).getKeyboardConfiguration().currentAppVersion);
                    // convertVersion returns 0 when the server version cannot be turned into a
                    // number, and then the update text stays hidden.
                    if (latestVersionCode > 0) {
                        //업데이트 텍스트 표시
                        needToUpdate = compareVersion(FineADKeyboardManager.getInstance(getContext()).getKeyboardConfiguration().currentAppVersion, currentVersion) > 0;

                        TextView tv_update = (TextView) mainSettingView.findViewById(NR().id.get("tv_update"));
                        tv_update.setVisibility(View.VISIBLE);
                        if (needToUpdate) {
                            tv_update.setTextColor(Color.parseColor("#ff6767"));
                            tv_update.setText(NR().getString("libkbd_go_update"));
                        } else {
                            tv_update.setTextColor(Color.parseColor("#a0a0a0"));
                            tv_update.setText(NR().getString("libkbd_use_recent_version"));
                        }
                    }


                }
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    private boolean needToUpdate = false;
    /**
     * Drops any "-suffix" and all dots, so "1.9.0-finead" becomes 190. A null or non-numeric
     * string returns 0; setVersion uses the result only as a greater-than-zero check.
     */
    private int convertVersion(String version) {
        try {
            int dashIndex = version.indexOf("-");
            if(dashIndex > 0){
                //1.9.0-finead 일때
                version = version.split("-")[0];
            }
            String removeDotVersion = "";
            removeDotVersion = version.replaceAll("\\.", "");
            return Integer.valueOf(removeDotVersion);
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
        return 0;
    }

    /**
     * Compares dotted versions part by part after dropping any "-suffix", treating missing parts
     * as 0, so "1.2" and "1.2.0" are equal. A non-numeric part throws NumberFormatException to the
     * caller.
     */
    private int compareVersion(String a, String b) {
        String[] pa = a.split("-")[0].split("\\.");
        String[] pb = b.split("-")[0].split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            int x = i < pa.length ? Integer.parseInt(pa[i]) : 0;
            int y = i < pb.length ? Integer.parseInt(pb[i]) : 0;
            if (x != y) return x < y ? -1 : 1;
        }
        return 0;
    }

    /**
     * Tap counter state for the version footer's log switch: taps counted within a 10 s window,
     * threshold of five.
     */
    private long last_log_enalbe_click_time = 0;
    private long log_click_duraion =10000L;
    private int log_enable_click_cnt = 0;
    private static final int log_click_open_cnt = 5;

    /**
     * Same kind of counter for taps on the version dialog, threshold of fifteen; reset each time
     * the dialog opens.
     */
    private long last_ad_enalbe_click_time = 0;
    private final long ad_click_duraion =10000L;
    private int ad_enable_click_cnt = 0;
    private static final int ad_click_open_cnt = 15;

    private void showVersionDialog(final Context mContext) {
        last_ad_enalbe_click_time = 0;
        ad_enable_click_cnt = 0;
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(FineADKeyboardManager.getInstance(mContext).getAppName());
        LayoutInflater li = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = li.inflate(NR().layout.get("libkbd_custom_dialog_info"), null);
        // Fifteen taps within 10 s flip FineAD debug mode and set its logging to the new mode; the
        // count keeps rising past 15, so this flips once per window.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    long cur_click_time = System.currentTimeMillis();
                    if (last_ad_enalbe_click_time == 0) {
                        last_ad_enalbe_click_time = System.currentTimeMillis();
                    }
                    if ((cur_click_time - last_ad_enalbe_click_time) < ad_click_duraion) {
                        ad_enable_click_cnt++;
                    } else {
                        ad_enable_click_cnt = 0;
                        last_ad_enalbe_click_time = 0;
                    }
                    if (ad_enable_click_cnt == ad_click_open_cnt) {
                        boolean debugMode = FineAD.isDebugMode();
                        FineAD.setDebugMode(!debugMode);
                        FineAD.enableLog(!debugMode);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        ImageView iv_icon = (ImageView) view.findViewById(NR().id.get("iv_icon"));

        iv_icon.setImageResource(NR().getApplicationIconID());


        String version = null;
        try {
            // Version stays null if the package info cannot be read, and the text then ends in
            // "null".
            PackageInfo pInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            version = pInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        TextView tv_version = (TextView) view.findViewById(NR().id.get("tv_version"));
        tv_version.setText(FineADKeyboardManager.getInstance(mContext).getAppName() + " " + version);


        TextView tv_copyright = (TextView) view.findViewById(NR().id.get("tv_copyright"));
        tv_copyright.setText(String.format(NR().getString("libkbd_copyright"), Calendar.getInstance().get(Calendar.YEAR)));
        tv_copyright.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FineAD.showTestAD(getActivity());


            }
        });

        // getKeyboardConfigurator() fills the cached field, which is then read directly; with no
        // configurator the link is left out.
        String privatePolicyUrl= getKeyboardConfigurator() == null ? null : mKeyboardConfigurator.getPrivatePolicyUrl();
        if(!TextUtils.isEmpty(privatePolicyUrl)){
            TextView tv_privacy = (TextView) NR().findViewById(view,"tv_privacy");
            tv_privacy.setVisibility(View.VISIBLE);
            // LinkMovementMethod makes the anchor below tappable inside the TextView.
            tv_privacy.setMovementMethod(LinkMovementMethod.getInstance());
            tv_privacy.setLinkTextColor(NR().getThemeColor());
            String privatePolicy = "<a href='"+privatePolicyUrl+"'>"+NR().getString("libkbd_private_policy")+"</a>";
            CommonUtil.setHtmlString(tv_privacy, privatePolicy);
        }

        TextView tvOpenSourceLicense = (TextView) view.findViewById(NR().id.get("tvOpenSourceLicense"));
        CommonUtil.setHtmlString(tvOpenSourceLicense, "<u>" + NR().getString("libkbd_setting_open_source_license") + "</u>");
        tvOpenSourceLicense.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        builder.setView(view);
        builder.setPositiveButton(NR().string.get("libkbd_btn_ok"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.create().show();
    }


    /**
     * Loads the ad into the adview inside cpiView, styled for dark mode when that preference is
     * on. A failed load removes the whole ad block from the screen.
     */
    private void setCPI(){
        try{
            // A previous instance is destroyed first so only one ad is live.
            if(fineCPIAD != null){
                fineCPIAD.onDestroy();
            }
            FineADRequest.Builder requestBuilder = new FineADRequest.Builder();
            requestBuilder.setADPlacement("cpi")
                    .setADContainer((FineADView)NR().findViewById(cpiView,"adview"))
                    .setADFormat(7);

            requestBuilder.setFineADStyle(new FineADCPIStyle.Builder(getContext())
                    .setSupportDarkMode(getPrefUtil().isDarkTheme())
                    .build());

            FineAD.Builder builder = new FineAD.Builder(getActivity());
            builder.setADRequest(requestBuilder.build());
            fineCPIAD = builder.build();
            fineCPIAD.load(new FineADListener.SimpleFineADListener() {
                @Override
                public void onADLoaded(FineADData fineADData) {

                }

                @Override
                public void onADFailed(FineADError fineADError) {
                    // On failure the ad block is removed from the screen and from categoryViews.
                    removeCategory(cpiView);
                }
            });
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
   }

}
