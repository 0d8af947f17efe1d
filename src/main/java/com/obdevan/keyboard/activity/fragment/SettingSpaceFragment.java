/*
 * Settings screen where the user picks what the space key does, shown as a list of single-choice
 * rows. onCreate builds the option list, adding the spell, popular and Hanja options only when
 * MainMenuManager enables them. onCreateView then inflates one row per option and tags each row
 * with a SettingItemViewWrapper. Tapping a row stores that option's ID through PrefUtil, tells the
 * owner, sets isUpdateSetting and calls update, which checks the one radio button whose ID matches
 * the stored key. isUpdateSetting controls both the save toast on back and the analytics event
 * sent in onDestroy.
 */
package com.obdevan.keyboard.activity.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obdevan.keyboard.keyboard.config.PrefUtil;
import com.obdevan.keyboard.keyboard.config.menu.MainMenuManager;
import com.obdevan.keyboard.util.EventLogger;
import com.obdevan.keyboard.util.LogUtil;
import com.obdevan.keyboard.util.ResourceLoader;

import java.util.ArrayList;

public class SettingSpaceFragment extends SettingFragment {

    private final String TAG = SettingSpaceFragment.class.getSimpleName();

    private LinearLayout mainSettingView;

    /**
     * Options in display order, filled in onCreate before onCreateView reads them; every entry
     * uses this fragment as its click listener.
     */
    private ArrayList<SettingItem> settingItems = new ArrayList<SettingItem>();
    /**
     * Row views in the same order as settingItems; update walks this list and reads each view's
     * wrapper tag.
     */
    private ArrayList<View> settingItemViews = new ArrayList<View>();

    /**
     * Pairs a PrefUtil space-key ID with the listener that onCreateView attaches to the row.
     */
    public class SettingItem {
        public int settingItemID;
        public View.OnClickListener onClickListener;

        public SettingItem(int settingItemID, View.OnClickListener onClickListener) {
            this.settingItemID = settingItemID;
            this.onClickListener = onClickListener;

        }
    }

    @Override
    public View getHeaderView() {
        // The inherited header may be null, and then it is returned unchanged; removeAllViews runs
        // first so repeated calls do not stack title views.
        if (header != null) {
            LinearLayout ll_title = (LinearLayout) NR().findViewById(header, "ll_title");
            ll_title.removeAllViews();
            View viewTitle = NR().inflateLayout(getContextThemeWrapper(), "libkbd_view_setting_toolbar_header_title");
            ll_title.addView(viewTitle);
            TextView tv_title = (TextView) ll_title.findViewById(NR().id.get("title"));
            tv_title.setText(NR().getString("libkbd_setting_item_space"));
        }

        return header;
    }

    @Override
    public boolean onBackButtonClick() {
        // The base class handles back first; if it consumed the press, no toast is shown.
        if (super.onBackButtonClick()) return true;
        if (isUpdateSetting) {
            // Formats the save template with this screen's name, but only after at least one row
            // was tapped; returning false still lets the back press go on.
            showToast(String.format(NR().getString("libkbd_message_save_template"), NR().getString("libkbd_setting_item_space")));
        }
        return false;
    }

    /**
     * Caches one row's subviews and its option ID; it is stored as the row's tag so onClick and
     * update can get the ID without looking it up again.
     */
    public class SettingItemViewWrapper {
        public LinearLayout ll_item;
        public TextView tv_title;
        public TextView tv_sub;
        public RadioButton rb_select;
        public LinearLayout ll_divider;
        public int settingItemID;

        public SettingItemViewWrapper(int id, View v) {
            // A failed lookup is logged, and the fields not yet assigned stay null.
            try {
                ResourceLoader res = NR();
                settingItemID = id;
                ll_item = (LinearLayout) v.findViewById(res.id.get("ll_item"));
                tv_title = (TextView) v.findViewById(res.id.get("tv_title"));
                tv_sub = (TextView) v.findViewById(res.id.get("tv_sub"));
                rb_select = (RadioButton) v.findViewById(res.id.get("rb_select"));
                ll_divider = (LinearLayout) v.findViewById(res.id.get("ll_divider"));
            } catch (Exception e) {
                LogUtil.printStackTrace(e);
            }
        }
    }

    @Override
    public void onClick(View v) {
        try {
            // Reads the wrapper from the clicked view's tag; any failure, including a missing tag,
            // is logged before the preference is written.
            SettingItemViewWrapper wrapper = (SettingItemViewWrapper) v.getTag();
            getPrefUtil().setSpaceKey(wrapper.settingItemID);
            // The new key is stored first, so the owner's change handler and the following update
            // both see the new choice.
            OWNER().onSettingChanged();
            isUpdateSetting = true;
            update();
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Feature flags are read once here, so the option set stays fixed for this fragment
        // instance.
        MainMenuManager mainMenuManager = MainMenuManager.getInstance(getContext());
        boolean enableHanja = mainMenuManager.isEnableMenuForKorean(MainMenuManager.KEY_ENABLE_HANJA);
        boolean enablePopularExpression = mainMenuManager.isEnablePopular();
        boolean enablePrediction = mainMenuManager.isEnableMenuForKorean(MainMenuManager.KEY_ENABLE_SPELL);
        // Add order is display order; for example, with prediction off and popular on, SPELL is
        // left out and POPULAR sits between FAVORITE and TRANSLATION.
        settingItems.add(new SettingItem(PrefUtil.SPACE_KEY_CURSOR, this));
        settingItems.add(new SettingItem(PrefUtil.SPACE_KEY_MENU, this));
        settingItems.add(new SettingItem(PrefUtil.SPACE_KEY_TEXT, this));
        settingItems.add(new SettingItem(PrefUtil.SPACE_KEY_INSTAFONT, this));
        if (enablePrediction) {
            settingItems.add(new SettingItem(PrefUtil.SPACE_KEY_SPELL, this));
        }
        settingItems.add(new SettingItem(PrefUtil.SPACE_KEY_THEME, this));
        settingItems.add(new SettingItem(PrefUtil.SPACE_KEY_FAVORITE, this));
        if (enablePopularExpression) {
            settingItems.add(new SettingItem(PrefUtil.SPACE_KEY_POPULAR, this));
        }
        settingItems.add(new SettingItem(PrefUtil.SPACE_KEY_TRANSLATION, this));
        if (enableHanja) {
            settingItems.add(new SettingItem(PrefUtil.SPACE_KEY_HANJA, this));
        }
        settingItems.add(new SettingItem(PrefUtil.SPACE_KEY_VOICE, this));
        settingItems.add(new SettingItem(PrefUtil.SPACE_KEY_HANDWRITE, this));
        settingItems.add(new SettingItem(PrefUtil.SPACE_KEY_MEMO, this));
        settingItems.add(new SettingItem(PrefUtil.SPACE_KEY_NEWS, this));
        // NONE is always added last, whatever the flags are.
        settingItems.add(new SettingItem(PrefUtil.SPACE_KEY_NONE, this));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the XML layout params of the root element are not applied.
        View root = inflater.inflate(NR().layout.get("libkbd_view_setting_space"), null);
        mainSettingView = (LinearLayout) root.findViewById(NR().id.get("ll_view_root"));
        TextView tv_title = (TextView) NR().findViewById(mainSettingView, "tv_title");
        tv_title.setText(NR().getString("libkbd_setting_item_space"));

        LinearLayout ll_list = (LinearLayout) NR().findViewById(mainSettingView, "ll_list");
        for (SettingItem item : settingItems) {
            View view = getSettingItemView("libkbd_view_setting_enter_item");
            SettingItemViewWrapper wrapper = new SettingItemViewWrapper(item.settingItemID, view);
            view.setTag(wrapper);
            // The row title comes from PrefUtil's label for the option ID.
            wrapper.tv_title.setText(getPrefUtil().getSpaceKeyString(item.settingItemID));
            // Only a row whose ID equals SPACE_KEY_DEFAULT gets the visible subtitle; DEFAULT is
            // never added on its own, so this depends on it matching one of the listed IDs.
            if (item.settingItemID == PrefUtil.SPACE_KEY_DEFAULT) {
                wrapper.tv_sub.setText(NR().getString("libkbd_basic"));
                wrapper.tv_sub.setVisibility(View.VISIBLE);
            }
            // The listener goes on the inner ll_item, not on the row root that holds the tag.
            wrapper.ll_item.setOnClickListener(item.onClickListener);
            ll_list.addView(view);
            // Radio states are not set here; onResume calls update, which sets them.
            settingItemViews.add(view);
        }


        return root;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Analytics are sent only if the choice was changed during this fragment's lifetime, and
        // they report the final stored key, not each tap.
        if (isUpdateSetting) {
            try {
                String eventName = null;
                // Maps the stored key to an event label; SPELL has no case, so like an unknown ID
                // it goes to default and nothing is logged.
                switch (getPrefUtil().getSpaceKey()) {
                    case PrefUtil.SPACE_KEY_NONE:
                        eventName = "NONE";
                        break;
                    case PrefUtil.SPACE_KEY_MENU:
                        eventName = "MENU";
                        break;
                    case PrefUtil.SPACE_KEY_TEXT:
                        eventName = "TEXT";
                        break;
                    case PrefUtil.SPACE_KEY_THEME:
                        eventName = "THEME";
                        break;
                    case PrefUtil.SPACE_KEY_FAVORITE:
                        // The FAVORITE option is reported under the label CLIPBOARD_FREQ.
                        eventName = "CLIPBOARD_FREQ";
                        break;
                    case PrefUtil.SPACE_KEY_POPULAR:
                        eventName = "POPULAR";
                        break;
                    case PrefUtil.SPACE_KEY_TRANSLATION:
                        eventName = "TRANSLATION";
                        break;
                    case PrefUtil.SPACE_KEY_HANJA:
                        eventName = "HANJA";
                        break;
                    case PrefUtil.SPACE_KEY_VOICE:
                        eventName = "VOICE";
                        break;
                    case PrefUtil.SPACE_KEY_HANDWRITE:
                        eventName = "HANDWRITE";
                        break;
                    case PrefUtil.SPACE_KEY_MEMO:
                        eventName = "MEMO";
                        break;
                    case PrefUtil.SPACE_KEY_NEWS:
                        eventName = "NEWS";
                        break;
                    case PrefUtil.SPACE_KEY_INSTAFONT:
                        eventName = "INSTAFONT";
                        break;
                    case PrefUtil.SPACE_KEY_CURSOR:
                        eventName = "CURSOR";
                        break;
                    default:
                        eventName = null;
                        break;
                }

                // A null label from the default branch skips the log call.
                if (!TextUtils.isEmpty(eventName)) {
                    EventLogger.getInstance(getContext()).writeLog(EventLogger.SPACE_KEY_SET_MENU, eventName);
                }

            } catch (Exception e) {
                LogUtil.printStackTrace(e);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on every resume keeps the radios in step with a key changed elsewhere while
        // this screen was hidden.
        update();
    }

    @Override
    public void update() {
        // The key is read once, and each row is checked only when its ID matches it; if the stored
        // key has no row (for example SPELL with prediction off), every radio stays unchecked.
        int currentSpaceKey = getPrefUtil().getSpaceKey();
        for (View v : settingItemViews) {
            SettingItemViewWrapper wrapper = (SettingItemViewWrapper) v.getTag();
            if (wrapper.settingItemID == currentSpaceKey) {
                wrapper.rb_select.setChecked(true);
            } else {
                wrapper.rb_select.setChecked(false);
            }
        }
    }
}
