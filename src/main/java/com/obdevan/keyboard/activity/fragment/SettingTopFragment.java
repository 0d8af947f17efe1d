/*
 * Builds and runs a keyboard settings screen for the top bar of the keyboard: picking which top
 * menu is shown, what the right-hand icon does, whether the bar and recommendations are on, and
 * the text of the sentence menu. onCreate builds plain data lists of rows and of right-icon
 * choices. onCreateView turns those lists into row views, each tagged with a
 * SettingItemViewWrapper. update() then reads preferences into those rows and is called again
 * after every change; onResume calls it, and onPause detaches the switch listeners it attached.
 * The fragment itself handles row clicks and writes preferences, then reports each change to its
 * owner. onDestroy compares the final values with those captured at creation and writes event logs
 * for what changed.
 */
package com.obdevan.keyboard.activity.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdevan.fineadkeyboardsdk.FineAdLayouts;
import com.obdevan.keyboard.activity.view.OneNewsCategoryDialog;
import com.obdevan.keyboard.keyboard.PackageConfig;
import com.obdevan.keyboard.keyboard.config.PrefUtil;
import com.obdevan.keyboard.keyboard.config.menu.MainMenuManager;
import com.obdevan.keyboard.util.CommonUtil;
import com.obdevan.keyboard.util.EventLogger;
import com.obdevan.keyboard.util.GraphicsUtil;
import com.obdevan.keyboard.util.LogUtil;
import com.obdevan.keyboard.util.ResourceLoader;
import com.lantatix.finechubsdk.data.CategoryData;
import com.lantatix.finechubsdk.util.ContentsHubUtil;

import java.util.ArrayList;

public class SettingTopFragment extends SettingFragment {

    private final String TAG = "SettingTopFragment";

    /**
     * Row IDs, kept in each row's wrapper so that clicks, update() and highlighting can tell rows
     * apart. For the four menu rows, getTopMenuItemID maps the row ID to a PrefUtil top-menu
     * value, so the numbers here need not match those values.
     */
    private static final int SETTING_ID_WEATHER = 1;
    private static final int SETTING_ID_NAVI = 2; // 내비 검색
    public static final int SETTING_ID_NEWS = 0; // 뉴스
    public static final int SETTING_ID_SENTENCE = 3; // 자주쓰는 문장
    private static final int SETTING_ID_RIGHT_ICON = 4;	// 우측 아이콘 설정
    private static final int SETTING_ID_TOP_VISIBLE = 5; //키보드 상단 바 활성화
    private static final int SETTING_ID_RECOMMEND = 6; //추천 정보 활성화

    /**
     * Category numbers are also indexes into categoryTitles, so each value must stay below that
     * array's length, which is four.
     */
    private static final int CATEGORY_DISPLAY = 0;// 표시 항목
    private static final int CATEGORY_TOP = 1;// 키보드 상단 바
    private static final int CATEGORY_RECOMMEND = 2;// 추천 정보
    private static final int CATEGORY_TIP = 3;

    /**
     * Only the categories listed here are rendered, in this order, so CATEGORY_TIP never appears.
     * onCreateView skips any ID that getSettingItems does not map.
     */
    private final int[] categoryIds = new int[] {
            CATEGORY_DISPLAY // 표시 항목
            , CATEGORY_TOP //키보드 상단 바
            , CATEGORY_RECOMMEND //추천 정보
    };

    private String[] categoryTitles;
    /**
     * Set in onCreateView; the category sections and the "more" links are looked up inside it.
     */
    private LinearLayout mainSettingView; // 설정 아이템들을 추가할 메인 영역
    private ArrayList<SettingItem> settingItemsDisplay = new ArrayList<>();
    private ArrayList<SettingItem> settingItemsTop = new ArrayList<>();
    private ArrayList<SettingItem> settingItemsRecommend = new ArrayList<>();
    /**
     * Row views in creation order. update(), disableCheckListener and doHighLightItem walk this
     * list and read each row's wrapper from its tag.
     */
    private ArrayList<View> settingItemViews = new ArrayList<>();

    private ArrayList<MoreItem> settingMoreItems = new ArrayList<>(); //더보기

    /**
     * Baseline read in onCreate; onDestroy logs a top-menu change only when the stored value
     * differs from this.
     */
    private int mCurrentTopMenu;//현재 설정되어 있는 상단 메뉴
    /**
     * Baseline for the recommendation switch. onDestroy compares it with the stored value and logs
     * ON or OFF when it changed.
     */
    private boolean isRecommendInfoEnabled;

    /**
     * Position in mTopRightFunctionItems, shared by the dialog, the adapter, the row holders and
     * update(). A tap in the dialog changes it at once, before OK is pressed.
     */
    private int mSelectedFunctionIndex;

    /**
     * A single adapter instance, reused each time showTopRightFunctionDialog builds a new dialog.
     */
    TopRightFunctionAdapter topRightFunctionAdapter = new TopRightFunctionAdapter();
    ArrayList<TopRightFunctionItem> mTopRightFunctionItems = new ArrayList<>();

    /**
     * Stored default right-icon function; rows whose value equals this show the "basic" label in
     * the dialog.
     */
    int mDefaultTopRightFunctionId;
    String mTopRightTitle;
    /**
     * The most recently built right-icon dialog; its OK and cancel listeners dismiss it through
     * this field.
     */
    Dialog mTopRightFunctionDialog;
    RecyclerView rv_list;

    /**
     * The most recently built header-title dialog; the save and close buttons reach it through
     * getHeaderTitleDialog().
     */
    private AlertDialog mHeaderTitleDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Captures the top menu and recommendation values that onDestroy later compares against.
        saveCurrentValue();

        mCurrentTopMenu = getPrefUtil().getTopMenu();
        // The same title labels the right-icon row and heads its selection dialog.
        mTopRightTitle = NR().getString("libkbd_setting_top_right_icon");

        // mSelectedFunctionIndex is an index into this list, not a stored function value, so the
        // order of the adds below decides positions. The cash item is added only for the design
        // keyboard in a Korean locale, so every later index shifts by one depending on that;
        // calculator is index 5 with cash and spell, 4 without cash.
        mTopRightFunctionItems.clear();

        if(PackageConfig.getInstance(getContext()).isObdeVan() && CommonUtil.isKoreanLocale()){
            mTopRightFunctionItems.add(new TopRightFunctionItem(NR().getString("libkbd_top_right_function_cash"), PrefUtil.TOP_RIGHT_FUNCTION_CASH));//캐시 내역
        }

        mTopRightFunctionItems.add(new TopRightFunctionItem(NR().getString("libkbd_setting_enter_key_2"), PrefUtil.TOP_RIGHT_FUNCTION_FAVORITE));//나의 정보 복사
        mTopRightFunctionItems.add(new TopRightFunctionItem(NR().getString("libkbd_top_right_function_edit"), PrefUtil.TOP_RIGHT_FUNCTION_EDIT));//빠른 이미지 편집
        mTopRightFunctionItems.add(new TopRightFunctionItem(NR().getString("libkbd_str_translation"), PrefUtil.TOP_RIGHT_FUNCTION_TRANSLATION));// 국문 <-> 영문 번역
        if(MainMenuManager.getInstance(getContext()).isEnableMenuForKorean(MainMenuManager.KEY_ENABLE_SPELL)){
            mTopRightFunctionItems.add(new TopRightFunctionItem(NR().getString("libkbd_setting_check_spell"), PrefUtil.TOP_RIGHT_FUNCTION_SPELL));// 맞춤법검사
        }
        mTopRightFunctionItems.add(new TopRightFunctionItem(NR().getString("libkbd_top_right_function_calculator"), PrefUtil.TOP_RIGHT_FUNCTION_CALCULATOR));//계산기
        mTopRightFunctionItems.add(new TopRightFunctionItem(NR().getString("libkbd_setting_enter_key_none"), -1));//사용 안함

        // Read once here, so the "basic" label in the dialog reflects the default as of fragment
        // creation.
        mDefaultTopRightFunctionId = getPrefUtil().getTopRightFunctionDefault();
        int currentTopRightId = getPrefUtil().getTopRightFunction();
        // Maps the stored function value to its list index. If no item carries that value (for
        // example, 0 is stored but the cash item was not added), mSelectedFunctionIndex keeps its
        // default 0, the first item shown.
        for(int index=0; index < mTopRightFunctionItems.size(); index++){
            if(mTopRightFunctionItems.get(index).value == currentTopRightId){
                mSelectedFunctionIndex = index;
                break;
            }
        }

        // The description is null in a Korean locale. There the news row instead shows the enabled
        // category names in tv_otpion and gets a button that opens the category dialog.
        settingItemsDisplay.add(new SettingItem(SETTING_ID_NEWS, NR().getString("libkbd_option_use_header_info_title"), CommonUtil.isKoreanLocale()?null:NR().getString("libkbd_setting_top_news_detail"), this));
        settingItemsDisplay.add(new SettingItem(SETTING_ID_NAVI, NR().getString("libkbd_option_use_header_navi_title"), NR().getString("libkbd_setting_top_navi_detail"), this));//내비 검색
        settingItemsDisplay.add(new SettingItem(SETTING_ID_SENTENCE, NR().getString("libkbd_setting_top_sentence"), NR().getString("libkbd_setting_top_sentence_detail"), this));

        // The right-icon row is always present. The bar-visibility switch is added only when the
        // package config says this is the own keyboard or the translator keyboard.
        settingItemsTop.add(new SettingItem(SETTING_ID_RIGHT_ICON, mTopRightTitle, null, this));
        if(PackageConfig.getInstance(getContext()).isOwnKeyboard() || PackageConfig.getInstance(getContext()).isTranslatorKeyboard()){
            settingItemsTop.add(new SettingItem(SETTING_ID_TOP_VISIBLE, NR().getString("libkbd_setting_top_bar_display"), NR().getString("libkbd_setting_top_bar_display_detail"), this));//툴바 보이기
        }

        settingItemsRecommend.add(new SettingItem(SETTING_ID_RECOMMEND, NR().getString("libkbd_option_use_recommend_info_title"), NR().getString("libkbd_setting_top_bar_search_detail"), this));//추천 정보 활성화

        // Each link's number is passed to the owner's replaceFragment when tapped.
        settingMoreItems.add(new MoreItem(NR().getString("libkbd_more_function_4"), 13));
        settingMoreItems.add(new MoreItem(NR().getString("libkbd_more_function_5"), 11));
        settingMoreItems.add(new MoreItem(NR().getString("libkbd_more_function_input"), 7));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views can be recreated while the fragment lives, so old rows are dropped here; otherwise
        // update() would keep touching detached views.
        if (settingItemViews != null) {
            settingItemViews.clear();
        }
        int layoutId = NR().layout.get("libkbd_view_setting_top");
        // Inflated without a parent, so the layout's root parameters are not applied here.
        View root = inflater.inflate(layoutId, null);

        mainSettingView = root.findViewById(NR().id.get("ll_view_root"));
        LinearLayout ll_main = mainSettingView.findViewById(NR().id.get("ll_main"));

        categoryTitles = new String[]{
                NR().getString("libkbd_setting_top_display"),
                NR().getString("libkbd_setting_top_bar"),
                null,
                null,
        };

        // For each listed category: inflate a section, give it a title, add one row per
        // SettingItem, and add the section to ll_main.
        for (int categoryId : categoryIds) {
            ArrayList<SettingItem> settings = getSettingItems(categoryId);
            // getSettingItems returns null for unmapped IDs; such categories produce no section.
            if (settings != null) {
                int categoryLayoutId = NR().layout.get("libkbd_view_setting_category");
                View categoryView = inflater.inflate(categoryLayoutId, null);
                categoryView.setTag(categoryId);

                int titleId = NR().id.get("tv_title");
                TextView tv_title = categoryView.findViewById(titleId);
                // categoryTitles[2] is null, so the recommendation section shows its rows with no
                // title.
                if (!TextUtils.isEmpty(categoryTitles[categoryId])) {
                    tv_title.setText(categoryTitles[categoryId]);
                } else {
                    tv_title.setVisibility(View.GONE);
                }

                int listId = NR().id.get("ll_list");
                LinearLayout ll_list = categoryView.findViewById(listId);
                int count = settings.size();
                for (int i = 0; i < count; i++) {
                    SettingItem item = settings.get(i);
                    // Example: the display category has three rows, so only i == 2 is last and
                    // hides its divider.
                    boolean isLast = i == count - 1 ? true : false;
                    // A null view comes back only when building the row threw an exception; that
                    // row is then left out.
                    View itemView = createSettingItemView(item, isLast);
                    if (itemView != null) {
                        ll_list.addView(itemView);
                        settingItemViews.add(itemView);
                    }
                }

                // item 생성
                int more_cell_id = NR().layout.get("libkbd_view_setting_remote_item");
                // This sits inside the category loop, so the "more" links are rebuilt once per
                // category. removeAllViews keeps only one set in ll_more.
                LinearLayout ll_more = mainSettingView.findViewById(NR().id.get("ll_more"));
                ll_more.removeAllViews();
                for (final MoreItem moreItem : settingMoreItems) {
                    TextView item = (TextView) inflater.inflate(more_cell_id, null);
                    item.setText(moreItem.title);

                    // moreItem is final in the loop, so each link's listener keeps its own
                    // fragment ID.
                    item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            OWNER().replaceFragment(moreItem.setting_fragment_id, 12, 8);
                        }
                    });
                    ll_more.addView(item);
                }

                ll_main.addView(categoryView);
            }
        }

        return root;
    }

    @Nullable
    private ArrayList<SettingItem> getSettingItems(int categoryId) {
        if (categoryId == CATEGORY_DISPLAY) {
            return settingItemsDisplay;
        }
        if (categoryId == CATEGORY_TOP) {
            return settingItemsTop;
        }
        if (categoryId == CATEGORY_RECOMMEND) {
            return settingItemsRecommend;
        }
        return null;
    }

    @Nullable
    private View createSettingItemView(final SettingItem settingItem, boolean isLast) {
        try {
            final View viewCell = getSettingItemView("libkbd_view_setting_main_item");
            final SettingItemViewWrapper wrapper = new SettingItemViewWrapper(settingItem.settingItemID, viewCell);
            viewCell.setTag(wrapper);

            if (!TextUtils.isEmpty(settingItem.mTitle)) {
                wrapper.tv_title.setText(settingItem.mTitle);
            }

            // The description view is made visible only when there is text. For the sentence row,
            // update() later swaps it with tv_otpion once a header title is saved.
            if (!TextUtils.isEmpty(settingItem.mDescription)) {
                wrapper.tv_desc.setText(settingItem.mDescription);
                wrapper.tv_desc.setVisibility(View.VISIBLE);
            }

            if (settingItem.onClickListener != null) {
                // Every row built in onCreate passes this fragment as its listener, so row taps
                // reach onClick below.
                wrapper.ll_item.setOnClickListener(settingItem.onClickListener);
            }

            if (isLast) {
                wrapper.ll_divider.setVisibility(View.INVISIBLE);
            }

            // Menu rows get a radio button; update() sets which one is checked from the stored top
            // menu.
            if (isTopMenuItemCategory(settingItem.settingItemID)) {
                wrapper.rb_select.setVisibility(View.VISIBLE);
                if(settingItem.settingItemID == SETTING_ID_SENTENCE) {
                    wrapper.btn_next.setImageResource(NR().drawable.get("libkbd_edit"));
                    wrapper.btn_next.setVisibility(View.VISIBLE);
                    // The edit button opens the title editor. saveTopMenu is true only when
                    // sentence is not already the stored top menu, so a save also switches the
                    // menu to sentence.
                    wrapper.btn_next.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(settingItem.settingItemID == SETTING_ID_SENTENCE){
                                doShowHeaderTitle(getPrefUtil().getTopMenu() != getTopMenuItemID(SETTING_ID_SENTENCE));
                            }
                        }
                    });
                }

                // Only the news row maps to TOP_MENU_NEWS, so it alone gets the "basic" label
                // among the menu rows.
                if (getTopMenuItemID(settingItem.settingItemID) == PrefUtil.TOP_MENU_NEWS) {//기본
                    wrapper.tv_sub.setVisibility(View.VISIBLE);
                    wrapper.tv_sub.setText(NR().getString("libkbd_basic"));
                }
            }

            // The right-icon row only shows its next button; the tap is handled by onClick, which
            // opens the function dialog.
            if(settingItem.settingItemID == SETTING_ID_RIGHT_ICON){
                wrapper.btn_next.setVisibility(View.VISIBLE);
            }

            // In a Korean locale the news row also gets a button that opens the category dialog.
            // That dialog opens only while news is the stored top menu.
            if(CommonUtil.isKoreanLocale() && settingItem.settingItemID == SETTING_ID_NEWS){
                wrapper.btn_next.setVisibility(View.VISIBLE);
                wrapper.btn_next.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showNewsCategoryDialog();
                    }
                });
            }

            // Only these two rows get a visible switch; disableCheckListener relies on that
            // visibility to find them.
            if(settingItem.settingItemID == SETTING_ID_TOP_VISIBLE || settingItem.settingItemID == SETTING_ID_RECOMMEND){
                wrapper.cb_option.setVisibility(View.VISIBLE);
            }

            return viewCell;
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
        return null;
    }

    /**
     * Returns true for the menu-choice rows. The weather ID counts too, although onCreate adds no
     * weather row.
     */
    private static boolean isTopMenuItemCategory(int id) {
        if (id == SETTING_ID_NEWS || id == SETTING_ID_WEATHER || id == SETTING_ID_NAVI || id == SETTING_ID_SENTENCE) {
            return true;
        }
        return false;
    }

    /**
     * Any ID not matched here, the news row included, maps to TOP_MENU_NEWS.
     */
    private int getTopMenuItemID(int id) {
        if (id == SETTING_ID_WEATHER) {
            return PrefUtil.TOP_MENU_WEATHER;
        } else if (id == SETTING_ID_NAVI) {
            return PrefUtil.TOP_MENU_NAVI;
        } else if (id == SETTING_ID_SENTENCE) {
            return PrefUtil.TOP_MENU_SENTENCE;
        }
        return PrefUtil.TOP_MENU_NEWS;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PrefUtil pref = getPrefUtil();
        pref = PrefUtil.getInstance(getContext());
        EventLogger eventLogger = EventLogger.getInstance(getContext());
        // The value stored now, compared below with the baseline taken in onCreate.
        int select = pref.getTopMenu();

        // Nothing is logged when the top menu ends where it started, even if it changed in
        // between.
        if (mCurrentTopMenu != select) {
            try {
                String topMenu = null;
                // Top-menu values other than these three leave topMenu null, so no TOP_MENU_SET
                // event is written.
                switch (select) {
                    case PrefUtil.TOP_MENU_NEWS:
                        topMenu = "news";
                        break;
                    case PrefUtil.TOP_MENU_NAVI:
                        topMenu = "navi";
                        break;
                    case PrefUtil.TOP_MENU_SENTENCE:
                        topMenu = "sentence";
                        break;
                }

                if(!TextUtils.isEmpty(topMenu)) {
                    eventLogger.writeLog(EventLogger.TOP_MENU_SET, topMenu);
                }

                String abTestValue = null;
                // -1 is treated as "no A/B starting value". Otherwise the event name pairs the
                // starting menu with the final one. Example: starting value TOP_MENU_NAVI and
                // final TOP_MENU_NEWS give KBD_TOP_ABTEST_NAVI_TO_NEWS.
                int abTestCode = getPrefUtil().getInitTopMenuValueByABTest();
                if (abTestCode != -1) {
                    if (abTestCode == PrefUtil.TOP_MENU_SENTENCE) {
                        if (select == PrefUtil.TOP_MENU_NEWS) {
                            abTestValue = "KBD_TOP_ABTEST_TEXT_TO_NEWS";
                        } else if (select == PrefUtil.TOP_MENU_NAVI) {
                            abTestValue = "KBD_TOP_ABTEST_TEXT_TO_NAVI";
                        } else if (select == PrefUtil.TOP_MENU_SENTENCE) {
                            abTestValue = "KBD_TOP_ABTEST_TEXT_TO_TEXT";
                        }
                    } else if (abTestCode == PrefUtil.TOP_MENU_NAVI) {
                        if (select == PrefUtil.TOP_MENU_NEWS) {
                            abTestValue = "KBD_TOP_ABTEST_NAVI_TO_NEWS";
                        } else if (select == PrefUtil.TOP_MENU_SENTENCE) {
                            abTestValue = "KBD_TOP_ABTEST_NAVI_TO_TEXT";
                        } else if (select == PrefUtil.TOP_MENU_NAVI) {
                            abTestValue = "KBD_TOP_ABTEST_NAVI_TO_NAVI";
                        }
                    } else if (abTestCode == PrefUtil.TOP_MENU_NEWS) {
                        if (select == PrefUtil.TOP_MENU_NAVI) {
                            abTestValue = "KBD_TOP_ABTEST_NEWS_TO_NAVI";
                        } else if (select == PrefUtil.TOP_MENU_SENTENCE) {
                            abTestValue = "KBD_TOP_ABTEST_NEWS_TO_TEXT";
                        } else if (select == PrefUtil.TOP_MENU_NEWS) {
                            abTestValue = "KBD_TOP_ABTEST_NEWS_TO_NEWS";
                        }
                    }
                }

                if (!TextUtils.isEmpty(abTestValue)) {
                    eventLogger.writeLog(abTestValue);
                }
            } catch (Exception e) {
                LogUtil.printStackTrace(e);
            }
        }

        // Logs once per fragment life when the recommendation switch ends in a different state.
        // The field is updated to the new value before logging.
        if(isRecommendInfoEnabled != pref.isRecommendInfoEnabled()){
            isRecommendInfoEnabled = pref.isRecommendInfoEnabled();
            eventLogger.writeLog(isRecommendInfoEnabled?EventLogger.SETTING_RECOMMEND_INFO_ON:EventLogger.SETTING_RECOMMEND_INFO_OFF);
        }
    }

    @Override
    public View getHeaderView() {
        if (header != null) {
            LinearLayout ll_title = (LinearLayout) NR().findViewById(header, "ll_title");
            ll_title.removeAllViews();

            ll_title.addView(NR().inflateLayout(getContextThemeWrapper(), "libkbd_view_setting_toolbar_header_title"));

            TextView tv_title = ll_title.findViewById(NR().id.get("title"));
            tv_title.setText(NR().getString("libkbd_option_enable_header_menu_title"));
        }

        return header;
    }

    @Override
    public void update() {
        try {
            if (settingItemViews != null && settingItemViews.size() > 0) {
                for (View itemView : settingItemViews) {
                    final SettingItemViewWrapper wrapper = (SettingItemViewWrapper)itemView.getTag();
                    int settingItemID = wrapper.settingItemID;

                    if (isTopMenuItemCategory(settingItemID)) {
                        // Exactly one menu row is checked: the one whose mapped top-menu value
                        // equals the stored value. If none match, every radio is unchecked.
                        int topMenu = getPrefUtil().getTopMenu();

                        if (getTopMenuItemID(wrapper.settingItemID) == topMenu) {
                            wrapper.rb_select.setChecked(true);
                        } else {
                            wrapper.rb_select.setChecked(false);
                        }

                        if(wrapper.settingItemID == SETTING_ID_SENTENCE) {
                            String settingText = getPrefUtil().getHeaderTitle();
                            // A saved title replaces the description on the sentence row; an empty
                            // title brings the description back.
                            if(!TextUtils.isEmpty(settingText)){
                                wrapper.tv_desc.setVisibility(View.GONE);
                                wrapper.tv_otpion.setVisibility(View.VISIBLE);
                                wrapper.tv_otpion.setText(settingText);
                            }
                            else{
                                wrapper.tv_desc.setVisibility(View.VISIBLE);
                                wrapper.tv_otpion.setVisibility(View.GONE);
                            }
                        }
                    }

                    // Builds a comma list of enabled news categories. Example: names A and B give
                    // "A, B, ", and cutting the last two characters leaves "A, B". An empty list
                    // leaves tv_otpion as it was.
                    if (settingItemID == SETTING_ID_NEWS && CommonUtil.isKoreanLocale()) {
                        ArrayList<CategoryData> datas = ContentsHubUtil.getEnableCategoryList(getContext());
                        if(datas == null){
                            Log.e("CategoryData", " is null");
                        }
                        if(datas != null){
                            Log.e("CategoryData", " is " + datas.size());
                            StringBuffer sb = new StringBuffer();
                            for(CategoryData news : datas){
                                sb.append(news.categoryName);
                                sb.append(", ");
                            }

                            if(sb.length() > 0){
                                wrapper.tv_otpion.setVisibility(View.VISIBLE);
                                wrapper.tv_otpion.setText(sb.toString().substring(0, sb.length() - 2));
                            }
                        }
                    }

                    if(settingItemID == SETTING_ID_RIGHT_ICON){
                        wrapper.tv_otpion.setVisibility(View.VISIBLE);
                        // Shows the title at the current index. After a cancelled dialog that
                        // index has been restored, so the label matches the stored choice.
                        wrapper.tv_otpion.setText(mTopRightFunctionItems.get(mSelectedFunctionIndex).title);
                    }

                    if(settingItemID == SETTING_ID_TOP_VISIBLE){
                        // The checked state is set before the new listener is attached in this
                        // call.
                        wrapper.cb_option.setChecked(getPrefUtil().isEnableKeyboardTopMenu());
                        wrapper.cb_option.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                // The preference is written only when isFV() is true. Otherwise a
                                // purchase popup is anchored to this row, and its dismissal asks
                                // the owner to replace the fragment with 12.
                                if(getPrefUtil().isFV() == false){
                                    CommonUtil.showPurchaseInfo(getContextThemeWrapper(), itemView, 2, new PopupWindow.OnDismissListener() {
                                        @Override
                                        public void onDismiss() {
                                            try {
                                                OWNER().replaceFragment(12);
                                            } catch (Exception e) {
                                                LogUtil.printStackTrace(e);
                                            }
                                        }
                                    });
                                }
                                else {
                                    getPrefUtil().setEnableKeyboardTopMenu(isChecked);
                                    OWNER().onSettingChanged();
                                }
                            }
                        });
                    }
                    if(settingItemID == SETTING_ID_RECOMMEND){
                        wrapper.cb_option.setChecked(getPrefUtil().isRecommendInfoEnabled());
                        wrapper.cb_option.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                // Writes the new state at once and notifies the owner; onDestroy
                                // later logs whether it ended on or off.
                                getPrefUtil().setRecommendInfoEabled(isChecked);
                                OWNER().onSettingChanged();
                            }
                        });
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    @Override
    public void onClick(View v) {
        try {
            SettingItemViewWrapper wrapper = (SettingItemViewWrapper) v.getTag();
            int settingItemID = wrapper.settingItemID;
            if (isTopMenuItemCategory(wrapper.settingItemID)) {
                // The sentence menu cannot be picked until a header title has been saved once; the
                // first tap opens the editor with saveTopMenu true instead.
                if(wrapper.settingItemID == SETTING_ID_SENTENCE && getPrefUtil().isSaveHeaderTitle() == false){
                    doShowHeaderTitle(true);
                }
                else {
                    getPrefUtil().setTopMenu(getTopMenuItemID(wrapper.settingItemID));
                    OWNER().onSettingChanged();
                    update();//전체 업데이트
                }
            }
            else if(settingItemID == SETTING_ID_TOP_VISIBLE){
                // Flipping the switch here triggers the listener set in update(), which performs
                // the preference write or the purchase check.
                wrapper.cb_option.setChecked(!getPrefUtil().isEnableKeyboardTopMenu());
            }
            else if(settingItemID == SETTING_ID_RECOMMEND){
                wrapper.cb_option.setChecked(!getPrefUtil().isRecommendInfoEnabled());
            }
            else if(settingItemID == SETTING_ID_RIGHT_ICON){
                //우측 상단 아이콘 기능 설정
                showTopRightFunctionDialog();
                // The "new" marker on the right-icon row is hidden after the first tap opens the
                // dialog.
                wrapper.iv_new.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    @Override
    public void doHighLightItem(final int item_id){
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                for(final View v : settingItemViews){
                    SettingItemViewWrapper wrapper = (SettingItemViewWrapper) v.getTag();
                    if(wrapper.settingItemID == item_id){
                        v.postOnAnimationDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try{
                                    v.setPressed(true);
                                    v.postOnAnimationDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            v.setPressed(false);
                                        }
                                    }, 150);

                                    if(item_id == SETTING_ID_SENTENCE){
                                        doShowHeaderTitle(true);
                                    }
                                }
                                catch (Exception e){
                                    LogUtil.printStackTrace(e);
                                }
                            }
                        }, 300);
                        break;
                    }
                }
            }
        }, 500);
    }

    /**
     * One row's data: its ID, title, optional description (null hides it) and click listener.
     */
    public class SettingItem {
        public String mTitle;
        public String mDescription;
        public int settingItemID;
        public View.OnClickListener onClickListener;

        public SettingItem(int id, String title, String description, View.OnClickListener clicker) {
            settingItemID = id;
            mTitle = title;
            mDescription = description;
            onClickListener = clicker;
        }
    }

    /**
     * Runs from onPause so switch changes made while the fragment is not showing do not write
     * preferences. update(), called from onResume, attaches new listeners.
     */
    private void disableCheckListener(){//check 리스너를 해제
        try{
            if(settingItemViews != null && settingItemViews.size() > 0){
                for(View v : settingItemViews){
                    SettingItemViewWrapper wrapper = (SettingItemViewWrapper) v.getTag();
                    if(wrapper.cb_option.getVisibility() == View.VISIBLE){
                        wrapper.cb_option.setOnCheckedChangeListener(null);
                    }
                }
            }
        }
        catch (Exception e){
            LogUtil.printStackTrace(e);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        disableCheckListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        update();
    }

    /**
     * Must run before any setting changes; onCreate calls it first so onDestroy has the starting
     * values.
     */
    private void saveCurrentValue(){
        PrefUtil pref = getPrefUtil();
        pref = PrefUtil.getInstance(getContext());
        mCurrentTopMenu = pref.getTopMenu();
        isRecommendInfoEnabled = pref.isRecommendInfoEnabled();
    }

    /**
     * Does nothing unless news is the current top menu. The dialog's callback notifies the owner
     * and refreshes the rows, so the category summary on the news row updates.
     */
    private void showNewsCategoryDialog(){
        if (getPrefUtil().getTopMenu() != PrefUtil.TOP_MENU_NEWS) {
            return;
        }

        Dialog dlg = new OneNewsCategoryDialog(getActivity(), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OWNER().onSettingChanged();
                update();
            }
        });

        dlg.show();
        // The size settings are applied after show(). The width is stretched to the screen, the
        // height wraps the content, and the default window background is made transparent.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dlg.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        Window window = dlg.getWindow();
        window.setAttributes(lp);
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * A link at the bottom of the screen; setting_fragment_id is the number passed to the owner's
     * replaceFragment.
     */
    public class MoreItem{
        public String title;
        public int setting_fragment_id;

        public MoreItem(String title, int setting_fragment_id) {
            this.title = title;
            this.setting_fragment_id = setting_fragment_id;
        }
    }

    /**
     * One choice in the right-icon dialog. value is what gets stored; -1 is the "not used" entry.
     */
    public class TopRightFunctionItem {
        public String title;
        public int value;

        public TopRightFunctionItem(String title, int value) {
            this.title = title;
            this.value = value;
        }
    }

    /**
     * Row controls looked up once and kept as the row view's tag. The icon is always hidden. If a
     * lookup throws, the exception is logged and the remaining fields stay null.
     */
    public class SettingItemViewWrapper {
        public LinearLayout ll_item;
        public RadioButton rb_select;
        public TextView tv_title;
        public ImageView iv_new;
        public TextView tv_sub;
        public TextView tv_desc;
        public TextView tv_otpion;
        public SwitchCompat cb_option;
        public ImageView btn_next;
        public LinearLayout ll_divider;
        public int settingItemID;// 설정 id

        public SettingItemViewWrapper(int id, View itemView) {
            try {
                ResourceLoader resourceLoader = NR();
                settingItemID = id;
                ll_item = itemView.findViewById(resourceLoader.id.get("ll_item"));
                itemView.findViewById(resourceLoader.id.get("iv_icon")).setVisibility(View.GONE);
                rb_select = itemView.findViewById(resourceLoader.id.get("rb_select"));
                tv_title = itemView.findViewById(resourceLoader.id.get("tv_title"));
                iv_new = itemView.findViewById(resourceLoader.id.get("iv_new"));
                tv_sub = itemView.findViewById(resourceLoader.id.get("tv_sub"));
                tv_desc = itemView.findViewById(resourceLoader.id.get("tv_desc"));
                tv_otpion = itemView.findViewById(resourceLoader.id.get("tv_otpion"));
                cb_option = itemView.findViewById(resourceLoader.id.get("cb_option"));
                btn_next = itemView.findViewById(resourceLoader.id.get("btn_next"));
                ll_divider = itemView.findViewById(resourceLoader.id.get("ll_divider"));
            } catch (Exception e) {
                LogUtil.printStackTrace(e);
            }
        }
    }

    /**
     * Opens a list dialog of right-icon functions. The current choice is checked on opening, and
     * taps move that check. OK stores the chosen value, logs it, notifies the owner and refreshes
     * the rows.
     */
    private void showTopRightFunctionDialog(){//우측 상단 사용자 기능 설정
        try{
            // Adapter taps change mSelectedFunctionIndex immediately, so cancel, the back key and
            // outside taps restore this value; only OK keeps the new choice.
            final int backupFunctionIndex = mSelectedFunctionIndex;
            // A new Dialog is built on each call, but the shared adapter and item list are reused.
            mTopRightFunctionDialog = new Dialog(getActivity());
            View layout_setting_list_dialog = NR().inflateLayout(getContextThemeWrapper(), "libkbd_view_setting_list_dialog");

            TextView tv_title = (TextView) NR().findViewById(layout_setting_list_dialog, "tv_title");
            tv_title.setText(mTopRightTitle);

            rv_list = (RecyclerView) NR().findViewById(layout_setting_list_dialog, "rv_list");
            rv_list.setLayoutManager(new LinearLayoutManager(getActivity()));
            rv_list.setAdapter(topRightFunctionAdapter);

            // dismiss() does not fire the cancel listener, so this button restores the backup
            // index itself.
            NR().findViewById(layout_setting_list_dialog, "btn_cancel").setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mSelectedFunctionIndex = backupFunctionIndex;
                    mTopRightFunctionDialog.dismiss();
                }
            });

            NR().findViewById(layout_setting_list_dialog, "btn_ok").setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The index still holds the last tapped row. Example: with cash and spell
                    // present, tapping row 5 stores the calculator value.
                    mTopRightFunctionDialog.dismiss();
                    getPrefUtil().setTopRightFunction(mTopRightFunctionItems.get(mSelectedFunctionIndex).value);

                    int topRightIconFunction = getPrefUtil().getTopRightFunction();

                    try{
                        String topRightIconFunctionLogString = null;

                        // The event name is chosen by the stored numeric value; a value with no
                        // case here writes no event.
                        switch(topRightIconFunction){
                            case -1:
                                topRightIconFunctionLogString = "none";
                                break;

                            case 0:
                                topRightIconFunctionLogString = "cash";
                                break;

                            case 1:
                                topRightIconFunctionLogString = "clipboard_freq";
                                break;

                            case 2:
                                topRightIconFunctionLogString = "edit";
                                break;

                            case 3:
                                topRightIconFunctionLogString = "translation";
                                break;

                            case 4:
                                topRightIconFunctionLogString = "calculator";
                                break;

                            case 5:
                                topRightIconFunctionLogString = "spell";
                                break;
                        }

                        if(!TextUtils.isEmpty(topRightIconFunctionLogString)) {
                            EventLogger.getInstance(getContext()).writeLog(EventLogger.TOP_RIGHT_MENU_SET, topRightIconFunctionLogString);
                        }
                    }
                    catch (Exception e){
                        LogUtil.printStackTrace(e);
                    }

                    OWNER().onSettingChanged();
                    update();//전체 업데이트
                }
            });

            mTopRightFunctionDialog.setContentView(layout_setting_list_dialog);
            // Covers the back key and outside taps, which cancel the dialog without pressing a
            // button.
            mTopRightFunctionDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    mSelectedFunctionIndex = backupFunctionIndex;
                    dialog.dismiss();
                }
            });
            mTopRightFunctionDialog.show();
            // Rebinds every row so the radio marks reflect the index as it stands now.
            topRightFunctionAdapter.notifyDataSetChanged();

            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(mTopRightFunctionDialog.getWindow().getAttributes());
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            Window window = mTopRightFunctionDialog.getWindow();
            window.setAttributes(lp);
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        catch (Exception e){
            LogUtil.printStackTrace(e);
        }
    }

    private int getSelectedFunctionIndex() {
        return mSelectedFunctionIndex;
    }

    private void setSelectedFunctionIndex(int selectedFunctionIndex) {
        this.mSelectedFunctionIndex = selectedFunctionIndex;
    }

    /**
     * Shows mTopRightFunctionItems in order and marks the row whose position equals
     * mSelectedFunctionIndex.
     */
    public class TopRightFunctionAdapter extends RecyclerView.Adapter<TopRightFunctionHolder> {
        @NonNull
        @Override
        public TopRightFunctionHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            int recyclerViewId = FineAdLayouts.libkbd_view_setting_sound_type_item;
            View recyclerViewLayout = NR().inflateLayout(getContextThemeWrapper(),recyclerViewId, parent, false);
            return new TopRightFunctionHolder(recyclerViewLayout);
        }

        @Override
        public void onBindViewHolder(@NonNull TopRightFunctionHolder holder, int position) {
            holder.bind(position, mTopRightFunctionItems.get(position), position == getSelectedFunctionIndex());
        }

        @Override
        public int getItemCount() {
            return mTopRightFunctionItems.size();
        }
    }

    /**
     * Holds one dialog row; mPosition is set in each bind() so a recycled view reports its current
     * position on tap.
     */
    public class TopRightFunctionHolder extends RecyclerView.ViewHolder {
        public LinearLayout ll_item;
        public TextView tv_title;
        public TextView tv_sub;
        public RadioButton rb_select;
        private int mPosition;

        public TopRightFunctionHolder(View itemView) {
            super(itemView);
            ll_item = (LinearLayout) NR().findViewById(itemView, "ll_item");
            tv_title = (TextView) NR().findViewById(itemView, "tv_title");
            tv_sub = (TextView) NR().findViewById(itemView, "tv_sub");
            rb_select = (RadioButton) NR().findViewById(itemView, "rb_select");
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Moves the selection to this row and rebinds the whole list, so the radio on
                    // the previously chosen row clears.
                    TopRightFunctionHolder.this.getOuterFragment().setSelectedFunctionIndex(mPosition);
                    TopRightFunctionHolder.this.getOuterFragment().topRightFunctionAdapter.notifyDataSetChanged();
                }
            });
        }

        /**
         * The "basic" label shows only on the item whose value equals the default loaded in
         * onCreate. The selected flag and the radio both come from the current index.
         */
        public void bind(int position, TopRightFunctionItem soundType, boolean selected) {
            mPosition = position;
            itemView.setSelected(selected);
            tv_title.setText(soundType.title);
            tv_sub.setVisibility(View.GONE);

            if(soundType.value == mDefaultTopRightFunctionId){
                tv_sub.setText(NR().getString("libkbd_basic"));
                tv_sub.setVisibility(View.VISIBLE);
            }

            if (getSelectedFunctionIndex() == position) {
                rb_select.setChecked(true);
            } else {
                rb_select.setChecked(false);
            }
        }

        final SettingTopFragment getOuterFragment() {
            return SettingTopFragment.this;
        }
    }

    /**
     * Opens a full-screen editor for the sentence-menu title, filled with the saved text and the
     * cursor at the end. Save marks the title as saved, so later taps on the sentence row select
     * it directly. When saveTopMenu is true, save also makes sentence the top menu.
     */
    private void doShowHeaderTitle(final boolean saveTopMenu) {
        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity(), NR().style.get("DialogFullScreenTheme"));

        final View dialogView = NR().inflateLayout(getContextThemeWrapper(), "libkbd_custom_dialog_header_title");

        final EditText et = (EditText) NR().findViewById(dialogView, "et_title");
        et.setText(getPrefUtil().getHeaderTitle());
        et.setSelection(et.getText().length());
        // Asks the owner to bring up the keyboard for the field before the dialog exists.
        OWNER().showKeyboard(et);

        NR().findViewById(dialogView, "bt_save").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    if (saveTopMenu) {
                        getPrefUtil().setTopMenu(getTopMenuItemID(SETTING_ID_SENTENCE));
                    }

                    getPrefUtil().setSaveHeaderTitle();
                    getPrefUtil().setHeaderTitle(et.getText().toString());
                    OWNER().onSettingChanged();
                    update();
                    showToast(NR().getString("libkbd_modify_header_title_toast"));
                    // The dialog is looked up at tap time. mHeaderTitleDialog is assigned below,
                    // after these listeners are created, and that is the dialog closed here.
                    getHeaderTitleDialog().dismiss();
                }
                catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        ImageView iv_close = (ImageView) NR().findViewById(dialogView, "bt_close");
        GraphicsUtil.setImageViewColor(iv_close, NR().getColor(getContextThemeWrapper(), "libkbd_setting_fon6"));
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    getHeaderTitleDialog().dismiss();
                }
                catch (Exception e){
                    LogUtil.printStackTrace(e);
                }
            }
        });

        alert.setView(dialogView);
        mHeaderTitleDialog = alert.create();
        // The title feature is removed before show(); Android requires window features to be
        // requested before the content is added.
        mHeaderTitleDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mHeaderTitleDialog.show();
    }

    private AlertDialog getHeaderTitleDialog(){
        return mHeaderTitleDialog;
    }
}
