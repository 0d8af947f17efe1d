/*
 * Shows a settings screen where the user picks one action for the keyboard's enter key from a list
 * of radio rows, and stores the pick through the preference helper. onCreate builds the list of
 * choices, and adds the spell, popular and hanja entries only when the menu manager enables them.
 * onCreateView inflates one row per choice and tags each row with a wrapper that holds its views
 * and ID, and update checks the row whose ID matches the stored key. A click saves the row's ID,
 * notifies the owner, sets isUpdateSetting and refreshes the checks. That flag makes back show a
 * save toast and makes onDestroy write one event for the final choice.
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

public class SettingEnterFragment extends SettingFragment {
    private final java.lang.String TAG = "SettingEnterFragment";

    private LinearLayout mainSettingView;

    /**
     * Holds the views of one inflated row together with its enter-key ID; it is stored as the
     * row's tag so onClick and update can read the ID back from a view. If any lookup throws, the
     * exception is logged and the fields not yet assigned stay null.
     */
    public class SettingItemViewWrapper {
        public int settingItemID;
        public LinearLayout ll_item;
        public TextView tv_title;
        public TextView tv_sub;
        public RadioButton rb_select;
        public LinearLayout ll_divider;

        public SettingItemViewWrapper(int settingItemID, View view) {
            try {
                ResourceLoader res = NR();
                this.settingItemID = settingItemID;
                ll_item = (LinearLayout)view.findViewById(res.id.get("ll_item"));
                tv_title = (TextView)view.findViewById(res.id.get("tv_title"));
                tv_sub = (TextView)view.findViewById(res.id.get("tv_sub"));
                rb_select = (RadioButton)view.findViewById(res.id.get("rb_select"));
                ll_divider = (LinearLayout)view.findViewById(res.id.get("ll_divider"));

            } catch (Exception e) {
                LogUtil.printStackTrace(e);
            }
        }
    }

    /**
     * Pairs an enter-key ID with the listener for its row; every item built in onCreate uses this
     * fragment as that listener.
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
        // When header is null nothing is built and null is returned; the title slot is emptied
        // before inflating, so repeated calls do not stack titles.
        if(header != null){
            LinearLayout ll_title = (LinearLayout)NR().findViewById(header,"ll_title");
            ll_title.removeAllViews();
            ll_title.addView(NR().inflateLayout(getContextThemeWrapper(),"libkbd_view_setting_toolbar_header_title"),new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            TextView tv_title = (TextView)ll_title.findViewById(NR().id.get("title"));
            tv_title.setText(NR().getString("libkbd_setting_item_enter"));
        }
        return header;
    }

    @Override
    public boolean onBackButtonClick() {
        // The parent's handling comes first; this screen's toast is shown only when the parent did
        // not take the press.
        boolean handled = super.onBackButtonClick();
        if(handled) return true;

        // The toast appears only if a choice was made during this visit, with the screen's title
        // string filled into the save template.
        if(isUpdateSetting) {
            String toastMessage = String.format(NR().getString("libkbd_message_save_template"),NR().getString("libkbd_setting_item_enter"));
            showToast(toastMessage);
        }
        return false;
    }

    private ArrayList<SettingItem> settingItems = new ArrayList<>();
    private ArrayList<View> settingItemViews = new ArrayList<>();

    @Override
    public void onClick(View view) {
        try {
            // A null or wrong tag throws before setEnterKey, so the stored key is unchanged and
            // the exception is only logged. The key is saved before the owner is told, so
            // onSettingChanged sees the new value, and update runs last to move the check mark.
            SettingItemViewWrapper wrapper = (SettingItemViewWrapper) view.getTag();
            getPrefUtil().setEnterKey(wrapper.settingItemID);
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
        // The on-screen row order is the order of the adds below; spell, popular and hanja rows
        // depend on these flags, and all other rows are always added.
        MainMenuManager mgr = MainMenuManager.getInstance(getContext());
        final boolean enableHanja = mgr.isEnableMenuForKorean(MainMenuManager.KEY_ENABLE_HANJA);
        final boolean enableSpell = mgr.isEnableMenuForKorean(MainMenuManager.KEY_ENABLE_SPELL);
        final boolean enablePopular = mgr.isEnablePopular();


        settingItems.add(new SettingItem(PrefUtil.ENTER_KEY_MENU, this));
        settingItems.add(new SettingItem(PrefUtil.ENTER_KEY_EDIT, this));
        settingItems.add(new SettingItem(PrefUtil.ENTER_KEY_INSTAFONT, this));
        if(enableSpell) settingItems.add(new SettingItem(PrefUtil.ENTER_KEY_SPELL, this));
        settingItems.add(new SettingItem(PrefUtil.ENTER_KEY_THEME, this));
        settingItems.add(new SettingItem(PrefUtil.ENTER_KEY_FAVORITE, this));
        if(enablePopular) settingItems.add(new SettingItem(PrefUtil.ENTER_KEY_POPULAR, this));
        settingItems.add(new SettingItem(PrefUtil.ENTER_KEY_TRANSLATION, this));
        if(enableHanja) settingItems.add(new SettingItem(PrefUtil.ENTER_KEY_HANJA, this));
        settingItems.add(new SettingItem(PrefUtil.ENTER_KEY_VOICE, this));
        settingItems.add(new SettingItem(PrefUtil.ENTER_KEY_HANDWRITE, this));
        settingItems.add(new SettingItem(PrefUtil.ENTER_KEY_MEMO, this));
        settingItems.add(new SettingItem(PrefUtil.ENTER_KEY_NEWS, this));
        settingItems.add(new SettingItem(PrefUtil.ENTER_KEY_NONE, this));
    }

    @Nullable @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the returned view is not attached here.
        View view = inflater.inflate(NR().layout.get("libkbd_view_setting_enter"),null);
        mainSettingView = (LinearLayout) view.findViewById(NR().id.get("ll_view_root"));
        TextView tv_title = (TextView)NR().findViewById(mainSettingView,"tv_title");
        tv_title.setText(NR().getString("libkbd_setting_enter_title"));
        LinearLayout ll_list = (LinearLayout) NR().findViewById(mainSettingView,"ll_list");
        // One row per item in settingItems order; each row is also kept in settingItemViews so
        // update can reach it without searching the layout.
        for(SettingItem item:settingItems) {
            View itemView = getSettingItemView("libkbd_view_setting_enter_item");
            SettingItemViewWrapper wrapper = new SettingItemViewWrapper(item.settingItemID,itemView);
            itemView.setTag(wrapper);
            wrapper.tv_title.setText(getPrefUtil().getEnterKeyString(item.settingItemID));
            // Only the row whose ID equals ENTER_KEY_DEFAULT gets the basic-label subtitle made
            // visible; other rows keep tv_sub as the layout defines it.
            if(item.settingItemID == PrefUtil.ENTER_KEY_DEFAULT) {
                wrapper.tv_sub.setText(NR().getString("libkbd_basic"));
                wrapper.tv_sub.setVisibility(View.VISIBLE);
            }
            wrapper.ll_item.setOnClickListener(item.onClickListener);
            ll_list.addView(itemView);
            settingItemViews.add(itemView);
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Logs once, for the key stored when the fragment is destroyed, and only if a choice was
        // made. A key that matches no case below leaves eventID null, so nothing is written.
        if(isUpdateSetting) {
            try {
                String eventID = null;
                switch(getPrefUtil().getEnterKey()) {
                    case PrefUtil.ENTER_KEY_NONE:
                        eventID = "none";
                        break;
                    case PrefUtil.ENTER_KEY_MENU:
                        eventID = "menu";
                        break;
                    case PrefUtil.ENTER_KEY_INSTAFONT:
                        eventID = "instafont";
                        break;
                    case PrefUtil.ENTER_KEY_THEME:
                        eventID = "kbdTheme";
                        break;
                    case PrefUtil.ENTER_KEY_FAVORITE:
                        eventID = "clipboard_freq";
                        break;
                    case PrefUtil.ENTER_KEY_HANDWRITE:
                        eventID = "handwrite";
                        break;
                    case PrefUtil.ENTER_KEY_POPULAR:
                        eventID = "popular";
                        break;
                    case PrefUtil.ENTER_KEY_TRANSLATION:
                        eventID = "translation";
                        break;
                    case PrefUtil.ENTER_KEY_HANJA:
                        eventID = "hanja";
                        break;
                    case PrefUtil.ENTER_KEY_VOICE:
                        eventID = "voice";
                        break;
                    case PrefUtil.ENTER_KEY_MEMO:
                        eventID = "memo";
                        break;
                    case PrefUtil.ENTER_KEY_NEWS:
                        eventID = "news";
                        break;
                }
                if(!TextUtils.isEmpty(eventID)) EventLogger.getInstance(getContext()).writeLog(EventLogger.ENTER_KEY_SET, eventID);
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
        // Re-checks rows on every resume, so a key stored while the screen was paused is
        // reflected.
        update();
    }

    @Override
    public void update() {
        // At most one row is checked. If the stored key matches no listed row, for example
        // ENTER_KEY_HANJA while hanja is disabled, every row ends up unchecked.
        int currentEnterKey = getPrefUtil().getEnterKey();
        for(View itemView:settingItemViews) {
            SettingItemViewWrapper wrapper = (SettingItemViewWrapper)itemView.getTag();
            if(wrapper.settingItemID == currentEnterKey) {
                wrapper.rb_select.setChecked(true);
            } else {
                wrapper.rb_select.setChecked(false);
            }
        }
    }
}
