/*
 * Shows a dialog-style screen with two editable boxes, one in the user's language and one in the
 * target language, and translates between them through FineTranslateManager. Typing in either box
 * sets mTransType to that box and sets bEdited. The translate button or the keyboard's Next action
 * then translates that box's text, and the result fills the opposite box, with any dictionary HTML
 * shown below it. The text watchers are taken off while a result is written, so only the user's
 * own typing counts as an edit. bEdited decides whether the translate button or the swap button is
 * shown. Both languages are kept in Preference and reread by refresh.
 */
package com.obdevan.keyboard.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.obdevan.keyboard.activity.util.IntentManager;
import com.alvolor.talkingtranslator.data.LangManager;
import com.alvolor.talkingtranslator.data.OnLangSelectChanged;
import com.obdevan.keyboard.activity.util.Preference;
import com.alvolor.talkingtranslator.data.LangData;
import com.obdevan.keyboard.activity.view.DialogFactory;
import com.obdevan.keyboard.finead.FineADKeyboardManager;
import com.obdevan.keyboard.keyboard.ImeCommon;
import com.obdevan.keyboard.util.CommonUtil;
import com.obdevan.keyboard.util.KeyboardViewHelper;
import com.obdevan.keyboard.util.LogUtil;
import com.lantatix.finetranslationsdk.FineTranslateManager;
import com.lantatix.finetranslationsdk.database.data.FineTransData;
import com.lantatix.finetranslationsdk.listener.FineTranslateListener;

import java.util.ArrayList;

public class TranslationActivity extends BaseActivity {

    /**
     * Created in onCreate on the main thread, so every runnable posted to it runs on the UI
     * thread; refresh and the translation callbacks rely on this to touch views.
     */
    protected Handler mHandler;
    private Context mContext;
    private Preference mPrefer;
    /**
     * Cached language choices read from Preference. doTrans and the voice buttons read their
     * lang_code, so a null here makes those actions fail with an exception.
     */
    private LangData mMyLangData = null, mTransLangData = null;
    private TextView tv_org_lang, tv_trans_lang;
    private LinearLayout sp_org_lang, sp_trans_lang;
    private EditText et_org, et_trans;
    private TextView et_org_dic, et_trans_dic;
    private ScrollView sl_org, sl_trans;
    private LinearLayout btn_delete, btn_trans_delete;
    private ProgressBar pb_loading;
    private TextView bt_change, bt_send, bt_trans;

    /**
     * The box the user changed last; clickTransButton translates from this box, and the result
     * goes into the other one.
     */
    private int mTransType = DIRECTION_ORG; // DIRECTION_ORG or DIRECTION_TRANS
    /**
     * True once the user has typed since the last translation. While it is true, doCheckEdited
     * shows the translate button instead of the swap button. It is reset when both boxes are
     * empty.
     */
    private boolean bEdited = false;

    private final static int DIRECTION_NONE = -1;
    private final static int DIRECTION_ORG = 0;
    private final static int DIRECTION_TRANS = 1;

    /**
     * Values carried in the PARAM_FROM extra. FROM_KEYBOARD makes the send button pass the
     * translation to ImeCommon; any other value copies it to the clipboard.
     */
    public final static int FROM_KEYBOARD = 0;
    public final static int FROM_NOTIBAR = 1;

    private static String PARAM_FROM = "from";

    TextWatcher mOrgEditTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Any change to the original box, including a setText made while this watcher is
            // attached, makes it the source of the next translation.
            mTransType = DIRECTION_ORG;
            bEdited = true;

            doCheckEdited();
        }
    };

    TextWatcher mTransEditTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Marks the translated box as the source, so the next translation runs in reverse and
            // writes into the original box.
            bEdited = true;
            mTransType = DIRECTION_TRANS;
            doCheckEdited();
        }
    };

    /**
     * Read once in onCreate; it stays 0 (FROM_KEYBOARD) when the extra is missing.
     */
    private int from = 0; // FROM_KEYBOARD or FROM_NOTIBAR

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The no-title feature must be requested before content is set. The background is black at
        // alpha 0x70, so the screen behind stays partly visible.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(0x70000000));

        super.onCreate(savedInstanceState);

        mContext = this;

        mHandler = new Handler();

        // The layout must be set before setupView, which looks up every view in it.
        setContentView(NR.layout.get("libkbd_view_translation"));

        // The languages are loaded here so they hold values before the first refresh; refresh and
        // the pickers reload them later.
        this.mPrefer = Preference.getInstance(mContext);
        mMyLangData = this.mPrefer.getMyLang();
        mTransLangData = this.mPrefer.getTranslateLang();
        try{
            // getIntExtra returns the default 0 when the extra is absent; any exception is only
            // logged, and from stays 0.
            from = getIntent().getIntExtra(PARAM_FROM , 0);
        }catch (Exception e){
            LogUtil.printStackTrace(e);
        }
        // Runs after from is read, because setupView picks the send button's label from it.
        setupView();


        DialogFactory.checkShowEvaluateDialog(this);
    }

    /**
     * Starts the screen as if it were opened from the keyboard (from = 0).
     */
    public static void startActivity(Context context){
        startActivity(context , 0);

    }

    public static void startActivity(Context context , int from){

        Intent intent = new Intent(Intent.ACTION_VIEW);

        intent.setClass(context , TranslationActivity.class);

        // Starting an activity from a context that is not an Activity, such as a service, needs
        // FLAG_ACTIVITY_NEW_TASK.
        if(!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        // If this screen is already on top, no new instance is made. onCreate does not run again,
        // so from keeps the value it read at creation.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        intent.putExtra(PARAM_FROM, from);

        context.startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();


        // The watchers are attached here instead of in setupView. That way the text put into the
        // boxes before resume does not count as an edit. Those of an earlier resume are taken off
        // first, so each box keeps one.
        et_org.removeTextChangedListener(mOrgEditTextWatcher);
        et_trans.removeTextChangedListener(mTransEditTextWatcher);
        et_org.addTextChangedListener(mOrgEditTextWatcher);
        et_trans.addTextChangedListener(mTransEditTextWatcher);

        // Sets the button visibility for the current text. The label update in refresh is posted,
        // so it runs after onResume returns.
        doCheckEdited();
        refresh();


        // The keyboard is only opened automatically in portrait; in landscape a translation result
        // hides it.
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            showKeyboard(et_org);
        }
    }

    /**
     * Posts its work instead of running it inline, so it can be called from the picker callbacks.
     * It reloads both languages from Preference and updates their labels. A null language leaves
     * its label as it was.
     */
    public void refresh() {

        mHandler.post(new Runnable() {
            @Override
            public void run() {

                mMyLangData = mPrefer.getMyLang();
                mTransLangData = mPrefer.getTranslateLang();

                if (mMyLangData != null) {
                    try {
                        tv_org_lang.setText(mMyLangData.mLocaledTitle);
                    } catch (Exception e) {
                        LogUtil.printStackTrace(e);
                    }
                }

                if (mTransLangData != null) {
                    try {
                        tv_trans_lang.setText(mTransLangData.mLocaledTitle);
                    } catch (Exception e) {
                        LogUtil.printStackTrace(e);
                    }
                }

            }
        });
    }


    public void setupView() {

        ViewGroup.LayoutParams Spinnerparams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        // Touching the scroll area focuses the original text and shows the keyboard
        sl_org = (ScrollView) findViewById(NR.id.get("sl_org"));
        // Returning false leaves the touch to the scroll view, so scrolling still works after the
        // focus change.
        sl_org.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    et_org.requestFocus();
                    InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(et_org, 0);
                }
                return false;
            }
        });

        et_org = (EditText) findViewById(NR.id.get("et_org"));
        et_org.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's Next action translates instead of moving focus. Any other action
                // is left to the default handling.
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    clickTransButton();
                    return true;
                }

                return false;
            }
        });

        et_org_dic = (TextView) findViewById(NR.id.get("et_org_dic"));
        et_org_dic.setVisibility(View.GONE);


        btn_delete = (LinearLayout) findViewById(NR.id.get("btn_delete"));
        btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the watcher is attached, clearing the box fires it and sets bEdited.
                // doCheckEdited then drops bEdited back to false only if the translated box is
                // empty too.
                et_org.setText("");
                et_org_dic.setText("");
                doCheckEdited();
            }
        });

        sp_org_lang = (LinearLayout) findViewById(NR.id.get("sp_org_lang"));
        sp_org_lang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LangManager lm = LangManager.getInstance(mContext);
                lm.showLangList(sp_org_lang, 1, null, new OnLangSelectChanged() {
                    @Override
                    public void onChanged(int langType, LangData langData) {
                        Preference pref = Preference.getInstance(mContext);
                        // Only the lang_code is stored; refresh reloads the full LangData from
                        // Preference and updates the label.
                        pref.setMyLang(langData.lang_code);
                        refresh();

                    }
                });
            }
        });

        // The picker shows an inflated item; refresh writes the language title into its tv_title.
        View item = NR.inflateLayout("libkbd_spinner_lang_item");
        tv_org_lang = (TextView) item.findViewById(NR.id.get("tv_title"));
        sp_org_lang.addView(item, Spinnerparams);


        findViewById(NR.id.get("iv_voice")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1 sends the recognized speech into the original box, through
                // onActivityResult.
                IntentManager.startRecognize(TranslationActivity.this, mMyLangData.lang_code, 1);

            }
        });
        findViewById(NR.id.get("iv_trans_voice")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 0 sends the recognized speech into the translated box, recognized
                // in the target language.
                IntentManager.startRecognize(TranslationActivity.this, mTransLangData.lang_code, 0);
            }
        });

        // Voice input buttons are hidden without the record audio permission
        if (ContextCompat.checkSelfPermission(TranslationActivity.this, Manifest.permission.RECORD_AUDIO) ==
                PackageManager.PERMISSION_GRANTED) {


            findViewById(NR.id.get("iv_voice")).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentManager.startRecognize(TranslationActivity.this, mMyLangData.lang_code, 1);

                }
            });
            findViewById(NR.id.get("iv_trans_voice")).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentManager.startRecognize(TranslationActivity.this, mTransLangData.lang_code, 0);
                }
            });

        } else {

            // Without the record-audio permission both microphone buttons are hidden, so their
            // click handlers can't be reached.
            findViewById(NR.id.get("iv_voice")).setVisibility(View.GONE);
            findViewById(NR.id.get("iv_trans_voice")).setVisibility(View.GONE);

        }


        sp_trans_lang = (LinearLayout) findViewById(NR.id.get("sp_trans_lang"));
        sp_trans_lang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LangManager lm = LangManager.getInstance(mContext);
                lm.showLangList(sp_trans_lang, 1, null, new OnLangSelectChanged() {
                    @Override
                    public void onChanged(int langType, LangData langData) {
                        Preference pref = Preference.getInstance(mContext);
                        pref.setTranslateLang(langData.lang_code);
                        // The cached target is reloaded right away because refresh's reload is
                        // posted and runs later. Without this line, the doTrans below would still
                        // use the old target code.
                        mTransLangData = mPrefer.getTranslateLang();

                        refresh();

                        // Translate the original text again into the new language
                        String orgString = et_org.getText().toString();
                        if (!TextUtils.isEmpty(orgString)) {
                            // The new target is always filled from the original box, whatever
                            // mTransType holds.
                            doTrans(DIRECTION_ORG, orgString);
                        }

                    }
                });
            }
        });

        item = NR.inflateLayout("libkbd_spinner_lang_item");
        tv_trans_lang = (TextView) item.findViewById(NR.id.get("tv_title"));
        sp_trans_lang.addView(item, Spinnerparams);

        // Touching the scroll area focuses the translated text and shows the keyboard
        sl_trans = (ScrollView) findViewById(NR.id.get("sl_trans"));
        sl_trans.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    et_trans.requestFocus();
                    InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(et_trans, 0);
                }
                return false;
            }
        });

        et_trans = (EditText) findViewById(NR.id.get("et_trans"));

        btn_trans_delete = (LinearLayout) findViewById(NR.id.get("btn_trans_delete"));
        btn_trans_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_trans.setText("");
                et_trans_dic.setText("");
                doCheckEdited();
            }
        });

        // Found after btn_trans_delete's listener is set; that listener only reads it on click,
        // when it has already been assigned.
        et_trans_dic = (TextView) findViewById(NR.id.get("et_trans_dic"));
        et_trans_dic.setVisibility(View.GONE);


        pb_loading = (ProgressBar) findViewById(NR.id.get("pb_loading"));

        // Swaps the languages and the texts of both sides
        bt_change = (TextView) findViewById(NR.id.get("bt_change"));
        bt_change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // Uses the cached LangData. If either is null, the exception is caught before
                    // any text moves, and only refresh runs.
                    Preference.getInstance(mContext).setMyLang(mTransLangData.lang_code);
                    Preference.getInstance(mContext).setTranslateLang(mMyLangData.lang_code);

                    // When the watchers are attached, setting et_org and then et_trans fires both.
                    // mTransType ends as DIRECTION_TRANS and bEdited as true, so the translate
                    // button replaces the swap button.
                    String temp = et_org.getText().toString();
                    et_org.setText(et_trans.getText().toString());
                    et_trans.setText(temp);

                    String tempDic = et_org_dic.getText().toString();
                    et_org_dic.setText(et_trans_dic.getText().toString());
                    et_trans_dic.setText(tempDic);


                    // The dictionary texts are moved but their visibility is not, so visibility is
                    // set again from each box's new content.
                    if (TextUtils.isEmpty(et_org_dic.getText().toString())) {
                        et_org_dic.setVisibility(View.GONE);
                    } else {
                        et_org_dic.setVisibility(View.VISIBLE);
                    }

                    if (TextUtils.isEmpty(et_trans_dic.getText().toString())) {
                        et_trans_dic.setVisibility(View.GONE);
                    } else {
                        et_trans_dic.setVisibility(View.VISIBLE);
                    }

                } catch (Exception e) {
                    LogUtil.printStackTrace(e);
                }


                // Reloads the swapped languages from Preference into the labels and the cached
                // LangData.
                refresh();
            }
        });

        bt_trans = (TextView) findViewById(NR.id.get("bt_trans"));
        bt_trans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickTransButton();
            }
        });

        bt_send = (TextView) findViewById(NR.id.get("bt_send"));

        // The label is set once here; it matches the action the send button takes below.
        if(from == FROM_KEYBOARD){
            bt_send.setText(NR.getString("libkbd_input"));
        }else{
            bt_send.setText(NR.getString("libkbd_str_do_copy"));
        }


        bt_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    String message = et_trans.getText().toString();

                    // An empty translation does nothing and keeps the screen open. Otherwise the
                    // text is handed on and the screen closes.
                    if (!TextUtils.isEmpty(message)) {

                        if(from == FROM_KEYBOARD) {
                            ImeCommon.sendStringToEditBox(mContext, message);
                        }else{
                            CommonUtil.copyClipboard(mContext, message);
                        }

                        TranslationActivity.this.finish();
                    }

                } catch (Exception e) {
                    LogUtil.printStackTrace(e);
                }

            }
        });

    }

    /**
     * Translates from the box named by mTransType. For example, if the user typed last in
     * et_trans, its text is translated and the result goes into et_org. Empty text returns early
     * and leaves bEdited unchanged.
     */
    private void clickTransButton() {
        String message = null;
        if (mTransType == DIRECTION_ORG) {
            message = et_org.getText().toString();
        } else {
            message = et_trans.getText().toString();
        }

        if (TextUtils.isEmpty(message)) {
            return;
        }

        doTrans(mTransType, message);

        // Reset as soon as the request starts, so the swap button comes back while the result is
        // pending. Writing the result doesn't set bEdited again, because the watchers are off at
        // that time.
        bEdited = false;
        doCheckEdited();
    }

    /**
     * Its run only posts to mHandler, so the SDK call is started from the main thread. The
     * constructor gets the language codes already ordered as source, then target, and direction
     * picks which box gets the result.
     */
    public class DoTranslate extends Thread {
        int direction;
        private String mMessage;
        private String mMyLangDataCode;
        private String mTransLangDataCode;

        public DoTranslate(int direction, String message, String myLang, String transLang) {
            this.direction = direction;
            this.mMessage = message;
            this.mMyLangDataCode = myLang;
            this.mTransLangDataCode = transLang;
        }

        @Override
        public void run() {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Shown before the request and hidden by the post at the end of the callback,
                    // whatever the result.
                    pb_loading.setVisibility(View.VISIBLE);

                    // Passes the caching mode, an API key fetched on each call, the ordered
                    // language codes and the text. The result comes back through the listener.
                    FineTranslateManager.getInstance(mContext).doTranslation(
                            FineADKeyboardManager.getInstance(mContext).getGoogleTranslateApiKey(),
                            FineTranslateManager.CACHING,
                            DoTranslate.this.mMyLangDataCode,
                            DoTranslate.this.mTransLangDataCode,
                            DoTranslate.this.mMessage, new FineTranslateListener() {
                                @Override
                                public void OnTranslationResult(int code, String s, final FineTransData data) {
                                    // Only a success with non-null text changes the boxes; on any
                                    // other result only the progress bar is hidden.
                                    if (code == RESULT_SUCCESS
                                            && data.trans != null) {
                                        mHandler.post(new Runnable() {
                                            @Override
                                            public void run() {

                                                // Both dictionary views are hidden first, so an
                                                // older dictionary under the other box goes away.
                                                // Then only the box that gets the result shows its
                                                // own, when dic_html is non-empty.
                                                et_org_dic.setVisibility(View.GONE);
                                                et_trans_dic.setVisibility(View.GONE);

                                                // Detach the watchers so the translated text does not count as an edit
                                                et_org.removeTextChangedListener(mOrgEditTextWatcher);
                                                et_trans.removeTextChangedListener(mTransEditTextWatcher);

                                                // DIRECTION_TRANS means the translated box was the
                                                // source, so the result goes back into the original
                                                // box.
                                                if (direction == DIRECTION_TRANS) {
                                                    et_org.setText(data.trans);
                                                    if (!TextUtils.isEmpty(data.dic_html)) {
                                                        et_org_dic.setVisibility(View.VISIBLE);
                                                        et_org_dic.setText(Html.fromHtml(data.dic_html));
                                                    }

                                                } else {
                                                    et_trans.setText(data.trans);
                                                    if (!TextUtils.isEmpty(data.dic_html)) {
                                                        et_trans_dic.setVisibility(View.VISIBLE);
                                                        et_trans_dic.setText(Html.fromHtml(data.dic_html));
                                                    }
                                                }

                                                // With the watchers off, doCheckEdited isn't
                                                // triggered, so the delete and send buttons are
                                                // updated here directly.
                                                doConvertDeleteButton();


                                                // The watchers come back after 2000 ms; changes made
                                                // in that time don't mark a box as edited.
                                                mHandler.postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        et_org.addTextChangedListener(mOrgEditTextWatcher);
                                                        et_trans.addTextChangedListener(mTransEditTextWatcher);

                                                    }
                                                }, 2000);


                                                try {
                                                    // In landscape the keyboard is hidden from both
                                                    // boxes; any failure is only logged.
                                                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                                                        KeyboardViewHelper.hideKeyboard(TranslationActivity.this, et_org);
                                                        KeyboardViewHelper.hideKeyboard(TranslationActivity.this, et_trans);
                                                    }
                                                } catch (Exception e) {
                                                    LogUtil.printStackTrace(e);
                                                }
                                            }
                                        });
                                    }

                                    // Posted after the result runnable and for every result code,
                                    // so the progress bar is hidden after the boxes are filled,
                                    // and also after a failure.
                                    mHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            pb_loading.setVisibility(View.INVISIBLE);

                                        }
                                    });

                                }
                            });


                }
            });

        }
    }

    /**
     * Hides both action buttons, then shows one of them. For example, with bEdited true and the
     * original box holding "hi", the translate button shows. With both boxes empty, bEdited
     * becomes false and the swap button shows.
     */
    private void doCheckEdited() {

        try {
            bt_change.setVisibility(View.GONE);
            bt_trans.setVisibility(View.GONE);

            String trans = et_trans.getText().toString();
            String org = et_org.getText().toString();

            if (TextUtils.isEmpty(trans) && TextUtils.isEmpty(org)) {
                bEdited = false;
            }


            doConvertDeleteButton();

            if (bEdited) {
                bt_trans.setVisibility(View.VISIBLE);
            } else {
                bt_change.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }


    }

    /**
     * Send is enabled only when the translated box has text. Each delete button is shown only when
     * its own box has text.
     */
    private void doConvertDeleteButton() {
        String trans = et_trans.getText().toString();
        String org = et_org.getText().toString();

        if (TextUtils.isEmpty(trans)) {
            btn_trans_delete.setVisibility(View.GONE);
            bt_send.setEnabled(false);
        } else {
            btn_trans_delete.setVisibility(View.VISIBLE);
            bt_send.setEnabled(true);
        }

        if (TextUtils.isEmpty(org)) {
            btn_delete.setVisibility(View.GONE);
        } else {
            btn_delete.setVisibility(View.VISIBLE);
        }

    }

    /**
     * For DIRECTION_TRANS the codes are reversed, so the thread always gets source, then target.
     * For example, with my language "en", target "ko" and DIRECTION_TRANS, it gets ("ko", "en"). A
     * null language is caught and logged, and no thread starts.
     */
    private void doTrans(int direction, String message) {

        try {

            String myLangCode = mMyLangData.lang_code;
            String transLangCode = mTransLangData.lang_code;

            if (direction == DIRECTION_TRANS) {
                DoTranslate trans = new DoTranslate(direction, message, transLangCode, myLangCode);
                trans.start();
            } else {
                DoTranslate trans = new DoTranslate(direction, message, myLangCode, transLangCode);
                trans.start();
            }

        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }


    /**
     * Focuses the box and shows the soft keyboard after 100 ms. The Handler is made on the calling
     * thread, so this must be called from a thread with a Looper; here that is the main thread.
     */
    private void showKeyboard(final EditText et) {
        Handler h = new Handler();
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    et.requestFocus();
                    InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    mgr.showSoftInput(et, 0);
                } catch (Exception e) {
                    LogUtil.printStackTrace(e);
                }
            }
        }, 100);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Speech recognition results: 0 fills the translated text, 1 the original text
        if (requestCode == 0 || requestCode == 1) {
            // A cancelled recognition gives null data; this returns before super.onActivityResult
            // is reached.
            if (data == null) {
                return;
            }

            try {
                ArrayList<String> response = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);

                String result = null;
                if (response != null && !response.isEmpty()) {
                    // Only the first recognition candidate is used; a missing or empty list leaves
                    // result null and changes nothing.
                    result = response.get(0);
                }

                if (result != null) {
                    if (requestCode == 0) {
                        // When the watcher is attached, this marks the translated box as the
                        // edited source. The cursor then moves to the end of the text.
                        et_trans.setText(result);
                        et_trans.setSelection(et_trans.getText().length());
                        showKeyboard(et_trans);
                    } else {
                        et_org.setText(result);
                        et_org.setSelection(et_org.getText().length());
                        showKeyboard(et_org);
                    }
                }

            } catch (Exception e) {
                LogUtil.printStackTrace(e);
            }
        }

        // Every request code, including the two above, reaches the superclass unless the null-data
        // return came first.
        super.onActivityResult(requestCode, resultCode, data);

    }
}
