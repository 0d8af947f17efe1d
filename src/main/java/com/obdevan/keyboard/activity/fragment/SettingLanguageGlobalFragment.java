/*
 * Shows the keyboard's enabled languages in an editable list and guards unsaved edits to it.
 * onCreateView builds the list adapter from KBDLangManager's enabled languages and copies them
 * into mOldEnableList as a snapshot. isModifyList and getDeletedList compare the adapter's current
 * list against that snapshot. The header's edit button toggles bEditMode; when it is pressed with
 * changes, it logs deletions, saves through the adapter and refreshes the snapshot. Cancel and the
 * back button instead raise a confirm dialog whose yes branch leaves edit mode and restores the
 * snapshot, while update() redraws the mode-dependent controls on every resume and toggle.
 */
package com.obdevan.keyboard.activity.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.obdevan.keyboard.activity.SelectKeyboardActivity;
import com.obdevan.keyboard.activity.SettingActivityCommon;
import com.obdevan.keyboard.activity.fragment.data.LanguageItemAdapter;
import com.obdevan.keyboard.activity.fragment.data.NonScrollLinearLayoutManager;
import com.obdevan.keyboard.keyboard.config.lang.KBDLangManager;
import com.obdevan.keyboard.keyboard.data.Language;
import com.obdevan.keyboard.keyboard.PackageConfig;
import com.obdevan.keyboard.keyboard.view.ToastHelper;
import com.obdevan.keyboard.util.CustomAlertDialogBuilder;
import com.obdevan.keyboard.util.LogUtil;

import java.util.ArrayList;

public class SettingLanguageGlobalFragment extends SettingFragment {

    private LinearLayout mainSettingView;

    /**
     * Set in onCreate, so it is ready when onCreateView builds the adapter from its enabled list.
     */
    private KBDLangManager kbdLangManager;
    private TextView bt_add;
    private LinearLayout ll_enable;
    private HeaderViewHolder header_enable;

    private RecyclerView list_enable;

    private RecyclerView.Adapter mAdapterEnable;

    /**
     * Snapshot of the enabled languages as last loaded or saved; its order matters because
     * isModifyList compares position by position.
     */
    private ArrayList<Language> mOldEnableList = new ArrayList<>();

    /**
     * Binds header views by name through NR(). Type 0 is the enabled-list header with working edit
     * and cancel buttons; any other type becomes a read-only header titled for available
     * languages. This class only creates type 0.
     */
    public class HeaderViewHolder {
        private LinearLayout ll_header;
        private TextView bt_cancel;
        private TextView tv_title;
        private TextView bt_edit;

        public HeaderViewHolder(View v, final int type) {
            ll_header = (LinearLayout) NR().findViewById(v, "ll_header");
            bt_cancel = (TextView) NR().findViewById(v, "bt_cancel");
            tv_title = (TextView) NR().findViewById(v, "tv_title");
            bt_edit = (TextView) NR().findViewById(v, "bt_edit");
            try {
                if (type == 0) {
                    bt_edit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                // The same button enters and leaves edit mode. Saving runs only
                                // when the list differs from the snapshot, while the toggle below
                                // always runs.
                                if (hasModifiedList(SettingLanguageGlobalFragment.this)) {
                                    ArrayList<Language> deletedList = getDeletedItems(SettingLanguageGlobalFragment.this);
                                    // Each language dropped from the snapshot is logged as
                                    // disabled before the adapter saves.
                                    for (Language language : deletedList) {
                                        ((LanguageItemAdapter) getAdapterEnable(SettingLanguageGlobalFragment.this)).writeLogEnableLanguage(false, language);
                                    }
                                    ((LanguageItemAdapter) getAdapterEnable(SettingLanguageGlobalFragment.this)).doSave();

                                    // The snapshot is rebuilt from the manager after doSave, so
                                    // later comparisons and a later cancel are measured against
                                    // what was just saved.
                                    getOldEnableList(SettingLanguageGlobalFragment.this).clear();
                                    getOldEnableList(SettingLanguageGlobalFragment.this).addAll(SettingLanguageGlobalFragment.getLangManager(SettingLanguageGlobalFragment.this).getEnableList());
                                    ToastHelper.makeText(getContext(), NR().string.get("libkbd_msg_edit_complete"), 1).show();
                                }
                                toggleEditMode();
                            }catch (Exception e) {
                                LogUtil.printStackTrace(e);
                            }
                        }
                    });
                    bt_cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                // With changes, cancel asks first and passes false, so even yes
                                // keeps the fragment open; without changes it just leaves edit
                                // mode.
                                if(hasModifiedList(SettingLanguageGlobalFragment.this)) {
                                    showConfirmDialogFor(SettingLanguageGlobalFragment.this, false);
                                } else {
                                    toggleEditMode();
                                }
                            }catch (Exception e) {
                                LogUtil.printStackTrace(e);
                            }
                        }
                    });
                } else {
                    // Any non-zero type has no edit button, so no listeners are attached.
                    bt_edit.setVisibility(View.GONE);
                    tv_title.setText(NR().getString("libkbd_available_language"));
                }
            }catch(Exception e) {
                LogUtil.printStackTrace(e);
            }
        }

        /**
         * In edit mode cancel is shown, the title is hidden but keeps its room between cancel and
         * done, and the header gets the main-color background. Otherwise the background is transparent.
         */
        public void update(boolean bEditMode) {
            try {
                bt_edit.setTextColor(NR().getColor(bEditMode? "libkbd_setting_header_option" : "libkbd_main_on_color"));
                bt_edit.setText(NR().getString(bEditMode? "libkbd_btn_done" : "libkbd_label_edit"));
                bt_cancel.setVisibility(bEditMode?View.VISIBLE:View.GONE);
                bt_cancel.setTextColor(NR().getColor(bEditMode? "libkbd_setting_header_option" : "libkbd_main_on_color"));
                tv_title.setVisibility(bEditMode?View.INVISIBLE:View.VISIBLE);
                ll_header.setBackground(bEditMode?NR().getDrawable("libkbd_bg_setting_item_header_maincolor"):new ColorDrawable(Color.TRANSPARENT));
            }catch(Exception e){
                LogUtil.printStackTrace(e);
            }
        }
    }

    /**
     * Order-sensitive and case-insensitive on code: snapshot [en, fr] against current [fr, en]
     * gives equal sizes, then "en" vs "fr" differs at index 0, so true; "EN" vs "en" counts as
     * unchanged. Any exception, for example with no adapter yet, yields false.
     */
    private boolean isModifyList() {
        try {
                ArrayList<Language> newList = ((LanguageItemAdapter) mAdapterEnable).getLanguageList();

                if (mOldEnableList.size() != newList.size()) {
                    return true;
                } else {
                    int size = mOldEnableList.size();
                    for (int i = 0; i < size; i++) {
                        if (!mOldEnableList.get(i).code.equalsIgnoreCase(newList.get(i).code)) {
                            return true;
                        }
                    }
                }
        }catch(Exception e) {
            LogUtil.printStackTrace(e);
        }
        return false;
    }

    /**
     * Returns snapshot entries absent from the current list, in snapshot order, using the list's
     * contains. For example, snapshot [en, fr, de] and current [fr] give [en, de]. Added languages
     * never appear. On an exception, whatever was collected so far is returned.
     */
    private ArrayList<Language> getDeletedList() {
        ArrayList<Language> deletedList = new ArrayList<Language>();
        try {
                ArrayList<Language> newList = ((LanguageItemAdapter) mAdapterEnable).getLanguageList();
                for (int i = 0, size = mOldEnableList.size(); i < size; i++) {
                    if (!newList.contains(mOldEnableList.get(i))) {
                        deletedList.add(mOldEnableList.get(i));
                    }
                }
        }catch(Exception e) {
            LogUtil.printStackTrace(e);
        }
        return deletedList;
    }

    /**
     * Starts false and is changed only by toggleEditMode.
     */
    boolean bEditMode = false;

    @Override
    public View getHeaderView() {
        return getHeaderView(NR().getString("libkbd_setting_item_language"));
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // On RESULT_OK the adapter's current state is saved. Any other result saves nothing and
        // only shows the toast asking for a keyboard type first.
        if (requestCode == SelectKeyboardActivity.REQ_SELECT_KEYBOARD_ENABLE) {
            try {
                if (resultCode == Activity.RESULT_OK) {
                    ((LanguageItemAdapter) mAdapterEnable).doSave();
                } else {
                    ToastHelper.makeText(getContext(), NR().string.get("libkbd_toast_msg_select_keyboard_type_first"), 1).show();
                }
            } catch (Exception e) {
                LogUtil.printStackTrace(e);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onBackButtonClick() {
        OWNER().hideKeyboard();
        // Unsaved changes open the dialog with finish false, and returning true consumes the back
        // press so the fragment stays.
        if (isModifyList()) {
            showConfirmDialog(false);
            return true;
        }
        // isUpdateSetting comes from SettingFragment; when set, the package config cache is
        // refreshed and a save message is shown before returning false, which lets normal back
        // handling proceed.
        if (isUpdateSetting) {
            // With no context the cache refresh is skipped, but the toast is still attempted.
            if (getContext() != null) {
                PackageConfig.getInstance(getContext()).updateCache();
            }
            showToast(String.format(NR().getString("libkbd_message_save_template"), NR().getString("libkbd_setting_item_language")));
        }
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        kbdLangManager = KBDLangManager.getInstance(getContext());
    }

    @Override
    public @Nullable View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(NR().layout.get("libkbd_view_setting_language_global"), null);
        mainSettingView = (LinearLayout) v.findViewById(NR().id.get("ll_view_root"));

        list_enable = (RecyclerView) mainSettingView.findViewById(NR().id.get("list_enable"));
        list_enable.setLayoutManager(new NonScrollLinearLayoutManager(getContext()));
        // The adapter and the snapshot are both filled from kbdLangManager.getEnableList(), so
        // they start out matching.
        mAdapterEnable = new LanguageItemAdapter(mContext, kbdLangManager.getEnableList(), 0, OWNER());
        list_enable.setAdapter((LanguageItemAdapter) mAdapterEnable);
        ((LanguageItemAdapter) mAdapterEnable).attachToToRecyclerView(list_enable);
        ll_enable = (LinearLayout) mainSettingView.findViewById(NR().id.get("ll_enable"));
        // Type 0 wires edit and cancel; update(false) draws the header in normal mode.
        header_enable = new HeaderViewHolder(ll_enable.findViewById(NR().id.get("ll_header")), 0);
        header_enable.update(false);

        bt_add = (TextView) mainSettingView.findViewById(NR().id.get("bt_add"));
        bt_add.setText("+ " + NR().getString("libkbd_do_add"));
        bt_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OWNER().replaceFragment(SettingActivityCommon.SETTING_ID_LANGUAGE_ADD);

            }
        });


        // The category views are appended below the list in this order; a null view from
        // getCategoryView is skipped.
        addCategoryView(11);
        addCategoryView(9);

        // The snapshot is taken after the adapter is built, so isModifyList starts out false.
        mOldEnableList.clear();
        mOldEnableList.addAll(kbdLangManager.getEnableList());

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplies the mode-dependent visibility each time the fragment returns to the
        // foreground.
        update();
    }

    private void addCategoryView(final int position) {
        View v = getCategoryView(position);
        if (v != null) {
            mainSettingView.addView(v);
        }
    }

    /**
     * Flips the flag, passes it to the adapter, then redraws every mode-dependent view through
     * update().
     */
    public void toggleEditMode() {
        bEditMode = !bEditMode;
        ((LanguageItemAdapter) mAdapterEnable).setEditMode(bEditMode);

        update();
    }

    @Override
    public void update() {
        super.update();
        try {
            // header is inherited and may be null. In edit mode the parent container of bt_kbd is
            // hidden and the title switches to the edit wording.
            if (header != null) {
                ((LinearLayout) NR().findViewById(header, "bt_kbd").getParent()).setVisibility(bEditMode ? View.GONE : View.VISIBLE);
                ((TextView) NR().findViewById(header, "title")).setText(NR().getString(bEditMode? "libkbd_setting_keyboard_language_edit" : "libkbd_setting_item_language"));
            }
            // The owner's back key and test editor are hidden while editing and shown again
            // outside it.
            OWNER().showBackKey(!bEditMode);
            OWNER().showTestEditor(!bEditMode);
            if (mAdapterEnable != null) {
                mAdapterEnable.notifyDataSetChanged();
            }
            // The add button is hidden in edit mode, so the add screen cannot be opened mid-edit.
            bt_add.setVisibility(bEditMode?View.GONE:View.VISIBLE);
            header_enable.update(bEditMode);
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    private void reset() {
        try {
            // Every snapshot language is re-enabled before the snapshot is handed back, so entries
            // switched off during editing show as enabled again.
            for (Language language : mOldEnableList) {
                language.setEnabled(true);
            }
            ((LanguageItemAdapter) mAdapterEnable).setLanguageList(mOldEnableList);
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    /**
     * Yes flips edit mode and restores the snapshot, then finishes only when bFinish is true. Both
     * callers here pass false. No only dismisses, leaving the list and the mode as they are.
     */
    private void showConfirmDialog(final boolean bFinish) {
        CustomAlertDialogBuilder builder = new CustomAlertDialogBuilder(getActivity());
        builder.setMessage(NR().getString("libkbd_setting_language_unsaved_confirm"))
                .setPositiveButton(NR().getString("libkbd_setting_confirm_yes"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        toggleEditMode();
                        resetList(SettingLanguageGlobalFragment.this);
                        if(bFinish) {
                            finishFragment(SettingLanguageGlobalFragment.this);
                        }
                    }
                })
                .setNegativeButton(NR().getString("libkbd_setting_confirm_no"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        try {
                            dialogInterface.dismiss();
                        } catch (Exception e) {
                            LogUtil.printStackTrace(e);
                        }
                    }
                })
                .show();
    }

    private void doFinish() {
        try {
            // Ends the screen through the activity's back handling. An exception, such as a null
            // activity once detached, is logged.
            getActivity().onBackPressed();
        } catch(Exception e) {
            LogUtil.printStackTrace(e);
        }
    }




    // Static accessors used by the nested listeners

    public static KBDLangManager getLangManager(SettingLanguageGlobalFragment f) {
        return f.kbdLangManager;
    }
    public static RecyclerView.Adapter getAdapterEnable(SettingLanguageGlobalFragment f) {
        return f.mAdapterEnable;
    }
    /**
     * Returns the snapshot list itself as a raw type, so clear and addAll through it change the
     * fragment's own state.
     */
    public static ArrayList getOldEnableList(SettingLanguageGlobalFragment f) {
        return f.mOldEnableList;
    }
    public static void finishFragment(SettingLanguageGlobalFragment f) {
        f.doFinish();
    }
    public static ArrayList getDeletedItems(SettingLanguageGlobalFragment f) {
        return f.getDeletedList();
    }
    public static boolean hasModifiedList (SettingLanguageGlobalFragment f) {
        return f.isModifyList();
    }
    public static void resetList(SettingLanguageGlobalFragment f) {
        f.reset();
    }
    public static void showConfirmDialogFor(SettingLanguageGlobalFragment f, boolean finish) {
        f.showConfirmDialog(finish);
    }
}
