/*
 * Edits a single memo in a text field and saves, copies, shares or deletes it through a four-item
 * dropdown menu that the action bar toggles. The memo comes in as a serialized extra written by
 * startActivity, or a blank MemoData is made when none is passed. Its ID decides whether saving
 * updates a stored memo (ID above zero) or adds a new one and keeps the returned ID. A TextWatcher
 * keeps isMemoEdited in step with the text, and setMenuIcon switches the action-bar icon between
 * saving and finishing. Back press while edited, and deleting a stored memo, both go through the
 * shared confirmation dialog in showShowConfirmAlert.
 */
package com.obdevan.keyboard.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdevan.keyboard.activity.util.MemoManager;
import com.obdevan.keyboard.activity.util.data.MemoData;
import com.obdevan.keyboard.keyboard.view.ToastHelper;
import com.obdevan.keyboard.util.CommonUtil;
import com.obdevan.keyboard.util.LogUtil;

public class MemoEditActivity extends BaseActionBarActivity{

    /**
     * Intent extra key that startActivity writes and onCreate reads; both sides must use this same
     * constant for the memo to arrive.
     */
    private static final String EXTRA_MEMO_DATA = "EXTRA_MEMO_DATA";

    /**
     * Selects which texts and which actions showShowConfirmAlert wires into its shared dialog
     * layout.
     */
    private final int CONFIRM_TYPE_DELETE = 0;
    private final int CONFIRM_TYPE_SAVE = 1;
    /**
     * Each menu ID equals the index of its entry in the drawables and strings arrays built in
     * setupView, so the ID order must stay aligned with the array order.
     */
    private final int MENU_SAVE = 0;
    private final int MENU_COPY = 1;
    private final int MENU_SHARE = 2;
    private final int MENU_DELETE = 3;

    /**
     * Never null after onCreate, because a blank MemoData replaces a missing extra. An ID of zero
     * or less marks a memo that has not been stored yet.
     */
    private MemoData mEditMemoData = null;

    private LinearLayout ll_option_menu;
    private EditText et_memo;
    /**
     * True while the text differs from the memo's stored text and hasn't been saved. It chooses
     * the action-bar icon and whether back press asks to save.
     */
    private boolean isMemoEdited = false;

    private MemoManager memoManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(NR.layout.get("libkbd_activity_memo_edit"));

        // With no extra, a new blank memo is used, so the rest of the class calls mEditMemoData
        // without null checks.
        mEditMemoData = (MemoData) getIntent().getSerializableExtra(EXTRA_MEMO_DATA);
        if (mEditMemoData == null) {
            mEditMemoData = new MemoData();
        }

        memoManager = MemoManager.getInstance(mContext);

        // setupView loads the text before it attaches the watcher, so a loaded memo starts
        // unedited. setupActionBar then sets the back icon through setMenuIcon(false).
        setupView();
        setupActionBar();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hides the soft keyboard that setupView may have forced open for a blank memo.
        hideKeyboard();
    }

    @Override
    public void setupActionBar() {
        super.setupActionBar();
        title.setText(NR.string.get("libkbd_str_memo"));
        // Starts with the back icon; the text watcher switches it to save once the text changes.
        setMenuIcon(false);

        View optionView = NR.inflateLayout("libkbd_option_menu_image_widget");
        ImageView iv_icon = (ImageView) optionView.findViewById(NR.id.get("iv_icon"));
        iv_icon.setImageResource(NR.drawable.get("libkbd_memo_menu_bt"));
        ll_option.addView(optionView);
        // The whole option area, not only the icon, opens and closes the dropdown menu.
        ll_option.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleMenu();
            }
        });
    }

    @Override
    public void setupView() {
        super.setupView();

        et_memo = (EditText) findViewById(NR.id.get("et_memo"));

        // The icons and titles are parallel arrays: index i of each describes the same menu row
        // and matches the MENU_ constant with value i.
        int[] drawables = {
                NR.drawable.get("libkbd_memo_menu_icon1"),
                NR.drawable.get("libkbd_memo_menu_icon2"),
                NR.drawable.get("libkbd_memo_menu_icon3"),
                NR.drawable.get("libkbd_memo_menu_icon4"),
        };

        int[] strings = {
                NR.string.get("libkbd_memo_menu_save"),
                NR.string.get("libkbd_memo_menu_copy"),
                NR.string.get("libkbd_memo_menu_share"),
                NR.string.get("libkbd_memo_menu_delete"),
        };

        ll_option_menu = (LinearLayout) findViewById(NR.id.get("ll_option_menu"));
        // Builds one row per array entry; the bound 4 must match the length of both arrays.
        for (int i = 0 ; i < 4 ; i ++ ) {
            View option = NR.inflateLayout("libkbd_memo_menu_item");
            ImageView iv_icon = (ImageView) option.findViewById(NR.id.get("iv_icon"));
            iv_icon.setImageResource((drawables[i]));
            TextView tv_title = (TextView) option.findViewById(NR.id.get("tv_title"));
            tv_title.setText(strings[i]);
            // Final copy of the loop index so each listener keeps the ID of its own row.
            final int menu_id = i;
            option.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ( menu_id == MENU_SAVE ) {
                        addMemo();
                    } else if ( menu_id == MENU_COPY ) {
                        doCopy();
                    } else if ( menu_id == MENU_SHARE ) {
                        doShare();
                    } else if ( menu_id == MENU_DELETE ) {
                        doDeleteConfirm();
                    }
                    // Every row click toggles the menu afterwards, which closes it, since the menu
                    // is visible whenever a row can be tapped.
                    toggleMenu();
                }
            });

            // Only the last row (delete, index 3) hides its padding view.
            if ( i == 3 ) {
                View ll_padding = option.findViewById(NR.id.get("ll_padding"));
                ll_padding.setVisibility(View.GONE);
            }

            ll_option_menu.addView(option);
        }

        et_memo = (EditText) findViewById(NR.id.get("et_memo"));
        // Stored text is shown as is. For an empty memo, the soft keyboard is forced open and the
        // field takes focus so typing can start at once.
        if ( mEditMemoData != null && !TextUtils.isEmpty(mEditMemoData.getMemo()) ) {
            et_memo.setText(mEditMemoData.getMemo());
        } else {
            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            et_memo.requestFocus();
        }

        et_memo.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // Clearing the field to empty leaves isMemoEdited and the icon unchanged.
                    // Example: with "abc" loaded, typing "abcd" sets edited to true and shows the
                    // save icon; deleting back to "abc" matches the stored memo, so edited becomes
                    // false and the back icon returns.
                    if (s.length() > 0) {
                        isMemoEdited = true;
                        if ( mEditMemoData != null && !TextUtils.isEmpty(mEditMemoData.getMemo()) && s.toString().equals(mEditMemoData.getMemo()) ) {
                            isMemoEdited = false;
                        }
                        setMenuIcon(isMemoEdited);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void toggleMenu() {
        if ( ll_option_menu.getVisibility() == View.VISIBLE ) {
            ll_option_menu.setVisibility(View.GONE);
        } else {
            ll_option_menu.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each call registers a new click listener, which replaces the old one, so the icon's action
     * always follows the latest isEdit value.
     */
    private void setMenuIcon(boolean isEdit) {
        if ( isEdit ) {
            icon.setImageResource(NR.drawable.get("libkbd_memo_save_bt"));
            icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addMemo();
                }
            });
        } else {
            icon.setImageResource(NR.drawable.get("libkbd_memo_back_bt"));
            icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    /**
     * Empty text is refused with a toast and nothing is stored. A successful save closes the
     * screen; a failed one keeps it open with isMemoEdited still true.
     */
    private void addMemo() {
        try {
            String memo = et_memo.getText().toString();

            if (!TextUtils.isEmpty(memo)) {
                // The text goes into the memo before the store call, so even after a failed save,
                // later edits are compared against this new text.
                mEditMemoData.setMemo(memo);

                boolean bResult = false;
                // An ID above zero means the memo is already stored, so it is updated. Otherwise
                // it is added, and a returned ID of zero or less counts as a failure.
                if ( mEditMemoData.getID() > 0 ) { // 기존메모
                    bResult = memoManager.updateMemo(mEditMemoData);
                    if ( bResult ) {
                        isMemoEdited = false;
                    }
                } else { // 새메모
                    long id = memoManager.addMemo(mEditMemoData);
                    if ( id > 0 ) {
                        // Keeping the new ID makes any later save update this memo instead of
                        // adding a duplicate.
                        mEditMemoData.setID(id);
                        bResult = true;
                        isMemoEdited = false;
                    }
                }
                setMenuIcon(isMemoEdited);

                if (bResult) { // 메모저장 성공시 화면을 닫는다
                    ToastHelper.makeText(mContext, NR.string.get("libkbd_memo_saved"), Toast.LENGTH_LONG).show();
                    // The keyboard is hidden before finishing so it doesn't stay up over the
                    // previous screen.
                    hideKeyboard();
                    this.finish();
                } else {
                    ToastHelper.makeText(mContext, NR.string.get("libkbd_memo_save_failed"), Toast.LENGTH_LONG).show();
                }
            } else {
                ToastHelper.makeText(mContext, NR.string.get("libkbd_memo_no_string"), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Copies the current field text, not the stored memo; empty text only shows a toast.
     */
    private void doCopy(){
        try {
            String memo = et_memo.getText().toString();
            if (!TextUtils.isEmpty(memo)) {
                CommonUtil.copyClipboard(mContext, memo);
            } else {
                Toast.makeText(mContext, getString(NR.string.get("libkbd_memo_no_string")), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void doShare() {
        try {
            String message = et_memo.getText().toString();
            if (!TextUtils.isEmpty(message)) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT, message);
                // The memo text itself is used as the chooser's title.
                startActivity(Intent.createChooser(sendIntent, message));
            } else {
                ToastHelper.makeText(mContext, NR.string.get("libkbd_memo_no_string"), Toast.LENGTH_SHORT).show();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private boolean isEdited() {
        return isMemoEdited;
    }



    /**
     * A memo never stored (ID of zero or less) is just cleared, without asking. A stored memo
     * needs confirmation before it is deleted.
     */
    private void doDeleteConfirm() {
        if (mEditMemoData.getID() <= 0) {
            // Setting empty text fires the watcher, but its length check skips empty text, so the
            // flag and the icon are reset here instead.
            et_memo.setText("");
            isMemoEdited = false;
            setMenuIcon(isMemoEdited);
        } else {
            showShowConfirmAlert(CONFIRM_TYPE_DELETE);
        }
    }

    /**
     * Any failure while hiding the keyboard is only logged.
     */
    private void hideKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(et_memo.getWindowToken(), 0);
        } catch( Exception e ) {
            LogUtil.printStackTrace(e);
        }
    }

    /**
     * Holds the last dialog built by showShowConfirmAlert; the button listeners dismiss through
     * this field.
     */
    private AlertDialog confirmDialog = null;

    private void showShowConfirmAlert(final int confirm_type){
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, NR.style.get("CustomTransparentDialog"));
            View layout = NR.inflateLayout("libkbd_clipboard_delete_alert");
            TextView tv_content = (TextView) layout.findViewById(NR.id.get("tv_content"));
            TextView btn_cancel = (TextView) layout.findViewById(NR.id.get("btn_cancel"));
            TextView btn_delete = (TextView) layout.findViewById(NR.id.get("btn_delete"));

            // In both modes, btn_cancel carries the confirming action (delete or save) and
            // btn_delete the declining one.
            if (confirm_type == CONFIRM_TYPE_DELETE) {
                tv_content.setText(NR.string.get("libkbd_memo_delete_confirm"));
                btn_cancel.setText(NR.string.get("libkbd_memo_menu_delete"));
                btn_delete.setText(NR.string.get("libkbd_str_no_delete"));
            } else if (confirm_type == CONFIRM_TYPE_SAVE) {
                tv_content.setText(NR.string.get("libkbd_memo_unsaved_confirm"));
                btn_cancel.setText(NR.string.get("libkbd_str_save"));
                btn_delete.setText(NR.string.get("libkbd_str_no_save"));
            }


            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In save mode, addMemo finishes the activity on success. On failure or empty
                    // text, the dialog still closes and the screen stays open.
                    if (confirm_type == CONFIRM_TYPE_DELETE) {
                        doDelete();
                    } else if (confirm_type == CONFIRM_TYPE_SAVE) {
                        addMemo();
                    }

                    if ( confirmDialog != null ) {
                        confirmDialog.dismiss();
                    }
                }
            });

            btn_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ( confirmDialog != null ) {
                        confirmDialog.dismiss();
                    }
                    // Declining to save closes the screen and drops the text. Declining to delete
                    // only closes the dialog.
                    if (confirm_type == CONFIRM_TYPE_SAVE) {
                        finish();
                    }
                }
            });

            builder.setView(layout);
            confirmDialog = builder.create();
            // Cancelling the dialog dismisses it without running either action.
            confirmDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    dialog.dismiss();
                }
            });
            confirmDialog.show();
        }catch (Exception e ) {
            LogUtil.printStackTrace(e);
        }
    }

    /**
     * The screen finishes only if the delete succeeds; otherwise a toast shows and the memo stays
     * open.
     */
    private void doDelete() {

        boolean bResult = memoManager.deleteMemo(mEditMemoData);

        if (bResult) {
            ToastHelper.makeText(mContext, NR.string.get("libkbd_memo_deleted"), Toast.LENGTH_SHORT).show();
            finish();
        } else {
            ToastHelper.makeText(mContext, NR.string.get("libkbd_memo_delete_failed"), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        // With unsaved changes, back press shows the save prompt instead of leaving.
        if (isEdited()) {
            doShowUnsavedMemo();
        } else {
            super.onBackPressed();
        }
    }


    private void doShowUnsavedMemo() {
        showShowConfirmAlert(CONFIRM_TYPE_SAVE);
    }

    /**
     * Opens an empty memo: no extra is added, so onCreate makes a blank MemoData.
     */
    public static void startActivity(Context context) {
        startActivity(context, null);
    }

    public static void startActivity(Context context, MemoData data) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setClass(context, MemoEditActivity.class);
        // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK.
        // SINGLE_TOP reuses an instance already at the top of the task.
        if ( !(context instanceof Activity) ) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // With null data, the extra is left unset rather than stored as null.
        if(data != null) {
            intent.putExtra(EXTRA_MEMO_DATA, data);
        }
        context.startActivity(intent);
    }
}
