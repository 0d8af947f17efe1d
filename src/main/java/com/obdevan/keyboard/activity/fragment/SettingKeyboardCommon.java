/*
 * Shows the keyboard layouts offered for one language as a list of checkable items, marks the
 * stored choice and previews the matching keyboard. Subclasses fill mainSettingView and
 * mSettingLanguageList in setLanguage. onCreateView then builds the item click listener and calls
 * setupView, which binds the items, reads the saved IME id for the language code, checks the
 * matching item and loads the preview. A tap goes through onItemSelected, which saves the new IME
 * id, refreshes the preview and notifies the listener. onDestroy compares the saved id with the
 * one read in setupView and, if it changed, shows a save toast and may log an event.
 */
package com.obdevan.keyboard.activity.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obdevan.keyboard.activity.SelectKeyboardActivity;
import com.obdevan.keyboard.keyboard.PackageConfig;
import com.obdevan.keyboard.keyboard.config.PrefUtil;
import com.obdevan.keyboard.keyboard.data.KbdStatus;
import com.obdevan.keyboard.keyboard.data.KeyboardDrawer;
import com.obdevan.keyboard.keyboard.data.KeyboardSet;
import com.obdevan.keyboard.keyboard.data.Language;
import com.obdevan.keyboard.keyboard.keyboard.kbdchooser.view.viewholder.ItemViewHolder;
import com.obdevan.keyboard.keyboard.view.KeyboardView;
import com.obdevan.keyboard.keyboard.view.KeyboardViewContainer;
import com.obdevan.keyboard.util.EventLogger;
import com.obdevan.keyboard.util.LogUtil;

import java.util.ArrayList;

public abstract class SettingKeyboardCommon extends SettingFragment {
    /**
     * Created in onCreateView before setupView runs, because setupView attaches it to every item
     * view.
     */
    protected View.OnClickListener mItemClickListener;
    /**
     * One holder per entry of mSettingLanguageList, at the same index, rebuilt on each setupView
     * call.
     */
    private ItemViewHolder[] mItemHolders;
    protected ArrayList<SettingLanguageData> mSettingLanguageList = new ArrayList<SettingLanguageData>();
    /**
     * Index into mSettingLanguageList of the checked item; -1 means nothing is checked.
     */
    private int mCurrentSelected = -1;
    protected LinearLayout mainSettingView;
    protected KeyboardViewContainer mKeyboardContentView;

    private TextView mBtnNext;
    protected OnImeSelectListener onImeSelectListener;
    private Language language;
    /**
     * IME id read from preferences in setupView; onDestroy compares the stored value against it to
     * detect a change.
     */
    private int imeID;

    /**
     * One selectable layout: the item view id name, the drawable and string resource names looked
     * up through NR(), and the IME id saved when it is chosen.
     */
    public class SettingLanguageData {
        public String viewID;
        public String imageRcsID;
        public String labelRcsID;
        public int imeID;

        public SettingLanguageData(String viewID, String imageRcsID, String labelRcsID, int imeID) {
            this.viewID = viewID;
            this.imageRcsID = imageRcsID;
            this.labelRcsID = labelRcsID;
            this.imeID = imeID;
        }
    }

    public interface OnImeSelectListener {
        void onImeSelected(int ime);
    }

    public void setLanguage(Context mContext, Language l) {
        this.mContext = mContext;
        this.language = l;
    }

    public void setOnImeSelectListener(OnImeSelectListener listener) {
        onImeSelectListener = listener;
    }

    /**
     * The button text becomes the done label only when resCode is REQ_SELECT_KEYBOARD_ENABLE.
     * Clicks on bt_next_click go to onClickListener when it is not null, and the button starts
     * enabled only for ime > -1, so -1 leaves it disabled.
     */
    public void setupNextButton(int ime, int resCode, final View.OnClickListener onClickListener) {
        View btnLayout = mainSettingView.findViewById(NR().id.get("fl_next"));
        btnLayout.setVisibility(View.VISIBLE);
        mBtnNext = (TextView) mainSettingView.findViewById(NR().id.get("btn_next"));
        if (resCode == SelectKeyboardActivity.REQ_SELECT_KEYBOARD_ENABLE)
            mBtnNext.setText(NR().getString("libkbd_btn_done"));
        mainSettingView.findViewById(NR().id.get("bt_next_click")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClickListener != null)
                    onClickListener.onClick(view);
            }
        });
        mBtnNext.setEnabled(ime > -1);
    }

    /**
     * setupView relies on setLanguage having set mainSettingView, the list and language. Any
     * exception is logged and swallowed, so setup can stop partway.
     */
    public void setupView() {
        try {
            kbdPreview = mainSettingView.findViewById(NR().id.get("kbd_preview"));

            int len = mSettingLanguageList.size();
            mItemHolders = new ItemViewHolder[len];
            SettingLanguageData data;
            for (int i = 0; i < len; i++) {
                data = mSettingLanguageList.get(i);
                mItemHolders[i] = new ItemViewHolder(mainSettingView, data.viewID);
                mItemHolders[i].setData(
                        NR().drawable.get(data.imageRcsID),
                        NR().string.get(data.labelRcsID)
                );
                mItemHolders[i].setHolderId(i);
                mItemHolders[i].getView().setOnClickListener(mItemClickListener);

                // The iv_dk_made marker is shown only on the smart chonjiyin item, only for
                // Korean, and only when PackageConfig reports its own keyboard.
                if (data.imeID == PrefUtil.VAL_KOREAN_IME_SMART_CHONJIYIN && "ko".equalsIgnoreCase(language.code)
                        && PackageConfig.getInstance(getContext()).isOwnKeyboard()) {
                    NR().findViewById(mItemHolders[i].getView(), "iv_dk_made").setVisibility(View.VISIBLE);
                }
            }

            // The first entry whose imeID matches wins; if none matches, mCurrentSelected keeps
            // its earlier value, which is -1 on the first call.
            imeID = getPrefUtil().getImeId(language.code);
            if (imeID != -1) {     // imeID 값이 존재 한다면
                for (int i = 0; i < len; i++) {
                    if (imeID == mSettingLanguageList.get(i).imeID) { // 값이 존재
                        mCurrentSelected = i;
                        break;
                    }
                }
            }

            // With no match, setCurrentSel is skipped, so no item is checked.
            if (mCurrentSelected != -1) {
                setCurrentSel(mCurrentSelected);
            }

            mKeyboardContentView = mainSettingView.findViewById(NR().id.get("keyboardviewcontainer"));
            // The default configuration is applied before changeKeyboard loads a layout into this
            // container.
            mKeyboardContentView.applyDefaultConfiguration();
            changeKeyboard();
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    /**
     * The index comes from the holder id set in setupView, so it points into mSettingLanguageList.
     */
    public void onItemSelected(ItemViewHolder v) {
        int idx = (Integer) v.getHolderId();
        setCurrentSel(idx);
        if (idx >= 0) {
            SettingLanguageData data = mSettingLanguageList.get(mCurrentSelected);
            getPrefUtil().setImeId(language.code, data.imeID);
            // Choosing the chonjiyin center layout for Korean also turns on the 3/4 number key
            // setting; other choices leave that setting as it was.
            if ("ko".equalsIgnoreCase(language.code) && data.imeID == PrefUtil.VAL_KOREAN_IME_CHONJIYIN_CENTER) {
                getPrefUtil().setEnable34NumberKey(true);
            }
            updateKeyboardPreview();
            // The next button state is updated only when a listener is set.
            if (onImeSelectListener != null) {
                onImeSelectListener.onImeSelected(data.imeID);
                mBtnNext.setEnabled(data.imeID > -1);
            }
        }
    }

    /**
     * Checks the holder at idx and unchecks the others; an idx outside the list range leaves every
     * item unchecked.
     */
    private void setCurrentSel(int idx) {
        mCurrentSelected = idx;
        int len = mSettingLanguageList.size();
        for (int i = 0; i < len; i++)
            mItemHolders[i].setChecked(i == idx);
    }


    /**
     * Makes the preview visible, reports it as shown and reloads the keyboard; exceptions are
     * logged and swallowed.
     */
    private void updateKeyboardPreview() {
        try {
            kbdPreview.setVisibility(View.VISIBLE);
            onKeyboadShown(true);
            changeKeyboard();
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    @Nullable
    @Override
    public View getHeaderView() {
        // Replaces the title area contents with a fresh title view; with no header, null is
        // returned.
        if (header != null) {
            LinearLayout ll_title = NR().findViewById(header, "ll_title");
            ll_title.removeAllViews();
            ll_title.addView(NR().inflateLayout(getContextThemeWrapper(), "libkbd_view_setting_toolbar_header_title"), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            TextView tvTitle = ll_title.findViewById(NR().id.get("title"));
            tvTitle.setText(getTitle());
        }

        return header;
    }

    private String getTitle() {
        // Fills the title template with the language's localized name.
        return String.format(NR().getString("libkbd_select_keyboard_type"), language.nameLocale);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mItemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ItemViewHolder v = (ItemViewHolder) view.getTag();
                onItemSelected(v);
            }
        };

        setupView();

        return mainSettingView;
    }

    public KeyboardView getKeyboardView() {
        if (mKeyboardContentView != null) {
            return mKeyboardContentView.getKeyboardView();
        }

        return null;
    }

    private void changeKeyboard() {
        // Loads a preview only when the selection is a valid list index. KbdStatus maps the
        // language code and IME id to a keyboard id, and the number keypad follows the top number
        // key setting.
        if (mSettingLanguageList != null) {
            if (mCurrentSelected >= 0 && mCurrentSelected < mSettingLanguageList.size()) {
                int keyboardID = KbdStatus.getImeToKeyboardId(language.code, mSettingLanguageList.get(mCurrentSelected).imeID);

                KeyboardDrawer keyboard = KeyboardSet.getInstance(getActivity()).getKeyboard(keyboardID);
                getKeyboardView().setKeyboard(keyboard, keyboardID);
                getKeyboardView().setEnableNumberKeypad(PrefUtil.getInstance(getContext()).isEnableTopNumberKey());
            }
        }
    }

    @Override
    public boolean onBackButtonClick() {
        OWNER().hideKeyboard();
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // update hides the keyboard each time the fragment resumes.
        update();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (language != null) {
            int newValues = getPrefUtil().getImeId(language.code);

            // A changed choice shows a toast and, for three languages, logs the layout. For
            // example, zh_tw with value 1 logs CANGJIE and any other value logs ZHUYIN, while
            // vi_vn and de_de test for 0.
            if (imeID != newValues) {
                showToast(String.format(NR().getString("libkbd_message_save_template"), getTitle()));
                if ("zh_tw".equalsIgnoreCase(language.code)) {
                    EventLogger.getInstance(getContext()).writeLog(newValues == 1 ? "LAYOUT_CHINESE_CANGJIE" : "LAYOUT_CHINESE_ZHUYIN");
                } else if ("vi_vn".equalsIgnoreCase(language.code)) {
                    EventLogger.getInstance(getContext()).writeLog(newValues == 0 ? "LAYOUT_VIETNAMESE_TELEX" : "LAYOUT_VIETNAMESE_VNI");
                } else if ("de_de".equalsIgnoreCase(language.code)) {
                    EventLogger.getInstance(getContext()).writeLog(newValues == 0 ? "LAYOUT_DEUTSCH_QWERTZ" : "LAYOUT_DEUTSCH");
                }
            }
        }
    }

    @Override
    public void update() {
        OWNER().hideKeyboard();
    }
}
