package com.obdevan.keyboard.keyboard;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.inputmethodservice.InputMethodService;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.Toast;

import com.obdevan.fineadkeyboardsdk.R;
import com.obdevan.keyboard.keyboard.automata.Automata;
import com.obdevan.keyboard.keyboard.automata.AutomataManager;
import com.obdevan.keyboard.keyboard.automata.AutomataResult;
import com.obdevan.keyboard.keyboard.candidate.CandidatesDefault;
import com.obdevan.keyboard.keyboard.candidate.PhraseCandidates;
import com.obdevan.keyboard.keyboard.config.PrefUtil;
import com.obdevan.keyboard.keyboard.config.theme.KbdThemeStyle;
import com.obdevan.keyboard.keyboard.data.KbdStatus;
import com.obdevan.keyboard.keyboard.dict.BackgroundHandler;
import com.obdevan.keyboard.keyboard.dict.DBSearchHandler;
import com.obdevan.keyboard.keyboard.dict.UserDictDB;
import com.obdevan.keyboard.keyboard.sentence.SentenceDB;
import com.obdevan.keyboard.keyboard.data.KeyResult;
import com.obdevan.keyboard.keyboard.data.KeyboardDrawer;
import com.obdevan.keyboard.keyboard.data.KeyboardSet;
import com.obdevan.keyboard.keyboard.hanjaconv.HanjaManager;
import com.obdevan.keyboard.keyboard.layout.KeyboardLayoutManager;
import com.obdevan.keyboard.keyboard.view.InnerEditText;
import com.obdevan.keyboard.keyboard.view.KeyboardTopView;
import com.obdevan.keyboard.keyboard.view.KeyboardView;
import com.obdevan.keyboard.keyboard.view.KeyboardEmojiView;
import com.obdevan.keyboard.keyboard.view.KeyboardViewContainer;
import com.obdevan.keyboard.keyboard.view.ToastHelper;
import com.obdevan.keyboard.notice.KeyboardNoticeManager;
import com.obdevan.keyboard.util.KeyboardSizeHelper;
import com.obdevan.keyboard.util.LogUtil;
import com.obdevan.keyboard.util.NavigationBarColorUtil;
import com.obdevan.keyboard.util.NavigationBarUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The keyboard's input method service (Ime is the one the system binds). The key handler and
 * the automata hand their output here, and this writes it to the editor: text to commit, the
 * syllable or word still being composed (shown as composing text), plain strings, key codes and
 * chosen candidates.
 */
public class ImeCommon extends InputMethodService {
    /** The running service, for the keyboard's views and helpers. */
    public static ImeCommon mIme;
    /** Text to commit when the next field's input starts (see sendStringToEditBox). */
    private String pendingText;
    /** True after a chosen candidate was learnt, until more is typed: the space or enter after it does not learn it again. */
    private boolean mCandidateLearnt;

    public final LogUtil logger = new LogUtil("Ime");
    public Handler mPostHandler;
    /** True sends key output right away instead of on the key handler's thread. */
    public boolean mProcessKeySync;

    /** Handles the keys the keyboard view reports. */
    public KeyboardHandler mKeyHandler;
    /** The input view: the keyboard's parent layout, the area above it and the keyboard. */
    public View retView;
    public ViewGroup topView;
    public KeyboardViewContainer keyboardMainView;
    public KeyboardTopView mKeyboardTopView;
    /** The candidates shown while nothing is typed. */
    public CandidatesDefault mCandidatesDefault;
    public EditorInstance mActiveEditorInstance;
    public InputConnectionProxy mInputconnection;
    public ContentSender mContentSender;
    /** Looks up the candidates of the word being typed on its own thread. */
    public DBSearchHandler mDBSearchHandler;
    /** The text being composed in the editor. */
    public final StringBuilder mComposing = new StringBuilder();
    /** While set (a popup over the keyboard is open), the whole window takes touches. */
    public boolean mFullscreenPopupArea;

    public static String getInputAppPackageName(EditorInfo info) {
        return info == null ? null : info.packageName;
    }

    /**
     * Sets up the keyboard's shared state (preferences, keyboard status, drawing resources, sizes)
     * for a screen that shows a keyboard while the input method itself may not be running.
     */
    public static void initGlobalInstance(Context context) {
        Context app = context.getApplicationContext();
        PrefUtil.getInstance(app);
        KbdStatus.createInstance(app);
        com.obdevan.keyboard.keyboard.config.KeyboardConfig.createInstance(app);
        KeyboardSizeHelper.getInstance(app);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mIme = this;
        mPostHandler = new Handler(Looper.getMainLooper());
        mInputconnection = new InputConnectionProxy(this);
        mActiveEditorInstance = new EditorInstance(this);
        mCandidatesDefault = new PhraseCandidates(this);
        mContentSender = new ContentSender(this);
        mDBSearchHandler = BackgroundHandler.create(this, DBSearchHandler.class);
        ((ClipboardManager) getSystemService(CLIPBOARD_SERVICE)).addPrimaryClipChangedListener(mClipListener);
    }

    /** What the system clipboard gets goes to the keyboard's clipboard list (SentenceDB) and is offered above the keys. */
    private final ClipboardManager.OnPrimaryClipChangedListener mClipListener = new ClipboardManager.OnPrimaryClipChangedListener() {
        @Override
        public void onPrimaryClipChanged() {
            ClipData clip = ((ClipboardManager) getSystemService(CLIPBOARD_SERVICE)).getPrimaryClip();
            CharSequence text = clip == null || clip.getItemCount() == 0 ? null : clip.getItemAt(0).coerceToText(ImeCommon.this);
            if (!TextUtils.isEmpty(text)) {
                SentenceDB.getInstance(ImeCommon.this).saveToClipboard(text.toString());
                PrefUtil.getInstance(ImeCommon.this).setLastClipboard(text.toString());
            }
        }
    };

    @Override
    public View onCreateInputView() {
        // The key handler comes with the keyboard's view: its cursor and language popups are views.
        if (mKeyHandler == null) mKeyHandler = new KeyboardHandler(this);
        retView = getLayoutInflater().inflate(R.layout.libkbd_keyboard_input_view, null);
        topView = retView.findViewById(R.id.custom_top_view);
        keyboardMainView = retView.findViewById(R.id.keyboardviewcontainer);
        keyboardMainView.setKeyboardViewHandler(mKeyHandler);
        keyboardMainView.setInstaFontAreaView(retView.findViewById(R.id.view_insta_font));
        mKeyboardTopView = new KeyboardTopView(this);
        return retView;
    }

    @Override
    public void onStartInputView(EditorInfo info, boolean restarting) {
        super.onStartInputView(info, restarting);
        // An Insert from the translation screen goes into the field that is back after it closed.
        if (pendingText != null) sendStringToExtern(pendingText);
        pendingText = null;
        mComposing.setLength(0);
        KbdStatus status = KbdStatus.createInstance(this);
        status.onStartInputView(info);
        PrefUtil pref = PrefUtil.getInstance(this);
        mDBSearchHandler.setPredictModeOn(pref.isPredictionEnabled(), pref.isPredictionAIEnabled());
        mDBSearchHandler.setAutoCorrectionOn(pref.isAvailableAutoCorrection());
        CandidateManager.getInstance().onStartInputView();
        if (keyboardMainView != null) keyboardMainView.onBeforeStartInputView(info);
        // Number and phone fields get their pads; other fields the keyboard of the language used
        // for that kind of field (address, search, web or normal).
        int inputClass = info == null ? 0 : info.inputType & android.text.InputType.TYPE_MASK_CLASS;
        int keyboardId;
        if (inputClass == android.text.InputType.TYPE_CLASS_NUMBER || inputClass == android.text.InputType.TYPE_CLASS_DATETIME) {
            keyboardId = KeyboardSet.KBD_ID_NUMBER;
        } else if (inputClass == android.text.InputType.TYPE_CLASS_PHONE) {
            keyboardId = KeyboardSet.KBD_ID_PHONEPAD;
        } else {
            keyboardId = status.getKeyboardIdByLanguage(status.getLanguage());
        }
        changeKeyboard(keyboardId);
        if (keyboardMainView != null) {
            // The theme, opacity and size the user set (read in the background) before the keys are drawn.
            keyboardMainView.applyDefaultConfiguration();
            keyboardMainView.onStartInputView(info);
            // The guide, update or notice popup the keyboard has for the user, posted to this (main) thread.
            KeyboardNoticeManager.getInstance(this).showKbdNotice(keyboardMainView);
            // The last copied text, or the keyboard-top notice, above the keys.
            mKeyboardTopView.showKeyboardTopView(info);
        }
    }

    @Override
    public void onFinishInputView(boolean finishingInput) {
        commitTypedAndFinish();
        AutomataManager.getInstance().reset();
        super.onFinishInputView(finishingInput);
    }

    @Override
    public void onUpdateSelection(int oldSelStart, int oldSelEnd, int newSelStart, int newSelEnd, int candidatesStart, int candidatesEnd) {
        super.onUpdateSelection(oldSelStart, oldSelEnd, newSelStart, newSelEnd, candidatesStart, candidatesEnd);
        mInputconnection.onUpdateSelection(newSelStart, newSelEnd);
        // The cursor moved away from the composing text: it is left as typed.
        if (mComposing.length() > 0 && (candidatesEnd < 0 || newSelEnd != candidatesEnd)) {
            commitTypedAndFinish();
            initAutomata();
        }
        if (keyboardMainView != null) keyboardMainView.onTextSelectionChanged(newSelStart, newSelEnd);
    }

    @Override
    public void hideWindow() {
        if (keyboardMainView != null) keyboardMainView.onHideWindow();
        super.hideWindow();
    }

    @Override
    public void onComputeInsets(Insets outInsets) {
        super.onComputeInsets(outInsets);
        if (mFullscreenPopupArea) {
            outInsets.touchableInsets = Insets.TOUCHABLE_INSETS_FRAME;
        }
    }

    /** The editor's connection, or the keyboard's own text field's while one is in use. */
    @Override
    public InputConnection getCurrentInputConnection() {
        InnerEditText inner = getInnerEditText();
        if (inner != null) return inner.getInputConnection();
        return super.getCurrentInputConnection();
    }

    public InputConnectionProxy getCurrentInputConnectionProxy() {
        return mInputconnection;
    }

    public KeyboardHandler getKeyHandler() {
        return mKeyHandler;
    }

    public KeyboardViewContainer getKeyboardContainer() {
        return keyboardMainView;
    }

    public KeyboardViewContainer getKeyboardMainView() {
        return keyboardMainView;
    }

    public KeyboardView getKeyboardView() {
        return keyboardMainView == null ? null : keyboardMainView.getKeyboardView();
    }

    public KeyboardTopView getKeyboardTopView() {
        return mKeyboardTopView;
    }

    /** The keyboard's own text field (insta font, emoticon search) while it is shown. */
    public InnerEditText getInnerEditText() {
        if (keyboardMainView == null) return null;
        InnerEditText inner = keyboardMainView.getTopEditText();
        return inner != null && inner.isShown() ? inner : null;
    }

    public boolean isInnerEditTextRun() {
        return getInnerEditText() != null;
    }

    public boolean isComposing() {
        return mComposing.length() > 0;
    }

    /** Shows the keyboard of this id (KeyboardSet), starts its automata afresh and sets the shift as autocap has it there. */
    public void changeKeyboard(int keyboardId) {
        commitTypedAndFinish();
        KbdStatus.createInstance(this).setKeyboardId(keyboardId);
        KeyboardDrawer keyboard = KeyboardSet.getInstance(getApplicationContext()).getKeyboard(keyboardId, true);
        KeyboardView view = getKeyboardView();
        if (keyboard != null && view != null) {
            view.setKeyboard(keyboard, keyboardId);
        }
        if (keyboardMainView != null) keyboardMainView.onKeyboardChanged(keyboardId);
        showEmojiView(keyboardId == KeyboardSet.KBD_ID_EMOJI);
        initAutomata();
        updateAutoCap();
    }

    /**
     * The emoji keyboard's keys are only its bottom row (page tabs, back, delete); the emoji grid
     * (KeyboardEmojiView) covers the rows above, showing the current page.
     */
    private void showEmojiView(boolean show) {
        KeyboardEmojiView emojiView = keyboardMainView == null ? null : keyboardMainView.mEmojiView;
        if (emojiView == null) return;
        emojiView.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) {
            KbdStatus status = KbdStatus.createInstance(this);
            emojiView.setData(status.mEmojiPage, status.getCurrentEmojiset());
        }
    }

    /** The shift state (KbdStatus KBD_SHIFT_*) from a hardware keyboard; the keys are redrawn. */
    public void changeShiftState(int state) {
        KbdStatus.createInstance(this).setShiftState(state);
        KeyboardView view = getKeyboardView();
        if (view != null) view.postInvalidate();
    }

    /** The language key of a hardware keyboard: the next enabled language's keyboard. */
    public void changeLanguageByHardware() {
        KbdStatus status = KbdStatus.createInstance(this);
        changeKeyboard(status.getKeyboardIdByLanguage(status.getNextLanguage()));
    }

    /** The symbol keyboard that goes with the keyboard shown (its layout version's). */
    public int getSymbolKeyboardId() {
        if (KeyboardLayoutManager.hasSymbolLayoutForChonjiyin(this)) return KeyboardSet.KBD_ID_SYMBOL_LAYOUT_V2_FOR_CHONJIYIN;
        if (KeyboardLayoutManager.hasSymbolLayoutForQwerty(this)) return KeyboardSet.KBD_ID_SYMBOL_LAYOUT_V2_FOR_QWERTY;
        return KeyboardSet.KBD_ID_SYMBOL_V2;
    }

    /** The keyboard of the last letter language used, or the English one. */
    public int getDefaultLanguageKeyboardId(boolean english) {
        KbdStatus status = KbdStatus.createInstance(this);
        return english ? status.getKeyboardIdByLanguage(1) : status.getLastAlphabetKeyboardId();
    }

    /** Ends any composing and starts the keyboard's automata and multitap afresh. */
    public void initAutomata() {
        AutomataManager.getInstance().reset();
        Automata automata = mInputconnection == null ? null : mInputconnection.getCurrentAutomata();
        if (automata != null) automata.resetFully();
    }

    public void resetComposingAndInitAutomata() {
        commitTypedAndFinish();
        initAutomata();
    }

    /** Shows the candidates found for what is being typed. */
    public void setCandidates(List candidates, int causeBy) {
        CandidateManager.getInstance().setCandidates(mComposing, (List<Candidate>) candidates, causeBy);
    }

    /**
     * Offers the Hanja of the syllable being composed (or the one before the cursor) as
     * candidates; choosing one replaces the syllable.
     */
    public void convertHanja() {
        InputConnection ic = getCurrentInputConnection();
        if (ic == null) return;
        String han = mComposing.toString();
        if (TextUtils.isEmpty(han)) {
            CharSequence before = ic.getTextBeforeCursor(1, 0);
            if (TextUtils.isEmpty(before)) return;
            han = before.toString();
            ic.deleteSurroundingText(1, 0);
            ic.setComposingText(han, 1);
            mComposing.setLength(0);
            mComposing.append(han);
        }
        ArrayList<HanjaManager.HanjaEntry> entries = HanjaManager.getInstance(this).getHanja(han);
        ArrayList<Candidate> candidates = new ArrayList<>();
        if (entries != null) {
            for (HanjaManager.HanjaEntry entry : entries) {
                candidates.add(Candidate.create(0, entry.hanja));
            }
            HanjaManager.getInstance(this).releaseResult(entries);
        }
        if (candidates.isEmpty()) {
            showToast(han);
            return;
        }
        CandidateManager.getInstance().setCandidates(han, candidates, CandidateManager.CAUSE_BY_HANJA);
    }

    /**
     * Keeps text (a translation made from the keyboard's translation screen) for the text field
     * the keyboard types into next, once that screen has closed; nothing when the keyboard is not running.
     */
    public static void sendStringToEditBox(Context context, String text) {
        if (mIme != null) mIme.pendingText = text;
    }

    /** Commits text typed in the keyboard's own panels to the editor. */
    public void sendStringToExtern(String text) {
        InputConnection ic = super.getCurrentInputConnection();
        if (ic == null || TextUtils.isEmpty(text)) return;
        resetComposingAndInitAutomata();
        CandidateManager.getInstance().reset(); // the row and the floating composing view, as after a chosen candidate
        ic.finishComposingText();
        ic.commitText(text, 1);
    }

    public void sendImage(String imageUri, String mimeType, ContentSender.OnSendImageListener listener) {
        mContentSender.sendImage(imageUri, mimeType, listener);
    }

    public void doSelectAll() {
        InputConnection ic = getCurrentInputConnection();
        if (ic != null) ic.performContextMenuAction(android.R.id.selectAll);
    }

    public void doCut() {
        InputConnection ic = getCurrentInputConnection();
        if (ic != null) ic.performContextMenuAction(android.R.id.cut);
    }

    public void doCopy() {
        InputConnection ic = getCurrentInputConnection();
        if (ic != null) ic.performContextMenuAction(android.R.id.copy);
    }

    public void showToast(String message) {
        ToastHelper.showToast(this, message);
    }

    public void showBottomToast(String message) {
        Toast toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        toast.show();
    }

    public void setOneHandMode(int mode) {
        if (keyboardMainView != null) keyboardMainView.setOneHandMode(mode);
    }

    public void toggleMainMenu() {
        if (keyboardMainView != null) keyboardMainView.toggleMainMenuView();
    }

    public void enterSpaceEditMode() {
        if (keyboardMainView != null) keyboardMainView.showSpaceEditView();
    }

    public void enterFreqSentence() {
        if (keyboardMainView != null) keyboardMainView.showFreqSentenceView();
    }

    public void enterCalculatorMode() {
        if (keyboardMainView != null) keyboardMainView.showCalculatorView();
    }

    public void exitCalculatorMode() {
        if (keyboardMainView != null) keyboardMainView.hideCalculatorView();
    }

    /** The navigation bar below the keyboard takes the theme's colour (none: left as is). */
    public void setNavigationbarColor(KbdThemeStyle theme) {
        int color = NavigationBarUtil.getNavigationbarColor(theme);
        if (color != 0 && getWindow() != null) {
            NavigationBarColorUtil.setNavigationbarColor(getWindow().getWindow(), color);
        }
    }

    /** A popup over the keyboard opened: the whole window takes touches. */
    public void setFullscreenPopupArea() {
        mFullscreenPopupArea = true;
    }

    /** The popup closed: only the keyboard takes touches again. */
    public void setPopupAreaVisibility() {
        mFullscreenPopupArea = false;
    }

    @Override
    public void onDestroy() {
        ((ClipboardManager) getSystemService(CLIPBOARD_SERVICE)).removePrimaryClipChangedListener(mClipListener);
        mDBSearchHandler.stopAll();
        if (mIme == this) mIme = null;
        super.onDestroy();
    }

    /**
     * Writes one automata step: deletes what the key asks before the cursor, commits the
     * finished text and shows the rest as composing text.
     */
    public void onSendKeyResult(AutomataResult result) {
        InputConnection ic = getCurrentInputConnection();
        if (ic == null || result == null) return;
        ic.beginBatchEdit();
        try {
            if (result instanceof KeyResult && ((KeyResult) result).mDeleteBeforeSendString > 0) {
                ic.deleteSurroundingText(((KeyResult) result).mDeleteBeforeSendString, 0);
            }
            String commit = result.getCommitString();
            String composing = result.getComposingString();
            if (!TextUtils.isEmpty(commit)) {
                ic.commitText(commit, 1);
            }
            if (!TextUtils.isEmpty(composing) || TextUtils.isEmpty(commit)) {
                ic.setComposingText(composing == null ? "" : composing, 1);
            }
            mComposing.setLength(0);
            mCandidateLearnt = false;
            if (composing != null) mComposing.append(composing);
        } finally {
            ic.endBatchEdit();
        }
        // A conversion language's automata (Chinese) shows its own candidates, which a word search would replace.
        if (!KbdStatus.createInstance(this).isConvertInputLanguage()) {
            mDBSearchHandler.searchDB(mComposing);
        }
        updateAutoCap();
    }

    /** Commits a string after any composing text. */
    public void onSendString(String string) {
        InputConnection ic = getCurrentInputConnection();
        if (ic == null || TextUtils.isEmpty(string)) return;
        ic.finishComposingText();
        ic.commitText(string, 1);
        mComposing.setLength(0);
        mCandidateLearnt = false;
        updateAutoCap();
    }

    /** Shows the multitap character as composing text until it is finished. */
    public void onSendMultitapResult(String string) {
        InputConnection ic = getCurrentInputConnection();
        if (ic == null) return;
        ic.setComposingText(string == null ? "" : string, 1);
        mComposing.setLength(0);
        if (string != null) mComposing.append(string);
        mCandidateLearnt = false;
        mDBSearchHandler.searchDB(mComposing);
    }

    /** Leaves the composing text in the editor as typed. */
    public void commitTypedAndFinish() {
        InputConnection ic = getCurrentInputConnection();
        mComposing.setLength(0);
        if (ic == null) return;
        ic.finishComposingText();
    }

    /** Space, enter (the editor's action where it has one), backspace or another key's events. */
    public void onSendKey(int keyCode) {
        InputConnection ic = getCurrentInputConnection();
        if (ic == null) return;
        switch (keyCode) {
            case KeyEvent.KEYCODE_SPACE:
                ic.finishComposingText();
                learnWord(ic.getTextBeforeCursor(48, 0));
                sendKeyChar(' ');
                break;
            case KeyEvent.KEYCODE_ENTER:
                ic.finishComposingText();
                learnWord(ic.getTextBeforeCursor(48, 0));
                sendKeyChar('\n');
                break;
            case KeyEvent.KEYCODE_DEL:
                // The selection, or the character before the cursor.
                CharSequence selected = ic.getSelectedText(0);
                if (!TextUtils.isEmpty(selected)) ic.commitText("", 1);
                else ic.deleteSurroundingTextInCodePoints(1, 0);
                break;
            default:
                sendDownUpKeyEvents(keyCode);
                break;
        }
        updateAutoCap();
    }

    /**
     * With the Input page's autocap on, in a language with capitals, the shift goes on for one
     * letter where the text before the cursor starts a sentence; elsewhere a one-letter shift goes
     * off. A locked shift stays.
     */
    private void updateAutoCap() {
        KbdStatus status = KbdStatus.createInstance(this);
        if (PrefUtil.getInstance(this).isAutocapEnabled() && status.isAutoCapSupportLanguage() && !status.isCapitalLock()
                && KeyboardHandler.isNeedCapitalizeFirstCharacter(getCurrentInputConnection())) {
            changeShiftState(KbdStatus.KBD_SHIFT_ON);
        } else if (status.releaseShiftByKeyPress() && getKeyboardView() != null) {
            getKeyboardView().postInvalidate();
        }
    }

    /**
     * A key's events; with extendSelection the shift key is held, so an arrow key extends the
     * selection.
     */
    public void onSendKey(int keyCode, boolean extendSelection) {
        if (!extendSelection) {
            onSendKey(keyCode);
            return;
        }
        InputConnection ic = getCurrentInputConnection();
        if (ic == null) return;
        long time = android.os.SystemClock.uptimeMillis();
        int meta = KeyEvent.META_SHIFT_ON | KeyEvent.META_SHIFT_LEFT_ON;
        ic.sendKeyEvent(new KeyEvent(time, time, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SHIFT_LEFT, 0, meta));
        ic.sendKeyEvent(new KeyEvent(time, time, KeyEvent.ACTION_DOWN, keyCode, 0, meta));
        ic.sendKeyEvent(new KeyEvent(time, time, KeyEvent.ACTION_UP, keyCode, 0, meta));
        ic.sendKeyEvent(new KeyEvent(time, time, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_SHIFT_LEFT, 0, 0));
    }

    /** A chosen candidate replaces the composing text; a word (not a Hanja) is learnt. */
    public void onCandidateSelected(String word, int searchCauseBy) {
        InputConnection ic = getCurrentInputConnection();
        if (ic == null || word == null) return;
        ic.commitText(word, 1);
        mComposing.setLength(0);
        CandidateManager.getInstance().reset(); // the row and the floating composing view, as after a finished word
        if (searchCauseBy != CandidateManager.CAUSE_BY_HANJA) {
            mCandidateLearnt = false;
            learnWord(word.trim()); // the space a candidate brings does not stop it being learnt
            mCandidateLearnt = true;
        }
    }

    /**
     * The user dictionary learns the last word of the text (a word finished by space or enter,
     * or a chosen candidate); once typed twice it is offered (UserDictDB.search).
     */
    private void learnWord(CharSequence text) {
        if (text == null || text.length() == 0 || Character.isWhitespace(text.charAt(text.length() - 1))) return;
        if (mCandidateLearnt) {
            mCandidateLearnt = false;
            return;
        }
        String[] words = text.toString().trim().split("\\s+");
        UserDictDB.getInstance(this).saveUserWord(words[words.length - 1], 1);
    }
}
