/*
 * Provides the shared screen logic for list-editing activities that switch among a normal, delete
 * and edit mode. Subclasses set their layout, call initView to bind views and the custom action
 * bar by resource name through NR, and implement the abstract hooks. Action bar buttons call
 * doModeSetup, which resets the edit panel, text watcher and save button before calling
 * setEditMode or setDeleteMode. The watcher trims typed text to the byte limit set with
 * setEditTextLimitByte and keeps the byte counter and save button in step. onPause calls doSave,
 * and keyboard showing and hiding are posted with short delays on mHandler.
 */
package com.obdevan.keyboard.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.obdevan.keyboard.keyboard.ImeCommon;
import com.obdevan.keyboard.util.CommonUtil;
import com.obdevan.keyboard.util.GraphicsUtil;
import com.obdevan.keyboard.util.LogUtil;
import com.obdevan.keyboard.util.ResourceLoader;
import com.lantatix.common.util.Logger;

public abstract class BaseEditActivity extends BaseADCompatActivity {
    protected static final String TAG = "BaseEditActivity";
    protected static final String PARAM_MODE = "mode";
    protected static final String PARAM_DATA = "data";
    /**
     * Mode values held in mMode; doModeSetup falls back to DEFAULT_MODE when the mode already
     * active is chosen again.
     */
    public static final int MODE_NORMAL = 0;
    public static final int MODE_DELETE = 1;
    public static final int MODE_EDIT = 2;

    protected ScrollView sl_list;
    protected RecyclerView recyclerView;
    protected ItemTouchHelper touchHelper;

    protected LinearLayout ll_edit;
    protected EditText et_edit;
    protected TextView tv_bytes;

    protected TextView btn_more;

    protected TextView actionBarTitle, actionBarSave, actionBarDelete, actionBarSelectAll;
    protected Context mContext;

    protected ResourceLoader NR;
    /**
     * mMode copies this value when the object is built, so a subclass that changes DEFAULT_MODE
     * later affects only the toggle-back in doModeSetup, not the starting mode.
     */
    protected int DEFAULT_MODE = MODE_NORMAL;
    protected Handler mHandler = new Handler();
    protected int mMode = DEFAULT_MODE;
    /**
     * The select-all button passes the negation of this flag to btnSelectAll; nothing in this
     * class sets it to true.
     */
    protected boolean bSelectAll = false;
    protected boolean isDataChanged = false;

    protected AlertDialog confirmDialog;

    /**
     * Maximum byte length for et_edit text; the default 0 turns off both trimming and counter
     * updates in watcher.
     */
    private int byteLimitLen = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImeCommon.initGlobalInstance(this);
        CommonUtil.setDataDirectorySuffix(this);
        mContext = this;

        // NR is created before any view lookup because initView and initActionBar resolve every
        // id, layout and string by name through it.
        NR = ResourceLoader.createInstance(this);
        // Resize rather than pan, so the list and edit panel shrink above the soft keyboard
        // instead of being covered.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps an open confirm dialog from staying attached to the window of a
        // destroyed activity.
        if (confirmDialog != null) {
            confirmDialog.dismiss();
        }
    }

    @CallSuper
    public void initView() {
        // Must run after the subclass sets its content view. A failed lookup is only logged, which
        // leaves the later fields null, and the action bar is built regardless.
        try {
            sl_list = (ScrollView) findViewById(NR.id.get("sl_list"));
            et_edit = (EditText) findViewById(NR.id.get("et_edit"));
            ll_edit = (LinearLayout) findViewById(NR.id.get("ll_edit"));

            btn_more = (TextView) findViewById(NR.id.get("btn_more"));

            recyclerView = findViewById(NR.id.get("rv_list"));

            tv_bytes = findViewById(NR.id.get("tv_bytes"));
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
        initActionBar();
    }

    private void initActionBar() {
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Only the custom view is shown, replacing the default title and home display.
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            View mCustomView = NR.inflateLayout("libkbd_custom_action_bar_freq");
            actionBar.setCustomView(mCustomView, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
                    ActionBar.LayoutParams.MATCH_PARENT));
            //Remove toolbar inset padding
            Toolbar parent = (Toolbar) mCustomView.getParent();
            parent.setContentInsetsAbsolute(0, 0);

            actionBarTitle = (TextView) NR.findViewById(mCustomView, "tvTitle");

            ImageView btnHome = (ImageView) NR.findViewById(mCustomView, "btnHome");
            btnHome.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            GraphicsUtil.setImageColor(btnHome.getDrawable(), Color.WHITE);

            actionBarDelete = (TextView) NR.findViewById(mCustomView, "btnDelete");
            actionBarDelete.setText(NR.string.get("libkbd_button_sentence_delete"));
            actionBarDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Pressing delete while already in delete mode toggles back to DEFAULT_MODE
                    // inside doModeSetup.
                    doModeSetup(MODE_DELETE);
                }
            });

            NR.findViewById(mCustomView, "btnCancel").setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A true result means new or modified text exists in the edit screen, so the
                    // mode change is stopped here and the subclass handles it.
                    if(doCheckEditText())
                        return;
                    doModeSetup(MODE_NORMAL);
                }
            });

            // Same guard as btnCancel, for the cancel button of the edit button group.
            NR.findViewById(mCustomView, "btnCancelEdit").setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(doCheckEditText())
                        return;
                    doModeSetup(MODE_NORMAL);
                }
            });

            actionBarSave = (TextView) NR.findViewById(mCustomView, "btnSave");
            actionBarSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doSaveModifyData();
                }
            });

            actionBarSelectAll = (TextView) NR.findViewById(mCustomView, "btnSelectAll");
            actionBarSelectAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Sends the opposite of bSelectAll, so the button only toggles if the subclass
                    // keeps bSelectAll current.
                    btnSelectAll(!bSelectAll);
                }
            });
        }
    }

    /**
     * 선택 모드
     *
     * @param isCheck [true/false] 선택 모드 선택 된 모드
     */
    public abstract void btnSelectAll(boolean isCheck);

    /**
     * Edit 모드의 내용을 누를 시 텍스트 편집
     */
    public abstract void setEditMode();

    /**
     * Edit 모드의 삭제 모드 활성화
     */
    public abstract void setDeleteMode();

    /**
     * Edit 모드의 데이터 초기화
     */
    public abstract void doInitData();

    /**
     * 편집 완료버튼에 대한 활성화
     *
     * @param isEnable [true/false] 활성화 상태
     */
    public void doEnableSaveBtn(boolean isEnable) {
        // Clickable and enabled are set together; a failure such as actionBarSave still being null
        // is only logged.
        try {
            actionBarSave.setClickable(isEnable);
            actionBarSave.setEnabled(isEnable);
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    /**
     * Edit 편집 화면일 때, 새로 작성 또는 수정한 텍스트가 존재하는지 체크
     */
    public abstract boolean doCheckEditText();

    /**
     * 화면이 멈출 때 데이터 저장
     */
    public abstract void doSave();

    /**
     * Edit 편집 화면에서 추가 작성/수정된 데이터를 실제 데이터에 저장
     */
    public abstract void doSaveModifyData();

    /**
     * Edit 전체 삭제/선택 삭제 화면에서 삭제 팝업 표시
     *
     * @param cnt   선택 모드의 갯수
     * @param isAll [true/false] 전체 삭제 유무
     */
    public abstract void doShowDeletePopup(final int cnt, final boolean isAll);

    /**
     * 삭제 버튼에 대한 개수 정보
     *
     * @param cnt   선택 모드의 갯수
     * @param isAll [true/false] 전체 삭제 여부
     */
    public void onSelected(final int cnt, final boolean isAll) {
        try {
            // A positive count shows btn_more with a label and click handler built for this cnt
            // and isAll; zero or less hides it.
            if (cnt > 0) {
                btn_more.setVisibility(View.VISIBLE);
                if (mMode == MODE_DELETE) {
                    // Example: cnt 3 with isAll true shows the delete-all label, while cnt 1 with
                    // isAll true falls to the count label showing 1.
                    if (isAll && cnt > 1)
                        btn_more.setText(NR.getString("libkbd_btn_delete_all"));
                    else {
                        btn_more.setText(String.format(NR.getString("libkbd_delete_count"), String.valueOf(cnt)));
                    }
                } else {
                    // Outside delete mode a different count string is shown, and the click handler
                    // below does nothing.
                    btn_more.setText(String.format(NR.getString("libkbd_convert_freq_count"), String.valueOf(cnt)));
                }
                btn_more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // mMode is read at click time, not when the listener was set, so leaving
                        // delete mode stops the popup.
                        if (mMode == MODE_DELETE) {
                            doShowDeletePopup(cnt, isAll);
                        }
                    }
                });
            } else {
                btn_more.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    /**
     * 키보드 숨김
     */
    public void hideKeyboard(final EditText editText) {
        // A null EditText is ignored; otherwise focus is cleared and the soft keyboard hidden 100
        // ms later on mHandler.
        if (editText != null) {
            try {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            editText.clearFocus();
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                        } catch (Exception e) {
                            LogUtil.printStackTrace(e);
                        }
                    }
                }, 100);
            } catch (Exception e) {
                LogUtil.printStackTrace(e);
            }
        }
    }

    public void showKeyboard(final EditText editText) {
        // -1 means no keyboard switch.
        showKeyboard(editText, -1);
    }

    public void showToast(Context context, String text) {
        // text is a string resource name resolved through NR, unlike doShowToast, which shows its
        // text as given.
        String toastMsg = NR.getString(text);
        try {
            // Prefers the IME's own toast; if that throws, for example a NullPointerException when
            // ImeCommon.mIme is null, a plain toast is shown instead.
            ImeCommon.mIme.showToast(toastMsg);

        } catch (Exception e) {
            CommonUtil.showToast(context, toastMsg);
            LogUtil.printStackTrace(e);
        }
    }

    public void doShowToast(String text) {
        try {
            ImeCommon.mIme.showToast(text);

        } catch (Exception e) {
            CommonUtil.showToast(this, text);
            LogUtil.printStackTrace(e);
        }
    }

    public void showKeyboard(final EditText editText, final int nKbdID) {

        if (editText != null) {
            // Focus and forced soft input are posted 100 ms later, then the cursor is moved to the
            // end of the existing text.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        editText.requestFocus();
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
                        editText.setSelection(editText.getText().length());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 100);
        }

        // The keyboard switch is posted at 300 ms, so it is scheduled after the 100 ms focus step
        // above.
        if (nKbdID != -1) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        ImeCommon.mIme.changeKeyboard(nKbdID);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 300);
        }
    }


    /**
     * 편집/삭제 모드의 단계 별 화면 구성을 세팅
     *
     * @param mode [일반/편집/삭제]모드로 화면 구성
     */
    @CallSuper
    public void doModeSetup(int mode) {

        // 같은 모드 선택 시, 기본 모드로 Setup
        if (mode == mMode) {
            // Example: in MODE_DELETE, doModeSetup(MODE_DELETE) sets mMode to DEFAULT_MODE, which
            // makes the delete button a toggle.
            mMode = DEFAULT_MODE;
        } else {
            mMode = mode;
        }

        if (touchHelper != null) {
            try {
                // Drag and swipe handling is detached while deleting and reattached to
                // recyclerView in every other mode.
                touchHelper.attachToRecyclerView(mMode==MODE_DELETE?null:recyclerView);
            } catch (Exception e) {
                Logger.printStackTrace(e);
            }
        }

        // Every mode change starts from save disabled, empty text and a hidden edit panel;
        // setEditMode or setDeleteMode then build what their mode needs.
        actionBarSave.setClickable(false);
        actionBarSave.setEnabled(false);

        et_edit.setText("");

        ll_edit.setVisibility(View.GONE);

        try {
            // Removing a listener that is not attached has no effect, so this step is valid from
            // any previous mode.
            et_edit.removeTextChangedListener(watcher);
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
        sl_list.setVisibility(View.VISIBLE);

        // Selection is cleared before the mode hook runs, so each hook starts with nothing
        // selected.
        btnSelectAll(false);

        if (mMode == MODE_EDIT) {
            setEditMode();
        } else if (mMode == MODE_DELETE) {
            setDeleteMode();
        }

        // Edit mode leaves the keyboard as it is.
        if (mMode != MODE_EDIT) {
            hideKeyboard(et_edit);
        }

    }

    /**
     * 레이아웃 세팅
     */
    public void setActionBar(String title) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            try {
                actionBarTitle.setText(title);
                // Hides all three button groups of the custom view, then shows the one for mMode;
                // this ll_edit lookup is inside the action bar view, not the edit panel field of
                // the same name.
                actionBar.getCustomView().findViewById(NR.id.get("ll_actionbar")).setVisibility(View.GONE);
                actionBar.getCustomView().findViewById(NR.id.get("ll_delete")).setVisibility(View.GONE);
                actionBar.getCustomView().findViewById(NR.id.get("ll_edit")).setVisibility(View.GONE);

                if (mMode == MODE_EDIT) {
                    actionBar.getCustomView().findViewById(NR.id.get("ll_edit")).setVisibility(View.VISIBLE);
                } else if (mMode == MODE_DELETE) {
                    actionBar.getCustomView().findViewById(NR.id.get("ll_delete")).setVisibility(View.VISIBLE);
                } else {
                    actionBar.getCustomView().findViewById(NR.id.get("ll_actionbar")).setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                LogUtil.printStackTrace(e);
            }
        }
    }

    /**
     * 입력 텍스트의 바이트 수 제한
     */
    protected TextWatcher watcher = new TextWatcher() {

        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        public void afterTextChanged(Editable s) {
            // before keeps the text as typed, prior to any trimming, and it also decides the save
            // button at the end.
            String before = s.toString();
            try {
                if (getByteLimitLen(BaseEditActivity.this) > 0) {
                    // getBytes uses the platform default charset, UTF-8 on Android, so a Hangul
                    // syllable counts 3 bytes and an ASCII letter 1.
                    int byteCnt = before.getBytes().length;

                    LogUtil.e("afterTextChanged", "before : " + before);
                    LogUtil.e("afterTextChanged", "byte : " + byteCnt);
                    if (byteCnt > getByteLimitLen(BaseEditActivity.this)) {
                        String strResult = before;
                        int sLen = s.length();
                        StringBuilder result = new StringBuilder();
                        // Copies whole code points while the total stays within the limit, so a
                        // surrogate pair is never split. Example with limit 10: 가나다라 is 12 bytes;
                        // after 가나다 the total is 9, adding 라 would make 12, so the loop stops and
                        // 가나다 remains.
                        for (int i = 0; i < sLen; ) {
                            int cpLen = Character.charCount(strResult.codePointAt(i));
                            String piece = strResult.substring(i, i + cpLen);
                            if (result.toString().getBytes().length + piece.getBytes().length <= getByteLimitLen(BaseEditActivity.this)) {
                                result.append(piece);
                                i += cpLen;
                            } else
                                break;
                        }
                        // The watcher is detached while the trimmed text is set; otherwise setText
                        // would call afterTextChanged on this watcher again.
                        et_edit.removeTextChangedListener(watcher);
                        et_edit.setText(result.toString());
                        et_edit.setSelection(et_edit.getText().length());
                        et_edit.addTextChangedListener(watcher);
                    }
                    // Shows the bytes actually kept against the limit, for example 9/10 after the
                    // trim above.
                    tv_bytes.setText(et_edit.getText().toString().getBytes().length + "/" + BaseEditActivity.getByteLimitLen(BaseEditActivity.this));
                }
            } catch (Exception e) {
                LogUtil.printStackTrace(e);
            }
            // Save is enabled for any non-empty typed text, judged from before even when trimming
            // shortened it; with no limit this is the watcher's only effect.
            doEnableSaveBtn(!before.isEmpty());
        }
    };

    /**
     * Needs tv_bytes bound by initView, since it writes the starting counter 0/limit; a limit of 0
     * turns trimming off.
     */
    public void setEditTextLimitByte(int byteLen) {
        byteLimitLen = byteLen;
        tv_bytes.setText("0/" + byteLimitLen);
    }

    public static int getByteLimitLen(BaseEditActivity context) {
        return context.byteLimitLen;
    }

    @Override
    public void onPause() {
        super.onPause();

        try {
            // doSave runs on every pause, after super.onPause; a failure is logged so the keyboard
            // step below still runs.
            doSave();
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }

        if (mMode != MODE_EDIT) {
            hideKeyboard(et_edit);
        }
    }

}
