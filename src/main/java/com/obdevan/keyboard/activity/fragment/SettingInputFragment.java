/*
 * Builds the keyboard input settings screen. onCreate groups setting rows into categories: common,
 * gesture, recommended, and one per enabled language, though only Korean adds any rows. Each
 * category is stored as a JSON string, and onCreateView parses these back into rows collected in
 * settingItemViews. update binds each row's switch to its stored value, and tapping a row flips
 * that switch, so a row tap and a switch tap run the same listener. Turning prediction or gesture
 * on first checks language data versions through KBDLangManager and downloads newer files before
 * enabling. Settings are snapshotted on attach and compared on destroy so that only changed
 * settings are logged.
 */
package com.obdevan.keyboard.activity.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import com.obdevan.fineadkeyboardsdk.KbdStrings;
import com.obdevan.keyboard.activity.SettingActivityCommon;
import com.obdevan.keyboard.activity.view.IndicatorSeekBar;
import com.obdevan.keyboard.keyboard.config.GlideConfig;
import com.obdevan.keyboard.keyboard.config.PrefUtil;
import com.obdevan.keyboard.keyboard.config.lang.KBDLangManager;
import com.obdevan.keyboard.keyboard.config.lang.LangDownloadData;
import com.lantatix.common.data.GSONData;
import com.obdevan.keyboard.keyboard.data.Language;
import com.obdevan.keyboard.keyboard.data.LanguageRepository;
import com.obdevan.keyboard.keyboard.dict.UserDictDB;
import com.obdevan.keyboard.util.CustomAlertDialogBuilder;
import com.obdevan.keyboard.util.EventLogger;
import com.obdevan.keyboard.util.LogUtil;
import com.obdevan.keyboard.util.ResourceLoader;
import com.finesdk.common.file.FineFileDownloadListener;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Rows are matched everywhere by their ITEM_ id: row creation, switch binding, row clicks and the
 * highlight lookup all switch on the same value.
 */
public class SettingInputFragment extends SettingFragment {
    /**
     * Fixed category keys for settingItems and mSettingCategoryList. Any other key in those
     * collections is a language code, and onCreateView uses that difference to decide whether a
     * category gets a language title.
     */
    private static final String CODE_COMMON = "common";
    private static final String CODE_RECOMMEND = "recommend";
    private static final String CODE_GESTURE = "gesture";
    private final String TAG = "SettingInputFragment";
    private LinearLayout mainSettingView;
    private ScrollView sv_root;
    /**
     * Labels for the multitap delay seek bar, filled in onCreate. Index 0 stands for a stored
     * delay of 2, so index = stored delay - 2.
     */
    private String[] mDoubleTouchDatas;
    /**
     * Labels for the long-press delay seek bar. Index 0 stands for a stored delay of 1, so index =
     * stored delay - 1.
     */
    private String[] mLongPressDatas;
    private ArrayList<SettingItem> settingItemsCommon = new ArrayList<>();
    private ArrayList<SettingItem> settingItemsRecommend = new ArrayList<>();
    private ArrayList<SettingItem> settingItemsGesture = new ArrayList<>();
    /**
     * Every row view built in onCreateView, each tagged with its SettingItemViewWapper. update and
     * doHighLightItem walk this list, so a row missing from it is neither bound nor findable.
     */
    private ArrayList<View> settingItemViews = new ArrayList<>();
    private ArrayList<MoreItem> settingMoreItems = new ArrayList<>();
    /**
     * Row ids only need to be distinct. Screen order comes from the lists built in onCreate, not
     * from these values, which is why ITEM_LONG_PRESS_DELAY can be 12 while declared last.
     */
    private final static int ITEM_DOUBLE_TOUCH = 0;
    private final static int ITEM_JAUM_CONFLICT = 1;
    private final static int ITEM_DOUBLE_TOUCH_CONSONANT = 2;
    private final static int ITEM_LONG_PRESS_CONSONANT = 3;
    private final static int ITEM_AUTO_CAP = 4;
    private final static int ITEM_AUTO_PERIOD = 5;
    private final static int ITEM_BOUBLE = 6;
    private final static int ITEM_NUMBER_KEYPAD = 7;
    public final static int ITEM_PREDICTION = 8;
    private final static int ITEM_PREDICTION_AI = 9;
    private final static int ITEM_PREDICTION_INIT = 10;
    private final static int ITEM_AUTO_CORRECTION_ON = 11;
    private final static int ITEM_GESTURE = 13;
    private final static int ITEM_COMMA = 14;
    private final static int ITEM_KEYBOARD_TOOLBAR = 15;
    private final static int ITEM_KEYBOARD_TOOLBAR_EDIT = 16;
    private final static int ITEM_LONG_PRESS_DELAY = 12;
    /**
     * Maps each category code to a JSON string of its SettingItem list. getSettingItems parses it
     * back into new objects each time.
     */
    private JsonObject settingItems = new JsonObject();
    /**
     * Category codes in display order: common, gesture, recommend, then each language code that
     * produced at least one row.
     */
    private ArrayList<String> mSettingCategoryList = new ArrayList<>();

    /**
     * Inflates one row, attaches its wrapper as the tag, and fills in the title, description and
     * divider. Only the two delay rows get a seek bar here; switches are bound later in update. If
     * anything throws, the error is logged and null is returned, and onCreateView then leaves the
     * row out.
     */
    @Nullable
    private View createSettingItemView(final SettingItem settingItem, boolean isLastItem) {
        try {
            View settingItemView = getSettingItemView("libkbd_view_setting_main_item");
            SettingItemViewWapper wapper = new SettingItemViewWapper(settingItem.id, settingItemView);
            // The tag is how update, the row click handler and doHighLightItem get back to the
            // wrapper and its id.
            settingItemView.setTag(wapper);
            if (!TextUtils.isEmpty(settingItem.title))
                wapper.tv_title.setText(settingItem.title);
            // The description view is made visible only when there is text, so rows without one
            // keep it in its layout default state.
            if (!TextUtils.isEmpty(settingItem.description)) {
                wapper.tv_desc.setText(settingItem.description);
                wapper.tv_desc.setVisibility(View.VISIBLE);
            }
            // The last row of a category hides its divider. INVISIBLE keeps the divider's space in
            // the layout instead of collapsing it.
            if (isLastItem) {
                wapper.ll_divider.setVisibility(View.INVISIBLE);
            }
            // 이중입력 대기시간
            if (settingItem.id == ITEM_DOUBLE_TOUCH) {
                wapper.isb_value.setVisibility(View.VISIBLE);
                wapper.isb_value.setSeekbarDatas(mDoubleTouchDatas);
                // The stored multitap delay runs from 2 to 15, while the seek bar index runs from
                // 0 to 13. For example, a stored delay of 5 selects index 3, whose label is 0.5
                // followed by the unit.
                wapper.isb_value.setSelectIdx((int) (getPrefUtil().getMultitapDelay() - 2));
                wapper.isb_value.setIndicatorVisible(false);
                wapper.isb_value.setOnChangeMarkListener(new IndicatorSeekBar.ChangeMarkListener() {
                    @Override
                    public void onChanged(int idx) {
                        // Reverses the mapping, so index 3 stores delay 5. The owner is then told
                        // through onSettingChanged.
                        getPrefUtil().setMultitapDelay(idx + 2);
                        OWNER().onSettingChanged();
                    }
                });
            }

            // 롱 프레스 대기시간
            if (settingItem.id == ITEM_LONG_PRESS_DELAY) {
                wapper.isb_value.setVisibility(View.VISIBLE);
                wapper.isb_value.setSeekbarDatas(mLongPressDatas);
                // A long-press delay of 1 to 7 maps to index 0 to 6. For example, a stored 3
                // selects index 2, labelled 0.3 followed by the unit.
                wapper.isb_value.setSelectIdx(getPrefUtil().getLongPressDelayValue() - 1);
                wapper.isb_value.setIndicatorVisible(false);
                wapper.isb_value.setOnChangeMarkListener(new IndicatorSeekBar.ChangeMarkListener() {
                    @Override
                    public void onChanged(int idx) {
                        // Index 2 stores a delay of 3, the inverse of the mapping used for the
                        // initial selection.
                        getPrefUtil().setLongPressDelayValue(idx + 1);
                        OWNER().onSettingChanged();
                    }
                });
            }

            if (settingItem.id == ITEM_PREDICTION) {
                // The new icon follows the first-run flag. onPause and a tap on this row both call
                // setFirstRunPrediction, which is what this read depends on.
                if (getPrefUtil().isFirstRunPrediction()) {
                    wapper.getNewIcon(wapper).setVisibility(View.VISIBLE);
                } else {
                    wapper.getNewIcon(wapper).setVisibility(View.GONE);
                }
            }
            if (settingItem.id == ITEM_PREDICTION_INIT) {
                // The learning-reset row has no switch case in update; its click opens a
                // confirmation dialog instead. Its title is drawn in the theme color.
                wapper.tv_title.setTextColor(NR().getThemeColor());
            }

            return settingItemView;
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
        return null;
    }

    /**
     * Applies a prediction or gesture toggle once any language data check has finished. It writes
     * the new state, notifies the owner if there is one, and re-runs update so that dependent
     * rows, such as AI prediction and auto-correction, show or hide.
     */
    private void doCheckEnable(int settingItemId, final SwitchCompat cb_option, boolean isChecked) {
        if (settingItemId == ITEM_PREDICTION) {
            getPrefUtil().setPredictionEnabled(isChecked);
            if(isChecked) {
                // The AI prediction setting is switched on together with prediction only while
                // isFirstEnablePrediction reports true. setFirstEnablePrediction is then called on
                // every enable.
                if(getPrefUtil().isFirstEnablePrediction()) {
                    getPrefUtil().sePredictionAIEnabled(isChecked); // 기본세팅 최초 1회만
                }
                getPrefUtil().setFirstEnablePrediction();
            }
        } else if(settingItemId == ITEM_GESTURE) {
            // Gesture state is kept in GlideConfig rather than PrefUtil. Without a context the
            // write is skipped, but the owner is still notified and update still runs.
            if(getContext() != null) GlideConfig.getInstance(getContext()).setEnabled(isChecked);
        }
        SettingFragmentOwner owner = OWNER();
        if (owner != null)
            owner.onSettingChanged();
        // After a failed check the switch can still show on, so it is set to off. That fires its
        // listener with false, which comes back here through doCheckLanguageDB. The second
        // setChecked changes nothing and fires no listener, so the chain ends.
        if(!isChecked) cb_option.setChecked(isChecked);
        update();
    }

    /**
     * Turning on asks KBDLangManager for data info on every enabled language. Each returned entry
     * whose version matches enables the setting at once, and each mismatched entry is downloaded
     * first. Turning off skips the check entirely. A reported failure or an exception shows the
     * failure toast and leaves the setting off.
     */
    private void doCheckLanguageDB(final int settingItemId, final SwitchCompat cb_option , boolean isChecked) {
        final KBDLangManager instance = KBDLangManager.getInstance(getContext());
        if(isChecked) { // ON
            // The Handler is bound to the thread that handled the switch change. Download results
            // are posted back to it before they touch prefs or views.
            final Handler handler = new Handler();
            instance.getInfo(instance.getEnableList(), new KBDLangManager.DictionaryReceiveListener() {
                @Override
                public void onReceive(boolean bSuccess, ArrayList<LangDownloadData> mList) {
                    try {
                        LogUtil.e(TAG, "getInfo onReceive : " + bSuccess);
                        if(bSuccess) {
                            // A successful reply with no entries means there is nothing to update,
                            // so the setting is enabled directly.
                            if(mList == null || mList.isEmpty()) {
                                LogUtil.e(TAG, "getInfo mList is empty : No updates");
                                doCheckEnable(settingItemId, cb_option,true);
                            } else {
                                // doCheckEnable can run once per entry, each time after its own
                                // comparison or finished download. With several languages, the
                                // setting write and update() can therefore run several times.
                                for(LangDownloadData langDownloadData : mList) {
                                    final int langDBType = langDownloadData.langDBType; // 0 : 예측사전 , 1:제스처 사전
                                    String newVersion;
                                    // Type 0 entries compare the dictionaryVersion field, and any
                                    // other type compares resourceVersion. If the key is absent,
                                    // get returns null, getAsString throws, and the outer catch
                                    // disables the setting.
                                    if(langDBType == 0) newVersion = langDownloadData.downloadInfo.get("dictionaryVersion").getAsString();
                                    else newVersion = langDownloadData.downloadInfo.get("resourceVersion").getAsString();
                                    LogUtil.e(TAG, "getInfo newVersion : " + newVersion);
                                    final Language languageByLangCode = LanguageRepository.getInstance(mContext).getLanguageByLangCode(langDownloadData.code);
                                    // An entry with an empty version or a language code the
                                    // repository does not know triggers neither enabling nor a
                                    // download.
                                    if(!TextUtils.isEmpty(newVersion) && languageByLangCode != null) {
                                        // The same type split picks the local version: the
                                        // dictionary version for type 0, otherwise the gesture
                                        // version.
                                        String curVersion = langDBType == 0 ? languageByLangCode.dictionaryVersion : languageByLangCode.gestureVersion;
                                        // The comparison ignores case, so for example "1.2A" and
                                        // "1.2a" count as already current.
                                        if(newVersion.equalsIgnoreCase(curVersion)) {
                                            doCheckEnable(settingItemId, cb_option, true);
                                        } else {
                                            LogUtil.e(TAG, "download start");
                                            final String finalNewVersion = newVersion;
                                            instance.download(langDownloadData, new FineFileDownloadListener() {
                                                @Override
                                                public void onReceive(final int nResult, final File file) {
                                                    handler.post(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            try {
                                                                LogUtil.e(TAG, "download nResult : " + nResult);
                                                                // A result of 0 counts as success. The new version
                                                                // is written into the Language object returned by
                                                                // LanguageRepository before the setting is enabled.
                                                                if(nResult == 0) {
                                                                    if(langDBType == 0) languageByLangCode.dictionaryVersion = finalNewVersion;
                                                                    else languageByLangCode.gestureVersion = finalNewVersion;
                                                                    doCheckEnable(settingItemId, cb_option, true);
                                                                    LogUtil.e(TAG, "download setVersion : " + new Gson().toJson(languageByLangCode));
                                                                } else {
                                                                    // Any non-zero download result shows the failure
                                                                    // toast and turns the setting off for this entry.
                                                                    showToast(NR().getString("libkbd_toast_send_report_fail"));
                                                                    doCheckEnable(settingItemId, cb_option, false);
                                                                }
                                                            } catch (Exception e) {
                                                                LogUtil.printStackTrace(e);
                                                                showToast(NR().getString("libkbd_toast_send_report_fail"));
                                                                doCheckEnable(settingItemId, cb_option, false);
                                                            }
                                                        }
                                                    });
                                                }
                                            });
                                        }

                                    }
                                }
                            }
                        } else {
                            // When getInfo reports failure, the setting is disabled and the same
                            // failure toast is shown.
                            showToast(NR().getString("libkbd_toast_send_report_fail"));
                            doCheckEnable(settingItemId, cb_option,false);
                        }
                    } catch (Exception e) {
                        showToast(NR().getString("libkbd_toast_send_report_fail"));
                        doCheckEnable(settingItemId, cb_option,false);
                        LogUtil.printStackTrace(e);
                    }
                }
            });
        } else { // OFF
            doCheckEnable(settingItemId, cb_option, isChecked);
        }
    }

    /**
     * Static entry points that forward to the private methods on the given instance. The gesture
     * and prediction switch listeners in update go through checkLanguageDB.
     */
    public static void checkEnable(SettingInputFragment settingInputFragment, int settingItemId, SwitchCompat cb_option, boolean isChecked) {
        settingInputFragment.doCheckEnable(settingItemId, cb_option, isChecked);
    }

    public static void checkLanguageDB(SettingInputFragment settingInputFragment, int settingItemId, SwitchCompat cb_option, boolean isChecked) {
        settingInputFragment.doCheckLanguageDB(settingItemId, cb_option, isChecked);
    }

    @Override
    public View getHeaderView() {
        // Rebuilds the header title on every call. The container is emptied first so repeated
        // calls do not stack titles, and a null header is returned unchanged.
        if (header != null) {
            LinearLayout ll_title = (LinearLayout) NR().findViewById(header, "ll_title");
            ll_title.removeAllViews();
            ll_title.addView(NR().inflateLayout(getContextThemeWrapper(), "libkbd_view_setting_toolbar_header_title"),
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            ((TextView) ll_title.findViewById(NR().id.get("title"))).setText(NR().getString("libkbd_setting_item_input"));
        }
        return header;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // mContext must be set before saveCurrentValue runs, because that method reads GlideConfig
        // through mContext.
        this.mContext = context;

        // Snapshot of the settings as they stand when the screen opens. onDestroy compares against
        // it and logs only what changed.
        saveCurrentValue();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 14 labels for delays 2 to 15. Entry i-2 is i/10 followed by the unit, so i=2 gives 0.2
        // and i=15 gives 1.5.
        mDoubleTouchDatas = new String[14];
        String unit = NR().getString("libkbd_option_multitap_delay_unit_sec");
        for (int i = 2; i <= 15; i++) {
            mDoubleTouchDatas[i - 2] = ((double)i / 10) + unit;
            LogUtil.e(TAG, i + " : " + mDoubleTouchDatas[i - 2]);
        }

        // 7 labels for delays 1 to 7, running from 0.1 to 0.7 and reusing the same unit string.
        mLongPressDatas = new String[7];
        for (int i = 1; i <= 7; i++) {
            mLongPressDatas[i - 1] = ((double)i / 10) + unit;
            LogUtil.e(TAG, i + " : " + mLongPressDatas[i - 1]);
        }
        settingItemsCommon.add(new SettingItem(ITEM_AUTO_CAP, NR().getString("libkbd_option_enable_autocap_title"), NR().getString("libkbd_option_enable_autocap_summary")));
        settingItemsCommon.add(new SettingItem(ITEM_AUTO_PERIOD, NR().getString("libkbd_option_enable_autoperiod_title"), NR().getString("libkbd_option_enable_autoperiod_summary")));
        settingItemsCommon.add(new SettingItem(ITEM_NUMBER_KEYPAD, NR().getString("libkbd_option_number_keypad_title"), NR().getString("libkbd_option_number_keypad_summary")));
        settingItemsCommon.add(new SettingItem(ITEM_BOUBLE, NR().getString("libkbd_option_enable_bubble_title"), NR().getString("libkbd_option_enable_bubble_summary")));
        settingItemsCommon.add(new SettingItem(ITEM_LONG_PRESS_DELAY, NR().getString("libkbd_setting_long_press_delay"), NR().getString("libkbd_setting_long_press_delay_desc")));
        settingItemsCommon.add(new SettingItem(ITEM_COMMA, NR().getString("libkbd_setting_comma_title"), NR().getString("libkbd_setting_comma_desc")));
        // Each category is stored as a JSON string. The order in which items are added to the list
        // is the order of the rows on screen.
        settingItems.addProperty(CODE_COMMON, new Gson().toJson(settingItemsCommon));
        mSettingCategoryList.add(CODE_COMMON);

        settingItemsGesture.add(new SettingItem(ITEM_GESTURE, NR().getString("libkbd_setting_gesture"), NR().getString("libkbd_setting_gesture_desc")));
        settingItems.addProperty(CODE_GESTURE, new Gson().toJson(settingItemsGesture));
        mSettingCategoryList.add(CODE_GESTURE);

        // In the recommended group, the toolbar toggle and the toolbar edit row come before the
        // prediction rows, and the learning-reset action comes last.
        settingItemsRecommend.add(new SettingItem(ITEM_KEYBOARD_TOOLBAR, getString(KbdStrings.libkbd_option_enable_keyboard_toolbar_title), getString(KbdStrings.libkbd_option_enable_keyboard_toolbar_summary)));
        settingItemsRecommend.add(new SettingItem(ITEM_KEYBOARD_TOOLBAR_EDIT, getString(KbdStrings.libkbd_setting_item_toolbar_edit), getString(KbdStrings.libkbd_setting_item_toolbar_edit_summary)));
        settingItemsRecommend.add(new SettingItem(ITEM_PREDICTION, NR().getString("libkbd_setting_prediction"), NR().getString("libkbd_setting_prediction_desc")));
        settingItemsRecommend.add(new SettingItem(ITEM_PREDICTION_AI, NR().getString("libkbd_setting_prediction_ai"), NR().getString("libkbd_setting_prediction_ai_desc")));
        settingItemsRecommend.add(new SettingItem(ITEM_AUTO_CORRECTION_ON, NR().getString("libkbd_setting_autocorrection"), NR().getString("libkbd_setting_autocorrection_desc")));
        settingItemsRecommend.add(new SettingItem(ITEM_PREDICTION_INIT, NR().getString("libkbd_setting_prediction_ai_clear"), NR().getString("libkbd_setting_prediction_ai_clear_desc")));
        settingItems.addProperty(CODE_RECOMMEND, new Gson().toJson(settingItemsRecommend));
        mSettingCategoryList.add(CODE_RECOMMEND);

        // Per-language categories. Only Korean adds rows, and which rows depends on its active
        // layout id. A language that ends up with no rows gets no category at all.
        ArrayList<Language> enableList = new ArrayList<>();
        enableList.addAll(KBDLangManager.getInstance(getContext()).getEnableList());
        String langCode;
        for(Language language : enableList) {
            ArrayList<SettingItem> list = new ArrayList<>();
            langCode = language.code;

            if("ko".equalsIgnoreCase(langCode)) { // For 한국어
                int imeID = KBDLangManager.getInstance(getContext()).getImeID("ko");
                list.add(new SettingItem(ITEM_DOUBLE_TOUCH, NR().getString("libkbd_option_multitap_delay_title"), NR().getString("libkbd_option_multitap_delay_summary")));
                // The consonant-conflict row appears only for the single-vowel layout, and the
                // double-touch and long-press rows only for the QWERTY layout. The multitap delay
                // row appears for any Korean layout.
                if(imeID == PrefUtil.VAL_KOREAN_IME_SINGLEVOWEL) {
                    list.add(new SettingItem(ITEM_JAUM_CONFLICT, NR().getString("libkbd_option_enable_fix_consonant_conflict_title"), NR().getString("libkbd_option_enable_fix_consonant_conflict_summary")));
                }
                if(imeID == PrefUtil.VAL_KOREAN_IME_QWERTY) {
                    list.add(new SettingItem(ITEM_DOUBLE_TOUCH_CONSONANT, NR().getString("libkbd_option_enable_double_touch_qwerty_title"), NR().getString("libkbd_option_enable_double_touch_qwerty_summary")));
                    list.add(new SettingItem(ITEM_LONG_PRESS_CONSONANT, NR().getString("libkbd_option_enable_long_press_qwerty_title"), NR().getString("libkbd_option_enable_long_press_qwerty_summary")));
                }
            }
            if(list.size() > 0) {
                // The category key is the language code itself. onCreateView later uses it to look
                // up the language name for the title.
                settingItems.addProperty(langCode, new Gson().toJson(list));
                mSettingCategoryList.add(langCode);
            }
        }

        // Links to other settings screens. The number is the id passed to replaceFragment when the
        // link is tapped.
        settingMoreItems.add(new MoreItem(NR().getString("libkbd_more_function_1"), 9));
        settingMoreItems.add(new MoreItem(NR().getString("libkbd_more_function_2"), 30));
        settingMoreItems.add(new MoreItem(NR().getString("libkbd_more_function_3"), 3));
    }

    /**
     * Builds the "more" links first, then one category block per code in mSettingCategoryList, and
     * records every created row in settingItemViews. Switch states are not set here; update sets
     * them, and onResume calls update.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(NR().layout.get("libkbd_view_setting_input"), null);
        sv_root = (ScrollView) view.findViewById(NR().id.get("sv_root"));

        mainSettingView = (LinearLayout) view.findViewById(NR().id.get("ll_view_root"));
        LinearLayout ll_main = (LinearLayout) mainSettingView.findViewById(NR().id.get("ll_main"));


        final LinearLayout ll_list_more = (LinearLayout) mainSettingView.findViewById(NR().id.get("ll_more"));
        // Emptied before filling so that only the links from settingMoreItems are shown.
        ll_list_more.removeAllViews();
        for(final MoreItem moreItem : settingMoreItems) {
            TextView tv_more = (TextView) inflater.inflate(NR().layout.get("libkbd_view_setting_remote_item"), null);
            tv_more.setText(moreItem.title);
            tv_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OWNER().replaceFragment(moreItem.setting_fragment_id, 7);
                }
            });
            ll_list_more.addView(tv_more);
        }

        for(String settingCategory : mSettingCategoryList) {
            // Parsed fresh from JSON, so the SettingItem objects used here are separate from those
            // built in onCreate.
            ArrayList<SettingItem> settingItemList = getSettingItems(settingCategory);
            if(settingItemList == null) continue;

            int listSize = settingItemList.size();
            View viewCategory = inflater.inflate(NR().layout.get("libkbd_view_setting_category"), null);
            viewCategory.setTag(settingCategory);
            TextView tv_title = (TextView) viewCategory.findViewById(NR().id.get("tv_title"));
            // The title starts hidden, so the common, gesture and recommended blocks show none.
            // Only language blocks make it visible further down.
            tv_title.setVisibility(View.GONE);
            LinearLayout ll_item_list = (LinearLayout) viewCategory.findViewById(NR().id.get("ll_list"));

            SettingItem settingItem;
            for (int loop = 0; loop < listSize; loop++) {
                settingItem = settingItemList.get(loop);

                // The last row of each category is flagged so that its divider is hidden.
                View mainSettingItemView = createSettingItemView(settingItem, loop == listSize - 1);
                if (mainSettingItemView != null) {
                    ll_item_list.addView(mainSettingItemView);
                    settingItemViews.add(mainSettingItemView);
                }
            }
            if(!CODE_COMMON.equalsIgnoreCase(settingCategory) && !CODE_RECOMMEND.equalsIgnoreCase(settingCategory) && !CODE_GESTURE.equalsIgnoreCase(settingCategory)) { // language categories
                try {
                    // The title is the language's locale name inserted into a format string. If
                    // the lookup throws, the error is logged and the title stays hidden.
                    tv_title.setText(String.format(NR().getString("libkbd_setting_language_setting_title_format"), LanguageRepository.getInstance(getContext()).getLanguageByLangCode(settingCategory).nameLocale));
                    tv_title.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    LogUtil.printStackTrace(e);
                }
                // The Korean tip is added to ll_main before its category block, so it appears
                // directly above that block.
                if("ko".equalsIgnoreCase(settingCategory)) {
                    TextView tv_tip = (TextView) inflater.inflate(NR().layout.get("libkbd_view_setting_tip"), null);
                    tv_tip.setText(NR().getString("libkbd_tip_typing_error_2"));
                    ll_main.addView(tv_tip);
                }
            }
            ll_main.addView(viewCategory);
        }

        return view;
    }

    /**
     * Logs one event for each setting whose current value differs from the onAttach snapshot, then
     * stores the new value in the snapshot field. Settings that did not change log nothing.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        PrefUtil prefUtil = getPrefUtil();
        EventLogger eventLogger = EventLogger.getInstance(getContext());

        // Gesture state is read from GlideConfig, the same source saveCurrentValue used for the
        // snapshot.
        if(isGestureOn != GlideConfig.getInstance(mContext).getEnabled()) {
            isGestureOn = GlideConfig.getInstance(mContext).getEnabled();
            eventLogger.writeLog(isGestureOn ? EventLogger.SETTING_GESTURE_ON : EventLogger.SETTING_GESTURE_OFF);
        }
        if(isBubbleEnabled != prefUtil.isBubbleEnabled()) {
            isBubbleEnabled = prefUtil.isBubbleEnabled();
            eventLogger.writeLog(isBubbleEnabled ? EventLogger.SETTING_BUBBLE_ON : EventLogger.SETTING_BUBBLE_OFF);
        }
        if(isAutocapEnabled != prefUtil.isAutocapEnabled()) {
            isAutocapEnabled = prefUtil.isAutocapEnabled();
            eventLogger.writeLog(isAutocapEnabled ? EventLogger.SETTING_AUTO_CAP_ON : EventLogger.SETTING_AUTO_CAP_OFF);
        }
        if(isAutoPuncEnabled != prefUtil.isAutoPuncEnabled()) {
            isAutoPuncEnabled = prefUtil.isAutoPuncEnabled();
            eventLogger.writeLog(isAutoPuncEnabled ? EventLogger.SETTING_AUTO_PERIOD_ON : EventLogger.SETTING_AUTO_PERIOD_OFF);
        }
        if(isPredictionEnabled != prefUtil.isPredictionEnabled()) {
            isPredictionEnabled = prefUtil.isPredictionEnabled();
            eventLogger.writeLog(isPredictionEnabled ? EventLogger.SETTING_PREDICTION_ON : EventLogger.SETTING_PREDICTION_OFF);
            // An extra event is written when prediction went from on to off while
            // isABTestEnablePrediction is true.
            if(!isPredictionEnabled && getPrefUtil().isABTestEnablePrediction()) {
                eventLogger.writeLog("ABTEST_PREDICTION_ON_TO_OFF");
            }
        }

        if(isPredictionAIEnabled != prefUtil.isPredictionAIEnabled()) {
            isPredictionAIEnabled = prefUtil.isPredictionAIEnabled();
            eventLogger.writeLog(isPredictionAIEnabled ? EventLogger.SETTING_PREDICTION_AI_ON : EventLogger.SETTING_PREDICTION_AI_OFF);
        }
        if(isAutoCorrectionOn != prefUtil.getAutoCorrectionOn()) {
            isAutoCorrectionOn = prefUtil.getAutoCorrectionOn();
            eventLogger.writeLog(isAutoCorrectionOn ? EventLogger.SETTING_AUTO_CORRECTION_ON : EventLogger.SETTING_AUTO_CORRECTION_OFF);
        }

        if(isEnable34NumberKey != prefUtil.isEnable34NumberKey()) {
            isEnable34NumberKey = prefUtil.isEnable34NumberKey();
            eventLogger.writeLog(isEnable34NumberKey ? EventLogger.SETTING_34_NUMBER_ON : EventLogger.SETTING_34_NUMBER_OFF);
        }

        if(isCommaOn != prefUtil.isCommaOn()) {
            isCommaOn = prefUtil.isCommaOn();
            eventLogger.writeLog(isCommaOn ? "SETTING_LEFT_COMMA_ON" : "SETTING_LEFT_COMMA_OFF");
        }

        if(isToolbarOn != prefUtil.isKeyboardToolbarEnabled()) {
            isToolbarOn = prefUtil.isKeyboardToolbarEnabled();
            eventLogger.writeLog(isToolbarOn ? "SETTING_KBD_TOOLBAR_ON" : "SETTING_KBD_TOOLBAR_OFF");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Runs on every pause. The new icon on the prediction row depends on the first-run flag
        // set here.
        getPrefUtil().setFirstRunPrediction();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds the switches to the current stored values whenever the screen returns, which
        // also picks up values changed elsewhere.
        update();
    }

    /**
     * Walks every row and reads its wrapper from the tag. For each switch row it sets the switch
     * from the stored value and installs a listener that writes the value back and notifies the
     * owner. Rows tied to prediction or the toolbar are shown or hidden from those settings. An
     * exception is logged and stops the remaining rows.
     */
    @Override
    public void update() {
        try {
            if(settingItemViews != null && settingItemViews.size() > 0) {
                for(View settingItemView : settingItemViews) {
                    final SettingItemViewWapper wrapper = (SettingItemViewWapper) settingItemView.getTag();
                    final int settingItemId = wrapper.settingItemID;
                    if (settingItemId == ITEM_JAUM_CONFLICT) { // 자음충돌 자동보정
                        wrapper.cb_option.setVisibility(View.VISIBLE);
                        // The stored value is applied before the listener is replaced. A listener
                        // left over from an earlier pass can fire here, but it only writes back
                        // the value just read.
                        wrapper.cb_option.setChecked(getPrefUtil().isAutoAdjustJaeumConfilict());
                        wrapper.cb_option.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                getPrefUtil().setAutoAdjustJaeumConfilict(isChecked);
                                OWNER().onSettingChanged();
                            }
                        });
                    } else if (settingItemId == ITEM_DOUBLE_TOUCH_CONSONANT) { // 자음 더블터치
                        wrapper.cb_option.setVisibility(View.VISIBLE);
                        wrapper.cb_option.setChecked(getPrefUtil().isEnableDoubleWhenDoubleTouch());
                        wrapper.cb_option.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                getPrefUtil().setEnableDoubleWhenDoubleTouch(isChecked);
                                OWNER().onSettingChanged();
                            }
                        });
                    } else if (settingItemId == ITEM_LONG_PRESS_CONSONANT) { // 자음 롱프레스
                        wrapper.cb_option.setVisibility(View.VISIBLE);
                        wrapper.cb_option.setChecked(getPrefUtil().isEnableDoubleWhenLongPress());
                        wrapper.cb_option.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                getPrefUtil().setEnableDoubleWhenLongPress(isChecked);
                                OWNER().onSettingChanged();
                            }
                        });
                    } else if (settingItemId == ITEM_AUTO_CAP) { // 자동 대문자 입력
                        wrapper.cb_option.setVisibility(View.VISIBLE);
                        wrapper.cb_option.setChecked(getPrefUtil().isAutocapEnabled());
                        wrapper.cb_option.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                getPrefUtil().setAutocapEnabled(isChecked);
                                OWNER().onSettingChanged();
                            }
                        });
                    } else if (settingItemId == ITEM_AUTO_PERIOD) { // 자동 마침표 및 구두점 입력
                        wrapper.cb_option.setVisibility(View.VISIBLE);
                        wrapper.cb_option.setChecked(getPrefUtil().isAutoPuncEnabled());
                        wrapper.cb_option.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                getPrefUtil().setAutoPuncEnabled(isChecked);
                                OWNER().onSettingChanged();
                            }
                        });
                    } else if (settingItemId == ITEM_BOUBLE) { // 풍선 활성화
                        wrapper.cb_option.setVisibility(View.VISIBLE);
                        wrapper.cb_option.setChecked(getPrefUtil().isBubbleEnabled());
                        wrapper.cb_option.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                getPrefUtil().setBubbleEnabled(isChecked);
                                OWNER().onSettingChanged();
                            }
                        });
                    }else if (settingItemId == ITEM_COMMA) { // 쉼표 설정
                        wrapper.cb_option.setVisibility(View.VISIBLE);
                        wrapper.cb_option.setChecked(getPrefUtil().isCommaOn());
                        wrapper.cb_option.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                getPrefUtil().setCommaOn(isChecked);
                                OWNER().onSettingChanged();
                            }
                        });
                    } else if (settingItemId == ITEM_GESTURE) { // 글라이드 설정
                        wrapper.cb_option.setVisibility(View.VISIBLE);
                        // The gesture switch reads from GlideConfig, matching the source
                        // doCheckEnable writes to.
                        wrapper.cb_option.setChecked(GlideConfig.getInstance(mContext).getEnabled());
                        wrapper.cb_option.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                // Gesture and prediction go through the language data check
                                // instead of writing prefs directly, so turning them on can wait
                                // for a download.
                                checkLanguageDB(SettingInputFragment.this, settingItemId, wrapper.cb_option, isChecked);
                            }
                        });
                    } else if (settingItemId == ITEM_PREDICTION) { // 예측입력
                        wrapper.cb_option.setVisibility(View.VISIBLE);
                        wrapper.cb_option.setChecked(getPrefUtil().isPredictionEnabled());
                        wrapper.cb_option.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                checkLanguageDB(SettingInputFragment.this, settingItemId, wrapper.cb_option, isChecked);
                            }
                        });
                    } else if (settingItemId == ITEM_NUMBER_KEYPAD) { // 쿼티 숫자입력 (3x4)
                        wrapper.cb_option.setVisibility(View.VISIBLE);
                        wrapper.cb_option.setChecked(getPrefUtil().isEnable34NumberKey());
                        wrapper.cb_option.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                getPrefUtil().setEnable34NumberKey(isChecked);
                                OWNER().onSettingChanged();
                            }
                        });
                    } else if (settingItemId == ITEM_PREDICTION_AI) { // 딥예측
                        // The AI prediction and auto-correction rows stay hidden while prediction
                        // is off. doCheckEnable calls update after every prediction change, so
                        // these rows follow immediately.
                        wrapper.setVisibility(getPrefUtil().isPredictionEnabled());
                        wrapper.cb_option.setVisibility(View.VISIBLE);
                        wrapper.cb_option.setChecked(getPrefUtil().isPredictionAIEnabled());
                        wrapper.cb_option.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                getPrefUtil().sePredictionAIEnabled(isChecked);
                                OWNER().onSettingChanged();
                            }
                        });
                    } else if (settingItemId == ITEM_AUTO_CORRECTION_ON) { // 자동 수정
                        wrapper.setVisibility(getPrefUtil().isPredictionEnabled());
                        wrapper.cb_option.setVisibility(View.VISIBLE);
                        wrapper.cb_option.setChecked(getPrefUtil().getAutoCorrectionOn());
                        wrapper.cb_option.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                getPrefUtil().setAutoCorrectionOn(isChecked);
                                OWNER().onSettingChanged();
                            }
                        });
                    } else if (settingItemId == ITEM_KEYBOARD_TOOLBAR) { // 키보드 상단바
                        wrapper.cb_option.setVisibility(View.VISIBLE);
                        wrapper.cb_option.setChecked(getPrefUtil().isKeyboardToolbarEnabled());
                        wrapper.cb_option.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                getPrefUtil().setKeyboardToolbarEnabled(isChecked);
                                OWNER().onSettingChanged();
                                // Re-running update shows or hides the toolbar edit row right
                                // after this toggle.
                                update();
                            }
                        });
                    } else if (settingItemId == ITEM_KEYBOARD_TOOLBAR_EDIT) { // 키보드 상단바 설정
                        // The edit row has no switch. It only follows the toolbar setting, and
                        // tapping it opens the toolbar menu screen.
                        wrapper.setVisibility(getPrefUtil().isKeyboardToolbarEnabled());
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    /**
     * Row description serialized with Gson into settingItems. It carries only the id, title and
     * description.
     */
    public class SettingItem extends GSONData {
        public int id;
        public String title;
        public String description;

        public SettingItem(int mId, String mTitle, String mDescription) {
            id = mId;
            title = mTitle;
            description = mDescription;
        }
    }

    /**
     * A link row. setting_fragment_id is the value handed to replaceFragment when the link is
     * tapped.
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
     * Holds the child views of one row and is stored as the row's tag. It also acts as the row's
     * click listener, turning a tap anywhere on the row into a switch flip or an action.
     */
    public class SettingItemViewWapper implements View.OnClickListener {
        View itemView;
        public LinearLayout ll_item;
        public TextView tv_title;
        public TextView tv_desc;
        public TextView tv_otpion;
        public SwitchCompat cb_option;
        public IndicatorSeekBar isb_value;
        public LinearLayout ll_divider;
        public int settingItemID;
        private ImageView iv_new;

        /**
         * Looks up each child view by name through NR(). If a lookup throws, the error is logged
         * and the fields after it stay null.
         */
        public SettingItemViewWapper(int settingItemID, View itemView) {
            try {
                this.itemView = itemView;
                ResourceLoader resourceLoader = NR();
                this.settingItemID = settingItemID;
                this.ll_item = (LinearLayout) itemView.findViewById(resourceLoader.id.get("ll_item"));
                this.tv_title = (TextView) itemView.findViewById(resourceLoader.id.get("tv_title"));
                this.tv_desc = (TextView) itemView.findViewById(resourceLoader.id.get("tv_desc"));
                this.tv_otpion = (TextView) itemView.findViewById(resourceLoader.id.get("tv_otpion"));
                this.cb_option = (SwitchCompat) itemView.findViewById(resourceLoader.id.get("cb_option"));
                this.isb_value = (IndicatorSeekBar) itemView.findViewById(resourceLoader.id.get("isb_value"));
                this.ll_divider = (LinearLayout) itemView.findViewById(resourceLoader.id.get("ll_divider"));
                this.iv_new = (ImageView) itemView.findViewById(resourceLoader.id.get("iv_new"));
                // The whole row receives clicks, not only the switch.
                itemView.setOnClickListener(this);

                // The icon view is hidden on every row of this screen.
                itemView.findViewById(resourceLoader.id.get("iv_icon")).setVisibility(View.GONE);
            } catch (Exception e) {
                LogUtil.printStackTrace(e);
            }
        }

        public static ImageView getNewIcon(SettingItemViewWapper wapper) {
            return wapper.iv_new;
        }

        /**
         * Reads the wrapper from the clicked view's tag and flips the switch to the opposite of
         * the stored value. The listener that update installed then stores the new value, so a row
         * tap and a switch tap behave alike. The two delay rows have no branch here.
         */
        @Override
        public void onClick(View v) {
            try {
                SettingItemViewWapper wapper = (SettingItemViewWapper) v.getTag();
                int settingItemID = wapper.settingItemID;
                if (settingItemID == ITEM_JAUM_CONFLICT) {
                    wapper.cb_option.setChecked(!getPrefUtil().isAutoAdjustJaeumConfilict());
                } else if (settingItemID == ITEM_DOUBLE_TOUCH_CONSONANT) {
                    wapper.cb_option.setChecked(!getPrefUtil().isEnableDoubleWhenDoubleTouch());
                } else if (settingItemID == ITEM_LONG_PRESS_CONSONANT) {
                    wapper.cb_option.setChecked(!getPrefUtil().isEnableDoubleWhenLongPress());
                } else if (settingItemID == ITEM_AUTO_CAP) {
                    wapper.cb_option.setChecked(!getPrefUtil().isAutocapEnabled());
                } else if (settingItemID == ITEM_AUTO_PERIOD) {
                    wapper.cb_option.setChecked(!getPrefUtil().isAutoPuncEnabled());
                } else if (settingItemID == ITEM_BOUBLE) {
                    wapper.cb_option.setChecked(!getPrefUtil().isBubbleEnabled());
                } else if (settingItemID == ITEM_COMMA) {
                    wapper.cb_option.setChecked(!getPrefUtil().isCommaOn());
                } else if (settingItemID == ITEM_GESTURE) {
                    wapper.cb_option.setChecked(!GlideConfig.getInstance(getContext()).getEnabled());
                } else if (settingItemID == ITEM_PREDICTION) {
                    // A tap on the prediction row also sets the first-run flag, the same call
                    // onPause makes.
                    wapper.cb_option.setChecked(!getPrefUtil().isPredictionEnabled());
                    getPrefUtil().setFirstRunPrediction();
                } else if (settingItemID == ITEM_NUMBER_KEYPAD) {
                    wapper.cb_option.setChecked(!getPrefUtil().isEnable34NumberKey());
                } else if (settingItemID == ITEM_PREDICTION_AI) {
                    wapper.cb_option.setChecked(!getPrefUtil().isPredictionAIEnabled());
                } else if (settingItemID == ITEM_AUTO_CORRECTION_ON) {
                    wapper.cb_option.setChecked(!getPrefUtil().getAutoCorrectionOn());
                } else if (settingItemID == ITEM_PREDICTION_INIT) { // 학습정보 초기화
                    // The reset asks for confirmation first. Only OK clears the user dictionary,
                    // logs the reset and shows a toast; cancel just closes the dialog.
                    new CustomAlertDialogBuilder(getActivity())
                            .setMessage(NR().string.get("libkbd_prediction_init"))
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    UserDictDB.getInstance(getContext()).deleteAll();
                                    EventLogger.getInstance(getContext()).writeLog(EventLogger.SETTING_PREDICTION_INIT);
                                    showToast(NR().getString("libkbd_prediction_init_done"));
                                }
                            })
                            .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).show();
                } else if (settingItemID == ITEM_KEYBOARD_TOOLBAR) { // 키보드 상단바 사용
                    wapper.cb_option.setChecked(!getPrefUtil().isKeyboardToolbarEnabled());
                } else if (settingItemID == ITEM_KEYBOARD_TOOLBAR_EDIT) { // 기능 키 관리
                    // Opens the toolbar menu screen instead of toggling a value.
                    OWNER().replaceFragment(SettingActivityCommon.SETTING_ID_TOOLBAR_MENU);
                }
            } catch (Exception e) {
                LogUtil.printStackTrace(e);
            }
        }

        /**
         * Hides the row with GONE, so a hidden row takes up no space in the list.
         */
        public void setVisibility(boolean bShow) {
            itemView.setVisibility(bShow ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Static accessors used by the highlight runnable. They return the fields themselves, so later
     * changes to the list or scroll view are visible through them.
     */
    public static ArrayList getSettingItemViews(SettingInputFragment settingInputFragment) {
        return settingInputFragment.settingItemViews;
    }

    public static ScrollView getScrollRoot(SettingInputFragment settingInputFragment) {
        return settingInputFragment.sv_root;
    }

    /**
     * Parses a category's JSON back into a new list. The TypeToken gives Gson the element type
     * that generic erasure would otherwise lose. onCreateView passes in only codes that onCreate
     * stored.
     */
    @Nullable
    private ArrayList<SettingItem> getSettingItems(String categoryCode) {
        return new Gson().fromJson(settingItems.get(categoryCode).getAsString(), new TypeToken<List<SettingItem>>(){}.getType());
    }

    /**
     * Scrolls to the row with the given id and briefly shows its pressed state. After 500 ms the
     * rows are searched; 300 ms later, on the animation timeline, the scroll view moves to the
     * row; 150 ms after that the press is released. Only the first matching row is used, and an
     * unknown id does nothing.
     */
    @Override
    public void doHighLightItem(final int item_id){
        // highlight like behavior
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Find view by item id
                for(final View v : (ArrayList<View>) getSettingItemViews(SettingInputFragment.this)){
                    if(((SettingItemViewWapper)v.getTag()).settingItemID == item_id){
                        // Scroll to that view
                        v.postOnAnimationDelayed(new Runnable() {
                            public void run() {
                                try{
                                    Rect scrollBounds = new Rect();
                                    // The global visible rect gives the row's top in screen
                                    // coordinates, and that value is used directly as the vertical
                                    // scroll offset.
                                    v.getGlobalVisibleRect(scrollBounds);
                                    getScrollRoot(SettingInputFragment.this).scrollTo(0, scrollBounds.top);

                                    // Show pressed state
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
                        // Stops the search after the first match, so only one row is scrolled to
                        // and pressed.
                        break;
                    }
                }

            }
        }, 500);


    }

    /**
     * Snapshot fields filled by saveCurrentValue in onAttach and compared in onDestroy. Each flag
     * is refreshed after its change is logged.
     */
    boolean isGestureOn;
    boolean isToolbarOn;
    boolean isCommaOn;
    boolean isBubbleEnabled;
    boolean isAutocapEnabled;
    boolean isAutoPuncEnabled;
    boolean isPredictionEnabled;
    boolean isPredictionAIEnabled; // 딥예측
    boolean isAutoCorrectionOn;
    boolean isEnable34NumberKey;
    /**
     * Records the current stored values and the gesture state. mContext must already be set before
     * this runs.
     */
    private void saveCurrentValue() {
        PrefUtil prefUtil = getPrefUtil();
        isGestureOn = GlideConfig.getInstance(mContext).getEnabled();
        isBubbleEnabled = prefUtil.isBubbleEnabled();
        isAutocapEnabled = prefUtil.isAutocapEnabled();
        isAutoPuncEnabled = prefUtil.isAutoPuncEnabled();
        isPredictionEnabled = prefUtil.isPredictionEnabled();
        isPredictionAIEnabled = prefUtil.isPredictionAIEnabled();
        isAutoCorrectionOn = prefUtil.getAutoCorrectionOn();
        isEnable34NumberKey = prefUtil.isEnable34NumberKey();
        isCommaOn = prefUtil.isCommaOn();
        isToolbarOn = prefUtil.isKeyboardToolbarEnabled();
    }

}
