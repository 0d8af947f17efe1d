/*
 * Lets a user write a new sentence, or edit a stored one, pick a category for it and submit it
 * through SentenceClient. onCreate wires the views and finishes at once when getMyInfo() is null
 * or its state is 9. A state of -1 shows the nickname panel, and an id extra naming a stored
 * sentence preloads its text and category. A nickname must pass checkNickname, which sets
 * mbNicknameOk, before saveNickname will send it, and any edit to the nickname clears that flag
 * again. Saving needs a category id above zero and non-blank text, and the server's result code
 * picks finish, the banned-keyword popup or an error toast.
 */
package com.obdevan.keyboard.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.obdevan.fineadkeyboardsdk.R;
import com.obdevan.keyboard.keyboard.config.PrefUtil;
import com.obdevan.keyboard.keyboard.sentence.SentenceStatus;
import com.obdevan.keyboard.keyboard.sentence.data.Category;
import com.obdevan.keyboard.keyboard.sentence.data.Sentence;
import com.obdevan.keyboard.keyboard.sentence.net.DKeyboardRes;
import com.obdevan.keyboard.keyboard.sentence.net.Res1020;
import com.obdevan.keyboard.keyboard.sentence.net.Res2000;
import com.obdevan.keyboard.keyboard.sentence.net.Res2010;
import com.obdevan.keyboard.keyboard.sentence.net.SentenceClient;
import com.obdevan.keyboard.keyboard.view.ToastHelper;
import com.obdevan.keyboard.util.EventLogger;
import com.obdevan.keyboard.util.GraphicsUtil;
import com.obdevan.keyboard.util.GridSpacingDecoration;
import com.obdevan.keyboard.util.LogUtil;
import com.obdevan.keyboard.util.ResourceLoader;

import java.util.ArrayList;

public class SentenceWriteActivity extends BaseActivity {

    /**
     * Intent extra key carrying the id of the sentence to edit; onCreate reads it with
     * getLongExtra and a default of 0, so a missing extra means write mode.
     */
    private static final String EXTRA_SENTENCE_ID = "EXTRA_SENTENCE_ID";

    /**
     *
     * @Context 어느곳에서든 이 액티비티를 불러올수 있게 정적으로.
     */
    public static void startActivity(Context context) {
        // Passing null adds no extra, so the screen opens in write mode with an empty sentence.
        startActivity(context, null);
    }

    public static void startActivity(Context context, Sentence sentence) {
        Intent in = new Intent(Intent.ACTION_VIEW);
        in.setClass(context, SentenceWriteActivity.class);
        if(sentence != null)
            in.putExtra(EXTRA_SENTENCE_ID, sentence.id);
        // Android requires FLAG_ACTIVITY_NEW_TASK when startActivity is called from a Context that
        // is not an Activity, so this flag lets the screen be launched from any caller.
        in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(in);
    }


    /**
     * Character counter shown as "current/limit"; setEditTextLimitLength sets its first text and
     * the sentence watcher keeps it updated.
     */
    protected TextView tv_length;
    private TextView mHintView;

    private EditText mNicknameView;
    private TextView mNicknameWarnView;
    private EditText mSentenceView;
    private TextView mCategoryNameView;
    /**
     * Nickname panel (pan_nick_name); it is shown only while the user's state is -1 and is hidden
     * once a nickname save leaves the state at 0.
     */
    private View mPoupView;

    /**
     * Id of the chosen category; -1 means none chosen, and doSaveSentence refuses any value of 0
     * or below.
     */
    private int mSelectedCategory = -1;
    /**
     * Stored sentence being edited, or null in write mode; isEditMode and the id sent by
     * doSaveSentence both depend on it.
     */
    private Sentence mSentence = null;
    private ArrayList<Category> mCategories;
    /**
     * Single slot shared by the banned-keyword and warning popups; each popup dismisses the
     * previous one before replacing it, so at most one of them is tracked at a time.
     */
    private AlertDialog mAlertDialog;
    /**
     * True only after the server accepted the current nickname text; the nickname watcher resets
     * it to false on every edit, so changing the text forces a new check.
     */
    private boolean mbNicknameOk;
    /**
     * Sends the trimmed nickname for a server check and shows the outcome in the warning label.
     * Blank input sends nothing and leaves the flag as it was. A null response, for example after
     * a network error, counts as not OK, the same as any result other than 1.
     */
    private void checkNickname() {
        String nickname = mNicknameView.getText().toString().trim();
        if(!TextUtils.isEmpty(nickname)) {
            // 닉네임 체크결과 받기
            SentenceClient.getInstance(this).checkNickname(nickname, new SentenceClient.OnSentenceResponseListener<Res2010>() {
                @Override
                public void onSentenceRes(Res2010 response, VolleyError error) {
                    mbNicknameOk = (response != null && response.result == 1);

                    mNicknameWarnView.setText(mbNicknameOk ? NR.string.get("libkbd_label_nickname_ok") : NR.string.get("libkbd_label_nickname_not_ok"));
                    mNicknameWarnView.setTextColor( mbNicknameOk ? Color.BLACK : Color.RED);

                }
            });
        }
    }

    /**
     * Sends the trimmed nickname to the server, but only when the last check passed. The outcome
     * is judged by the client's own user info: a state of 0 hides the panel and moves focus to the
     * sentence field. Any other state shows a toast, using the server's own message when the
     * result is -4 and the response carries a non-empty toastMsg, and a generic save-error message
     * otherwise.
     */
    private void saveNickname() {
        if (!mbNicknameOk) return;
        String nickname = mNicknameView.getText().toString().trim();
        if(!TextUtils.isEmpty(nickname)) {
            // 닉네임 변경하기
            final SentenceClient sentenceClient = SentenceClient.getInstance(this);

            sentenceClient.setNickname(nickname, new SentenceClient.OnSentenceResponseListener<Res2000>() {
                @Override
                public void onSentenceRes(Res2000 response, VolleyError error) {
                    // The check reads getMyInfo() after the response arrives rather than reading
                    // the response itself, so success depends on the client having updated its
                    // stored state.
                    if(sentenceClient.getMyInfo().state == 0) {
                        mPoupView.setVisibility(View.GONE);
                        requestFocus(mSentenceView);
                    } else {
                        // 닉네임 오류메시지
                        if(response != null && response.result == -4) {
                            LogUtil.e("NICKNAME", "response :" + response.result + " :" + response.desc);
                            String toastMsg = NR.getString("libkbd_toast_msg_nick_name_save_error");
                            if(response.data != null && !TextUtils.isEmpty(response.data.toastMsg)){
                                toastMsg = response.data.toastMsg;
                            }
                            ToastHelper.makeText(getApplicationContext(), toastMsg, Toast.LENGTH_LONG).show();
                        } else {
                            ToastHelper.makeText(getApplicationContext(), NR.string.get("libkbd_toast_msg_nick_name_save_error"), Toast.LENGTH_LONG).show();
                        }

                    }

                }
            });
        }
    }

    /**
     * runOnUiThread runs the call at once when already on the UI thread and posts it otherwise, so
     * callers on any thread can move focus safely.
     */
    private void requestFocus(final View view) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                view.requestFocus();
            }
        });
    }

    /**
     * Checks the category first, then the trimmed text; blank text returns without any message.
     * The left button is disabled while the request is in flight so a second tap cannot send a
     * duplicate, and the callback enables it again whatever the outcome.
     */
    private void doSaveSentence() {
        if(mSelectedCategory <= 0) {
            ToastHelper.makeText(getApplicationContext(), NR.string.get("libkbd_toast_msg_select_categoryfirst"), Toast.LENGTH_LONG).show();
            return;
        }
        String sentence = mSentenceView.getText().toString().trim();
        if(!TextUtils.isEmpty(sentence)) {
            findViewById(NR.id.get("btn_left")).setEnabled(false);
            // When editing, the stored sentence's id is sent, narrowed to int; in write mode -1 is
            // sent instead.
            final int id = (mSentence != null) ? (int)mSentence.id : -1;
            final SentenceStatus sentenceStatus = SentenceStatus.getInstance(this);
            SentenceClient.getInstance(this).addSentence(id, mSelectedCategory, sentence, new SentenceClient.OnSentenceResponseListener<Res1020>() {
                @Override
                public void onSentenceRes(Res1020 response, VolleyError error) {
                    findViewById(NR.id.get("btn_left")).setEnabled(true);

                    // Result 1 shows a success toast and, when editing, updates the local
                    // SentenceStatus copy so lists match the server. It then logs the event and
                    // closes the screen.
                    if(response != null && response.result == 1) { // success;
                        ToastHelper.makeText(getApplicationContext(), NR.string.get("libkbd_toast_msg_sentence_save_success"), Toast.LENGTH_LONG).show();
                        if(mSentence != null) {
                            sentenceStatus.updateSentence(mSentence.id, mSelectedCategory, sentence);
                        }
                        setFirebaseEvent(EventLogger.WRITE_POPULAR_SENTENCE);
                        finish();
                        return;

                    }else if(response != null && response.result == -5) { //금칙어 있을 경우
                        try {
                            doShowBannedKeywordPopup(response.data.filteredKeyword);
                            return;
                        } catch (Exception e) {
                            LogUtil.printStackTrace(e);
                        }
                    }
                    ToastHelper.makeText(getApplicationContext(), NR.string.get("libkbd_toast_msg_sentence_save_error"), Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    /**
     * Builds a full-screen dialog that the user can only close with its OK button, since it is not
     * cancelable. The banned keyword is put into a format string and rendered with Html.fromHtml,
     * so the string resource may contain markup.
     */
    private void doShowBannedKeywordPopup(String bannedKeyword) {
        try {
            if (mAlertDialog != null)
                mAlertDialog.dismiss();

            AlertDialog.Builder builder = new AlertDialog.Builder(this, NR.style.get("DialogFullScreenTheme"));

            View view = NR.inflateLayout("libkbd_dialog_banned_keyword");

            TextView tvContent = (TextView) NR.findViewById(view, "tv_banned_text");

            String strContent = String.format(NR.getString("libkbd_banned_keyowrd_dialog_contents"),bannedKeyword);

            tvContent.setText(Html.fromHtml(strContent));

            View ok = NR.findViewById(view, "bt_ok");
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mAlertDialog != null) {
                        mAlertDialog.dismiss();
                    }
                }
            });

            builder.setView(view);
            builder.setCancelable(false);
            mAlertDialog = builder.create();
            mAlertDialog.show();
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    /**
     * Shows the content-rules popup, a two-column grid of four icon and text items, unless
     * PrefUtil reports it should not be shown. Any failure while building the popup is logged and
     * the screen carries on without it.
     */
    private void doShowWarningContentsPopup() {

        try {
            final PrefUtil prefUtil = PrefUtil.getInstance(this);
            if (!prefUtil.isShowSentenceWarningDialog()) return;

            if (mAlertDialog != null)
                mAlertDialog.dismiss();

            AlertDialog.Builder builder = new AlertDialog.Builder(this, NR.style.get("DialogFullScreenTheme"));

            View view = NR.inflateLayout("libkbd_dialog_warning_contents");

            // Each ItemData holds resource names, not ids; ItemViewHolder.bind looks them up when
            // a cell is bound.
            ArrayList<ItemData> mList = new ArrayList<>();
            mList.add(new ItemData("libkbd_sentence_rule_sexual", "libkbd_sentence_rule_dialog_example_0"));
            mList.add(new ItemData("libkbd_sentence_rule_cuss", "libkbd_sentence_rule_dialog_example_1"));
            mList.add(new ItemData("libkbd_sentence_rule_3", "libkbd_sentence_rule_dialog_example_4"));
            mList.add(new ItemData("libkbd_sentence_rule_violent", "libkbd_sentence_rule_dialog_example_3"));

            RecyclerView rvList = (RecyclerView) NR.findViewById(view, "rv_list");
            rvList.setLayoutManager(new GridLayoutManager(this, 2));
            // GridSpacingDecoration gets the same column count, 2, as the GridLayoutManager above,
            // with an 8dp spacing converted to pixels.
            rvList.addItemDecoration(new GridSpacingDecoration(2, 0, GraphicsUtil.dpToPixel(this, 8.0), false));
            rvList.setAdapter(new RecyclerView.Adapter<ItemViewHolder>() {

                @Override
                public int getItemCount() {
                    return mList.size();
                }

                @Override
                public void onBindViewHolder(ItemViewHolder holder, int position) {
                    holder.bind(mList.get(position));
                }

                @Override
                public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                    View view = NR.inflateLayout("libkbd_dialog_warning_contents_item");
                    return new ItemViewHolder(view);
                }
            });


            final CheckBox cb_check = (CheckBox) NR.findViewById(view, "cb_check");
            // Tinting the checkbox with the theme color has its own try, so a failure here only
            // skips the tint and the popup still appears.
            try {
                int color = NR.getThemeColor();
                cb_check.setButtonTintList(ColorStateList.valueOf(color));
            } catch (Exception e) {
                LogUtil.printStackTrace(e);
            }

            View ok = NR.findViewById(view, "bt_ok");
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mAlertDialog != null) {
                        mAlertDialog.dismiss();
                    }

                    // The preference call is made only when OK is tapped with the box checked;
                    // dismissing the dialog another way, or tapping OK unchecked, leaves the
                    // preference as it was.
                    if (cb_check.isChecked()) {
                        prefUtil.setShowSentenceWarningDialog();
                    }
                }
            });

            builder.setView(view);

            mAlertDialog = builder.create();
            mAlertDialog.show();

        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }

    }

    /**
     * Blank event names are ignored, and logging errors are caught so analytics can never break
     * the save flow.
     */
    private void setFirebaseEvent(String eventName) {
        if (!TextUtils.isEmpty(eventName)) {
            try {
                EventLogger.getInstance(SentenceWriteActivity.this).writeLog(eventName);
            } catch (Exception e) {
                LogUtil.printStackTrace(e);
            }
        }
    }

    public boolean isEditMode() {
        return mSentence != null;
    }

    /**
     * Limit shown in the counter; afterTextChanged updates the counter only while it is above 0,
     * and setEditTextLimitLength gives it the same value as maxEditTextLimitLength.
     */
    private int limitLen = 0;
    /**
     * Hard cap used to cut the sentence text; 500 is only a starting value, since onCreate
     * replaces it with the favorite_sentence_max_len resource.
     */
    private int maxEditTextLimitLength = 500;

    private void setEditTextLimitLength(int limit) {
        limitLen = limit;
        tv_length.setText("0/" + limitLen);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The limit must be read before setEditTextLimitLength and the watcher use it further
        // down.
        maxEditTextLimitLength = getResources().getInteger(R.integer.favorite_sentence_max_len);
        setContentView(NR.layout.get("libkbd_activity_sentence_write"));

        mPoupView = findViewById(NR.id.get("pan_nick_name"));
        mNicknameView = (EditText) findViewById(NR.id.get("et_nickname"));
        mSentenceView = (EditText) findViewById(NR.id.get("et_sentence"));


        findViewById(NR.id.get("icon")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        final TextView tv_title = (TextView) findViewById(NR.id.get("title"));
        tv_title.setText(NR.string.get("libkbd_title_sentence_write"));

        TextView tv_ok = (TextView) findViewById(NR.id.get("btn_left"));
        tv_ok.setText(NR.string.get("libkbd_btn_sentence_write"));
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doSaveSentence();
            }
        });
        TextView tv_cancel = (TextView) findViewById(NR.id.get("btn_right"));
        tv_cancel.setText(NR.string.get("libkbd_btn_sentence_write_cancel"));
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // showCancelDialog returns false when it could not show its dialog; in that case
                // the screen closes at once instead of asking for confirmation.
                if (!showCancelDialog()) {
                    finish();
                }
            }
        });

        final DKeyboardRes.UserInfo userInfo = SentenceClient.getInstance(this).getMyInfo();
        // Null user info or state 9 ends the screen before any listener that depends on user state
        // is set up.
        if(userInfo == null || userInfo.state == 9) {
            finish();
            return;
        }
        if(userInfo != null && userInfo.state == -1) {
            mPoupView.setVisibility(View.VISIBLE);
            requestFocus(mNicknameView);
        } else {
            mPoupView.setVisibility(View.GONE);
        }

        mPoupView.findViewById(NR.id.get("btn_save")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mbNicknameOk)
                    saveNickname();
                else
                    ToastHelper.makeText(getApplicationContext(), NR.string.get("libkbd_toast_msg_check_nickname_first"), Toast.LENGTH_LONG).show();

            }
        });
        mPoupView.findViewById(NR.id.get("btn_ok")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkNickname();
            }
        });

        mHintView = (TextView) findViewById(NR.id.get("tv_hint"));
        tv_length = (TextView) findViewById(NR.id.get("tv_length"));
        // The counter and the watcher are set up before the stored sentence is loaded below, so
        // setText on the loaded content already updates the counter, hides the hint and cuts text
        // longer than the cap.
        setEditTextLimitLength(maxEditTextLimitLength);
        mSentenceView.addTextChangedListener(watcher);

        mNicknameView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                mbNicknameOk = false;
            }
        });
        mNicknameWarnView = (TextView) findViewById(NR.id.get("tv_nickname_warning"));

        findViewById(NR.id.get("btn_select_category")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCategoryPopup();
            }
        });

        mCategoryNameView = (TextView) findViewById(NR.id.get("tv_category_name"));

        SentenceStatus sentenceStatus = SentenceStatus.getInstance(this);
        try {
            // Only positive ids count; when the id is not found in SentenceStatus, the screen
            // stays in write mode with the "write" title.
            long id = getIntent().getLongExtra(EXTRA_SENTENCE_ID, 0);
            if (id > 0) {
                mSentence = sentenceStatus.getSentenceById(id);
                if (mSentence != null) {
                    Category category = sentenceStatus.getCategoryById(mSentence.category);
                    if (category != null) {
                        // The category is preset only when it still exists locally, otherwise
                        // mSelectedCategory stays -1 and the user must choose one again before
                        // saving.
                        mSelectedCategory = (int)category.id;
                        mCategoryNameView.setText(category.category);
                    }
                    mSentenceView.setText(mSentence.content);
                    mHintView.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (isEditMode()) {
            tv_title.setText(NR.string.get("libkbd_title_sentence_edit"));
        }
        // The warning popup comes last so it opens over a fully set-up screen, including in edit
        // mode.
        doShowWarningContentsPopup();
    }

    /**
     * Shows the hint only while the field is empty, cuts text over the cap and keeps the counter
     * current. For example, with a cap of 500, pasting to reach 503 characters leaves the first
     * 500, puts the cursor at the end, shows a toast and sets the counter to "500/500".
     */
    protected TextWatcher watcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            mHintView.setVisibility((s.toString().length() > 0) ? View.GONE : View.VISIBLE);
            try {
                if (s.length() > maxEditTextLimitLength) { // 글자수를 넘으면
                    // The watcher removes itself before setText, because setText fires the
                    // watchers again and would otherwise re-enter this method while the text is
                    // being replaced.
                    mSentenceView.removeTextChangedListener(watcher);
                    mSentenceView.setText(s.subSequence(0, maxEditTextLimitLength));
                    mSentenceView.setSelection(mSentenceView.getText().length());
                    mSentenceView.addTextChangedListener(watcher);
                    ToastHelper.makeText(getApplicationContext(), NR.string.get("libkbd_over_input_text_length"), Toast.LENGTH_LONG).show();
                }

                if (limitLen > 0) {
                    int dataSize = mSentenceView.getText().length();
                    tv_length.setText(dataSize + "/" + limitLen);
                }
            } catch (Exception e) {
                LogUtil.printStackTrace(e);
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Dismissing here stops a popup that is still showing from outliving the activity's
        // window.
        if (mAlertDialog != null)
            mAlertDialog.dismiss();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (mSentenceView != null) {
            // post defers the focus and keyboard request until the view has been laid out, since
            // asking for the soft input on a view that is not ready yet may have no effect.
            mSentenceView.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        mSentenceView.requestFocus();
                        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        if (inputMethodManager != null) {
                            inputMethodManager.showSoftInput(mSentenceView, InputMethodManager.SHOW_IMPLICIT);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Builds the category list from SentenceStatus on first use, skipping the entry with id 999,
     * and caches it in mCategories for later opens. The dialog's item index maps directly to
     * mCategories, so the chosen position gives both the id and the label.
     */
    private void showCategoryPopup() {
        SentenceStatus sentenceStatus = SentenceStatus.getInstance(this);
        if(mCategories == null) {
            mCategories = new ArrayList<Category>();
            int count = sentenceStatus.getCategoryCount();
            for(int i=0; i<count; i++) {
                Category category = sentenceStatus.getCategoryAt(i);
                if(category.id != 999)
                    mCategories.add(category);
            }
        }
        int count = mCategories.size();

        final String[] categories = new String[count];
        for (int i = 0; i < count; i++) {
            categories[i] = mCategories.get(i).category;
        }

        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setTitle(NR.string.get("libkbd_label_btn_select_category"));
        builder.setItems(categories, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, int which) {
                final Category category = mCategories.get(which);
                mSelectedCategory = (int)category.id;
                mCategoryNameView.setText(categories[which]);
            }
        });
        builder.show();
    }


    /**
     * Asks for confirmation before leaving: "yes" dismisses the dialog and finishes, "no" only
     * closes the dialog. Returns true once the dialog is shown, and false when the layout did not
     * inflate or an exception was thrown, so that the caller can finish directly.
     */
    @SuppressLint("CutPasteId")
    private boolean showCancelDialog() {
        try {
            final Dialog dialog = new Dialog(this, NR.style.get("DialogFullScreenTheme"));
            // Keeps the soft keyboard visible while the dialog is up, so it does not go away and
            // come back if the user chooses to keep writing.
            if (dialog.getWindow() != null)
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

            View content = NR.inflateLayout("libkbd_view_theme_reapply");
            if (content != null) {
                dialog.setContentView(content);
                TextView title = (TextView) content.findViewById(NR.id.get("tv_dialog_title"));
                TextView cancel = (TextView) content.findViewById(NR.id.get("btnCancel"));
                TextView positive = (TextView) content.findViewById(NR.id.get("btnOk"));
                title.setText(NR.getString("libkbd_str_cancel_writing_sentence"));
                cancel.setText(NR.getString("libkbd_setting_confirm_no"));
                positive.setText(NR.getString("libkbd_setting_confirm_yes") + "!");

                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                positive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        finish();
                    }
                });

                dialog.show();
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Pairs a drawable resource name with a string resource name for one cell of the rules grid.
     */
    public static final class ItemData {
        public final String iconID;
        public final String textID;

        public ItemData(String icon, String text) {
            iconID = icon;
            textID = text;
        }
    }

    public static final class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView mLabelView;
        private ImageView mIconView;

        /**
         * Finds the label and icon views once, when the holder is created, so bind only has to set
         * their content.
         */
        public ItemViewHolder(View itemView) {
            super(itemView);
            ResourceLoader resource = ResourceLoader.createInstance(itemView.getContext());

            mLabelView = (TextView) itemView.findViewById(resource.id.get("tv_text"));
            mIconView = (ImageView) itemView.findViewById(resource.id.get("iv_icon"));
        }

        /**
         * Looks up the text and icon by name through a fresh ResourceLoader; a failed lookup is
         * logged and leaves the cell as it was, without stopping the grid.
         */
        private void bind(ItemData data) {
            try {
                ResourceLoader NR = ResourceLoader.createInstance(itemView.getContext());
                mLabelView.setText(NR.getString(data.textID));

                mIconView.setImageResource(NR.drawable.get(data.iconID));
            } catch (Exception e) {
                LogUtil.printStackTrace(e);
            }
        }

    }


}
