/*
 * Translates text that the user types, dictates or handwrites, and shows the original and the
 * translation with sound, bookmark, copy, share and full-screen actions. The fragment switches
 * between two panels: an input panel (edit text, recent history list, optional handwriting pad)
 * and a result panel. doTranslate moves to the result panel, and setSearchView moves back.
 * Handwriting strokes become a JSON body that HandwritingRequestThread sends; its candidates fill
 * the shared handWriteResults list. Translation requests go through a single-thread executor to
 * TranslateThread, whose listener fills the result views. The historyDirty flag decides when the
 * history list is reloaded from SettingDB, and the inputLayout tag names the input mode the toggle
 * button switches to next.
 */
package com.alvolor.talkingtranslator.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lantatix.finetranslationsdk.database.data.FineTransData;
import com.alvolor.talkingtranslator.AnimationResources;
import com.alvolor.talkingtranslator.AppUtils;
import com.alvolor.talkingtranslator.ColorResources;
import com.alvolor.talkingtranslator.DimensionResources;
import com.alvolor.talkingtranslator.DrawableResources;
import com.alvolor.talkingtranslator.LayoutRes;
import com.alvolor.talkingtranslator.StringResources;
import com.alvolor.talkingtranslator.ViewIds;
import com.alvolor.talkingtranslator.activity.TranslationActivity;
import com.alvolor.talkingtranslator.adapter.HandWriteAdapter;
import com.alvolor.talkingtranslator.adapter.RecentHistoryAdapter;
import com.alvolor.talkingtranslator.data.LangData;
import com.alvolor.talkingtranslator.handwriting.HWStrokeList;
import com.alvolor.talkingtranslator.model.BookmarkModel;
import com.alvolor.talkingtranslator.sound.PListener;
import com.alvolor.talkingtranslator.util.AnalyticsHelper;
import com.alvolor.talkingtranslator.util.CommonUtils;
import com.alvolor.talkingtranslator.util.DialogManager;
import com.alvolor.talkingtranslator.util.HandwritingRequestThread;
import com.alvolor.talkingtranslator.util.LocaleUtils;
import com.alvolor.talkingtranslator.util.Logger2;
import com.alvolor.talkingtranslator.util.SettingDB;
import com.alvolor.talkingtranslator.util.TextHelper;
import com.alvolor.talkingtranslator.util.ThemeHelper;
import com.alvolor.talkingtranslator.util.TranslateThread;
import com.alvolor.talkingtranslator.util.TtsHelper;
import com.alvolor.talkingtranslator.util.ViewHelper;
import com.alvolor.talkingtranslator.view.EdgeSpaceDecoration;
import com.alvolor.talkingtranslator.view.HandWriteView;
import com.alvolor.talkingtranslator.view.ScrollViewExt;
import com.alvolor.talkingtranslator.view.WrapContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The hosting activity must implement OnFragmentInteractionListener, because onAttach rejects any
 * other context.
 */
public class TranInputFragment extends BaseFragment {

    public InputMethodManager inputMethodManager;

    public RelativeLayout inputParent;
    public EditText inputEditText;
    public ViewGroup deleteHistoryLayout;
    public TextView deleteCancelText;
    public TextView deleteHistoryText;
    public RecyclerView bookmarkList;

    public CardView cardOrgTranslate;
    public View gradientView;

    public RelativeLayout inputLayout;
    public ImageView inputButtonIcon;
    public RelativeLayout handParent;
    public RecyclerView handCandidateList;
    public RelativeLayout heightDragLayout;
    public HandWriteView handWriteView;
    public RelativeLayout undoLayout;
    public RelativeLayout spacingLayout;
    public RelativeLayout backspaceLayout;

    public RelativeLayout resultParent;
    public ScrollViewExt resultScrollView;
    public RelativeLayout orgResultLayout;
    public TextView orgResultText;
    public ImageView deleteIcon;
    public RelativeLayout orgSoundLayout;
    public ImageView orgSoundIcon;
    public RelativeLayout tranResultLayout;
    public TextView tranResultText;
    public RelativeLayout tranSoundLayout;
    public ImageView tranSoundIcon;
    public LinearLayout bottomMenuLayout;
    public RelativeLayout bookmarkLayout;
    public CheckBox bookmarkCheckBox;
    public RelativeLayout copyLayout;
    public RelativeLayout shareLayout;
    public RelativeLayout fullScreenLayout;
    public RelativeLayout gradientLayout;
    public ProgressBar loadingProgress;

    /**
     * Candidate strings shared by HandwritingRequestThread (which fills it), handWriteAdapter
     * (which shows it) and the candidate click handler (which reads it by position).
     */
    public ArrayList<String> handWriteResults;

    /**
     * Key of the last shown translation, set by the TransResultListener callback; bookmark reads
     * and writes use it as the sentence key.
     */
    public String currentText;

    public AnalyticsHelper logger;

    public ArrayList<BookmarkModel> historyList;
    public RecentHistoryAdapter historyAdapter;
    public HandWriteAdapter handWriteAdapter;

    /**
     * Starts true so the first getRecentHistoryList call loads from SettingDB; any change to
     * translations or bookmarks sets it again so the next return to the input panel reloads.
     */
    public boolean historyDirty = true;

    public LangData myLang = null;
    public LangData transLang = null;

    /**
     * Argument keys shared by newInstance and the readers in setView; the language keys are
     * literal strings repeated in init.
     */
    public static final String RECOG_MESSAGE = "recog_message";
    public static final String INPUT_TYPE = "input_type";
    public String recogMessage;

    /**
     * 0 translates from myLang to transLang, 1 translates the reverse way; getQuestionMessage sets
     * it and requestTranslate and ViewHelper.setTransResult read it.
     */
    public int messageType;

    /**
     * Queues translation requests one at a time in submit order; each task only creates and starts
     * a TranslateThread.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * All four values travel in the arguments bundle; init reads the two languages and setView
     * reads the input type and recognized message.
     */
    public static TranInputFragment newInstance(LangData myLang, LangData transLang, String inputType, String recogMessage) {
        TranInputFragment fragment = new TranInputFragment();
        Bundle args = new Bundle();
        args.putParcelable("my_lang_data", myLang);
        args.putParcelable("trans_lang_data", transLang);
        args.putString(RECOG_MESSAGE, recogMessage);
        args.putString(INPUT_TYPE, inputType);
        fragment.setArguments(args);
        return fragment;
    }

    public OnFragmentInteractionListener interactionListener;

    /**
     * Raw touch Y and pad height captured on ACTION_DOWN of the resize handle; every ACTION_MOVE
     * computes the new height relative to these.
     */
    public float dragStartY;
    public int dragStartHeight;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast at attach time, so later calls through interactionListener only need a null
        // check for the detached state.
        if (context instanceof OnFragmentInteractionListener) {
            interactionListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Hides the keyboard before the listener is cleared; hideKeyboard is a no-op if the view
        // or input manager was never set.
        hideKeyboard(inputEditText);

        if (interactionListener != null) {
            interactionListener.onDetachInput();
        }

        interactionListener = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with the container's context, so this fragment must be placed in a non-null
        // container.
        LayoutInflater contexThemeWrapper = LayoutInflater.from(container.getContext());
        final View view = contexThemeWrapper.inflate(LayoutRes.fragment_tran_input, container, false);

        logger = AnalyticsHelper.getInstance(getContext());

        // Order matters: every later step reads views found here. init must run before setView and
        // setLanguage because they read myLang and inputLayout visibility. initInputManager must
        // run before setView, whose handwriting and recognition branches hide the keyboard.
        initView(view);

        init();

        initInputManager();

        setView();

        // Must run before refreshDeleteHistoryToggle, which reads historyAdapter.isEditMode().
        initRecyclerView();

        refreshDeleteHistoryToggle();

        initHandWriteRecyclerView();

        setLanguage();

        setKeyboardListener(view);

        setRTL();

        setViewListener();

        return view;
    }

    /**
     * True only when the input panel exists and is visible; false before onCreateView or while the
     * result panel is shown.
     */
    public boolean isInputView() {
        if (inputParent != null) {
            return inputParent.getVisibility() == View.VISIBLE;
        }
        return false;
    }

    public final void initView(View view) {
        inputParent = view.findViewById(ViewIds.rl_input_parent);
        inputEditText = view.findViewById(ViewIds.et_org);
        deleteHistoryLayout = view.findViewById(ViewIds.rl_delete_history);
        deleteCancelText = view.findViewById(ViewIds.tv_delete_cancel);
        deleteHistoryText = view.findViewById(ViewIds.tv_delete_history);
        bookmarkList = view.findViewById(ViewIds.rv_bookmark);
        cardOrgTranslate = view.findViewById(ViewIds.cv_org_translate);
        gradientView = view.findViewById(ViewIds.ll_gradient);
        inputLayout = view.findViewById(ViewIds.rl_input);
        inputButtonIcon = view.findViewById(ViewIds.iv_input);
        handParent = view.findViewById(ViewIds.rl_hand_parent);
        handCandidateList = view.findViewById(ViewIds.rv_hand);
        heightDragLayout = view.findViewById(ViewIds.rl_height);
        handWriteView = view.findViewById(ViewIds.hwv_hand);
        undoLayout = (RelativeLayout) view.findViewById(ViewIds.rl_undo);
        spacingLayout = (RelativeLayout) view.findViewById(ViewIds.rl_spacing);
        backspaceLayout = (RelativeLayout) view.findViewById(ViewIds.rl_backspace);
        resultParent = view.findViewById(ViewIds.rl_result_parent);
        resultScrollView = view.findViewById(ViewIds.sv_result);
        orgResultLayout = view.findViewById(ViewIds.rl_org_result);
        orgResultText = view.findViewById(ViewIds.tv_org_result);
        deleteIcon = view.findViewById(ViewIds.iv_delete);
        orgSoundLayout = view.findViewById(ViewIds.rl_org_sound);
        orgSoundIcon = view.findViewById(ViewIds.iv_org_sound);
        tranResultLayout = view.findViewById(ViewIds.rl_tran_result);
        tranResultText = view.findViewById(ViewIds.tv_tran_result);
        tranSoundLayout = view.findViewById(ViewIds.rl_tran_sound);
        tranSoundIcon = view.findViewById(ViewIds.iv_tran_sound);
        bottomMenuLayout = view.findViewById(ViewIds.ll_bottom_result_menu);
        bookmarkLayout = view.findViewById(ViewIds.rl_bookmark);
        bookmarkCheckBox = view.findViewById(ViewIds.cb_bookmark);
        copyLayout = view.findViewById(ViewIds.rl_copy);
        shareLayout = view.findViewById(ViewIds.rl_share);
        fullScreenLayout = view.findViewById(ViewIds.rl_full);
        gradientLayout = view.findViewById(ViewIds.rl_gradient);
        loadingProgress = view.findViewById(ViewIds.pb_loading);
    }

    /**
     * Requires the arguments from newInstance: if they are missing, myLang stays null and the
     * canHandWrite check throws.
     */
    public final void init() {
        if (getArguments() != null) {
            try {
                myLang = getArguments().getParcelable("my_lang_data");
                transLang = getArguments().getParcelable("trans_lang_data");
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }

        // The pen/keyboard toggle appears only for source languages that support handwriting;
        // setHandWriteToolbar later checks this visibility.
        if (myLang.canHandWrite) {
            inputLayout.setVisibility(View.VISIBLE);
        } else {
            inputLayout.setVisibility(View.GONE);
        }

        // Both the pad and the result panel start hidden; setView then decides whether the pad
        // opens or a translation starts at once.
        handParent.setVisibility(View.GONE);
        resultParent.setVisibility(View.GONE);

        messageType = 0;
    }


    public final void initInputManager() {
        if (getContext() != null)
            inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * Chooses one of three start states. A non-empty recognized message is translated at once with
     * the keyboard hidden. An input type of "handwriting" opens the pad with the keyboard
     * suppressed. Any other type opens the soft keyboard. A NullPointerException anywhere in these
     * steps is caught and printed.
     */
    public final void setView() {
        if (getArguments() != null && getActivity() != null) {
            recogMessage = getArguments().getString(RECOG_MESSAGE);
            try {
                if (recogMessage != null && !recogMessage.isEmpty()) {
                    getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                            | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                    doTranslate(recogMessage.trim());
                } else if (getArguments().getString(INPUT_TYPE).equals("handwriting")) {
                    getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                            | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                    // The tag names the mode the toggle button switches to, so "keyboard" here
                    // means the pad is the current mode.
                    inputLayout.setTag("keyboard");
                    hideKeyboard(inputEditText);
                    inputButtonIcon.setImageResource(DrawableResources.translate_btn_keyboard);
                    handParent.setVisibility(View.VISIBLE);
                    Animation up = AnimationUtils.loadAnimation(getContext(), AnimationResources.slide_up);
                    handParent.startAnimation(up);
                    setHandWriteToolbar(false);
                    // Stops focus on the edit text from raising the soft keyboard over the pad
                    // while handwriting is active.
                    setSoftInputOnFocus(false);
                } else {
                    getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
                            | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                    setHandWriteToolbar(true);
                }

                bookmarkList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        // Recomputes the gradient between the history list and the translate card
                        // on every scroll step.
                        ViewHelper.setScrollGradient(bookmarkList, cardOrgTranslate, gradientView);
                    }
                });
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * getRecentHistoryList runs before the adapter exists, so it skips the adapter update and
     * replaces historyList. The adapter is then built around that loaded list.
     */
    public final void initRecyclerView() {
        bookmarkList.setHasFixedSize(true);
        RecyclerView.LayoutManager createManager = new LinearLayoutManager(getContext());
        bookmarkList.setLayoutManager(createManager);

        historyList = new ArrayList<>();
        getRecentHistoryList();

        historyAdapter = new RecentHistoryAdapter(getContext(), historyList, bookmarkList);
        historyAdapter.setOnItemClick(new RecentHistoryAdapter.OnItemClick() {
            @Override
            public void onItemClick(int position) {
                // Tapping a history row translates its stored original sentence, which switches to
                // the result panel.
                doTranslate(historyList.get(position).getOrg());
            }

            @Override
            public void onRegisterBookmark(String sentence) {
                // Only marks history stale; the list is reloaded the next time
                // getRecentHistoryList runs.
                historyDirty = true;
            }

            @Override
            public void onRemoveItem(){

            }
        });
        bookmarkList.setAdapter(historyAdapter);
    }

    /**
     * Reloads only when historyDirty is set and clears the flag, so repeated calls without changes
     * keep the current list. Each map entry becomes one row with the sentence as key and its
     * bookmark flag as value, in the map's iteration order. The list view is hidden when no
     * entries come back.
     */
    public final void getRecentHistoryList() {
        if (historyDirty) {
            historyList = new ArrayList<>();
            // Queries by the current language pair, so swapping languages shows a different
            // history once the flag is set.
            Map<String, Boolean> map = SettingDB.getDatabase(getContext()).getList(myLang.lang_code, transLang.lang_code, true);
            for (Map.Entry<String, Boolean> entry : map.entrySet()) {
                historyList.add(new BookmarkModel(entry.getKey(), entry.getValue()));
            }
            historyDirty = false;

            // The adapter is null during the first call from initRecyclerView; later calls hand it
            // the new list object and refresh.
            if (historyAdapter != null) {
                historyAdapter.setList(historyList);
                historyAdapter.refresh();
            }

            if (historyList != null && historyList.size() > 0) {
                bookmarkList.setVisibility(View.VISIBLE);
            } else {
                bookmarkList.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Passes the source language to the pad for recognition and puts its localized name into the
     * input hint.
     */
    public final void setLanguage() {
        handWriteView.setLanguage(myLang.lang_code);
        if (getContext() != null){
            String hintText = getString(StringResources.str_input_hint, myLang.mLocaledTitle);
            inputEditText.setHint(hintText);
        }
    }

    public final void setSoftInputOnFocus(boolean show) {
        if (!show) {
            inputEditText.setShowSoftInputOnFocus(false);
        } else {
            inputEditText.setShowSoftInputOnFocus(true);
        }
    }

    /**
     * When the soft keyboard opens while the pad is hidden, the button is set to offer the pen,
     * keeping the tag consistent with keyboard mode.
     */
    public final void setKeyboardListener(View view) {
        ViewHelper.setKeyboardListener(view, new ViewHelper.KeyboardListener() {
            @Override
            public void isClosed() {
            }

            @Override
            public void isOpened() {
                if (handParent.getVisibility() != View.VISIBLE) {
                    setInputButton("keyboard");
                }
            }
        });
    }

    /**
     * Applies right-to-left handling to the edit text only when hosted by TranslationActivity.
     */
    public final void setRTL() {
        if (getActivity() instanceof TranslationActivity) {
            ((TranslationActivity) getActivity()).setRTL(inputEditText, myLang.lang_code);
        }
    }

    /**
     * Runs the recognition branch of setView for a fragment that already exists; a null or empty
     * message changes nothing but the stored field.
     */
    public void doRecog(String message) {
        recogMessage = message;
        if (getActivity() != null) {
            if (recogMessage != null && !recogMessage.isEmpty()) {
                getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

                doTranslate(recogMessage.trim());
            }
        }
    }

    public final void setViewListener() {
        cardOrgTranslate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getQuestionMessage sets messageType again from the typed text, so a "//"
                // separator still selects the reverse direction.
                messageType = 0;
                logger.writeLog("CLICK_TRANS_TRANSLATION");
                doTranslate(inputEditText.getText().toString().trim());
            }
        });

        deleteHistoryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logger.writeLog("CLICK_TRANS_DELETE_HISTORY");
                // Deleting takes two clicks. With a non-empty list, the first click enters edit
                // mode. The next click asks for confirmation and, once confirmed, clears the
                // adapter 500 ms after the removal animation starts.
                if (historyAdapter.isEditMode()) {
                    DialogManager.setDeleteHistoryDialog(getContext(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ViewHelper.setRemoveAnim(getContext(), bookmarkList, new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {
                                    // Clearing is delayed so the removal animation has time to run
                                    // before the rows disappear; any exception during the clear is
                                    // printed and ignored.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                historyDirty = true;
                                                historyAdapter.clear();
                                                // Swapping in the same adapter with removeAndRecycle
                                                // true drops the old row views so the emptied
                                                // adapter redraws from scratch.
                                                bookmarkList.swapAdapter(historyAdapter, true);
                                                historyAdapter.setEditMode(false);
                                                refreshDeleteHistoryToggle();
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
                } else {
                    // Edit mode is entered only when there is at least one history entry, so an
                    // empty list never shows the delete-all state.
                    if (historyAdapter.getList() != null && historyAdapter.getList().size() > 0) {
                        historyAdapter.setEditMode(true);
                        refreshDeleteHistoryToggle();
                    }
                }
            }
        });

        deleteCancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                historyAdapter.setEditMode(false);
                refreshDeleteHistoryToggle();
            }
        });

        // The tag decides the switch. "handwriting" opens the pad, hides the keyboard and sets the
        // tag to "keyboard". Any other tag closes the pad, allows the soft keyboard and sets the
        // tag back to "handwriting".
        inputLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity() != null) {
                    if (view.getTag().equals("handwriting")) {
                        setSoftInputOnFocus(false);
                        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                        view.setTag("keyboard");
                        hideKeyboard(inputEditText);
                        inputButtonIcon.setImageResource(DrawableResources.translate_btn_keyboard);
                        handParent.setVisibility(View.VISIBLE);
                        Animation up = AnimationUtils.loadAnimation(getContext(), AnimationResources.slide_up);
                        handParent.startAnimation(up);
                    } else {
                        setSoftInputOnFocus(true);
                        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
                                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                        view.setTag("handwriting");
                        inputButtonIcon.setImageResource(DrawableResources.translate_btn_pen);
                        handParent.setVisibility(View.GONE);
                        showKeyboard(inputEditText);
                    }
                }
            }
        });

        // Tapping the original text returns to the input panel with that text ready to edit.
        orgResultText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSearchView();
            }
        });

        deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getContext() != null) {
                    // Assumes the context is a TranslationActivity, and pops the back stack only
                    // while this fragment type occupies the translation container.
                    FragmentManager manager = ((TranslationActivity) getContext()).getSupportFragmentManager();
                    Fragment fragment = manager.findFragmentById(ViewIds.translationFragment);
                    if (fragment instanceof TranInputFragment) {
                        manager.popBackStack();
                    }
                }
            }
        });

        orgSoundLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logger.writeLog("CLICK_TRANS_MY_SPKEAR");
                // Speaks the shown original text with the source language code; soundListener
                // receives the playback callbacks.
                TtsHelper.doPlayWord(getContext(), orgResultText.getText().toString(), myLang.lang_code, soundListener);
            }
        });

        tranSoundLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logger.writeLog("CLICK_TRANS_YOUR_SPKEAR");
                TtsHelper.doPlayWord(getContext(), tranResultText.getText().toString(), transLang.lang_code, soundListener);
            }
        });

        // Flips the checkbox and stores the new bookmark state for currentText. setChecked also
        // fires the checked-change listener below, which stores the same state again.
        bookmarkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (bookmarkCheckBox.isChecked()) {
                    bookmarkCheckBox.setChecked(false);
                } else {
                    bookmarkCheckBox.setChecked(true);
                }
                SettingDB.getDatabase(getContext()).setBookmark(new BookmarkModel(currentText, bookmarkCheckBox.isChecked()));
                historyDirty = true;
            }
        });

        // Fires on any change of checked state, including programmatic setChecked calls such as
        // the one in setTransResult. Each time it stores the state for currentText and marks
        // history stale.
        bookmarkCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                logger.writeLog("CLICK_TRANS_BOOKMARK");
                ViewHelper.setScaleAnim(compoundButton, 0.8f, null);
                SettingDB.getDatabase(getContext()).setBookmark(new BookmarkModel(currentText, bookmarkCheckBox.isChecked()));
                historyDirty = true;
            }
        });

        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                logger.writeLog("CLICK_TRANS_SHARE");
                // Shares the trimmed translation text from getTransText.
                CommonUtils.doShare(getContext(), view, getTransText());
            }
        });

        copyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                logger.writeLog("CLICK_TRANS_CLIPBOARD");
                CommonUtils.doCopy(getContext(), view, getTransText());
            }
        });

        fullScreenLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logger.writeLog("CLICK_TRANS_FRULL_SCREEN");
                CommonUtils.displayTextToFullScreen(getContext(), tranResultText.getText().toString(), transLang.lang_code);
            }
        });

        undoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes only the last stroke from the pad; committed text in the edit text is
                // not touched.
                handWriteView.removeLastStroke();
            }
        });

        spacingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection ends are ordered with min and max because a backward selection has
                // start after end. For example, start 5 and end 2 replace characters 2 to 5 with
                // one space; a plain cursor inserts a space.
                int start = inputEditText.getSelectionStart();
                int end = inputEditText.getSelectionEnd();
                inputEditText.getText().replace(Math.min(start, end), Math.max(start, end), " ", 0, 1);
            }
        });

        backspaceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletes the single character before the selection start and ignores any selected
                // range. A cursor at 3 removes index 2; at 0 nothing happens.
                int start = inputEditText.getSelectionStart();
                if (start > 0) {
                    inputEditText.getText().delete(start - 1, start);
                }
            }
        });

        // Resizes the pad by dragging the handle. On down, the finger's raw Y and the pad height
        // are recorded and the pad is cleared. Each move sets the height to startHeight + (startY
        // − y), so dragging up enlarges it. For example, 400 + (1000 − 900) = 500, before
        // setHandWriteHeight clamps it.
        heightDragLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                try {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        dragStartY = event.getRawY();
                        dragStartHeight = handWriteView.getMeasuredHeight();
                        handWriteView.reset();
                        return true;
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        return true;
                    } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        float y = event.getRawY();
                        setHandWriteHeight((int) (dragStartHeight + (dragStartY - y)));
                    }
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }
        });

        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Colors the translate card with the theme color when there is text and with the
            // neutral surface color when the field is empty.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (getContext() != null) {
                    if (!TextUtils.isEmpty(s)) {
                        cardOrgTranslate.setCardBackgroundColor(ThemeHelper.getColor(getContext(), 0));
                    } else {
                        cardOrgTranslate.setCardBackgroundColor(ContextCompat.getColor(getContext(), ColorResources.surface_200));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Acts only while the pen/keyboard toggle is shown and no result is displayed. It focuses the
     * edit text and optionally raises the keyboard.
     */
    public final void setHandWriteToolbar(boolean withKeyboard) {
        if (inputLayout.getVisibility() == View.VISIBLE && resultParent.getVisibility() != View.VISIBLE) {
            inputEditText.requestFocus();
            if (withKeyboard) {
                showKeyboard(inputEditText);
            }
        }
    }

    public void hideKeyboard(final View view) {
        if (view != null) {
            InputMethodManager mgr = inputMethodManager;
            if (mgr != null) {
                mgr.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }



    /**
     * Requires historyAdapter to exist. In edit mode, it hides the keyboard and shows cancel plus
     * a delete-all label on the theme color. Otherwise it shows only the delete-history label in
     * grey on the default background.
     */
    public final void refreshDeleteHistoryToggle() {
        if (getContext() != null) {
            if (historyAdapter.isEditMode()) {
                hideKeyboard(inputEditText);
                deleteHistoryLayout.setBackgroundColor(ThemeHelper.getColor(getContext(), 0));
                deleteCancelText.setVisibility(View.VISIBLE);
                LocaleUtils.getLanguage(getContext());
                deleteCancelText.setText(getString(StringResources.btn_cancel));
                deleteHistoryText.setText(getString(StringResources.str_delete_all_history));
                deleteCancelText.setTextColor(ContextCompat.getColor(getContext(), ColorResources.surface_000));
                deleteHistoryText.setTextColor(ContextCompat.getColor(getContext(), ColorResources.surface_000));
            } else {
                deleteHistoryLayout.setBackgroundColor(ContextCompat.getColor(getContext(), ColorResources.translate_remove_history_bg));
                deleteCancelText.setVisibility(View.GONE);
                deleteHistoryText.setText(getString(StringResources.str_delete_history));
                deleteCancelText.setTextColor(0xFF787878);
                deleteHistoryText.setTextColor(0xFF787878);
            }
        }
    }

    /**
     * Sets the direction of each result text from its own language; any failure is printed and
     * leaves the previous direction.
     */
    public final void setResultTextDirection() {
        try {
            TextHelper.setTextDirection(orgResultText, myLang.lang_code);
            TextHelper.setTextDirection(tranResultText, transLang.lang_code);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns to the input panel. It puts the shown original back into the edit text with the
     * cursor at the end, notifies the host, reloads history if stale, then restores the keyboard
     * or the pad. A "handwriting" tag means keyboard mode was active.
     */
    public final void setSearchView() {
        inputEditText.setText(orgResultText.getText().toString().trim());
        inputEditText.setSelection(inputEditText.getText().length());
        if (interactionListener != null)
            interactionListener.onInput();
        getRecentHistoryList();
        inputParent.setVisibility(View.VISIBLE);
        resultParent.setVisibility(View.GONE);
        ViewHelper.setScrollGradient(bookmarkList, cardOrgTranslate, gradientView);

        if (getActivity() != null) {
            if (inputLayout.getTag().equals("handwriting")) {
                getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
                        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                setHandWriteToolbar(true);
            } else {
                getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                setHandWriteToolbar(false);
                handParent.setVisibility(View.VISIBLE);
            }
        }
    }

    public final void initHandWriteRecyclerView() {
        // Every stroke change rebuilds the full request body from all current strokes. If building
        // fails, the body stays null and no request is sent.
        handWriteView.setOnViewResultListener(new HandWriteView.OnViewResultListener() {
            @Override
            public void onViewChanged(int touchMode) {
            }

            @Override
            public void onViewResult(ArrayList<String> resultList) { }

            @Override
            public void onDataChanged() {
                //set request body
                String mRequestBody = null;
                try {
                    HWStrokeList strokeList = handWriteView.getStrokes();
                    if (strokeList != null) {
                        mRequestBody = buildRequestBody(strokeList, myLang.lang_code);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (mRequestBody != null) {
                    AppUtils.logError("mRequest : " + mRequestBody);
                    // The recycled view pool is cleared before the thread refreshes the shared
                    // list, so stale candidate views are not reused.
                    handCandidateList.getRecycledViewPool().clear();
                    new HandwritingRequestThread(mRequestBody, handWriteResults, handWriteAdapter).start();
                }
            }
        });

        handWriteResults = new ArrayList<>();
        handWriteAdapter = new HandWriteAdapter(getContext(), handWriteResults);
        handWriteAdapter.setOnItemClick(new HandWriteAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Accepting a candidate appends it at the end of the text, not at the cursor, then
                // clears the pad and the candidate row for the next word.
                inputEditText.append(handWriteResults.get(position));
                handWriteView.reset();
                handWriteAdapter.clear();
            }
        });

        // Candidates scroll horizontally, with the edge spacing taken from a dimension resource.
        RecyclerView.LayoutManager createManager = new WrapContentLinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        handCandidateList.setLayoutManager(createManager);
        handCandidateList.addItemDecoration(new EdgeSpaceDecoration((int) getResources().getDimension(DimensionResources.space_handwrite_candidate_list)));
        handCandidateList.setAdapter(handWriteAdapter);
    }

    /**
     * Takes the current mode and stores the opposite in the tag. "handwriting" gives tag
     * "keyboard" with the keyboard icon, and anything else gives tag "handwriting" with the pen
     * icon.
     */
    public void setInputButton(String inputType) {
        if ("handwriting".equals(inputType)) {
            inputLayout.setTag("keyboard");
            inputButtonIcon.setImageResource(DrawableResources.translate_btn_keyboard);
        } else {
            inputLayout.setTag("handwriting");
            inputButtonIcon.setImageResource(DrawableResources.translate_btn_pen);
        }
    }

    /**
     * Sets the button for the given mode and returns to the input panel, which reads that tag. It
     * then turns off soft input on focus whichever mode was chosen.
     */
    public void setInputType(String selectInput) {
        setInputButton(selectInput);
        setSearchView();
        setSoftInputOnFocus(false);
    }

    /**
     * Clamps the requested height between the pad's minimum height and the maximum dimension
     * resource. With a minimum of 200 and a maximum of 800, a request of 950 becomes 800 and 100
     * becomes 200. Needs an attached context, and always returns true.
     */
    public final boolean setHandWriteHeight(int heightPx) {
        heightPx = Math.min(Math.max(handWriteView.getMinimumHeight(), heightPx), (int) getContext().getResources().getDimension(DimensionResources.height_max_handwrite));

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) handWriteView.getLayoutParams();

        if (heightPx >= 0) {
            params.height = heightPx;
        }
        handWriteView.setLayoutParams(params);
        return true;
    }

    public void onStartInput(View view) {
        if (interactionListener != null) {
            interactionListener.onStartInput(view);
        }
    }

    public void onStopInput(View view) {
        if (interactionListener != null) {
            interactionListener.onStopInput(view);
        }
    }

    /**
     * Posts to the view so the request runs after it is laid out. It gives up if there is no input
     * manager or the view is not attached to a window (no window token). Otherwise it waits 300 ms
     * on the main looper before asking for the keyboard.
     */
    public void showKeyboard(final View inputView) {
        inputView.post(new Runnable() {
            @Override
            public void run() {
                if (inputMethodManager == null)
                    return;

                if (inputView.getWindowToken() == null) {
                    return;
                }

                Handler delayHandler = new Handler(Looper.getMainLooper());
                delayHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // This call only shows: if the keyboard is already up, it stays up.
                        inputMethodManager.showSoftInput(inputView, InputMethodManager.SHOW_FORCED);
                    }
                }, 300);
            }
        });
    }


    /**
     * Handles a finished translation. It ignores the result when the fragment is detached or the
     * translation is empty, and converts any HTML in it to plain text before ViewHelper fills the
     * result views. The callback stores the key in currentText and sets text direction. Any
     * exception, such as null data, is printed.
     */
    private final TranslateThread.OnTranslationListener translationListener = new TranslateThread.OnTranslationListener() {
        @Override
        public void onResult(int result, String transkey, FineTransData transData) {
            try {
                if (getContext() != null && !TextUtils.isEmpty(transData.trans)) {
                    String resultText = Html.fromHtml(transData.trans).toString();

                    ViewHelper.setTransResult(getContext(), transkey, resultText, messageType, orgResultText, tranResultText, bookmarkCheckBox, myLang, transLang,
                            orgSoundLayout, tranSoundLayout, new ViewHelper.TransResultListener() {
                                @Override
                                public void onResult(String transkey) {
                                    currentText = transkey;
                                    setResultTextDirection();
                                }
                            });

                    // Line count is known only after layout, hence the post. A translation over
                    // three lines (for example four) gets the reduced text size; three or fewer
                    // get the default size.
                    tranResultText.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (tranResultText.getLineCount() > 3) {
                                    tranResultText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(DimensionResources.trans_text_reduce));
                                } else {
                                    tranResultText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(DimensionResources.trans_text_default));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });


                    // A new translation may add a history entry, so the list reloads on the next
                    // return to the input panel.
                    historyDirty = true;

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Stores the new language pair and updates direction, hint, pad language and right-to-left
     * handling, then re-translates the shown original. getQuestionMessage still chooses the
     * direction from that text. Exceptions are printed and stop the remaining steps.
     */
    public void doExchangeLangData(LangData myNewLang, LangData transNewLang) {
        try {

            myLang = myNewLang;
            transLang = transNewLang;
            TextHelper.setTextDirection(orgResultText, myNewLang.lang_code);
            // The hint, handwriting language and input direction follow the new languages even
            // when there is no result text to translate.
            setLanguage();
            setRTL();
            if (TextUtils.isEmpty(orgResultText.getText())) {
                return;
            }

            doTranslate(orgResultText.getText().toString().trim());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Host callbacks: onTrans after each translation request, onInput when returning to the input
     * panel, onDetachInput at detach, and two input start/stop hooks passed straight through.
     */
    public interface OnFragmentInteractionListener {
        void onTrans();

        void onDetachInput();

        void onStartInput(View view);

        void onStopInput(View view);

        void onInput();
    }

    public final String getTransText() {
        return tranResultText.getText().toString().trim();
    }

    /**
     * Swaps the shown texts without a new request. The translation is cut at the first '[' or ']'
     * and the part before it becomes the original. For example, "hola [ola]" gives "hola ". Input
     * "[]" yields no pieces, so the original is left unchanged.
     */
    public void exchangeTextResult() {
        String temp = orgResultText.getText().toString().trim();
        String[] result = tranResultText.getText().toString().trim().split("[\\[\\]]");
        if (result.length > 0) {
            orgResultText.setText(result[0]);
        }

        tranResultText.setText(temp);
    }

    /**
     * Blank text is ignored. getQuestionMessage must run before requestTranslate because it sets
     * the messageType that request reads. The panel then switches to the result view, the keyboard
     * is hidden and the host is told.
     */
    public void doTranslate(String text) {
        if (TextHelper.isEmptyStr(text)) {
            return;
        }
        Logger2.debug("TalkingTAG", "doTranslate >>> text " + text);

        String message = getQuestionMessage(text);

        requestTranslate(message);
        setResultToolbar();
        hideKeyboard(inputEditText);

        if (interactionListener != null)
            interactionListener.onTrans();
    }

    /**
     * Shows only the result panel, scrolls it to the top and installs a scroll listener that
     * manages the bottom gradient. The soft keyboard is then set to stay hidden.
     */
    public final void setResultToolbar() {
        inputParent.setVisibility(View.GONE);
        resultParent.setVisibility(View.VISIBLE);
        handParent.setVisibility(View.GONE);
        resultScrollView.scrollTo(0, 0);
        resultScrollView.setScrollViewListener(new ScrollViewExt.ScrollViewListener() {
            @Override
            public void onScrollChanged(ScrollViewExt observableScrollView, int l, int t, int oldl, int oldt) {
                View view = observableScrollView.getChildAt(observableScrollView.getChildCount() - 1);
                // diff is how far the content bottom (less its bottom padding) lies below the
                // visible bottom. For example, a bottom of 1200 minus padding 40, against a height
                // of 800 plus scrollY 360, gives 0, so the gradient is hidden at the end.
                int diff = (view.getBottom() - (int) getResources().getDimension(DimensionResources.space_tran_result_bottom_padding) - (observableScrollView.getHeight() + observableScrollView.getScrollY()));
                if (diff <= 0) {
                    gradientLayout.setVisibility(View.GONE);
                } else {
                    gradientLayout.setVisibility(View.VISIBLE);
                }

                // When the remaining distance fits within the translation block minus the gradient
                // height, the gradient drawable is applied again.
                if (diff <= tranResultLayout.getHeight() - gradientLayout.getHeight()) {
                    if(getContext() != null) {
                        gradientLayout.setBackground(ContextCompat.getDrawable(getContext(), DrawableResources.translate_img_gradient));
                    }
                }
            }
        });

        if (getActivity() != null) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                    | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
    }

    public final void requestTranslate(final String text) {
        Logger2.debug("TalkingTAG", "requestTranslate >>> mCurrentMessageType : " + messageType);
        final String orgCode, transCode;

        // Language codes are fixed on the calling thread before submitting, so a queued request
        // keeps the direction and languages in effect when it was made.
        if (messageType == 0) {
            orgCode = myLang.lang_code;
            transCode = transLang.lang_code;
        } else {
            orgCode = transLang.lang_code;
            transCode = myLang.lang_code;
        }

        executor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    if (getContext() != null) {
                        // The context is checked inside the task because the fragment may detach
                        // while the request waits in the queue; an IllegalStateException here is
                        // printed.
                        TranslateThread translateThread = new TranslateThread(getContext(), text, orgCode, transCode, loadingProgress, translationListener);
                        translateThread.start();
                    }
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // Text after a "//" separator is translated in the reverse direction.
    public final String getQuestionMessage(String text) {
        // Examples: "hello//hola" sets messageType 1 and returns "hola"; "a//b//c" returns "b";
        // "//x" returns "x"; "x//" splits to just "x" because trailing empty parts are dropped, so
        // messageType becomes 0.
        String[] result = text.split("//");
        if (result != null && result.length > 1) {
            messageType = 1;
            return result[1].trim();
        } else {
            messageType = 0;
            return result[0].trim();
        }
    }

    /**
     * Recolors themed icons and re-reads the bookmark state of the shown result, which may have
     * changed while the fragment was paused.
     */
    @Override
    public void onResume() {
        super.onResume();
        setHandWriteButtonColor();

        setTransResult();
    }

    @Override
    public void onPause() {
        super.onPause();

        hideKeyboard(inputEditText);
    }

    /**
     * Applies the theme color to the input button, translation text and the button's circular
     * stroke, and the surface color to both sound icons. The input background must be a
     * GradientDrawable; otherwise the cast fails and is printed.
     */
    public final void setHandWriteButtonColor() {
        try {
            if (getContext() != null) {
                orgSoundIcon.setColorFilter(ContextCompat.getColor(getContext(), ColorResources.surface_500), PorterDuff.Mode.SRC_IN);
                tranSoundIcon.setColorFilter(ContextCompat.getColor(getContext(), ColorResources.surface_500), PorterDuff.Mode.SRC_IN);
                inputButtonIcon.setColorFilter(ThemeHelper.getColor(getContext(), 0), PorterDuff.Mode.SRC_IN);
                tranResultText.setTextColor(ThemeHelper.getColor(getContext(), 0));
                ((GradientDrawable) inputLayout.getBackground()).setStroke((int) getContext().getResources().getDimension(DimensionResources.width_circle_stroke), ThemeHelper.getColor(getContext(), 0));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Syncs the checkbox only when a result is visible and currentText is set. This setChecked
     * call also triggers the checked-change listener.
     */
    public final void setTransResult() {
        boolean isResultVisible = resultParent.getVisibility() == View.VISIBLE;
        if (!TextUtils.isEmpty(currentText) && getContext() != null && isResultVisible) {
            bookmarkCheckBox.setChecked(SettingDB.getDatabase(getContext()).isBookmark(currentText));
        }
    }

    /**
     * Produces {"device":…, "requests":[{"writing_guide":{…}, "language":…, "ink":…, optional
     * "pre_context"/"post_context"}]}. The request is added to the array before it is filled,
     * which works because the array keeps a reference to the same JSONObject.
     */
    public final String buildRequestBody(HWStrokeList hwStrokeList, String languageCode) throws org.json.JSONException {
        JSONObject mobileJson = getMobileJsonObject();
        JSONArray requests = new JSONArray();
        JSONObject request = new JSONObject();
        requests.put(request);
        mobileJson.put("requests", requests);
        setWritingGuildJson(request, hwStrokeList);
        request.put("language", languageCode);
        request.put("ink", hwStrokeList.asJsonArray());
        setContentJson(request, hwStrokeList.getPreContext(), hwStrokeList.getPostContext());
        return mobileJson.toString();
    }

    /**
     * Adds each context key only when its string is non-null and non-empty, so both may be absent
     * from the request.
     */
    public static void setContentJson(JSONObject request, String pre, String post) throws JSONException {
        if (pre != null && pre.length() > 0) {
            request.put("pre_context", pre);
        }
        if (post != null && post.length() > 0) {
            request.put("post_context", post);
        }
    }

    /**
     * Sends the writing area size from the stroke list so the recognizer knows the scale of the
     * ink coordinates.
     */
    public static void setWritingGuildJson(JSONObject request, HWStrokeList strokeList) throws JSONException {
        JSONObject writingGuide = new JSONObject();
        writingGuide.put("writing_area_width", strokeList.getWritingGuideWidth());
        writingGuide.put("writing_area_height", strokeList.getWritingGuideHeight());
        request.put("writing_guide", writingGuide);
    }

    /**
     * Root object of every handwriting request, carrying a fixed "device" string.
     */
    @NonNull
    public static JSONObject getMobileJsonObject() throws JSONException {
        JSONObject mobileJson = new JSONObject();
        mobileJson.put("device", "Chrome/19.0.1084.46 Safari/536.5");
        return mobileJson;
    }

    /**
     * Returns the tag, which names the mode the button would switch to, not the current one. For
     * example, it returns "keyboard" while the pad is showing.
     */
    public String getInputMode() {
        return (String) inputLayout.getTag();
    }

    /**
     * All playback callbacks are empty; onError returns false, reporting the error as not handled.
     */
    public PListener soundListener = new PListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {

        }

        @Override
        public void onCompletion(MediaPlayer mp) {

        }

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            return false;
        }
    };
}
