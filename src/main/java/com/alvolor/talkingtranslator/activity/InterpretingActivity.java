/*
 * Runs a two-sided interpreter screen: one side speaks or types in the user's language (orgLang),
 * the other in the partner's language (transLang), and each phrase is translated in the direction
 * held in messageType. onCreate wires views, language pickers, the history list and handlers in a
 * fixed order, then a consent step leads either to a first-run language dialog or to
 * initFromIntent, which may translate a bookmark or conversation phrase or open voice recognition.
 * Every phrase goes through sendQuery to sendMessage, which appends it to the shared
 * AppUtils.mInterfreterList and hands a TranslateThread to a single-thread executor; that thread
 * posts the translation call to workerHandler, whose callback writes the result into the list
 * entry and the two text panels. Focus on orgEditText toggles an input mode that hides the main
 * panels and shows a recent-history list for the current language pair, reloaded only when
 * historyDirty is set.
 */
package com.alvolor.talkingtranslator.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lantatix.common.util.GraphicsUtil;
import com.lantatix.finetranslationsdk.database.data.FineTransData;
import com.lantatix.finetranslationsdk.listener.FineTranslateListener;
import com.alvolor.talkingtranslator.StringResources;
import com.alvolor.talkingtranslator.ColorResources;
import com.alvolor.talkingtranslator.DimensionResources;
import com.alvolor.talkingtranslator.ThemeResources;
import com.alvolor.talkingtranslator.ViewIds;
import com.alvolor.talkingtranslator.LayoutRes;
import com.alvolor.talkingtranslator.AppUtils;
import com.alvolor.talkingtranslator.adapter.OnItemClickListener;
import com.alvolor.talkingtranslator.adapter.RecentHistoryAdapter;
import com.alvolor.talkingtranslator.conversation.ConversationData;
import com.alvolor.talkingtranslator.data.LangData;
import com.alvolor.talkingtranslator.data.LangManager;
import com.alvolor.talkingtranslator.dialog.CopyDialog;
import com.alvolor.talkingtranslator.dialog.DrawerDialog;
import com.alvolor.talkingtranslator.dialog.LangDialog;
import com.alvolor.talkingtranslator.dialog.MenualDialog;
import com.alvolor.talkingtranslator.messenger.data.MessageData;
import com.alvolor.talkingtranslator.model.BookmarkModel;
import com.alvolor.talkingtranslator.translate.TranslateManager;
import com.alvolor.talkingtranslator.util.CircleDrawable;
import com.alvolor.talkingtranslator.util.DialogManager;
import com.alvolor.talkingtranslator.util.SettingDB;
import com.alvolor.talkingtranslator.util.ViewHelper;
import com.alvolor.talkingtranslator.util.TtsHelper;
import com.alvolor.talkingtranslator.util.TextHelper;
import com.alvolor.talkingtranslator.util.ThemeHelper;
import com.alvolor.talkingtranslator.util.AnalyticsHelper;
import com.alvolor.talkingtranslator.util.VoiceInputLauncher;
import com.alvolor.talkingtranslator.util.Logger2;
import com.alvolor.talkingtranslator.util.AppPreferences;
import com.alvolor.talkingtranslator.util.PermissionHelper;
import com.alvolor.talkingtranslator.util.LangDB;
import com.alvolor.talkingtranslator.view.ClearbleEditText;
import com.alvolor.talkingtranslator.view.supertooltips.ToolTipBuilder;
import com.alvolor.talkingtranslator.view.supertooltips.ToolTipRelativeLayout;
import com.alvolor.talkingtranslator.view.supertooltips.ToolTipView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.Unit;

/**
 * 통역 Activity
 */
public class InterpretingActivity extends TransBaseActivity {
    public static final String TAG = "InterpretingActivity";

    /**
     * Bundle key under which onSaveInstanceState stores false, so a recreated activity reads
     * showRecognize as false and does not reopen voice recognition on its own.
     */
    public static final String EXTRA_SHOW_RECOG = "EXTRA_SHOW_RECOG";
    /**
     * Gates the automatic recognition start in initFromIntent; true on a fresh start, false after
     * a restore through readShowRecogExtra.
     */
    public boolean showRecognize = true;
    /**
     * Passed to VoiceInputLauncher on every recognition start; the shown code only ever assigns
     * true to it.
     */
    public boolean recognizeFirstTime = true;

    public TextView translateText, orgText, deleteHistoryText, deleteCancelText;
    public ImageView translateCopyIcon, translateRecogIcon, orgRecogIcon, orgSoundIcon,
            newBadgeIcon, navigationIcon, keyboardIcon, transformIcon, translateMenualIcon;
    public ViewGroup deleteHistoryLayout, gradientLayout;
    public CheckBox bookmarkCheckBox;
    /**
     * Static, so it is shared by every instance of this activity; the first-language dialog and
     * the permission-denied path send message 0 to it to show the manual dialog.
     */
    public static Handler mShowMenualHandler;
    /**
     * The handler this instance created, kept so onDestroy clears the static field only if no
     * newer instance has replaced it.
     */
    private Handler ownMenualHandler;
    public LinearLayout transLangLayout, orgLangLayout, orgOptionMenu;
    public TextView transLangTitle, orgLangTitle;
    public ViewGroup langLayout;
    public AudioManager audioManager;
    public RelativeLayout translateParentLayout, orgParentLayout, translateRecogLayout, orgRecogLayout, guidelineLayout,
            transformLayout, bookmarkLayout, interpretingInputLayout;
    public ImageView translateSoundIcon, orgLangMoreIcon, transLangMoreIcon;
    public CardView translateCard;
    public ClearbleEditText orgEditText;
    public RecyclerView bookmarkRecyclerView;
    public ProgressBar progressBar;


    /**
     * Extra Object
     */
    public AppPreferences appPrefs;
    /**
     * Created in init on the thread running onCreate, so runnables posted from TranslateThread and
     * from the translation callback run on that (UI) thread.
     */
    public Handler workerHandler;

    /**
     * 언어 정보
     * - org: 입력 언어
     * - trans: 출력 언어
     */
    public LangData orgLang = null, transLang = null;
    public Dialog langDialog, menualDialog;

    public ToolTipRelativeLayout toolTipLayout;
    public ToolTipView mToolTipView;

    public Context hostContext;

    /**
     * One worker thread, so translation requests are handed off in the order sendMessage submits
     * them; shut down in onDestroy.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * EditText Control
     */
    public int messageType; // 0: 입력 언어 -> 출력 언어 / 1: 출력 언어 -> 입력 언어
    /**
     * Mirrors the focus state of orgEditText as reported by its focus listener.
     */
    public boolean InputFocused = false;
    /**
     * Set whenever the stored history or bookmarks may have changed; loadRecentHistory rebuilds
     * its list only while this is true and then clears it.
     */
    public boolean historyDirty = true;
    /**
     * Updated by the keyboard listener from initKeyboardListener; read by isInputModeActive to
     * decide what the back key does.
     */
    public boolean isKeyboardShowing = false;
    public RecentHistoryAdapter mHistoryAdapter;
    public InputMethodManager inputMethodManager;
    /**
     * Replaced with a new list on each reload in loadRecentHistory; item clicks index into the
     * current list, so it must stay the one handed to the adapter.
     */
    public ArrayList<BookmarkModel> historyList;
    /**
     * Source text of the last shown translation, reported by ViewHelper.setTransResult; used as
     * the key when reading or writing its bookmark state.
     */
    public String mBookmarkOrg;


    /**
     * Analysis Log
     */
    public AnalyticsHelper analyticsLogger;


    /**
     * Opens this screen as the root of a new task, clearing any existing task and activities above
     * it.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, InterpretingActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * Same task-clearing launch, carrying a conversation phrase and its language codes for
     * initFromIntent to translate on start.
     */
    public static void startActivity(Context context, ConversationData conversationData) {
        Intent intent = new Intent(context, InterpretingActivity.class);
        intent.putExtra("INTENT_CONVERSATION_DATA", conversationData);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * With a bookmark, the screen is started without task flags so it sits on top of the caller;
     * with null it falls back to the task-clearing launch.
     */
    public static void startActivity(Context context, BookmarkModel model) {
        Intent intent = new Intent(context, InterpretingActivity.class);
        if (model != null) {
            intent.putExtra("android.intent.extra.INTENT", model);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 기본 객체 초기화
     */
    public final void init() {
        // Records this screen as the last one used so the app can return here.
        AppPreferences.getInstance(this).setLastActivity("INTERPRETING_ACTIVITY");
        AppPreferences.getInstance(this).setLastTranslatorActivity("INTERPRETING_ACTIVITY");

        hostContext = this;
        // Handler with no looper argument binds to the current thread's looper; init is called
        // from onCreate, so that is the main thread.
        workerHandler = new Handler();
        analyticsLogger = AnalyticsHelper.getInstance(this);
    }

    /**
     * 언어 설정
     */
    public final void loadLangs() {
        /**
         * interpreting 상태로 저장되어 있는 language load
         */
        orgLang = LangManager.getInstance(this).getByLangCode(AppPreferences.getInstance(this).getInterpretingOrgLang().lang_code);
        // Both languages come from the saved interpreting codes and are resolved through
        // LangManager; every later use of orgLang and transLang assumes these lookups return
        // non-null data.
        transLang = LangManager.getInstance(this).getByLangCode(AppPreferences.getInstance(this).getInterpretingTransLang().lang_code);
    }

    /**
     * view 초기화
     */
    public final void initView() {
        // Looks up every view used by the other methods; this must run before setView, setListener
        // or any method that touches these fields.
        toolTipLayout = findViewById(ViewIds.ttr_inter);

        translateParentLayout = findViewById(ViewIds.rl_tran_parent);
        translateMenualIcon = findViewById(ViewIds.iv_tran_menual);
        translateRecogLayout = findViewById(ViewIds.rl_tran_recog);
        translateRecogIcon = findViewById(ViewIds.iv_tran_recog);
        translateText = findViewById(ViewIds.tv_trans);
        translateCopyIcon = findViewById(ViewIds.iv_tran_copy);
        translateSoundIcon = findViewById(ViewIds.iv_tran_sound);
        langLayout = findViewById(ViewIds.rl_lang);
        transformLayout = findViewById(ViewIds.rl_inter_transform);
        transformIcon = findViewById(ViewIds.iv_inter_transform);
        transLangLayout = findViewById(ViewIds.ll_trans_lang);
        transLangTitle = findViewById(ViewIds.tv_trans_title);
        transLangMoreIcon = findViewById(ViewIds.iv_trans_lang_more);
        orgLangLayout = findViewById(ViewIds.ll_org_lang);
        orgLangTitle = findViewById(ViewIds.tv_org_title);
        orgLangMoreIcon = findViewById(ViewIds.iv_org_lang_more);
        guidelineLayout = findViewById(ViewIds.rl_guideline);
        orgParentLayout = findViewById(ViewIds.rl_org_parent);
        orgRecogLayout = findViewById(ViewIds.rl_org_recog);
        orgRecogIcon = findViewById(ViewIds.iv_org_recog);
        orgText = findViewById(ViewIds.tv_org);
        orgSoundIcon = findViewById(ViewIds.iv_org_sound);
        orgOptionMenu = findViewById(ViewIds.ll_org_option_menu);
        bookmarkLayout = findViewById(ViewIds.rl_bookmark);
        bookmarkCheckBox = findViewById(ViewIds.cb_bookmark);
        navigationIcon = findViewById(ViewIds.iv_navigation);
        newBadgeIcon = findViewById(ViewIds.iv_new_badge);
        keyboardIcon = findViewById(ViewIds.iv_keyboard);
        interpretingInputLayout = (RelativeLayout) findViewById(ViewIds.rl_interpreting_input);
        orgEditText = (ClearbleEditText) findViewById(ViewIds.et_org);
        deleteHistoryLayout = findViewById(ViewIds.rl_delete_history);
        deleteCancelText = findViewById(ViewIds.tv_delete_cancel);
        deleteHistoryText = findViewById(ViewIds.tv_delete_history);
        translateCard = (CardView) findViewById(ViewIds.cv_org_translate);
        gradientLayout = findViewById(ViewIds.ll_gradient);
        bookmarkRecyclerView = findViewById(ViewIds.rv_bookmark);
        progressBar = findViewById(ViewIds.pb_loading);

    }

    /**
     * 기본 설정
     */
    public final void setView() {
        // Starts outside input mode, matching what setContentVisibility(View.VISIBLE) shows and
        // hides.
        translateCard.setVisibility(View.GONE);
        orgEditText.setVisibility(View.GONE);
        bookmarkRecyclerView.setVisibility(View.GONE);
        interpretingInputLayout.setVisibility(View.GONE);

        // When opened from a bookmark the navigation icon becomes a back arrow, and its click
        // handler finishes instead of opening the drawer.
        if (isFromBookmark())
            navigationIcon.setImageDrawable(getArrowDrawable(ThemeHelper.getColor(this, 0)));

        // The new badge is drawn until the navigation menu has been opened once; the click handler
        // sets this preference and hides the badge.
        if (!AppPreferences.getInstance(InterpretingActivity.this).getBoolean("BOOLEAN_CLICK_NAVIGATION_MENU", false)) {
            newBadgeIcon.setImageDrawable(new CircleDrawable(ContextCompat.getColor(InterpretingActivity.this, ColorResources.new_badge_color)));
        }
    }


    /**
     * 이벤트 설정
     */
    public final void setListener() {
        // Plays the user's side text in orgLang; playWord skips empty text.
        orgSoundIcon.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        analyticsLogger.writeLog("CLICK_INTER_MY_SPKEAR");
                        playWord(orgText, orgLang.lang_code);
                    }
                });

        // Plays the partner's side text in transLang, as does a tap on the translated text below.
        translateSoundIcon.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        analyticsLogger.writeLog("CLICK_INTER_YOUR_SPKEAR");
                        playWord(translateText, transLang.lang_code);
                    }
                });

        translateText.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        playWord(translateText, transLang.lang_code);
                    }
                });

        /**
         * 음성 인식 - 상대방 말하기
         */
        translateRecogLayout.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        analyticsLogger.writeLog("CLICK_INTER_YOUR_RECOGNITION");
                        // Partner's side: recognition runs in transLang with message type 1, so
                        // the result is translated from transLang into orgLang.
                        startRecognizeWith(transLang, 1);
                    }
                });

        /**
         * 음성 인식 - 내가 말하기
         */
        orgRecogLayout.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        analyticsLogger.writeLog("CLICK_INTER_MY_RECOGNITION");
                        // User's side: recognition runs in orgLang with message type 0,
                        // translating from orgLang into transLang.
                        startRecognizeWith(orgLang, 0);
                    }
                });

        // Recomputes the fade shown between the history list and the translate card whenever the
        // list scrolls.
        bookmarkRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                ViewHelper.setScrollGradient(bookmarkRecyclerView, translateCard, gradientLayout);
            }
        });

        /**
         * 번역 copy
         */
        translateCopyIcon.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Hands the currently shown original and translation, with the current
                        // language pair, to the copy dialog.
                        new CopyDialog(InterpretingActivity.this, orgText.getText().toString(), translateText.getText().toString(), orgLang, transLang).show();
                    }
                });

        bookmarkLayout.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Toggles the checkbox by hand; setChecked on a changed state also runs
                        // the checked-change listener below, which writes the same bookmark state.
                        if (bookmarkCheckBox.isChecked())
                            bookmarkCheckBox.setChecked(false);
                        else
                            bookmarkCheckBox.setChecked(true);

                        // Stores the bookmark flag for the last translated source text and marks
                        // history for reload, since history entries show bookmark state.
                        SettingDB.getDatabase(InterpretingActivity.this).setBookmark(new BookmarkModel(mBookmarkOrg, bookmarkCheckBox.isChecked()));
                        historyDirty = true;
                    }
                });

        /**
         * 북마크 버튼
         */
        bookmarkCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Runs for user taps on the checkbox and also for programmatic setChecked calls
                // that change its state, such as updateBookmarkState after a result.
                analyticsLogger.writeLog("CLICK_INTER_BOOKMARK");
                SettingDB.getDatabase(InterpretingActivity.this).setBookmark(new BookmarkModel(mBookmarkOrg, bookmarkCheckBox.isChecked()));
                historyDirty = true;
            }
        });

        keyboardIcon.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        analyticsLogger.writeLog("CLICK_INTER_TEXT_INPUT");
                        // Making the edit box visible and requesting focus fires the focus
                        // listener, which switches the screen into input mode.
                        orgEditText.setVisibility(View.VISIBLE);
                        orgEditText.requestFocus();
                    }
                });

        /**
         * 메뉴얼 - 가이드
         */
        translateMenualIcon.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        analyticsLogger.writeLog("CLICK_INTER_MENUAL");
                        // The dialog is told whether a translation has been shown (copy icon
                        // visible) and whether a banner ad is visible.
                        menualDialog = new MenualDialog(InterpretingActivity.this, (translateCopyIcon.getVisibility() == View.VISIBLE), isBannerAdVisible());
                        if (!isFinishing()) {
                            menualDialog.show();
                        }
                    }
                });

        navigationIcon.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opened from a bookmark, the icon acts as back; otherwise it opens the
                        // drawer and clears the new badge for good.
                        if (isFromBookmark()) {
                            finish();
                        } else {
                            analyticsLogger.writeLog("CLICK_SIDE_MENU");

                            new DrawerDialog(InterpretingActivity.this,
                                    ThemeResources.DialogTheme,
                                    0).show();
                            AppPreferences.getInstance(InterpretingActivity.this).setBoolean("BOOLEAN_CLICK_NAVIGATION_MENU", true);
                            newBadgeIcon.setVisibility(View.GONE);
                        }
                    }
                });

        orgEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Gaining focus enters input mode: leave fullscreen, hide the main panels, show
                // the keyboard with resize adjustment and load history for the current pair.
                // Losing focus restores fullscreen and the main panels through resetWindowFlags.
                InputFocused = b;
                if (b) {
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    setContentVisibility(View.GONE);
                    showKeyboard(view);
                    setSoftInputAdjust(true);
                    loadRecentHistory();
                    ViewHelper.setScrollGradient(bookmarkRecyclerView, translateCard, gradientLayout);
                } else {
                    resetWindowFlags();
                }
            }
        });

        orgEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The translate card takes the theme color once there is text to translate and a
                // neutral surface color when the box is empty.
                if (!TextUtils.isEmpty(s)) {
                    translateCard.setCardBackgroundColor(ThemeHelper.getColor(InterpretingActivity.this, 0));
                } else {
                    translateCard.setCardBackgroundColor(ContextCompat.getColor(InterpretingActivity.this, ColorResources.surface_200));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Tapping the shown original copies it, trimmed, into the edit box for correction, enters
        // input mode and puts the cursor at the end.
        orgText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orgEditText.setVisibility(View.VISIBLE);
                orgEditText.requestFocus();
                orgEditText.setText(orgText.getText().toString().trim());
                if (!TextUtils.isEmpty(orgEditText.getText())) {
                    orgEditText.setSelection(orgEditText.getText().length());
                }
            }
        });

        translateCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The translate card always sends typed text from orgLang to transLang; an empty
                // box does nothing.
                messageType = 0;
                analyticsLogger.writeLog("CLICK_INTER_TRANSLATION");
                if (!TextUtils.isEmpty(orgEditText.getText())) {
                    String inputText = orgEditText.getText().toString().trim();
                    sendQuery(inputText);
                }
            }
        });

        deleteHistoryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                analyticsLogger.writeLog("CLICK_INTER_DELETE_HISTORY");
                // First tap enters edit mode if there is at least one history item; a tap while in
                // edit mode asks for confirmation before clearing everything.
                if (mHistoryAdapter.isEditMode()) {
                    if (!isFinishing()) {
                        DialogManager.setDeleteHistoryDialog(InterpretingActivity.this, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ViewHelper.setRemoveAnim(InterpretingActivity.this, bookmarkRecyclerView, new Animation.AnimationListener() {
                                    @Override
                                    public void onAnimationStart(Animation animation) {
                                        // The clear runs 500 ms after the removal animation starts
                                        // so the list is emptied while the animation plays; any
                                        // exception in this step is caught and printed.
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    historyDirty = true;
                                                    mHistoryAdapter.clear();
                                                    bookmarkRecyclerView.swapAdapter(mHistoryAdapter, true);
                                                    mHistoryAdapter.setEditMode(false);
                                                    updateDeleteHistoryUi();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }, 500);
                                    }

                                    @Override
                                    public void onAnimationEnd(Animation animation) {

                                    }

                                    @Override
                                    public void onAnimationRepeat(Animation animation) {

                                    }
                                });
                            }
                        }).show();
                    }
                } else {
                    // With an empty or null list, edit mode is not entered and the bar is left as
                    // is.
                    if (mHistoryAdapter.getList() != null && mHistoryAdapter.getList().size() > 0) {
                        mHistoryAdapter.setEditMode(true);
                        updateDeleteHistoryUi();
                    }
                }
            }
        });

        // Leaves edit mode without deleting anything.
        deleteCancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHistoryAdapter.setEditMode(false);
                updateDeleteHistoryUi();
            }
        });

        transformLayout.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            ViewHelper.rotateImage(transformIcon);

                            // Swaps the two languages using clones, so the objects held by orgLang
                            // and transLang after the swap are copies rather than each other's
                            // originals.
                            LangData tempLang = orgLang.clone();
                            orgLang = transLang.clone();
                            transLang = tempLang;
                            messageType = 0;

                            // Both codes are saved so the swap survives a restart, and history is
                            // reloaded because it is filtered by the language pair.
                            AppPreferences.getInstance(hostContext).setInterpretingOrgLang(orgLang.lang_code);
                            AppPreferences.getInstance(hostContext).setInterpretingTransLang(transLang.lang_code);

                            historyDirty = true;
                            loadRecentHistory();

                            updateLangTitles();
                            refresh();
                            // The previous translation becomes the new source: with orgLang ko and
                            // transLang en, the English text shown on the partner side is now sent
                            // from en to ko with message type 0. Any exception in the swap is
                            // caught and printed.
                            String inputText = translateText.getText().toString().trim();
                            sendQuery(inputText);

                            AnalyticsHelper.getInstance(InterpretingActivity.this).writeLog("CLICK_INTER_LANGUAGE_TRANSFORM");

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Shows a one-time tooltip under the swap button 300 ms later, posted to the main looper.
     */
    public final void showTransformBubbleTip() {
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Logger2.e(TAG, "showTransFormBubble >>> hasWindowFocus : " + hasWindowFocus());
                // Skipped entirely if the window has no focus, for example while a dialog is on
                // top; the preference stays true so a later call can still show it.
                if (hasWindowFocus()) {
                    boolean showTransformBubbleTip = AppPreferences.getInstance(InterpretingActivity.this).getBoolean("BOOLEAN_SHOW_TRANSFORM_BUBBLE_TIP", true);
                    if (showTransformBubbleTip) {
                        // The preference is cleared before the tooltip is built, so it appears at
                        // most once across launches.
                        AppPreferences.getInstance(InterpretingActivity.this).setBoolean("BOOLEAN_SHOW_TRANSFORM_BUBBLE_TIP", false);
                        ToolTipBuilder builder = new ToolTipBuilder()
                                .withText(getString(StringResources.str_bubble_transform))
                                .withColor(ThemeHelper.getColor(InterpretingActivity.this, 0))
                                .withTextColor(ContextCompat.getColor(InterpretingActivity.this, ColorResources.surface_000))
                                .withShadow()
                                .withAnimationType(ToolTipBuilder.AnimationType.NONE)
                                .withShowBellow(true);

                        // The returned view is kept so dismissToolTip can remove it on the next
                        // user interaction; padding is applied only if a view was returned.
                        mToolTipView = toolTipLayout.showToolTipForView(builder, transformLayout);
                        int nBubbleTextPadding = (int) hostContext.getResources().getDimension(DimensionResources.bubble_text_padding);

                        if (mToolTipView != null)
                            mToolTipView.getToolTipTV().setPadding(nBubbleTextPadding, nBubbleTextPadding, nBubbleTextPadding, nBubbleTextPadding);
                    }
                }
            }
        }, 300);
    }

    /**
     * Called from onUserInteraction, so any touch or key removes a visible tooltip.
     */
    public final void dismissToolTip() {
        if (mToolTipView != null) {
            mToolTipView.remove();
        }
    }

    /**
     * 입력 창이 보이고 키보드가 닫혀 있는지 여부
     */
    public final boolean isInputModeActive() {
        // True when the edit box is showing with no keyboard; the back key then leaves input mode
        // instead of finishing.
        return orgEditText.getVisibility() == View.VISIBLE && !isKeyboardShowing;
    }

    /**
     * 키보드 영역을 제외한 나머지 cardview 숨기기
     */
    public final void setContentVisibility(int visibility) {
        // GONE here means input mode: the guideline, language bar and both panels are hidden while
        // the translate card, edit box, history list, delete bar and input layout are shown.
        // VISIBLE does the exact opposite.
        guidelineLayout.setVisibility(visibility);
        langLayout.setVisibility(visibility);
        translateParentLayout.setVisibility(visibility);
        orgParentLayout.setVisibility(visibility);

        if (visibility == View.VISIBLE) {
            translateCard.setVisibility(View.GONE);
            orgEditText.setVisibility(View.GONE);
            bookmarkRecyclerView.setVisibility(View.GONE);
            deleteHistoryLayout.setVisibility(View.GONE);
            interpretingInputLayout.setVisibility(View.GONE);
        } else {
            translateCard.setVisibility(View.VISIBLE);
            orgEditText.setVisibility(View.VISIBLE);
            bookmarkRecyclerView.setVisibility(View.VISIBLE);
            deleteHistoryLayout.setVisibility(View.VISIBLE);
            interpretingInputLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 키보드 표시 여부에 따라 softInputMode 설정
     *
     * @param isKeyboardShow true: keyboard 보이도록 / false: keyboard 안보이도록
     */
    public final void setSoftInputAdjust(boolean isKeyboardShow) {
        // In input mode the window resizes around a visible keyboard; otherwise the keyboard is
        // kept hidden.
        if (isKeyboardShow)
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                    | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        else
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * init LangSelect
     */
    public final void initLangSelectors() {
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        llp.setMarginEnd(llp.rightMargin = (int) getResources().getDimension(DimensionResources.inter_transform_width) / 2 + GraphicsUtil.dpToPixel(this, 16.0));
        // Partner-language picker: a choice saves the code, resets direction to 0, reloads history
        // for the new pair, updates titles, closes the dialog and retranslates the shown original.
        transLangLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                analyticsLogger.writeLog("CLICK_INTER_YOUR_LANG");

                langDialog = new LangDialog(hostContext, LangDB.LangType.TRANS, transLang, new OnItemClickListener() {
                    @Override
                    public void onItemClick(int position, LangData data) {

                        analyticsLogger.writeLog("SETTING_INTER_YOUR_LANG", null, data.lang_code);

                        AppPreferences.getInstance(hostContext).setInterpretingTransLang(data.lang_code);
                        messageType = 0;

                        historyDirty = true;

                        transLang = data;

                        loadRecentHistory();

                        updateLangTitles();
                        refresh();

                        langDialog.dismiss();

                        // Sends the text currently shown on the user's side into the new partner
                        // language; sendQuery ignores an empty string and trims the rest.
                        String inputText = orgText.getText().toString();
                        sendQuery(inputText);
                    }
                });
                if (!isFinishing()) {
                    langDialog.show();
                }
            }
        });
        // User-language picker, with the same steps as the partner picker but saving and replacing
        // orgLang.
        orgLangLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                analyticsLogger.writeLog("CLICK_INTER_MY_LANG");

                langDialog = new LangDialog(hostContext, LangDB.LangType.ORG, orgLang, new OnItemClickListener() {
                    @Override
                    public void onItemClick(int position, LangData data) {

                        analyticsLogger.writeLog("SETTING_INTER_MY_LANG", null, data.lang_code);

                        AppPreferences.getInstance(hostContext).setInterpretingOrgLang(data.lang_code);
                        messageType = 0;
                        historyDirty = true;
                        orgLang = data;
                        loadRecentHistory();

                        updateLangTitles();
                        refresh();

                        langDialog.dismiss();

                        String inputText = orgText.getText().toString();
                        sendQuery(inputText);
                    }
                });

                if (!isFinishing()) {
                    langDialog.show();
                }
            }
        });
    }

    /**
     * recent history init
     */
    public final void initRecentHistory() {

        // The adapter gets the list, a click listener and the recycler view; item clicks resend
        // the stored source text.
        bookmarkRecyclerView.setHasFixedSize(true);
        bookmarkRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        historyList = new ArrayList<>();
        mHistoryAdapter = new RecentHistoryAdapter(this, historyList, bookmarkRecyclerView);
        mHistoryAdapter.setOnItemClick(new RecentHistoryAdapter.OnItemClick() {
            @Override
            public void onItemClick(int pos) {
                // Stored entries may contain "//"; parseInputText splits them and sets messageType
                // from the presence of the separator before the phrase is sent.
                String inputText = historyList.get(pos).getOrg();
                inputText = parseInputText(inputText);
                sendQuery(inputText);
            }

            @Override
            public void onRemoveItem() {

            }

            // Another entry's bookmark toggle marks history dirty and, if it is the text currently
            // shown as the result, syncs the result checkbox.
            @Override
            public void onRegisterBookmark(String tag) {
                historyDirty = true;
                if (!TextUtils.isEmpty(tag) && tag.equals(mBookmarkOrg))
                    updateBookmarkState();
            }
        });
        bookmarkRecyclerView.setAdapter(mHistoryAdapter);
    }

    /**
     * Restyles the delete bar for the adapter's edit mode: in edit mode the keyboard is hidden and
     * cancel and delete-all are shown in theme colors; otherwise cancel is hidden and the plain
     * delete label is shown.
     */
    public final void updateDeleteHistoryUi() {
        if (mHistoryAdapter.isEditMode()) {
            hideKeyboard(orgEditText);
            deleteHistoryLayout.setBackgroundColor(ThemeHelper.getColor(this, 0));
            deleteCancelText.setVisibility(View.VISIBLE);
            deleteCancelText.setText(StringResources.btn_cancel);
            deleteHistoryText.setText(StringResources.str_delete_all_history);
            deleteCancelText.setTextColor(ContextCompat.getColor(InterpretingActivity.this, ColorResources.surface_000));
            deleteHistoryText.setTextColor(ContextCompat.getColor(InterpretingActivity.this, ColorResources.surface_000));
        } else {
            deleteHistoryLayout.setBackgroundColor(ContextCompat.getColor(InterpretingActivity.this, ColorResources.translate_remove_history_bg));
            deleteCancelText.setVisibility(View.GONE);
            deleteHistoryText.setText(getString(StringResources.str_delete_history));
            deleteCancelText.setTextColor(0xFF787878);
            deleteHistoryText.setTextColor(0xFF787878);
        }
    }

    /**
     * recent history load
     */
    public final void loadRecentHistory() {
        // Rebuilds from SettingDB only when dirty, so repeated focus changes do not reload; each
        // map entry becomes a model of source text and bookmark flag.
        if (historyDirty) {
            historyList = new ArrayList<>();
            // The list is filtered by the current orgLang and transLang codes, so any language
            // change must set historyDirty first or stale entries stay shown.
            for (Map.Entry<String, Boolean> entry : SettingDB.getDatabase(this).getList(orgLang.lang_code, transLang.lang_code, true).entrySet()) {
                historyList.add(new BookmarkModel(entry.getKey(), entry.getValue()));
            }

            historyDirty = false;

            if (mHistoryAdapter != null) {
                mHistoryAdapter.setList(historyList);
                mHistoryAdapter.refresh();
            }

            // The list's visibility is only adjusted while in input mode; an empty result hides
            // it.
            if (orgEditText.getVisibility() == View.VISIBLE) {
                if (historyList != null && historyList.size() > 0)
                    bookmarkRecyclerView.setVisibility(View.VISIBLE);
                else
                    bookmarkRecyclerView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 입력 텍스트를 //로 나누어 trim 처리 수행, //가 포함되었으면 messageType를 1로 설정변경
     *
     * @param inputString 사용자 입력 텍스트
     */
    public final String parseInputText(String inputString) {
        // Typed or stored text always updates messageType; voice results go through
        // splitTextAndType with bVoiceInput true instead.
        return splitTextAndType(inputString, false);
    }

    /**
     * Returns the trimmed part after the first "//" and, unless this is voice input, sets
     * messageType to 1; without a separator it returns the trimmed whole text and sets messageType
     * to 0.
     */
    public final String splitTextAndType(String inputText, boolean bVoiceInput) {
        // Examples: "hello // bonjour" splits to ["hello ", " bonjour"] and returns "bonjour" with
        // type 1; "a//b//c" returns "b"; "abc//" splits to ["abc"] because String.split drops
        // trailing empty strings, so it returns "abc" with type 0.
        String[] splitParams = inputText.split("//");
        if (splitParams.length > 1) {
            if (!bVoiceInput)
                messageType = 1;
            return splitParams[1].trim();
        } else {
            if (!bVoiceInput)
                messageType = 0;

            return splitParams[0].trim();
        }
    }

    /**
     * 번역 결과값의 북마크 등록여부 설정
     */
    public final void updateBookmarkState() {
        // Does nothing until a translation has reported its source text; otherwise reads the
        // stored flag, which may fire the checkbox listener if the state changes.
        if (!TextUtils.isEmpty(mBookmarkOrg)) {
            boolean isBookmarked = SettingDB.getDatabase(this).isBookmark(mBookmarkOrg);
            bookmarkCheckBox.setChecked(isBookmarked);
        }
    }

    /**
     * Speaks the text of the given view in the given language; empty text is skipped and any
     * exception is caught and printed.
     */
    public final void playWord(TextView textView, String langCode) {
        try {
            String word = textView.getText().toString();
            if (!TextUtils.isEmpty(word)) {
                TtsHelper.doPlayWord(this, word, langCode, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * execRecog
     * @param supportLang 지원 언어
     */
    public final void startRecognizeWith(LangData supportLang, int msgType) {
        // Starts recognition without the flag that marks a launch from the intro screen.
        startRecognizeIfPermitted(supportLang, msgType, false);
    }

    public final void startRecognizeIfPermitted(LangData supportLang, int msgType, boolean bStartActionRecog ) {
        // messageType is set before the permission check so that, if permission is requested,
        // onRequestPermissionsResult can restart recognition on the same side.
        messageType = msgType;
        PermissionHelper permissionHelper = PermissionHelper.getInstance(this);
        if (permissionHelper.hasPermissions(PermissionHelper.AUDIO_PERMISSION)) {
            // Request code 2 is the one handled in onActivityResult; the target language passed is
            // always transLang, whichever side is speaking.
            VoiceInputLauncher.startRecognize(this, msgType, supportLang, transLang, 2, bStartActionRecog, recognizeFirstTime);
            recognizeFirstTime = true;
        } else {
            // Without audio permission only the request is made; recognition resumes from
            // onRequestPermissionsResult once granted.
            permissionHelper.requestPermission(PermissionHelper.AUDIO_PERMISSION, this);
        }
    }

    /**
     * 메시지 저장 후 번역 요청
     *
     * @param phraseOrg 원문
     * @param msgType   0: 입력 언어 -> 출력 언어 / 그 외: 출력 언어 -> 입력 언어
     */
    public final void sendMessage(String phraseOrg, int msgType) {
        // Appends the phrase to the shared message list and queues its translation; type 0
        // translates orgLang to transLang, any other value the reverse.
        int msg_id;

        String lang_code;
        String tran_lang_code;

        if (msgType == 0) {
            lang_code = orgLang.lang_code;
            tran_lang_code = transLang.lang_code;
        } else {
            lang_code = transLang.lang_code;
            tran_lang_code = orgLang.lang_code;
        }

        // Both branches give the list size, which is the index the new entry takes when appended,
        // so later lookups by m_id find this entry as long as entries are only appended.
        if (AppUtils.mInterfreterList.size() > 0) {
            msg_id = AppUtils.mInterfreterList.size();
        } else {
            msg_id = 0;
        }

        Calendar calendar = Calendar.getInstance();

        MessageData messageData = new MessageData();
        messageData.m_id = msg_id;
        messageData.msg_type = msgType;
        messageData.send_time = calendar.getTimeInMillis();
        messageData.msg = phraseOrg;
        messageData.msg_lang = lang_code;
        messageData.msg_trans_lang = tran_lang_code;

        // The entry is added before translation starts so the callback can store its translation
        // at index msgId.
        AppUtils.mInterfreterList.add(messageData);

        // Values are copied into finals so the worker uses this request's languages even if the
        // user switches languages before it runs.
        final int finalM_id = msg_id;
        final String mMessage = phraseOrg;
        final String mOrgLangCode = lang_code;
        final String mTransLangCode = tran_lang_code;

        // With a null target code the entry stays in the list but no translation is requested.
        if (mTransLangCode != null) {
            // The executor task only starts a TranslateThread, which in turn posts the actual
            // translation call to workerHandler.
            executor.submit(new Runnable() {
                @Override
                public void run() {

                    Logger2.d(TAG, "doSend >>> finalM_id : " + finalM_id);
                    Logger2.d(TAG, "doSend >>> mMessage : " + mMessage);
                    Logger2.d(TAG, "doSend >>> mOrgLangCode : " + mOrgLangCode);
                    Logger2.d(TAG, "doSend >>> mTransLangCode : " + mTransLangCode);
                    Logger2.d(TAG, "doSend >>> mCurrentMessageType : " + messageType);

                    TranslateThread translateWorker = new TranslateThread(finalM_id, mMessage, mOrgLangCode, mTransLangCode);
                    translateWorker.start();
                }
            });
        }
    }

    /**
     * Update Language Title
     */
    public final void updateLangTitles() {
        // Also sets the edit box hint to name the input language and its text direction from
        // orgLang's code.
        transLangTitle.setText(transLang.mLocaledTitle);
        orgLangTitle.setText(orgLang.mLocaledTitle);
        String hint = getString(StringResources.str_input_hint, orgLang.mLocaledTitle);
        orgEditText.setHint(hint);
        TextHelper.setTextDirection(orgEditText, orgLang.lang_code);
    }

    /**
     * In input mode (translate card visible) the keyboard is shown, otherwise hidden; called after
     * language changes and on resume.
     */
    public void refresh() {
        transLangTitle.setText(transLang.mLocaledTitle);
        orgLangTitle.setText(orgLang.mLocaledTitle);
        if (translateCard.getVisibility() == View.VISIBLE) {
            showKeyboard(orgEditText);
        } else {
            hideKeyboard(orgEditText);
        }
    }

    public final void showKeyboard(View view) {
        // Posted so the call runs once the view is attached and has a window token. This only
        // shows: if the keyboard is already open, it stays open.
        view.post(new Runnable() {
            @Override
            public void run() {
                inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_FORCED);
            }
        });
    }

    /**
     * Needs inputMethodManager set by initInputMethodManager, so it cannot be used earlier in
     * onCreate.
     */
    public final void hideKeyboard(View view) {
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * InputMethodManager Init
     */
    public final void initInputMethodManager() {
        // Must run before anything that shows or hides the keyboard, including
        // updateDeleteHistoryUi.
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * Audio manager for the volume keys in onKeyDown and preferences read when a translation
     * arrives.
     */
    public final void initAudioAndPrefs() {
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        appPrefs = AppPreferences.getInstance(this);
    }

    /**
     * Applied on each resume so icon tints and backgrounds follow the current theme colors.
     */
    public final void applyIconTints() {
        keyboardIcon.setColorFilter(ContextCompat.getColor(InterpretingActivity.this, ColorResources.surface_300), PorterDuff.Mode.SRC_IN);
        navigationIcon.setColorFilter(ContextCompat.getColor(InterpretingActivity.this, ColorResources.surface_300), PorterDuff.Mode.SRC_IN);
        translateMenualIcon.setColorFilter(ThemeHelper.getColor(this, 3), PorterDuff.Mode.SRC_IN);
        orgSoundIcon.setColorFilter(ContextCompat.getColor(InterpretingActivity.this, ColorResources.surface_300), PorterDuff.Mode.SRC_IN);
        translateSoundIcon.setColorFilter(ThemeHelper.getColor(this, 3), PorterDuff.Mode.SRC_IN);
        translateCopyIcon.setColorFilter(ThemeHelper.getColor(this, 3), PorterDuff.Mode.SRC_IN);
        orgRecogIcon.setColorFilter(ContextCompat.getColor(InterpretingActivity.this, ColorResources.surface_000), PorterDuff.Mode.SRC_IN);
        translateRecogIcon.setColorFilter(ThemeHelper.getColor(this, 0), PorterDuff.Mode.SRC_IN);
        transformIcon.setColorFilter(ThemeHelper.getColor(this, 0), PorterDuff.Mode.SRC_IN);
        translateParentLayout.setBackground(ThemeHelper.getBackground(this));
        orgRecogLayout.setBackground(ThemeHelper.getBackground(this, orgRecogLayout.getBackground()));
        transformLayout.getBackground().setColorFilter(ThemeHelper.getColor(this, 3), PorterDuff.Mode.SRC_IN);
    }

    /**
     * First-run dialog for the partner language; choosing saves it, reloads history and titles,
     * logs the choice and closes the dialog.
     */
    public final void showFirstLangDialog() {
        langDialog = new LangDialog(hostContext, LangDB.LangType.TRANS, transLang, new OnItemClickListener() {
            @Override
            public void onItemClick(int position, LangData data) {

                AppPreferences.getInstance(hostContext).setInterpretingTransLang(data.lang_code);
                historyDirty = true;

                transLang = data;

                loadRecentHistory();

                updateLangTitles();
                refresh();

                analyticsLogger.writeLog("SETTING_FIRST_YOUR_LANG", null, transLang.lang_code);

                langDialog.dismiss();
            }
        });
        // Runs on any dismissal, whether a language was picked or not: first start is cleared and
        // the manual is requested through the shared handler.
        langDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                AppPreferences.getInstance(InterpretingActivity.this).setFirstStart(false);
                if (mShowMenualHandler != null) {
                    mShowMenualHandler.sendEmptyMessage(0);
                }
            }
        });
        // Not shown while the activity is finishing.
        if (!isFinishing()) {
            langDialog.show();
        }
    }

    /**
     * When the automatic voice popup is off, the promotion screen is launched on every create.
     */
    public final void showPromotionIfNeeded() {
        if (!AppPreferences.getInstance(this).isAutoVoicePopup())
            SubscriptionPromotionActivity.startActivity(this);
    }

    /**
     * Consent information is shown first; the first-language dialog opens only through its
     * callback.
     */
    public final void showConsentThenFirstLang() {
        showConsentInformation(this::showFirstLangDialogOnConsent);
    }

    /**
     * Typed to return Unit so it can be passed as a method reference to showConsentInformation; it
     * returns null.
     */
    private Unit showFirstLangDialogOnConsent() {
        showFirstLangDialog();
        return null;
    }

    /**
     * On first start the path is consent then language choice; otherwise consent then
     * initFromIntent.
     */
    public final void checkFirstStart() {
        if (AppPreferences.getInstance(this).isFirstStart()) {
            showConsentThenFirstLang();
        } else {
            showConsentInformation(this::initFromIntent);
        }
    }

    /**
     * Chooses the start action after consent; the bookmark case wins over the conversation case,
     * and both translate right away.
     */
    private Unit initFromIntent() {
        // Only the input language comes from the bookmark; transLang keeps its saved value, and
        // parseInputText sets the direction from any "//" in the stored text.
        if (mBookmarkModel != null) {
            orgLang = LangManager.getInstance(hostContext).getByLangCode(mBookmarkModel.getOrgLangCode());
            sendQuery(parseInputText(mBookmarkModel.getOrg()));
        } else if (mConversationData != null) {
            orgLang = LangManager.getInstance(hostContext).getByLangCode(mConversationData.orgLangCode);
            transLang = LangManager.getInstance(hostContext).getByLangCode(mConversationData.transLangCode);
            sendQuery(parseInputText(mConversationData.phraseOrg));
        } else {
            // With the auto popup on, recognition opens on the user's side unless a conversation
            // is being started or the activity was restored.
            if(AppPreferences.getInstance(this).isAutoVoicePopup()) {
                if (!mIsStartConversation) {
                    if (showRecognize) {
                        boolean bFromIntro = getIntent().getBooleanExtra("START_FROM_INTRO", false);
                        startRecognizeIfPermitted(orgLang, 0, bFromIntro);
                    }
                }
            } else {
                // With the auto popup off, a launch from the intro screen runs the rating check
                // and the swap tooltip may appear.
                boolean bFromIntro = getIntent().getBooleanExtra("START_FROM_INTRO", false);
                if(bFromIntro)
                    ViewHelper.doEvluateCheck(this);
                showTransformBubbleTip();
            }
        }
        return null;
    }

    /**
     * Shared entry point for every phrase: empty text does nothing; otherwise phonetic symbols are
     * removed and the phrase is sent in the current messageType direction.
     */
    public final void sendQuery(String inputText) {
        if (!inputText.isEmpty()) {
            inputText = TextHelper.getExcludePhoneticSymbols(inputText.trim());
            sendMessage(inputText, messageType);
            // Clearing focus fires the focus listener, which leaves input mode and restores
            // fullscreen; history is marked dirty because the phrase will be stored.
            orgEditText.clearFocus();
            hideKeyboard(orgEditText);
            historyDirty = true;
        }
    }

    /**
     * fullscreen 활성화
     */
    public final void setupFullscreenWindow() {
        // Window features must be requested before setContentView; requesting one after content is
        // added throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Only a restore changes showRecognize; a fresh start keeps its default of true.
     */
    public final void readShowRecogExtra(Bundle savedInstanceState) {
        if (savedInstanceState != null)
            showRecognize = savedInstanceState.getBoolean(EXTRA_SHOW_RECOG, true);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Always false, so any recreation skips the automatic recognition start.
        outState.putBoolean(EXTRA_SHOW_RECOG, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Call order matters: fullscreen before content, languages before titles and selectors,
        // views before listeners, the input manager before history UI, and the manual handler
        // before checkFirstStart so the first-language dialog can signal it.
        setupFullscreenWindow();
        setContentView(LayoutRes.activity_interpreting);
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        // Restore state is read before initFromIntent uses showRecognize.
        readShowRecogExtra(savedInstanceState);
        loadLangs();
        init();
        initView();
        setView();
        initAudioAndPrefs();
        initLangSelectors();
        updateLangTitles();
        initInputMethodManager();
        initRecentHistory();
        updateDeleteHistoryUi();
        setSoftInputAdjust(false);
        initKeyboardListener();
        initMenualHandler();
        checkFirstStart();
        setListener();
        showPromotionIfNeeded();

        // 입력 언어에 맞춘 입력 방향 설정
        setRTL(orgEditText, orgLang.lang_code);
    }

    /**
     * Tracks keyboard visibility through a listener on the content view.
     */
    public final void initKeyboardListener() {
        ViewHelper.setKeyboardListener(findViewById(android.R.id.content), new ViewHelper.KeyboardListener() {
            @Override
            public void isOpened() {
                isKeyboardShowing = true;
            }

            @Override
            public void isClosed() {
                isKeyboardShowing = false;
            }
        });
    }

    /**
     * Handler on the main thread; any message shows the manual once, and after it is dismissed the
     * swap tooltip and notification permission check follow.
     */
    public final void initMenualHandler() {
        mShowMenualHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                Logger2.e(TAG, "setHandler");
                // The isActionRecog preference marks that the manual has been handled; it is set
                // after the first message, so later messages do nothing.
                boolean isActionRecog = AppPreferences.getInstance(InterpretingActivity.this).isActionRecog();
                if (!isActionRecog) {
                    Dialog dialog = new MenualDialog(InterpretingActivity.this, (translateCopyIcon.getVisibility() == View.VISIBLE), isBannerAdVisible());
                    if (!isFinishing()) {
                        if (!isFinishing()) {
                            dialog.show();
                        }
                        dialog.setOnDismissListener(
                                new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        showTransformBubbleTip();
                                        checkNotificationPermission();
                                        analyticsLogger.writeLog("CLICK_FIRST_MENUAL");
                                    }
                                });
                    }
                    AppPreferences.getInstance(InterpretingActivity.this).setActionRecog(true);
                }
                // Returning false lets the Handler fall through to its own handleMessage, which
                // does nothing here.
                return false;
            }
        });
        // Remembered so onDestroy can tell whether the static handler still belongs to this
        // instance.
        ownMenualHandler = mShowMenualHandler;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the keyboard whenever the screen leaves the foreground.
        hideKeyboard(orgEditText);
    }

    @Override
    public void onBackPressed() {
        // Back leaves input mode when the edit box is up with the keyboard closed; otherwise the
        // screen finishes.
        if (isInputModeActive()) {
            resetWindowFlags();
        } else {
            doFinish();
        }
    }

    /**
     * 입력 모드 해제 및 fullscreen 복원
     */
    public final void resetWindowFlags() {
        // Inverse of the focus-gain branch: fullscreen back on, main panels shown, keyboard kept
        // hidden.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

        setContentVisibility(View.VISIBLE);
        setSoftInputAdjust(false);
    }

    /**
     * 음성 입력 API 결과 처리
     *
     * @param requestCode ActivityResult Request Code
     * @param resultCode  ActivityResult Result Code
     * @param data        Intent data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Code 2 matches the request code passed to VoiceInputLauncher.startRecognize.
            case 2:
                if (resultCode == Activity.RESULT_OK) {
                    if (data == null) {
                        return;
                    }
                    ArrayList<String> voiceInputList = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    // is_voice defaults to true, which keeps the direction chosen when recognition
                    // started; a false value lets a "//" in the text set the direction.
                    boolean isVoice = data.getBooleanExtra("is_voice", true);

                    if (voiceInputList != null && voiceInputList.size() > 0) {
                        String mainText = voiceInputList.get(0);
                        // Only the first recognition candidate is used.
                        sendQuery(splitTextAndType(mainText, isVoice));
                    }

                } else {
                    // Cancel or error from the recognizer shows the swap tooltip and opens the
                    // promotion screen.
                    showTransformBubbleTip();
                    // recognizer 오류발생 처리
                    SubscriptionPromotionActivity.startActivity(this);
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        if (langDialog != null && langDialog.isShowing()) {
            langDialog.dismiss();
        }
        hideKeyboard(orgEditText);
        // Clears the shared handler only if it is still this instance's, so a newer instance keeps
        // its own.
        if (mShowMenualHandler == ownMenualHandler) {
            mShowMenualHandler = null;
        }
        // shutdown lets already submitted tasks finish but accepts no new ones.
        executor.shutdown();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Volume keys always change the media stream with the system volume UI and are
            // consumed here.
            case KeyEvent.KEYCODE_VOLUME_UP:
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                return true;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // Any touch or key removes the swap tooltip.
        dismissToolTip();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // On grant, recognition restarts on the side stored in messageType by
            // startRecognizeIfPermitted; other values do nothing.
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (messageType == 0) {
                        startRecognizeWith(orgLang, 0);
                    } else if (messageType == 1) {
                        startRecognizeWith(transLang, 1);
                    }
                } else {
                    // On denial the manual is requested through the shared handler and the denial
                    // counter is increased.
                    mShowMenualHandler.sendEmptyMessage(0);
                    AppPreferences.getInstance(InterpretingActivity.this).addDeniedAudioPermissionCount();
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Marks history dirty on each resume so the next input-mode entry reloads it from
        // SettingDB.
        historyDirty = true;
        refresh();
        updateBookmarkState();
        applyIconTints();
        // Builds a fresh manual dialog reflecting whether a translation is shown and whether a
        // banner ad is visible.
        createMenualDialog();
    }

    public final void createMenualDialog() {
        menualDialog = new MenualDialog(this, (translateCopyIcon.getVisibility() == View.VISIBLE), isBannerAdVisible());
    }

    /**
     * One translation request; orgLangCode is the source and dstLangCode the target for this
     * message, already ordered by sendMessage.
     */
    public class TranslateThread extends Thread {
        public int msgId;
        public String message;
        public String orgLangCode;
        public String dstLangCode;

        public TranslateThread(int m_id, String message, String orgLangCode, String dstLangCode) {
            this.msgId = m_id;
            this.message = message;
            this.orgLangCode = orgLangCode;
            this.dstLangCode = dstLangCode;
        }

        @Override
        public void run() {
            // The thread itself only posts; the translation call and all view updates run on
            // workerHandler's thread.
            workerHandler.post(new Runnable() {
                @Override
                public void run() {
                    progressBar.setVisibility(View.VISIBLE);

                    // The listener is called once with the outcome; status 0 means success, and
                    // only then are the list entry and views updated.
                    TranslateManager.getInstance(hostContext).doTranslation(orgLangCode, dstLangCode, message, new FineTranslateListener() {
                                @Override
                                public void OnTranslationResult(int status, @NonNull String org, @NonNull FineTransData data) {
                                    if (status == 0) {
                                        // Stores the translation in the entry appended by
                                        // sendMessage at index msgId.
                                        AppUtils.mInterfreterList.get(msgId).msg_trans = data.trans;

                                        workerHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    Logger2.d(TAG, "OnTranslationResult >>> org : " + org);
                                                    Logger2.d(TAG, "OnTranslationResult >>> trans : " + data.trans);

                                                    // An empty translation leaves the views unchanged;
                                                    // any exception in the update is caught and printed.
                                                    if (!TextUtils.isEmpty(data.trans)) {
                                                        orgText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(DimensionResources.interpreting_text_off));
                                                        translateText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(DimensionResources.interpreting_text_off));
                                                        // The direction and languages are those of this
                                                        // request, not the current ones.
                                                        int sentType = AppUtils.mInterfreterList.get(msgId).msg_type;
                                                        // Example: with orgLang ko and transLang en, a type
                                                        // 1 message has orgLangCode en and dstLangCode ko,
                                                        // so sentOrg is ko and sentTrans is en, matching the
                                                        // user and partner panels.
                                                        LangData sentOrg = LangManager.getInstance(hostContext).getByLangCode(sentType == 0 ? orgLangCode : dstLangCode);
                                                        LangData sentTrans = LangManager.getInstance(hostContext).getByLangCode(sentType == 0 ? dstLangCode : orgLangCode);
                                                        ViewHelper.setTransResult(InterpretingActivity.this, org,
                                                                Html.fromHtml(data.trans).toString(),
                                                                sentType, orgText, translateText, bookmarkCheckBox, sentOrg, sentTrans,
                                                                orgSoundIcon, translateSoundIcon,
                                                                new ViewHelper.TransResultListener() {
                                                                    @Override
                                                                    public void onResult(String orgText) {
                                                                        // Keeps the source text of the shown result so
                                                                        // bookmark toggles and updateBookmarkState refer to
                                                                        // it.
                                                                        mBookmarkOrg = orgText;
                                                                    }
                                                                });
                                                        // When TTS is enabled the translation is spoken in
                                                        // the target language with its HTML removed.
                                                        if (appPrefs.isEnableTTS()) {
                                                            TtsHelper.doPlayWord(InterpretingActivity.this, Html.fromHtml(data.trans).toString(), dstLangCode, false, null);
                                                        }

                                                        orgOptionMenu.setVisibility(View.VISIBLE);
                                                        translateCopyIcon.setVisibility(View.VISIBLE);

                                                        historyDirty = true;
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                                    }

                                    // Posted for every outcome, success or not, so the progress
                                    // bar shown before the call is always hidden again.
                                    workerHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            progressBar.setVisibility(View.INVISIBLE);
                                        }
                                    });
                                }
                            }
                    );
                }
            });
        }
    }
}
