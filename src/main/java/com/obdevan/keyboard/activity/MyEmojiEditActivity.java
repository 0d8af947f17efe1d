/*
 * Lets the user manage a personal list of emoticon strings kept in preferences. doInitData loads
 * them into mEmojiList, and EmojiAdapter shows that list in a five-column grid where each item's
 * span comes from its measured text width; the user can drag items to reorder, select and delete
 * them in delete mode, or tap one to edit it through et_edit. Adding goes straight to PrefUtil.
 * Edits and deletions change mEmojiList and then call doSave, which writes the whole list on a
 * background thread and reloads on the handler. doModeSetup drives the action bar, the edit panel
 * and the adapter refresh, and entries whose text is "_ADD_" are placeholders rather than real
 * emoticons.
 */
package com.obdevan.keyboard.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.obdevan.keyboard.activity.util.SpacesItemDecoration;
import com.obdevan.keyboard.activity.util.movecard.ItemTouchHelperAdapter;
import com.obdevan.keyboard.activity.util.movecard.ItemTouchHelperViewHolder;
import com.obdevan.keyboard.activity.util.movecard.SimpleItemTouchHelperCallback;
import com.obdevan.keyboard.keyboard.ImeCommon;
import com.obdevan.keyboard.keyboard.config.PrefUtil;
import com.obdevan.keyboard.util.CommonUtil;
import com.obdevan.keyboard.util.GraphicsUtil;
import com.obdevan.keyboard.util.LogUtil;
import com.obdevan.keyboard.util.KeyboardSizeHelper;
import com.obdevan.keyboard.util.EventLogger;

import java.util.ArrayList;

public class MyEmojiEditActivity extends BaseEditActivity {

    /**
     * Grid column count and also the largest span one item may take; measureSpanSize clamps every
     * span into 1..MAX_COL_COUNT and packs rows so they never exceed it.
     */
    private final static int MAX_COL_COUNT = 5;
    /**
     * Byte limit applied to et_edit by setEditMode through setEditTextLimitByte.
     */
    private final static int MAX_INPUT_BYTES = 300;
    /**
     * Used twice in dp: as the text size for width measurement in getFontSizeInPixel, and as the
     * amount subtracted from the screen width in getViewWidth.
     */
    private final static int paddingInDP = 15;

    public static void startActivity(Context context) {

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setClass(context, MyEmojiEditActivity.class);

        // onCreate reads this extra back and hands it to doModeSetup.
        intent.putExtra(PARAM_MODE, MODE_EDIT);

        // Activity 외에서 호출할 경우 필요
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        context.startActivity(intent);
    }

    /**
     * List shared by the activity and EmojiAdapter. The adapter reads it directly, doInitData
     * rebuilds it in place, and deleteSelected replaces its contents in place, so the same list
     * object stays referenced throughout.
     */
    public ArrayList<MyEmojiItem> mEmojiList = new ArrayList<>();
    /**
     * Null means et_edit adds a new emoticon; non-null means it edits this existing item. It is
     * set by a grid tap, and cleared on entering delete mode or after an edit is saved.
     */
    private MyEmojiItem editMyEmojiItem;
    private EmojiAdapter emojiAdapter;
    /**
     * Used only for measuring text widths; measureSpanSize sets its text size before each item is
     * measured.
     */
    private Paint mPaint = new Paint();
    private Context mThemeContext;
    private int actionBarContentsColor;
    /**
     * Lazily computed pixel size; a value at or below 0.1 means it has not been computed yet.
     */
    private float mFontSize = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        DEFAULT_MODE = 2;

        // Inflation, dialogs and theme colors below all go through this wrapped context rather
        // than mContext.
        mThemeContext = NR.getContextThemeWrapper(mContext);
        actionBarContentsColor = NR.getColor(mThemeContext, "libkbd_setting_font");

        setContentView(NR.inflateLayout(mThemeContext, "libkbd_activity_emoji"));

        // Order matters: the list must be filled before initView creates the adapter, and
        // doModeSetup calls emojiAdapter.update(), which needs the adapter that initView creates.
        doInitData();
        initView();

        Intent intent = getIntent();
        int mode = intent.getIntExtra(PARAM_MODE, MODE_EDIT);
        doModeSetup(mode);


        // 키보드 팝업 위로 유발
        et_edit.post(new Runnable() {
            @Override
            public void run() {
                if (ImeCommon.mIme != null) showKeyboard(et_edit, ImeCommon.mIme.getSymbolKeyboardId());
                else
                    showKeyboard(et_edit);
            }
        });
    }

    @Override
    public void initView() {
        super.initView();

        try {
            SimpleItemTouchHelperCallback callback;

            emojiAdapter = new EmojiAdapter();

            final GridLayoutManager lm = new GridLayoutManager(this, MAX_COL_COUNT);
            // Spans are precomputed per position in mSpanCount by measureSpanSize; the lookup only
            // reads them, and falls back to 0 when the position has no entry.
            lm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

                @Override
                public int getSpanSize(int position) {

                    try {
                        return getEmojiAdapter(MyEmojiEditActivity.this).mSpanCount.get(position);
                    } catch (Exception ignore) {
                    }
                    return 0;
                }
            });

            recyclerView.setLayoutManager(lm);
            recyclerView.addItemDecoration(new SpacesItemDecoration(GraphicsUtil.dpToPixel(mContext, 6)));
            recyclerView.setAdapter(emojiAdapter);

            callback = new SimpleItemTouchHelperCallback(emojiAdapter);
            // Swipe is turned off on the callback, so the touch helper is used for drag
            // reordering, which reaches the adapter's onItemMove.
            callback.disableSwipe();

            touchHelper = new ItemTouchHelper(callback);
            touchHelper.attachToRecyclerView(recyclerView);

            // The save button starts disabled and stays so until doEnableSaveBtn enables it.
            findViewById(NR.id.get("btn_doSave")).setEnabled(false);

        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }


    /**
     * Hides all three custom title bars, then shows the delete bar or the normal bar according to
     * mMode. In the normal bar, the delete button is wired to switch to delete mode. The theme
     * colors are applied last to whichever bar is visible.
     */
    @Override
    public void setActionBar(String title) {
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setElevation(0);

            try {
                actionBarTitle.setText(title);
                View view = ab.getCustomView();

                // All bars are hidden first so only the one chosen below remains visible.
                view.findViewById(NR.id.get("ll_actionbar")).setVisibility(View.GONE);
                view.findViewById(NR.id.get("ll_delete")).setVisibility(View.GONE);
                view.findViewById(NR.id.get("ll_edit")).setVisibility(View.GONE);

                ViewGroup titleBar;
                if (mMode == MODE_DELETE) {
                    // 삭제 모드
                    titleBar = view.findViewById(NR.id.get("ll_delete"));
                    titleBar.setVisibility(View.VISIBLE);
                } else {
                    // 기본 모드
                    titleBar = view.findViewById(NR.id.get("ll_actionbar"));
                    titleBar.setVisibility(View.VISIBLE);

                    GraphicsUtil.setImageColor(((ImageView) NR.findViewById(view, "btnHome")).getDrawable(), actionBarContentsColor);

                    actionBarDelete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            doModeSetup(MODE_DELETE);
                        }
                    });

                    actionBarDelete.setText(NR.string.get("libkbd_button_sentence_delete"));
                }
                titleBar.setBackgroundColor(NR.getColor(mThemeContext, "libkbd_setting_bg2"));
                actionBarTitle.setTextColor(actionBarContentsColor);
                actionBarDelete.setTextColor(actionBarContentsColor);
                ((TextView) NR.findViewById(view, "btnCancel")).setTextColor(actionBarContentsColor);
                ((TextView) NR.findViewById(view, "btnCancelEdit")).setTextColor(actionBarContentsColor);

                ((TextView) NR.findViewById(view, "btnSelectAll")).setTextColor(actionBarContentsColor);

            } catch (Exception e) {
                LogUtil.printStackTrace(e);
            }
        }
    }

    /**
     * Rebuilds mEmojiList from the stored strings, giving each item an mId equal to its stored
     * position (0, 1, 2, ...), and shows the warning view when the list is empty. It does not
     * notify the adapter; callers follow it with update() or doModeSetup().
     */
    @Override
    public void doInitData() {

        try {
            if (mEmojiList != null) mEmojiList.clear();

            // Preference 로부터 읽어들여야 한다.
            ArrayList<String> myEmojiList = PrefUtil.getInstance(mContext).getMyEmoji();

            if (myEmojiList != null) {
                int id = 0;
                for (String emoji : myEmojiList) {
                    MyEmojiItem emojiItem = new MyEmojiItem();
                    emojiItem.emojiText = emoji;
                    emojiItem.mId = id;
                    mEmojiList.add(emojiItem);

                    id++;
                }
            }

            // 등록된 읾티콘이 없습니다 view
            findViewById(NR.id.get("tv_warning")).setVisibility(mEmojiList != null && !mEmojiList.isEmpty() ? View.GONE : View.VISIBLE);
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }


    /**
     * MODE_NORMAL is mapped to MODE_EDIT, so leaving delete mode always lands in edit mode.
     */
    @Override
    public void doModeSetup(int mode) {

        if (mode == MODE_NORMAL) mode = MODE_EDIT;

        super.doModeSetup(mode);

        // Recomputes spans and rebinds every item, which picks up the delete-mode highlight in
        // bindView.
        emojiAdapter.update();

        setActionBar(NR.getString("libkbd_my_emoji"));

        ll_edit.setVisibility(mode == MODE_DELETE ? View.GONE : View.VISIBLE);

        // Entering delete mode drops any pending edit so a later save cannot write into an item
        // that may be deleted.
        if (mode == MODE_DELETE) {
            editMyEmojiItem = null;
            et_edit.setText("");
        }

        if (mode != MODE_DELETE) {
            // Removing before adding keeps a single registration of the same watcher however often
            // this method runs.
            et_edit.removeTextChangedListener(watcher);
            et_edit.addTextChangedListener(watcher);
        }

    }

    /**
     * Lock shared by every doSave thread, so preference writes from two quick saves run one after
     * the other.
     */
    final Object object = new Object();

    /**
     * Collects the texts of all non-placeholder items in current list order on the calling thread.
     * It writes them to preferences on a new thread while holding the shared lock, then posts a
     * reload and adapter refresh to mHandler so the UI work happens back on the handler's thread.
     */
    @Override
    public void doSave() {

        // The snapshot is taken before the thread starts, so the background write never iterates
        // mEmojiList while the UI may be changing it.
        final ArrayList<String> mMyEmoji = new ArrayList<>();
        for (MyEmojiItem item : mEmojiList) {
            if (!item.isEmojiText()) continue;
            mMyEmoji.add(item.emojiText);
        }

        new Thread() {
            @Override
            public void run() {
                try {
                    synchronized (object) {
                        LogUtil.e(TAG, "===================================");

                        PrefUtil.getInstance(mContext).setMyEmoji(mMyEmoji);

                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    doInitData();
                                    getEmojiAdapter(MyEmojiEditActivity.this).update();
                                } catch (Exception e) {
                                    LogUtil.printStackTrace(e);
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    LogUtil.printStackTrace(e);
                }
            }
        }.start();
    }

    @Override
    public void onBackPressed() {

        // When doCheckEditText reports unsaved text, it has already shown a save popup, so the
        // back press is consumed instead of closing the activity.
        if (doCheckEditText()) return;
        else
            super.onBackPressed();
    }

    /**
     * Compares the current input with the text of the item being edited, or with "" when adding.
     * Any popup is shown inside isModifyContents.
     */
    @Override
    public boolean doCheckEditText() {
        try {
            String s = et_edit.getText().toString();
            if (isModifyContents(s, editMyEmojiItem != null ? editMyEmojiItem.emojiText : "")) return true;
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
        return false;
    }

    /**
     * Stores the flag, marks every item through the adapter (which reports the count via
     * onSelected), then switches the button label between select-all and cancel-select-all.
     */
    @Override
    public void btnSelectAll(boolean bSelectAll) {
        this.bSelectAll = bSelectAll;

        try {
            if (emojiAdapter != null) emojiAdapter.selectAll(bSelectAll);
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }

        try {
            if (this.bSelectAll) {
                actionBarSelectAll.setText(NR.getString("libkbd_select_whole_cancel"));
            } else {
                actionBarSelectAll.setText(NR.getString("libkbd_select_whole"));
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    /**
     * Sets both clickable and enabled, and installs the save listener again on each call; the
     * listener always routes to doSaveModifyData.
     */
    @Override
    public void doEnableSaveBtn(boolean isEnable) {
        try {
            LogUtil.e("doEnableSaveBtn", "isEnable : " + isEnable);
            LinearLayout btn = findViewById(NR.id.get("btn_doSave"));
            btn.setClickable(isEnable);
            btn.setEnabled(isEnable);

            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doSaveModifyData();
                }
            });

        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    /**
     * Empty input only shows a toast. In edit mode the matching item's text is replaced and the
     * whole list is persisted by doSave. In add mode the text is appended through PrefUtil and the
     * list is reloaded. Both paths return to edit mode, then either show the one-time tip or a
     * saved toast.
     */
    @Override
    public void doSaveModifyData() {
        try {
            String s = et_edit.getText().toString();
            if (TextUtils.isEmpty(s)) {
                showToast(this, "libkbd_empty_my_emoji");
                return;
            }

            if (editMyEmojiItem != null) {
                // edit mode
                if (editMyEmojiItem.isEmojiText()) {
                    // Matched by mId rather than by position, because onItemMove reorders items
                    // without renumbering mId. For example, after dragging item mId 0 from
                    // position 0 to position 2, it is still found by its id.
                    int idx = 0;
                    for (MyEmojiItem item : mEmojiList) {
                        if (editMyEmojiItem.mId == item.mId) {
                            mEmojiList.get(idx).emojiText = s;
                            break;
                        }
                        idx++;
                    }
                }

                // Cleared so the next save is treated as an add.
                editMyEmojiItem = null;
                doSave();
            } else {
                // add mode
                PrefUtil.getInstance(mContext).addMyEmoji(s);
                doInitData();

                EventLogger.getInstance(this).writeLog("MY_EMOTICON_ADDED");
            }

            doModeSetup(MODE_NORMAL);

            // The tip shows only until its preference flag is set, so after the first save every
            // later save shows the toast instead.
            if (!PrefUtil.getInstance(this).isShowMyEmojiTip()) {
                doShowTipPopup();
                PrefUtil.getInstance(this).setShowMyEmojiTip();
            } else {
                showToast(this, "libkbd_message_save_my_emoji");
            }

            if (et_edit != null) et_edit.requestFocus();
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }


    /**
     * Returns true and shows a popup when input would be lost. Editing "abc" changed to "abd"
     * gives the save-changed popup. Editing "abc" with the field cleared, or unchanged, gives no
     * popup. Adding with any non-empty text gives the unsaved-confirm popup. An empty field when
     * adding returns false.
     */
    private boolean isModifyContents(String changeContents, String oldContents) {
        try {
            if (!TextUtils.isEmpty(oldContents)) {
                if (!TextUtils.isEmpty(changeContents) && !oldContents.equals(changeContents)) {
                    doShowSavePopup(NR.getString("libkbd_alert_message_save_changed"));
                    return true;
                }
            } else if (!TextUtils.isEmpty(changeContents)) {
                doShowSavePopup(NR.getString("libkbd_unsaved_confirm"));
                return true;
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
        return false;
    }

    /**
     * The positive button saves through doSaveModifyData. The negative button only resets the mode
     * through doModeSetup(MODE_NORMAL). Every dismissal reopens the keyboard on et_edit 300 ms
     * later.
     */
    private void doShowSavePopup(String message) {

        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(mThemeContext);
            builder.setMessage(message);

            // confirmDialog is the single field shared by all popups in this activity; each new
            // popup replaces it, so these buttons dismiss whichever dialog was created last.
            builder.setPositiveButton(NR.string.get("libkbd_str_save"), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    doSaveModifyData();
                    if (confirmDialog != null) confirmDialog.dismiss();
                }
            });
            builder.setNegativeButton(NR.string.get("libkbd_str_no_save"), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    doModeSetup(MODE_NORMAL);
                    if (confirmDialog != null) confirmDialog.dismiss();
                }
            });
            confirmDialog = builder.create();
            confirmDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    dialog.dismiss();
                }
            });
            confirmDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    et_edit.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showKeyboard(et_edit);
                        }
                    }, 300);
                }
            });
            confirmDialog.show();
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    /**
     * Shows a layout-based tip dialog whose only button dismisses it, then records the tip event.
     * doSaveModifyData calls it only on the first save.
     */
    private void doShowTipPopup() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(mThemeContext, NR.style.get("CustomTransparentDialog"));
            View dv = NR.inflateLayout(mThemeContext, "libkbd_myemoji_tip_alert");

            TextView btn_ok = dv.findViewById(NR.id.get("btn_ok"));
            btn_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (confirmDialog != null)
                        confirmDialog.dismiss();
                }
            });

            builder.setView(dv);

            confirmDialog = builder.create();
            confirmDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    dialog.dismiss();
                }
            });

            confirmDialog.show();

            EventLogger.getInstance(MyEmojiEditActivity.this).writeLog("MY_EMOTICON_EDIT_TIP_DIALOG");

        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    /**
     * Limits input to MAX_INPUT_BYTES. When a real item is being edited, it loads that item's
     * text, places the cursor at the end and focuses the field.
     */
    @Override
    public void setEditMode() {

        try {
            setEditTextLimitByte(MAX_INPUT_BYTES);
            et_edit.addTextChangedListener(watcher);
            if (editMyEmojiItem != null && editMyEmojiItem.isEmojiText()) {
                et_edit.setText(editMyEmojiItem.emojiText);
                et_edit.setSelection(et_edit.getText().length());
                et_edit.requestFocus();
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    @Override
    public void setDeleteMode() {

        try {
            // Delete mode starts with nothing selected.
            if (emojiAdapter != null) emojiAdapter.selectAll(false);
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    /**
     * Asks to confirm deleting cnt items. On confirm, it removes the selected items and toasts
     * either a count message or, when every item was selected and there was more than one, a
     * deleted-all message; cnt 1 with isAllDelete still uses the count message. Cancel or back
     * clears the selection.
     */
    @Override
    public void doShowDeletePopup(final int cnt, final boolean isAllDelete) {

        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(mThemeContext);
            builder.setMessage(String.format(NR.getString("libkbd_message_delete_my_emoji"), cnt + ""));
            builder.setPositiveButton(NR.string.get("libkbd_button_sentence_delete"), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    removeSelected(MyEmojiEditActivity.this);

                    String deleteText = String.format(NR.getString("libkbd_message_delete_my_emoji_template"), String.valueOf(cnt));
                    if (isAllDelete && cnt > 1)
                        deleteText = String.format(NR.getString("libkbd_deleted_all"), NR.getString("libkbd_key_label_emoticon"));

                    doShowToast(deleteText);

                    if (confirmDialog != null) confirmDialog.dismiss();
                }
            });
            builder.setNegativeButton(NR.string.get("libkbd_btn_cancel"), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    btnSelectAll(false);
                    if (confirmDialog != null) confirmDialog.dismiss();
                }
            });

            confirmDialog = builder.create();
            confirmDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    btnSelectAll(false);
                    dialog.dismiss();
                }
            });

            confirmDialog.show();
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }


    /**
     * Deletes the selected items (which also persists the list through doSave), then leaves delete
     * mode for edit mode.
     */
    private void doDeleteSelected() {

        try {
            if (emojiAdapter != null) emojiAdapter.deleteSelected();
            doModeSetup(MODE_NORMAL);
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    /**
     * Holds one grid cell, either an emoticon text or, for a placeholder, an add icon. Its three
     * backgrounds are prepared once per holder from the theme.
     */
    public class EmojiViewHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder {

        TextView emojiKeyView;
        ImageView iv_add;

        /**
         * Mirrors the bound item's isEmojiText() and is returned from isItemSelectable, so
         * placeholders report false.
         */
        boolean isEmojiText = true;

        private Drawable mBgNormal;
        private Drawable mBgSelected;
        private Drawable mBgSelectedOnLine;

        public EmojiViewHolder(final View itemView) {
            super(itemView);

            boolean bDark = PrefUtil.getInstance(mContext).isDarkTheme();

            this.mBgNormal = NR.getDrawable("libkbd_bg_list_item_emoji");
            this.mBgSelected = NR.getDrawable("libkbd_bg_list_item_emoji");
            this.mBgSelectedOnLine = NR.getDrawable(bDark ? "libkbd_bg_list_item_emoji_line_dark" : "libkbd_bg_list_item_emoji_line");

            // The selected background is tinted with the main accent color; the normal background
            // is tinted only in the dark theme.
            GraphicsUtil.setImageColor(this.mBgSelected, NR.getColor("libkbd_main_on_color"));
            if (bDark) {
                GraphicsUtil.setImageColor(this.mBgNormal, NR.getColor("libkbd_setting_bg2_dark"));
            }

            emojiKeyView = (TextView) NR.findViewById(itemView, "emojiKeyView");

            iv_add = (ImageView) NR.findViewById(itemView, "iv_add");
            iv_add.setColorFilter(Color.WHITE);
        }

        /**
         * A placeholder gets the selected background and the add icon instead of text. In delete
         * mode a selected item gets the selected background and white text, overriding the theme
         * font color set just before.
         */
        public void bindView(MyEmojiItem item) {

            if (item == null) return;

            String emojiText = item.emojiText;
            boolean isEmojiText = item.isEmojiText();

            itemView.setBackground(isEmojiText ? mBgNormal : mBgSelected);
            emojiKeyView.setVisibility(isEmojiText ? View.VISIBLE : View.GONE);
            iv_add.setVisibility(isEmojiText ? View.GONE : View.VISIBLE);

            setIsEmojiText(isEmojiText);
            emojiKeyView.setText(emojiText);
            emojiKeyView.setTextColor(NR.getColor(getThemeContext(MyEmojiEditActivity.this), "libkbd_setting_font"));
            if (mMode == MODE_DELETE) {
                if (item.isSelected) {
                    itemView.setBackground(mBgSelected);
                    emojiKeyView.setTextColor(Color.WHITE);
                }
            }
        }

        public void setIsEmojiText(boolean isEmojiText) {
            this.isEmojiText = isEmojiText;
        }

        /**
         * Called when a drag begins. It vibrates and switches every currently attached child's
         * ll_bg to the outlined background, so only visible cells change.
         */
        @Override
        public void onItemSelected() {

            CommonUtil.vibrateDevice(mContext);

            int childCount = recyclerView.getChildCount();
            for (int i = 0; i < childCount; i++) {
                try {
                    NR.findViewById(recyclerView.getChildAt(i), "ll_bg").setBackground(this.mBgSelectedOnLine);
                } catch (Exception e) {
                    LogUtil.printStackTrace(e);
                }
            }
        }

        /**
         * Restores the normal background on attached children's ll_bg when the drag ends; lookup
         * failures are ignored.
         */
        @Override
        public void onItemClear() {

            int childCount = recyclerView.getChildCount();
            for (int i = 0; i < childCount; i++) {
                try {
                    NR.findViewById(recyclerView.getChildAt(i), "ll_bg").setBackground(this.mBgNormal);
                } catch (Exception ignore) {
                }
            }
        }

        @Override
        public boolean isItemSelectable() {
            return isEmojiText;
        }
    }

    /**
     * Adapter over mEmojiList with a parallel mSpanCount list whose entry i is the grid span for
     * position i. Spans are recomputed by update() and after each move, and the SpanSizeLookup
     * reads them during layout.
     */
    public class EmojiAdapter extends RecyclerView.Adapter<EmojiViewHolder> implements ItemTouchHelperAdapter {

        public ArrayList<Integer> mSpanCount = new ArrayList<>();

        @Override
        @NonNull
        public EmojiViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            EmojiViewHolder emojiViewHolder = new EmojiViewHolder(NR.inflateLayout(MyEmojiEditActivity.getThemeContext(MyEmojiEditActivity.this), NR.layout.get("libkbd_list_item_emoji"), parent, false));
            emojiViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        final int pos = emojiViewHolder.getBindingAdapterPosition();
                        if (outerActivity().mMode == MODE_DELETE) {

                            getItem(pos).isSelected = !getItem(pos).isSelected;
                            onSelect();
                        } else {
                            if (getItem(pos).isEmojiText()) setEditMyEmojiItem(outerActivity(), getItem(pos));

                            doModeSetup(MODE_EDIT);
                        }
                    } catch (Exception e) {
                        LogUtil.printStackTrace(e);
                    }
                }
            });

            return emojiViewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull EmojiViewHolder holder, int position) {

            holder.bindView(getItem(position));
        }

        @Override
        public int getItemCount() {
            return (mEmojiList == null) ? 0 : mEmojiList.size();
        }

        /**
         * Returns null for an out-of-range position after logging; bindView ignores null items.
         */
        @Nullable
        public MyEmojiItem getItem(int position) {
            try {

                return mEmojiList.get(position);
            } catch (Exception e) {

                LogUtil.printStackTrace(e);
            }

            return null;
        }

        /**
         * Spans are recomputed before the refresh because layout queries mSpanCount for every
         * position.
         */
        public void update() {
            measureSpanSize();

            notifyDataSetChanged();
        }

        /**
         * Keeps the unselected items, renumbers their mId from 0 in their current order, and
         * replaces the list contents in place. For example, [a, b(selected), c] becomes [a with
         * mId 0, c with mId 1]. doSave then persists the result.
         */
        public void deleteSelected() {

            try {
                ArrayList<MyEmojiItem> newArr = new ArrayList<>();
                int idx = 0;

                for (MyEmojiItem item : mEmojiList) {
                    if (!item.isSelected) {
                        item.mId = idx;

                        newArr.add(item);
                        idx++;
                    }
                }

                mEmojiList.clear();
                mEmojiList.addAll(newArr);

                EventLogger.getInstance(mContext).writeLog("MY_EMOTICON_DELETED");
                doSave();
            } catch (Exception e) {
                LogUtil.printStackTrace(e);
            }
        }

        /**
         * Rejects out-of-range positions, a move onto itself, and any move involving an "_ADD_"
         * placeholder. Otherwise it removes and reinserts the item, so items in between shift:
         * moving 0 to 2 in [a, b, c] gives [b, c, a]. It then recomputes spans. mId values and
         * preferences are left unchanged here.
         */
        @Override
        public boolean onItemMove(int fromPosition, int toPosition) {
            int size = mEmojiList.size();

            if (fromPosition < 0 || fromPosition >= size || toPosition < 0 || toPosition >= size)
                return false;

            if (fromPosition == toPosition)
                return false;

            MyEmojiItem fromItem = mEmojiList.get(fromPosition);
            MyEmojiItem toItem = mEmojiList.get(toPosition);

            if ("_ADD_".equalsIgnoreCase(fromItem.emojiText) || "_ADD_".equalsIgnoreCase(toItem.emojiText))
                return false;

            mEmojiList.remove(fromPosition);
            mEmojiList.add(toPosition, fromItem);

            notifyItemMoved(fromPosition, toPosition);
            measureSpanSize();

            return true;
        }

        /**
         * Removes the item and notifies removal; mSpanCount is not recomputed here.
         */
        @Override
        public void onItemDismiss(int position) {
            mEmojiList.remove(position);
            notifyItemRemoved(position);
        }

        private MyEmojiEditActivity outerActivity() {
            return MyEmojiEditActivity.this;
        }

        /**
         * Width in pixels of an item: the widest of its lines, or of the single line, plus 15 dp
         * of padding on each side. For example, lines of 40 px and 80 px at a density of 3 (45 px
         * of padding) give 80 + 90 = 170. It returns 10 if measuring fails.
         */
        private int getViewWidthAt(int position) {
            try {
                String name = mEmojiList.get(position).emojiText;
                int padding = GraphicsUtil.dpToPixel(mContext, 15);
                int viewWidth = 0;

                if (name.contains("\n")) {
                    String[] split = name.split("\n");

                    for (String text : split) {
                        int textWidth = (int) GraphicsUtil.getTextWidth(mPaint, text);

                        if (textWidth > viewWidth) viewWidth = textWidth;
                    }

                } else
                    viewWidth = (int) GraphicsUtil.getTextWidth(mPaint, name);

                // widest line plus padding on both sides
                return viewWidth + padding * 2;
            } catch (Exception e) {
                return 10;
            }
        }

        /**
         * Converts each item's width into a span using a unit of one fifth of the content width,
         * then packs rows left to right. sumCnt counts spans used in the current row; when the
         * next item would overflow the row, the previous item is widened to fill the row and the
         * new row starts with the current item.
         */
        private void measureSpanSize() {
            mSpanCount.clear();

            int itemLen = mEmojiList.size();
            int viewWidth = getContentWidth(MyEmojiEditActivity.this);
            int[] tmpSpanCnt = new int[itemLen];
            int sumCnt = 0;
            // The unit is rounded to the nearest pixel; for example, a 1035 px content width gives
            // (int)(207 + 0.5) = 207.
            int spanSizeUnit = (int) (viewWidth / 5.0 + 0.5);
            for (int i = 0; i < itemLen; i++) {

                mPaint.setTextSize(getFontSizePixel(MyEmojiEditActivity.this));
                // Adding 0.8 before truncating rounds a fractional part of 0.2 or more up. With a
                // unit of 200, widths 170, 350 and 700 give 1.65→1, 2.55→2 and 4.3→4.
                tmpSpanCnt[i] = (int) (getViewWidthAt(i) / (double) spanSizeUnit + 0.8);
                if (tmpSpanCnt[i] < 1) {
                    tmpSpanCnt[i] = 1;
                } else if (tmpSpanCnt[i] > MAX_COL_COUNT) {
                    tmpSpanCnt[i] = MAX_COL_COUNT;
                }

                // an item that does not fit the row: the previous item fills the rest of the row
                if (sumCnt + tmpSpanCnt[i] > MAX_COL_COUNT) {
                    tmpSpanCnt[i - 1] = tmpSpanCnt[i - 1] + (MAX_COL_COUNT - sumCnt);
                    sumCnt = tmpSpanCnt[i];
                } else if (sumCnt == MAX_COL_COUNT) {
                    sumCnt = 0;
                } else {
                    sumCnt += tmpSpanCnt[i];
                }
            }
            for (int i = 0; i < tmpSpanCnt.length; i++) {
                mSpanCount.add(tmpSpanCnt[i]);
            }
        }


        /**
         * Sets the flag on every item, placeholders included, then onSelect reports the count and
         * refreshes.
         */
        public void selectAll(boolean bSelectAll) {
            try {
                int size = mEmojiList.size();
                for (int i = 0; i < size; i++) {
                    mEmojiList.get(i).isSelected = bSelectAll;
                }
            } catch (Exception e) {
                LogUtil.printStackTrace(e);
            }

            onSelect();
        }

        /**
         * Reports the selected count and whether it equals the list size (an empty list counts as
         * all selected), then rebinds every item so the highlights match.
         */
        private void onSelect() {

            try {
                int cntSelected = 0;
                for (MyEmojiItem item : mEmojiList) {

                    if (item.isSelected) cntSelected++;
                }

                onSelected(cntSelected, (cntSelected == mEmojiList.size()));
                notifyDataSetChanged();
            } catch (Exception e) {
                LogUtil.printStackTrace(e);
            }
        }
    }

    /**
     * One grid entry. emojiText equal to "_ADD_", in any letter case, marks the add placeholder.
     * mId is -1 until doInitData or deleteSelected assigns a position-based id.
     */
    public class MyEmojiItem {

        public String emojiText;
        public boolean isSelected = false;
        public int mId = -1;

        public boolean isEmojiText() {
            return !"_ADD_".equalsIgnoreCase(emojiText);
        }
    }

    /**
     * Static accessors that the inner classes and callbacks use to reach the outer activity's
     * state.
     */
    public static EmojiAdapter getEmojiAdapter(MyEmojiEditActivity context) {
        return context.emojiAdapter;
    }

    public static Paint getPaint(MyEmojiEditActivity context) {
        return context.mPaint;
    }

    public static Context getThemeContext(MyEmojiEditActivity context) {
        return context.mThemeContext;
    }

    public static void setEditMyEmojiItem(MyEmojiEditActivity context, MyEmojiItem item) {
        context.editMyEmojiItem = item;
    }

    public static void removeSelected(MyEmojiEditActivity context) {
        context.doDeleteSelected();
    }

    public static float getFontSizePixel(MyEmojiEditActivity context) {
        return context.getFontSizeInPixel();
    }

    /**
     * Computed once: 15 dp converted to pixels, for example 45 px at a density of 3, and cached in
     * mFontSize.
     */
    private float getFontSizeInPixel() {
        if (mFontSize <= 0.1f) mFontSize = GraphicsUtil.dpToPixel(mContext, paddingInDP);
        return mFontSize;
    }

    public static int getContentWidth(MyEmojiEditActivity context) {
        return context.getViewWidth();
    }

    /**
     * Screen width from KeyboardSizeHelper minus 15 dp, for example 1080 - 45 = 1035 px at a
     * density of 3. If the size lookup throws, the width starts from 0.
     */
    private int getViewWidth() {
        int nSize = 0;
        try {
            nSize = KeyboardSizeHelper.getInstance(mContext).getScreenSize().x;
        } catch (Exception ignore) {
        }

        return nSize - GraphicsUtil.dpToPixel(mContext, paddingInDP);
    }
}
