/*
 * Opens an activity whose behaviour is picked by an alert type extra. The only handled type asks
 * for a nickname, and any other type finishes the activity at once. showSetNickName builds an
 * input dialog prefilled from a given nickname or the stored user info, and its OK button hands a
 * non-empty trimmed value to saveNickname. saveNickname sends the value through SentenceClient and
 * finishes on success; on any other outcome it reopens the dialog with the same text, so the
 * activity stays open until the user saves or cancels.
 */
package com.obdevan.keyboard.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.obdevan.keyboard.keyboard.sentence.net.DKeyboardRes;
import com.obdevan.keyboard.keyboard.sentence.net.Res2000;
import com.obdevan.keyboard.keyboard.sentence.net.SentenceClient;
import com.obdevan.keyboard.keyboard.view.ToastHelper;
import com.obdevan.keyboard.util.CommonUtil;
import com.obdevan.keyboard.util.EventLogger;
import com.obdevan.keyboard.util.LogUtil;
import com.obdevan.keyboard.util.StringUtil;

public class KeyboardAlertActivity extends BaseActivity {
    private static final String EXTRA_ALERT_TYPE = "EXTRA_ALERT_TYPE";
    /**
     * onCreate handles only this alert type; any other value finishes the activity.
     */
    private static final int ALERT_TYPE_SET_NICK_NAME = 1025;

    public static void showWriteNicknameAlert(Context context) {
        showAlert(context, ALERT_TYPE_SET_NICK_NAME);
    }

    private static final String TAG = "KeyboardAlertActivity";

    /**
     * These static wrappers expose the private nickname methods to callers that hold an activity
     * instance.
     */
    public static void saveNicknameOf(KeyboardAlertActivity activity, String nickname) {
        activity.saveNickname(nickname);
    }

    public static void showSetNickNameOf(KeyboardAlertActivity activity, String nickname) {
        activity.showSetNickName(nickname);
    }

    /**
     * 얼럿 뛰우기
     */
    public static void showAlert(Context context, int alertType, String... params) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setClass(context, KeyboardAlertActivity.class);
        // A context that is not an activity needs FLAG_ACTIVITY_NEW_TASK to start an activity.
        if (!(context instanceof Activity))
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        i.putExtra(EXTRA_ALERT_TYPE, alertType);
        if (params != null) {
            // params are read as key/value pairs, two per step: ("a","1","b","2") adds extras a=1
            // and b=2. With an odd count, reading the last key's value throws; the catch prints
            // the error and the earlier pairs are kept.
            for (int j = 0; j < params.length; j++, j++) {
                try {
                    i.putExtra(params[j], params[j + 1]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        context.startActivity(i);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // A missing extra reads as 0, which falls to the default case and closes the activity.
            int alertType = getIntent().getIntExtra(EXTRA_ALERT_TYPE, 0);
            switch (alertType) {
                case ALERT_TYPE_SET_NICK_NAME:
                    showSetNickName(null);
                    break;
                default:
                    finish();
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Any failure during setup closes the activity instead of leaving it open with no
            // dialog.
            finish();
        }
    }


    private void saveNickname(final String nickname) {
        SentenceClient.getInstance(this).setNickname(nickname, new SentenceClient.OnSentenceResponseListener<Res2000>() {
            @Override
            public void onSentenceRes(Res2000 res2000, VolleyError error) {
                // Result codes: 1 shows a confirmation, logs the event and finishes. -2, -4 and
                // any other code show a toast and reopen the dialog with the rejected nickname,
                // and -4 uses the server's toast message when data has a non-empty one. A null
                // response is logged as an error and the dialog is reopened.
                if (res2000 != null) {
                    if (res2000.result == 1) {
                        ToastHelper.makeText(getApplicationContext(), NR.string.get("libkbd_label_nickname_change_ok"), Toast.LENGTH_LONG).show();
                        try {
                            EventLogger.getInstance(KeyboardAlertActivity.this).writeLog(EventLogger.SET_POPULAR_SENTENCE_NICK);
                        } catch (Exception e) {
                            LogUtil.printStackTrace(e);
                        }
                        finish();
                    } else if (res2000.result == -2) {
                        LogUtil.e("NICKNAME", "response :" + res2000.result + " :" + res2000.desc);
                        ToastHelper.makeText(getApplicationContext(), NR.string.get("libkbd_label_nickname_not_ok"), Toast.LENGTH_LONG).show();
                        showSetNickName(nickname);
                    } else if (res2000.result == -4) {
                        LogUtil.e("NICKNAME", "response :" + res2000.result + " :" + res2000.desc);
                        String msg = NR.getString("libkbd_toast_msg_nick_name_save_error");
                        if (res2000.data != null && !TextUtils.isEmpty(res2000.data.toastMsg)) {
                            msg = res2000.data.toastMsg;
                        }
                        ToastHelper.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
                        showSetNickName(nickname);
                    } else {
                        LogUtil.e("NICKNAME", "response :" + res2000.result + " :" + res2000.desc);
                        ToastHelper.makeText(getApplicationContext(), NR.string.get("libkbd_toast_msg_nick_name_save_error"), Toast.LENGTH_LONG).show();
                        showSetNickName(nickname);
                    }
                } else {
                    LogUtil.printStackTrace(error);
                    showSetNickName(nickname);
                }
            }
        });
    }

    private void showSetNickName(String defNick) {

        // The layout and its edit text are built again each time the dialog opens, including each
        // reopen after a rejected save.
        View vv = NR.inflateLayout("libkbd_single_inputbox");
        final EditText editText = (EditText) NR.findViewById(vv, "edittext");

        DKeyboardRes.UserInfo userInfo = SentenceClient.getInstance(this).getMyInfo();
        // With no user info, or with state 9, the activity closes without showing a dialog.
        if (userInfo == null || userInfo.state == 9) {
            finish();
        } else {
            try {
                // A passed nickname, as when saveNickname reopens the dialog, takes priority over
                // the stored one; with neither, the field stays empty and only the hint shows.
                if (!StringUtil.isNull(defNick)) {
                    editText.setText(defNick);
                } else if (!StringUtil.isNull(userInfo.nickname)) {
                    editText.setText(userInfo.nickname);
                }

                editText.setMaxLines(1);
                editText.setSingleLine(true);
                // Input is limited to one line of at most 20 characters.
                CommonUtil.setMaxLengthOfView(editText, 20);
                editText.setHint(NR.getString("libkbd_hint_write_nickname"));

                Dialog dialog = new AlertDialog.Builder(this)
                        .setTitle(NR.getString("libkbd_title_write_nickname"))
                        .setView(vv)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                String nick = editText.getText().toString().trim();
                                // Text that trims to length 0 finishes without a request; for
                                // example, "  " closes the activity.
                                if (nick.length() > 0) {
                                    saveNickname(nick);
                                } else {
                                    finish();
                                }
                            }
                        }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                finish();
                            }
                        }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                finish();
                            }
                        }).create();

                dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        // Focus, the forced soft keyboard and a full selection are applied only
                        // once the dialog is visible, so typing replaces the prefilled nickname.
                        try {
                            editText.requestFocus();
                            InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            mgr.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
                            editText.setSelection(0, editText.getText().length());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                dialog.show();
            } catch (Throwable e) {
                LogUtil.printStackTrace(e);
                finish();
            }
        }
    }
}
