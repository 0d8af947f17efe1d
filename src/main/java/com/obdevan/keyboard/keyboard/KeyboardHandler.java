/*
 * Turns each press on the on-screen keyboard into text edits or UI actions. onKeyHandle sorts a
 * press into one case: multitap, a custom symbol key, a single long-press alternate,
 * space/delete/enter, emoji tabs, function keys, or an ordinary character. It feeds characters
 * through the current keyboard's Automata and hands the outcome to ImeCommon. The send helpers
 * (sendKeyString, sendKeyResultAndMaybeFinish, sendMultitapResult, onSendKey, onDelCharacters) do
 * the automata work on the calling thread and deliver through runOnKeyThread, so text reaches
 * ImeCommon in press order. One reusable keyResult field is shared by several helpers, and
 * sendKeyResultAndMaybeFinish posts a copy of it rather than the field.
 */
package com.obdevan.keyboard.keyboard;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.view.inputmethod.InputConnection;
import android.view.KeyEvent;

import androidx.core.content.ContextCompat;

import com.obdevan.keyboard.activity.NewsActivity;
import com.obdevan.keyboard.activity.PermCheckActivity;
import com.obdevan.keyboard.api.KbdAPI;
import com.obdevan.keyboard.keyboard.automata.Automata;
import com.obdevan.keyboard.keyboard.automata.AutomataManager;
import com.obdevan.keyboard.keyboard.automata.HangulUtil;
import com.obdevan.keyboard.keyboard.automata.LatinAutomata;
import com.obdevan.keyboard.keyboard.automata.MultitapResult;
import com.obdevan.keyboard.keyboard.automata.VietnameseAutomata;
import com.obdevan.keyboard.keyboard.config.KeyboardConfig2;
import com.obdevan.keyboard.keyboard.config.PrefUtil;
import com.obdevan.keyboard.keyboard.cursor.MoveCursorFromSpaceKey;
import com.obdevan.keyboard.keyboard.cursor.MoveCursorFromSpaceKeyController;
import com.obdevan.keyboard.keyboard.cursor.MoveCursorFromSpaceKeyView;
import com.obdevan.keyboard.keyboard.data.KbdStatus;
import com.obdevan.keyboard.keyboard.data.Key;
import com.obdevan.keyboard.keyboard.data.KeyCode;
import com.obdevan.keyboard.keyboard.data.KeyResult;
import com.obdevan.keyboard.keyboard.data.KeyboardDrawer;
import com.obdevan.keyboard.keyboard.data.KeyboardSet;
import com.obdevan.keyboard.keyboard.data.LanguageChangeManager;
import com.obdevan.keyboard.keyboard.data.LanguageRepository;
import com.obdevan.keyboard.keyboard.data.SymbolKeyboard;
import com.obdevan.keyboard.keyboard.lang.change.slide.ChangeLangBySlide;
import com.obdevan.keyboard.keyboard.lang.change.slide.ChangeLangBySlideController;
import com.obdevan.keyboard.keyboard.lang.change.slide.ChangeLangBySlideView;
import com.obdevan.keyboard.keyboard.layout.KeyboardLayoutManager;
import com.obdevan.keyboard.keyboard.view.KeyboardBodyView;
import com.obdevan.keyboard.keyboard.view.KeyboardView;
import com.obdevan.keyboard.keyboard.view.KeyboardViewContainer;
import com.obdevan.keyboard.keyboard.view.ToastHelper;
import com.obdevan.keyboard.util.EventLogger;
import com.obdevan.keyboard.util.LogUtil;
import com.obdevan.keyboard.util.ResourceLoader;
import com.obdevan.keyboard.util.SettingsShownTracker;
import com.obdevan.keyboard.util.StringUtil;
import com.obdevan.keyboard.util.TextHelper;

import java.util.List;

/**
 * Implements KeyboardBodyView.KeyboardViewHandler. Each instance owns a background HandlerThread
 * that queues text delivery to ImeCommon. It also holds controllers for moving the cursor with the
 * space key and changing language by sliding, and onKeyReleased stops both.
 */
public class KeyboardHandler implements KeyboardBodyView.KeyboardViewHandler {
    /**
     * Scratch result shared by getKeyResultForChar, getKeyResultFrom, keyInAutomata and
     * onCandidateSelected. Each of them overwrites or resets it, so a returned reference only
     * holds its content until the next of those calls.
     */
    public KeyResult keyResult;
    public ImeCommon mImeCommon;
    /**
     * Bound to handlerThread's looper. runOnKeyThread posts to it and also locks on it.
     */
    public Handler handler;
    public HandlerThread handlerThread;
    /**
     * Ends a multitap sequence: it resets the AutomataManager, then sends an empty string with no
     * automata. Per sendKeyString, that commits the typed text and finishes composing on the key
     * thread. doMultitap gets it as the timeout action, and onKeyHandle runs it directly when
     * space is pressed during a multitap.
     */
    public Runnable resetRunnable;
    public MoveCursorFromSpaceKey mMoveCursorFromSpaceKey;
    public ChangeLangBySlide mChangeLangBySlide;

    /**
     * Starts the key thread before any send can be posted, and builds the cursor-move and
     * language-slide controllers over views bound to IME.
     */
    public KeyboardHandler(ImeCommon IME) {
        this.mImeCommon = IME;
        resetRunnable = new Runnable() {
            @Override
            public void run() {
                AutomataManager.getInstance().reset();
                sendKeyString("", null);
            }
        };
        handlerThread = new HandlerThread("KEYBOARD HANDLER");
        // start() must come before getLooper(), which returns null for a thread that has not
        // started.
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());

        MoveCursorFromSpaceKeyView moveCursorFromSpaceKeyView = new MoveCursorFromSpaceKeyView(IME);
        mMoveCursorFromSpaceKey = new MoveCursorFromSpaceKeyController(moveCursorFromSpaceKeyView);

        ChangeLangBySlideView changeLangBySlideView = new ChangeLangBySlideView(IME);
        mChangeLangBySlide = new ChangeLangBySlideController(changeLangBySlideView);
    }

    /**
     * Entry point for every key press. It first notifies the input-connection proxy, closes any
     * modal, and reads the auto-correction candidate, all before the automata is reset or any text
     * is sent. Every special case then exits early with return. Only ordinary character keys and
     * long presses with no special meaning reach the end, where shift is released and the press is
     * logged.
     */
    @Override
    public void onKeyHandle(final KeyboardBodyView kbdBodyView, final Key key, final boolean bLongPress, String longPressLabel) throws Exception {
        try {
            // A failure here is logged and swallowed, so the key is still processed.
            mImeCommon.getCurrentInputConnectionProxy().onKeyDown();
        } catch (Throwable ex) {
            LogUtil.printStackTrace(ex);
        }
        hideKeyboardModal();
        KeyboardViewContainer container = kbdBodyView.getContainer();
        KeyboardView kbdView = container.getKeyboardView();
        KeyboardDrawer kbd = kbdView.getKeyboard();
        final Context context = kbdBodyView.getContext();
        // Read once, and used only for the long-press label near the end; keyInAutomata reads the
        // capital state again for itself.
        boolean bCapital = KbdStatus.createInstance(context).isCapital();
        List<String> longPressList = null;
        if (kbd != null) {
            longPressList = kbd.getKeyLongPressList(context, key);
        }
        // Stays -1 when the view has no keyboard: getKeyboard() then returns null, and reading
        // kbdId throws, which is caught. The -1 is then handed to the KeyboardSet checks below.
        int kbdId = -1;
        try {
            kbdId = kbdView.getKeyboard().kbdId;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 설정키(200)와 스페이스/엔터 길게누르기를 제외한 키 입력 시 광고를 표시한다.
        if (KeyboardConfig.USE_AD) {
            // Trace: a short press of space gives true for the second part because !bLongPress is
            // true, so the ad shows. A long press of space makes both parts false, so no ad. The
            // settings key never shows it.
            if (key.codeInt != KeyCode.SETTINGS && ((key.codeInt != KeyEvent.KEYCODE_SPACE && key.codeInt != KeyEvent.KEYCODE_ENTER) || !bLongPress)) {
                container.showAd(true);
            }
        }

        // Null when no keyboard is loaded; most helpers below accept a null automata.
        Automata automata = kbd != null ? kbd.getAutomata() : null;
        KeyResult result = null;
        KbdStatus kbdStatus = KbdStatus.createInstance(mImeCommon);
        AutomataManager am = AutomataManager.getInstance();

        // Captured before am.reset() below, so the space branch can still tell that a multitap was
        // running when this press arrived.
        boolean isAutomataRunning = am.isRunning();
        boolean isSymbolKbd = KeyboardSet.isSymbolKeyboard(kbdId);
        // True when a character was typed after the last keyboard switch. Space on a symbol
        // keyboard uses it to return to the language keyboard only after something was typed
        // there.
        boolean isLastCharInput = kbdStatus.getLastCharKeyInputTime() > kbdStatus.getKeyboardChangeTime();
        boolean availableAutoCorrection = PrefUtil.getInstance(mImeCommon).isAvailableAutoCorrection();
        boolean keyIsEnter = key.codeInt == KeyEvent.KEYCODE_ENTER;
        boolean keyIsSpace = key.codeInt == KeyEvent.KEYCODE_SPACE;
        boolean keyIsDotKey = key.codeInt == KeyCode.DOT;
        boolean keyIsCommaKey = key.codeInt == KeyCode.COMMA;
        // Space during a running multitap ends the multitap, so it is excluded from picking an
        // auto-correction candidate.
        boolean keyIsSpaceAfterAutomata = isAutomataRunning && keyIsSpace;

        // 스페이스, 엔터, 점, 쉼표 키를 누르면 오타 교정 후보를 자동으로 선택할지 결정한다.
        boolean bNeedAutoSelectCandidateFirst = availableAutoCorrection && ((keyIsSpace && !keyIsSpaceAfterAutomata) || keyIsEnter || keyIsDotKey || keyIsCommaKey);

        // -1 and null mean no correction candidate; the later branches check the index before
        // using the candidate.
        int indexMistypeCorrection = -1;
        Candidate correctedCandidate = null;
        int searchCauseBy = 0;
        if (bNeedAutoSelectCandidateFirst) {
            // Any exception here, such as a null candidate state, is swallowed and leaves the
            // defaults, so the key is handled without correction.
            try {
                CandidateManager.CandidateState candidateState = CandidateManager.getInstance().candidatesContext.getValue();
                indexMistypeCorrection = candidateState.getFirstMistypeCorrectionCandidateIndex();
                if (indexMistypeCorrection >= 0) {
                    correctedCandidate = candidateState.candidates.get(indexMistypeCorrection);
                    searchCauseBy = candidateState.searchCauseBy;
                }
            } catch (Exception e) {
            }
        }

        // 멀티탭.
        String customKeyLabel;
        // Taken for a short press of a multitap key, unless it is a symbol-more key whose custom
        // label is exactly one character. customKeyLabel is assigned only when the key is
        // symbol-more, because of short-circuit evaluation. Example: a custom label "@" fails all
        // three tests, so the press goes to the symbol-more branch; a label "ab" fails the length
        // test, so the key multitaps.
        if (!bLongPress && key.isMultitap() && (!KeyCode.isKeyForSymbolMore(key.codeInt)
                || TextUtils.isEmpty(customKeyLabel = PrefUtil.getInstance(mImeCommon).getCustomKeyLabel(key, true))
                || customKeyLabel.length() != 1)
        ) {
            // First tap of a sequence: flush any composing automata text and release a one-shot
            // shift before the multitap begins.
            if (!am.isRunning()) {
                sendKeyString("", automata);
                releaseShiftAndRefresh(kbdView);
            }
            // The preference is scaled by 100: a stored value of 5 gives a delay of 500.
            long delay = PrefUtil.getInstance(mImeCommon).getMultitapDelay() * 100L;
            MultitapResult mr = am.doMultitap(key.codeInt, key.label, delay, resetRunnable);
            // When mbReplace is false, an empty string is sent first to flush the automata, and
            // then the multitap string follows.
            if (!mr.mbReplace) {
                sendKeyString("", automata);
            }
            sendMultitapResult(mr.mString);
            // Multitap keys skip all the handling below, so a running multitap is never reset by
            // its own keys.
            markTypingInput();
            return;
        }

        // Any other key ends a running multitap: its text is flushed first, then the manager is
        // reset.
        if (am.isRunning()) {
            sendKeyString("", automata);
        }
        am.reset();
        // A long press of any key except delete first commits the candidate the automata selects
        // on its own, when it asks for that.
        if (bLongPress && key.codeInt != KeyEvent.KEYCODE_DEL && shouldAutoSelectOnInit(automata)) {
            commitSelectedCandidate(automata);
        }

        // Symbol-more keys can carry a user-set label. A short press with no label falls through
        // to the checks below and is typed as an ordinary character.
        if (KeyCode.isKeyForSymbolMore(key.codeInt)) {
            String str = PrefUtil.getInstance(mImeCommon).getCustomKeyLabel(key, true);
            // '.'를 누르면 도우미가 그 위에 떠서 대응하게... 일반키 '.'을 눌렀을 경우
            if (!bLongPress && key.codeInt == KeyCode.DOT) {
                // Shown on every short press of the dot key, whether or not a custom label
                // follows.
                container.showDotButtonHelper(key);
            }
            if (bLongPress || !StringUtil.isNull(str)) {
                if (shouldAutoSelectOnInit(automata)) {
                    commitSelectedCandidate(automata);
                }
                sendKeyString("", automata);
                releaseShiftAndRefresh(kbdView);
                if (bLongPress) {
                    try {
                        // True only for the comma key, when the layout is not V1 and the keyboard
                        // toolbar is disabled.
                        boolean isFnOn = !KeyboardLayoutManager.isV1(mImeCommon)
                                && key.codeInt == KeyCode.COMMA
                                && !PrefUtil.getInstance(mImeCommon).isKeyboardToolbarEnabled();
                        // 이모지 키이거나, 툴바가 꺼진 상태의 쉼표 키는 이모지 팝업을 연다.
                        if (key.codeInt == KeyCode.EMOJI || isFnOn) {
                            container.showMoreEmojiPopup(true, key.codeInt);
                        } else {
                            container.showMoreSymbolPopup(true, key);
                            if(key.codeInt == KeyCode.COMMA){
                                EventLogger.getInstance(context).writeLog("LONGPRESS_LEFT_COMMA", KeyboardConfig2.getInstance(context).getVersion());
                            }
                        }
                    } catch (Exception e) {
                        LogUtil.printStackTrace(e);
                    }
                } else {
                    // These four tokens start an action instead of being typed; any other custom
                    // label is typed through the automata as text.
                    if ("KEYCODE_USER_VOICE".equals(str)) {
                        goVoiceInput();
                    } else if ("KEYCODE_USER_FREQ_TEXT".equals(str)) {
                        goFreqSentence();
                    } else if ("KEYCODE_USER_HANJA".equals(str)) {
                        mImeCommon.convertHanja(); // 한자 변환
                    } else if ("KEYCODE_USER_EMOJI".equals(str)) {
                        goEmojiOverlay();
                    } else {
                        sendKeyString(str, automata);
                    }
                    return;
                }
                return;
            }
        } else if (bLongPress && longPressList != null && longPressList.size() == 1 && longPressList.get(0).length() == 1) {
            char spt = longPressList.get(0).charAt(0);
            // 설정 키 라벨
            if (spt == '\ue006') {
                if (KeyboardConfig.KEYBOARD_TEST_MODE) {
                    try {
                        ToastHelper.showCenterToast(container.getContext(),
                                ResourceLoader.createInstance(container.getContext()).getString("libkbd_test_mode"));
                    } catch (Exception e) {
                        LogUtil.printStackTrace(e);
                    }
                    return;
                }

                SettingsShownTracker.onSettingKeyPressed(mImeCommon);
                KbdAPI.getInstance(mImeCommon).showKeyboardSettings();
                return;
            } else if (HangulUtil.isJamo(spt)) {
                if (null != automata) {
                    resetAutomataIfGlide();
                    result = getKeyResultForChar(automata, spt);
                    if (result != null) {
                        sendKeyResult(result);
                        return;
                    }
                }
            }
        }

        // A short press turns a symbol keyboard to its next page and redraws. A long press does
        // nothing, and both end here.
        if (key.codeInt == KeyCode.SYMBOL_NEXT_PAGE) {
            if (!bLongPress) {
                if (kbd instanceof SymbolKeyboard) {
                    SymbolKeyboard symbolKbd = (SymbolKeyboard) kbd;
                    symbolKbd.goNextPage();
                    kbdView.postInvalidate();
                }
            }
            return;
        } else if (key.codeInt == KeyEvent.KEYCODE_SPACE || key.codeInt == KeyEvent.KEYCODE_DEL || key.codeInt == KeyEvent.KEYCODE_ENTER) {
            if (key.codeInt == KeyEvent.KEYCODE_SPACE && bLongPress) {
                // A long press of space or enter types that key's long-press label first, then
                // runs the menu the user chose for it.
                sendKeyString(kbd.getKeyLongPressLabel(key), automata);
                handleSpaceKeyMenu(container);
            } else if (key.codeInt == KeyEvent.KEYCODE_ENTER && bLongPress) {
                sendKeyString(kbd.getKeyLongPressLabel(key), automata);
                handleEnterKeyMenu(container);
            } else {
                // Space and delete go through the automata, which can consume them while
                // composing. Enter is never fed to it; it only commits the automata's
                // auto-selected candidate.
                if (key.codeInt != KeyEvent.KEYCODE_ENTER) {
                    result = keyInAutomata(automata, key);
                } else if (key.codeInt == KeyEvent.KEYCODE_ENTER) {

                    if (shouldAutoSelectOnInit(automata)) {
                        commitSelectedCandidate(automata);
                    }
                }

                // When the automata consumed the key, only its result is sent and the raw key code
                // is not.
                if (result != null) {
                    sendKeyResult(result);
                } else {
                    // resetFully flushes composing text. The auto-correction candidate is applied
                    // only when that flush returns nothing.
                    if (automata != null) {
                        com.obdevan.keyboard.keyboard.automata.AutomataResult ka = automata.resetFully();
                        if (ka != null) {
                            result = new KeyResult();
                            result.set(ka);
                        }
                    }
                    if (result != null) {
                        sendKeyResult(result);
                    } else {
                        // 오타 교정 후보가 있으면 먼저 선택한다.
                        if (bNeedAutoSelectCandidateFirst && indexMistypeCorrection >= 0) {
                            onCandidateSelected(kbdBodyView, indexMistypeCorrection, correctedCandidate, searchCauseBy, true, keyIsCommaKey);
                        }
                    }
                    // Space during a multitap commits and finishes composing through resetRunnable
                    // instead of sending a space key code.
                    if (isAutomataRunning && (key.codeInt == KeyEvent.KEYCODE_SPACE)) {
                        resetRunnable.run();
                    } else {
                        onSendKey(key.codeInt);
                        // Space typed on a symbol keyboard after a character was entered there
                        // switches back to the language keyboard.
                        if (key.codeInt == KeyEvent.KEYCODE_SPACE && isSymbolKbd && isLastCharInput) {
                            goBackToLanguageKeyboard();
                        }
                    }
                }
            }
            return;
        } else if (key.codeInt >= 209 && key.codeInt <= 214) {//이모지탭 변경
            container.changeEmojiPage(key.codeInt - 209);
            return;
        } else if (KeyCode.isFuncKeyByCode(key.codeInt)) {
            if (key.codeInt == KeyEvent.KEYCODE_SHIFT_LEFT || key.codeInt == KeyEvent.KEYCODE_SHIFT_RIGHT) {
                // Redraws only when the shift state change requires it.
                if (kbdStatus.goNextShiftState()) {
                    kbdView.postInvalidate();
                }
                return;
            } else if (key.codeInt == KeyCode.SETTINGS) {
                SettingsShownTracker.onSettingKeyPressed(mImeCommon);
                KbdAPI.getInstance(mImeCommon).showKeyboardSettings();
                return;
            } else if (key.codeInt == KeyCode.HANJA) {
                mImeCommon.convertHanja();
                return;
            } else if (key.codeInt == KeyCode.SYMBOL) {
                mImeCommon.changeKeyboard(mImeCommon.getSymbolKeyboardId());
                return;
            } else if (key.codeInt == KeyCode.NUMBER) {
                // When the number pad is skipped, this goes to the symbol layout if one exists,
                // else back to the language keyboard.
                if (KeyboardDrawer.isSkip34NumberPad(mImeCommon)) {
                    if (KeyboardLayoutManager.hasSymbolLayoutForChonjiyin(mImeCommon)) {
                        mImeCommon.changeKeyboard(mImeCommon.getSymbolKeyboardId());
                    } else {
                        goBackToLanguageKeyboard();
                    }
                } else {
                    mImeCommon.changeKeyboard(12);
                }
                return;
            } else if (key.codeInt == KeyCode.EMOJI) {
                goEmojiOverlay();
                return;
            } else if (key.codeInt == KeyCode.LANGUAGE) {
                // A long press opens the one-hand popup instead of switching language.
                if (bLongPress) {
                    showOneHandMenu(container);
                    return;
                }
                int key_code = key.codeInt;
                showLanguageButtonGuide(key_code);
                int enableLanguageCnt = kbdStatus.getEnableLanguageIdSet().size();
                LogUtil.e("USER_ENGLISH", "enableLanguageCnt : " + enableLanguageCnt);
                LogUtil.e("USER_ENGLISH", "kbdStatus.isFunctionalEditBox() : " + kbdStatus.isFunctionalEditBox());
                // With at most one enabled language in a functional edit box, the key switches
                // between languages 0 and 1: to 0 from an English keyboard outside a password box,
                // otherwise to 1.
                if (enableLanguageCnt <= 1 && kbdStatus.isFunctionalEditBox()) {
                    if (KeyboardSet.isEnglishKeyboard(kbdId) && !kbdStatus.isPasswordEditBox()) {
                        goToLanguageKeyboard(0);
                    } else {
                        LogUtil.e("USER_ENGLISH", "goToLanguageKeyboard(Language.ID_ENGLISH_US)");
                        goToLanguageKeyboard(1);
                    }
                } else {
                    // The two center number keyboards go to language 1 instead of back to the
                    // previous language.
                    if (kbdId == KeyboardSet.KBD_ID_NUMBER_NARAGUL_CENTER || kbdId == KeyboardSet.KBD_ID_NUMBER_CHONJIYIN_CENTER) {
                        goToLanguageKeyboard(1);
                    } else {
                        goBackToLanguageKeyboard();
                    }
                }
                return;
            } else if (key.codeInt == KeyCode.LANGUAGE_BACK) {
                // 언어버튼 사용법 안내
                int key_code = key.codeInt;
                // There is no return inside this branch; control reaches the return that follows
                // it.
                showLanguageButtonGuide(key_code);
                goBackToLanguageKeyboard();
            }
            return;
        }

        // Only character keys get here. The updated time makes isLastCharInput true on the next
        // space press, which is what returns a symbol keyboard to language input.
        markTypingInput();

        // A long press types the long-press label passed in when it is non-empty, otherwise the
        // keyboard's own long-press label for the current capital state.
        if (bLongPress) {
            resetAutomataIfGlide();
            String strMoreKey = null;
            if(TextUtils.isEmpty(longPressLabel) || longPressLabel.length() < 1){
                strMoreKey = kbd.getKeyLongPressLabel(key, bCapital);
            }else{
                strMoreKey = longPressLabel;
            }
            sendKeyString(strMoreKey, automata);
        }else {
            // 오타 교정 후보가 있으면 먼저 선택하고, 점 키이면 중국어 첫 후보를 선택한다.
            if (bNeedAutoSelectCandidateFirst && indexMistypeCorrection >= 0) {
                onCandidateSelected(kbdBodyView, indexMistypeCorrection, correctedCandidate, searchCauseBy, true, keyIsCommaKey);
            } else if (keyIsDotKey) {
                selectChineseCandidateOnDotKey(kbdId, kbdBodyView);
            }

            // Must run before keyInAutomata: after glide typing, it can send a space ahead of this
            // character, and it clears the glide effect.
            boolean withSpace = checkPeriodAfterWord(automata, key);
            // When the automata rejects the key, the plain label is typed through sendKeyString,
            // which flushes or feeds the automata by its own rules.
            result = keyInAutomata(automata, key);
            if (result != null) {
                sendKeyResult(result);
            } else {
                sendKeyString(kbd.getKeyLabel(key, false), automata);
            }
            // Worked example after gliding "hello": pressing "a" gives "hello a", because the
            // space is sent before the letter; pressing "." gives "hello. ", because the space is
            // sent after it.
            if (withSpace) {
                sendSpaceKey(automata);
            }
        }
        // A one-shot shift is released after the character is sent.
        releaseShiftAndRefresh(kbdView);

        try {
            // Logging failures are swallowed, so they cannot undo a key that was already handled.
            LogUtil.e(KeyboardHandler.class.getSimpleName(), "onKeyHandle >>> "
                    + "key : " + key.label
                    + "\tkeyCode : " + key.codeInt
                    + "\tbLongPress : " + bLongPress);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Acts only while the glide post-effect is active. A non-symbol label sends a space right
     * away, before the caller sends the key. A "." returns true, so the caller adds the space
     * after it. Other symbols and empty labels send nothing. The effect is cleared in every glide
     * case, so it applies to one key only.
     */
    public final boolean checkPeriodAfterWord(Automata automata, Key key) {
        boolean withSpace = false;
        if (isGlideEffectActive()) {
            String keyLabel = key.label;
            if (!TextUtils.isEmpty(keyLabel)) {
                if (!StringUtil.isSymbol(keyLabel.charAt(0))) {
                    sendSpaceKey(automata);
                } else if (keyLabel.equals(".")) {
                    withSpace = true;
                }
            }
            clearInputPostEffect();
        }
        return withSpace;
    }

    /**
     * False for a null automata, so callers can pass whatever the keyboard returned.
     */
    public final boolean shouldAutoSelectOnInit(Automata automata) {
        return automata != null && automata.isAutoSelectWhenInit();
    }

    /**
     * Fills the shared keyResult from addCharacter. It returns null when there is no automata or
     * the character is not accepted, so the caller can fall back to generic handling.
     */
    public final KeyResult getKeyResultForChar(Automata lastAutomata, char spt) {
        com.obdevan.keyboard.keyboard.automata.AutomataResult a = null;
        if (null != lastAutomata) {
            a = lastAutomata.addCharacter(spt);
            if (a != null) {
                if (keyResult == null) keyResult = new KeyResult();
                keyResult.set(a);
                return keyResult;
            }
        }
        return null;
    }

    /**
     * The guide is shown only once. The shown flag is set when the guide is scheduled, and the
     * guide itself appears 500 ms later on the main thread (the guide is a view).
     */
    public final void showLanguageButtonGuide(final int key_code) {
        try {
            final PrefUtil prefUtil = PrefUtil.getInstance(mImeCommon);
            boolean show = prefUtil.isLanguageButtonGuidShown();
            if (!show) {
                // The flag is saved before the delayed post. A second press within the 500 ms does
                // not schedule a second guide, and a failure inside the runnable still counts as
                // shown.
                prefUtil.setLanguageButtonGuidShown(true);
                mImeCommon.mPostHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            KeyboardViewContainer kbdContainer = mImeCommon.getKeyboardContainer();
                            kbdContainer.showLanguageButtonHelper(key_code);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 500L);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Used only on Chinese keyboards with at least one candidate. It selects candidate 0 as a
     * manual choice with cause 0 and no comma, so onCandidateSelected may add a space unless the
     * field is an email, URL or password box.
     */
    public final void selectChineseCandidateOnDotKey(int kbdId, KeyboardBodyView kbdBodyView) {
        try {
            if (KeyboardSet.isChinesKeyboard(kbdId)) {
                CandidateManager.CandidateState candidateState = CandidateManager.getInstance().candidatesContext.getValue();
                if (candidateState != null && candidateState.candidates != null && candidateState.candidates.size() > 0) {
                    Candidate selectCandidate = candidateState.candidates.get(0);
                    onCandidateSelected(kbdBodyView, 0, selectCandidate, 0, false, false);
                    LogUtil.e(KeyboardHandler.class.getSimpleName(), "selectCandidateWhenChineseOnDotKey >>> "
                            + "selectWord : " + selectCandidate.getWord());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the automata to select with position -1 and sends any result on the key thread. A null
     * automata throws here and is caught, so callers check shouldAutoSelectOnInit first.
     */
    public final void commitSelectedCandidate(Automata lastAutomata) {
        try {
            com.obdevan.keyboard.keyboard.automata.AutomataResult ka = lastAutomata.onSelectCandidate(-1);
            KeyResult result = getKeyResultFrom(ka);
            if (result != null) {
                sendKeyResult(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets the shared field even when it returns null, so any earlier content is gone after this
     * call.
     */
    public final KeyResult getKeyResultFrom(com.obdevan.keyboard.keyboard.automata.AutomataResult a) {
        if (keyResult == null) keyResult = new KeyResult();
        else keyResult.reset();

        if (a != null) {
            keyResult.set(a);
            return keyResult;
        }
        return null;
    }

    @Override
    public void goEmojiOverlay() {
        KeyboardViewContainer kbdContainer = mImeCommon.getKeyboardContainer();
        kbdContainer.onEmojiKeyClick();
    }

    /**
     * Without the record-audio permission it opens the permission activity instead of voice input.
     * It reaches the IME through the static ImeCommon.mIme, not mImeCommon.
     */
    @Override
    public void goVoiceInput() {
        try {
            boolean permissionGranted = ContextCompat.checkSelfPermission(ImeCommon.mIme.getApplicationContext(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
            if (!permissionGranted) {
                PermCheckActivity.startActivityForVoiceRecord(ImeCommon.mIme.getApplicationContext());
            } else {
                KeyboardViewContainer kbdContainer = ImeCommon.mIme.getKeyboardContainer();
                kbdContainer.showVoiceInput();
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    @Override
    public void goFreqSentence() {
        try {
            KeyboardViewContainer kbdContainer = ImeCommon.mIme.getKeyboardContainer();
            kbdContainer.showFreqSentenceView();
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    @Override
    public void convertHanja() {
        try {
            ImeCommon.mIme.convertHanja();
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    /**
     * Called at the start of every key press; when no container exists the failure is logged and
     * the press continues.
     */
    public final void hideKeyboardModal() {
        try {
            KeyboardViewContainer container = mImeCommon.getKeyboardContainer();
            container.hideModal();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps a language id to its keyboard id through KbdStatus and switches to it; failures are
     * logged and no switch happens.
     */
    public void goToLanguageKeyboard(int languageId) {
        try {
            KbdStatus kbdStatus = KbdStatus.createInstance(mImeCommon);
            int keyboardId = kbdStatus.getKeyboardIdByLanguage(languageId);
            mImeCommon.changeKeyboard(keyboardId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Three cases. In a password box it always switches to language 1. Off a language keyboard,
     * such as symbol or number, with no inner edit text, it returns to the current language's
     * keyboard. Otherwise it moves to the next enabled language, unless English-only mode is on,
     * in which case nothing changes.
     */
    public void goBackToLanguageKeyboard() {
        try {
            KbdStatus kbdStatus = KbdStatus.createInstance(mImeCommon);

            if (kbdStatus.isPasswordEditBox()) {
                int kbdId = kbdStatus.getKeyboardIdByLanguage(1);
                mImeCommon.changeKeyboard(kbdId);
                return;
            }

            int languageId = kbdStatus.getLanguage();

            boolean isLanguageKeyboard = kbdStatus.isLanguageKeyboard();
            if (!isLanguageKeyboard && !mImeCommon.isInnerEditTextRun()) {
                int kbdId = kbdStatus.getKeyboardIdByLanguage(languageId);
                mImeCommon.changeKeyboard(kbdId);
            } else {
                //for english only keyboard
                if (!PackageConfig.getInstance(mImeCommon).isEnglishOnlyMode()) {
                    languageId = LanguageRepository.getInstance(mImeCommon).getNextLanguageId(languageId, false);
                    int kbdId = kbdStatus.getKeyboardIdByLanguage(languageId);
                    mImeCommon.changeKeyboard(kbdId);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Delivered on the key thread, so it stays in order after the flush that onKeyHandle may send
     * just before it.
     */
    public final void sendMultitapResult(final String multiString) {
        runOnKeyThread(new Runnable() {
            @Override
            public void run() {
                try {
                    mImeCommon.onSendMultitapResult(multiString);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public final void sendKeyResult(KeyResult result) {
        sendKeyResultAndMaybeFinish(result, false);
    }

    /**
     * The automata is fed or flushed here on the calling thread; only delivery is deferred. Cases:
     * an enabled LatinAutomata with a single non-symbol character or an apostrophe takes it
     * through addCharacter, and only that result is sent. A symbol, or a disabled LatinAutomata,
     * is flushed and then the raw string follows. A null automata sends the raw string. An empty
     * string commits and finishes composing.
     */
    public final void sendKeyString(final String string, final Automata lastAutomata) {
        final KeyResult sendResult = new KeyResult();

        com.obdevan.keyboard.keyboard.automata.AutomataResult key_result = null;
        // A null string counts as empty, so it leads to commitTypedAndFinish rather than
        // onSendString.
        final int len = string == null ? 0 : string.length();
        boolean bypass = false;

        if (len == 1 && lastAutomata instanceof LatinAutomata) {
            LatinAutomata la = (LatinAutomata) lastAutomata;
            // Reads as !enabled || (not an apostrophe && symbol). For example, "," flushes the
            // composing word and is then typed raw, while "'" stays inside the word.
            if (!la.isEnabled() || string.charAt(0) != '\'' && StringUtil.isSymbol(string.charAt(0))) {
                key_result = lastAutomata.resetFully();
                bypass = true;
            } else {
                bypass = false;
                key_result = la.addCharacter(string.charAt(0));
            }
        } else if (lastAutomata == null) {
            bypass = true;
        } else {
            bypass = true;
            // A single character is offered to a Vietnamese automata first. When it refuses, the
            // automata is flushed and the character is typed raw.
            if (len == 1 && lastAutomata instanceof VietnameseAutomata) {
                key_result = lastAutomata.addCharacter(string.charAt(0));
                if (key_result != null) {
                    bypass = false;
                }
                if (key_result == null) {
                    key_result = lastAutomata.resetFully();
                }
            } else {
                key_result = lastAutomata.resetFully();
                bypass = true;
            }
        }

        // Built fresh on every call, so the runnable never holds the shared keyResult field.
        if (key_result != null) {
            sendResult.set(key_result);
        }

        final boolean tmpBypass = bypass;
        final int lenTmp = len;
        runOnKeyThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Without an automata there is nothing flushed: the composing text is kept.
                    if (lastAutomata != null) mImeCommon.onSendKeyResult(sendResult);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Bypass means the string was not consumed by the automata: an empty string
                // commits and finishes composing, and anything else is sent as raw text after the
                // flush.
                if (tmpBypass) {
                    if (lenTmp < 1) {
                        try {
                            mImeCommon.commitTypedAndFinish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        mImeCommon.onSendString(string);
                    }
                }
            }
        });
    }

    /**
     * Posts result.copy(), taken on the calling thread, rather than the result itself. Callers
     * pass the shared keyResult field, which later calls reset and refill before the key thread
     * runs.
     */
    public final void sendKeyResultAndMaybeFinish(KeyResult result, final boolean bFinish) {
        final KeyResult briefResult = result.copy();
        runOnKeyThread(new Runnable() {
            @Override
            public void run() {
                try {
                    mImeCommon.onSendKeyResult(briefResult);
                    if (bFinish) {
                        mImeCommon.commitTypedAndFinish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The redraw happens only when a one-shot shift was actually released.
     */
    public final void releaseShiftAndRefresh(KeyboardView kbdView) {
        KbdStatus status = KbdStatus.createInstance(mImeCommon);
        if (status.releaseShiftByKeyPress()) {
            kbdView.postInvalidate();
        }
    }

    /**
     * After glide typing, the composing word is finished before a long-pressed or jamo character,
     * and the effect is cleared so it applies once.
     */
    public final void resetAutomataIfGlide() {
        if (isGlideEffectActive()) {
            resetAutomataAndFinishComposing();
            clearInputPostEffect();
        }
    }

    /**
     * Any exception, such as a missing active editor, counts as no glide effect.
     */
    public final boolean isGlideEffectActive() {
        try {
            return mImeCommon.mActiveEditorInstance.isGlidePostEffect();
        } catch (Exception e) {
        }
        return false;
    }

    public final void clearInputPostEffect() {
        try {
            mImeCommon.mActiveEditorInstance.clearInputPostEffect();
        } catch (Exception e) {
        }
    }

    /**
     * A space goes through sendKeyString like any one-character string, so the automata rules
     * there decide whether it is fed or flushed first.
     */
    public final void sendSpaceKey(Automata lastAutomata) {
        sendKeyString(" ", lastAutomata);
    }

    // 설정된 스페이스키 길게누르기 메뉴를 실행한다.
    public final void handleSpaceKeyMenu(KeyboardViewContainer container) {
        if (container == null) return;
        try {
            Context c = container.getContext();
            int spaceKeyMenu = PrefUtil.getInstance(c).getSpaceKey();
            switch (spaceKeyMenu) {
                case 1:
                    ImeCommon.mIme.toggleMainMenu();
                    break;
                case 2:
                    ImeCommon.mIme.enterSpaceEditMode();
                    break;
                case 3:
                    container.onMenuClicked(8);
                    break;
                case 4:
                    container.onMenuClicked(5);
                    break;
                case 5:
                    container.onMenuClicked(0);
                    break;
                case 6:
                    container.onMenuClicked(7);
                    break;
                case 7:
                    container.onMenuClicked(3);
                    break;
                case 8:
                    container.onMenuClicked(1);
                    break;
                case 9:
                    container.onMenuClicked(2);
                    break;
                case 10:
                    container.onMenuClicked(6);
                    break;
                case 11:
                    NewsActivity.startActivity(c);
                    break;
                case 12:
                    container.showInstaFont();
                    break;
                case 13:
                    mMoveCursorFromSpaceKey.start(container);
                    break;
                case 14:
                    container.showSpellView();
                    break;
                default:
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    // 설정된 엔터키 길게누르기 메뉴를 실행한다.
    public final void handleEnterKeyMenu(KeyboardViewContainer container) {
        if (container == null) return;
        try {
            Context c = container.getContext();
            int enterKeyMenu = PrefUtil.getInstance(c).getEnterKey();
            switch (enterKeyMenu) {
                case 1:
                    ImeCommon.mIme.toggleMainMenu();
                    break;
                case 2:
                    container.onMenuClicked(8);
                    break;
                case 3:
                    container.onMenuClicked(5);
                    break;
                case 4:
                    container.onMenuClicked(0);
                    break;
                case 5:
                    container.onMenuClicked(7);
                    break;
                case 6:
                    container.onMenuClicked(3);
                    break;
                case 7:
                    container.onMenuClicked(1);
                    break;
                case 8:
                    container.onMenuClicked(2);
                    break;
                case 9:
                    container.onMenuClicked(6);
                    break;
                case 10:
                    NewsActivity.startActivity(c);
                    break;
                case 11:
                    ImeCommon.mIme.enterSpaceEditMode();
                    break;
                case 12:
                    container.showInstaFont();
                    break;
                case 13:
                    container.showSpellView();
                    break;
                default:
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    /**
     * Long press of the language key lands here; nothing happens when either the container or the
     * IME is missing.
     */
    public final void showOneHandMenu(KeyboardViewContainer container) {
        if (container == null || mImeCommon == null) return;
        container.showOneHandPopup(true);
    }

    @Override
    public void onStringKeyPressed(final String string) {
        mImeCommon.initAutomata();
        sendKeyString(string, null);
    }

    /**
     * Code 207 and the dot and comma keys skip the automata in keyInAutomata and are typed as
     * plain labels.
     */
    public final boolean isPunctuationKey(Key key) {
        if (key.codeInt == 207
                || key.codeInt == KeyCode.DOT
                || key.codeInt == KeyCode.COMMA) {
            return true;
        }
        return false;
    }

    /**
     * Returns null for a null automata or key, for punctuation, and for keys the automata finds
     * invalid, after committing an auto-selected candidate. Otherwise it returns the shared
     * keyResult even when keyIn gives null; the result is then freshly reset, and callers still
     * treat the key as consumed.
     */
    public final KeyResult keyInAutomata(Automata automata, Key key) {
        if (automata == null || key == null) return null;
        if (isPunctuationKey(key)) return null; //거치지 않고 내보낸다.
        markTypingInput();
        if (keyResult == null) keyResult = new KeyResult();
        else keyResult.reset();
        boolean bCapital = KbdStatus.createInstance(mImeCommon).isCapital();
        char spt = key.toAutomataKey(bCapital);
        if (!automata.isValidKey(spt)) {
            if (shouldAutoSelectOnInit(automata)) {
                commitSelectedCandidate(automata);
            }
            return null;
        }
        com.obdevan.keyboard.keyboard.automata.AutomataResult a = automata.keyIn(spt);
        if (a != null) {
            keyResult.set(a);
        }
        return keyResult;
    }

    /**
     * Updates the time that isLastCharInput compares with. LanguageChangeManager is notified even
     * when the status update fails.
     */
    public final void markTypingInput() {
        try {
            KbdStatus status = KbdStatus.createInstance(mImeCommon);
            status.updateLastCharKeyInputTime();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        LanguageChangeManager.getInstance().onInputTyped();
    }

    // 즉시 처리 모드이거나 내부 입력창 사용 중이면 바로 실행하고, 아니면 키 처리 스레드에 넘긴다.
    public final void runOnKeyThread(Runnable r) {
        // The post, or the inline run, happens while holding handler's monitor, so inline runs
        // from different threads never overlap. Posted runnables run in the order they were
        // posted, which keeps text in press order.
        synchronized (handler) {
            if (!mImeCommon.mProcessKeySync && !mImeCommon.isInnerEditTextRun()) {
                handler.post(r);
            } else {
                r.run();
            }
        }
    }

    @Override
    public void onDelCharacters(final int count) {
        runOnKeyThread(new Runnable() {
            @Override
            public void run() {
                KeyResult result = new KeyResult();
                result.reset();
                result.mDeleteBeforeSendString = count;
                mImeCommon.onSendKeyResult(result);
            }
        });
    }

    @Override
    public void onCandidateSelected(KeyboardBodyView kbdBodyView, int position, Candidate candidateWord, int searchCauseBy, boolean isByAutoCorrection, boolean bAddComma) throws Exception {
        KeyboardViewContainer container = kbdBodyView.getContainer();
        KeyboardView kbdView = container.getKeyboardView();

        Automata automata = kbdView.getKeyboard().getAutomata();
        boolean recentSymbolCandidatesMode = CandidateManager.getInstance().isRecentSymbolCandidatesMode();
        com.obdevan.keyboard.keyboard.automata.AutomataResult result = null;

        KbdStatus status = null;
        try {
            // If status cannot be created it stays null; the checks below then throw, the
            // exception is caught, and addSpace stays 0.
            status = KbdStatus.createInstance(CandidateManager.getInstance().getContext());
            status.updateLastCharKeyInputTime();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 이메일, URL, 비밀번호 입력창에서는 선택한 단어 뒤에 공백을 붙이지 않는다.
        int addSpace = 0;
        try {
            addSpace = recentSymbolCandidatesMode || status.isEmailEditBox() || status.isUrlEditBox() || status.isPasswordEditBox() ? 0 : 1;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 자동 교정으로 선택된 경우에도 공백을 붙이지 않는다.
        addSpace = isByAutoCorrection ? 0 : addSpace;

        // A Hanja replaces the syllable being typed: no space after it, and the automata is not
        // asked to select (its candidates are not these).
        if (searchCauseBy == CandidateManager.CAUSE_BY_HANJA) {
            if (automata != null) automata.resetFully();
            if (mImeCommon != null) mImeCommon.onCandidateSelected(candidateWord.getWord(), searchCauseBy);
            return;
        }

        String wordToSend = candidateWord.getWord();
        if(addSpace != 0 && bAddComma){
            wordToSend += ",";
        }

        // Unless recent-symbol mode is on, the automata selects the candidate itself. When it
        // returns a result, that result is delivered on the key thread and wordToSend is not used.
        // When it returns null, the automata is reset and the word goes to ImeCommon.
        if (automata != null) {
            if (!recentSymbolCandidatesMode) {
                result = automata.onSelectCandidate(position);
            }
            if (result == null) {
                automata.resetFully();
                if (mImeCommon != null) {
                    if (addSpace != 0) {
                        mImeCommon.onCandidateSelected(wordToSend + " ", searchCauseBy);
                    } else {
                        mImeCommon.onCandidateSelected(wordToSend, searchCauseBy);
                    }
                }
            } else {
                if (keyResult == null) keyResult = new KeyResult();
                else keyResult.reset();

                keyResult.set(result);
                sendKeyResultAndMaybeFinish(keyResult, false);
            }
        } else if (mImeCommon != null) {
            if (addSpace != 0) {
                mImeCommon.onCandidateSelected(wordToSend + " ", searchCauseBy);
            } else {
                mImeCommon.onCandidateSelected(wordToSend, searchCauseBy);
            }
        }
    }

    @Override
    public void onSendKey(final int code) {
        runOnKeyThread(new Runnable() {
            @Override
            public void run() {
                try {
                    mImeCommon.onSendKey(code);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Ends any space-key cursor movement or language slide that the press started.
     */
    public void onKeyReleased() {
        mMoveCursorFromSpaceKey.stop();
        mChangeLangBySlide.stop();
    }

    @Override
    public void onSendImage(String imageUri, String mimeType, ContentSender.OnSendImageListener listener) {
        if (mImeCommon != null) {
            mImeCommon.sendImage(imageUri, mimeType, listener);
        }
    }

    @Override
    public void onVoiceRecResult(String result) {
        if (StringUtil.isNull(result)) return;
        ImeCommon ime = mImeCommon;
        if (ime == null) return;
        InputConnection ic = mImeCommon.getCurrentInputConnection();

        CharSequence cs = ic == null ? "" : ic.getTextBeforeCursor(30, 0);
        int len = cs == null ? 0 : cs.length();
        char lastChar = 0;
        if (len > 0) {
            lastChar = cs.charAt(len - 1);
        }

        // 공백이 아닌 마지막 글자
        char lastVisibleChar = lastChar;
        for (int i = len - 1; i >= 0; i--) {
            char ch = cs.charAt(i);
            if (ch > ' ') {
                lastVisibleChar = ch;
                break;
            }
        }

        if (lastVisibleChar == 0 || StringUtil.isCharForEndOfSentence(lastVisibleChar)) {
            result = TextHelper.capitalizeString(result);
        }

        if (lastChar > ' ') {
            onStringKeyPressed(" " + result);
        } else {
            onStringKeyPressed(result);
        }
    }

    @Override
    public void resetAutomataAndFinishComposing() {
        try {
            mImeCommon.initAutomata();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 문장의 첫글자가 대문자여야할때 체크
    public static boolean isNeedCapitalizeFirstCharacter(InputConnection mInputConnection) {
        CharSequence cs = mInputConnection == null ? "" : mInputConnection.getTextBeforeCursor(30, 0);
        int len = cs == null ? 0 : cs.length();
        char lastChar = 0;
        if (len > 0) {
            lastChar = cs.charAt(len - 1);
        }

        for (int i = len - 1; i >= 0; i--) {
            char ch = cs.charAt(i);
            if (ch > ' ') {
                lastChar = ch;
                break;
            }
        }

        if (lastChar == 0) {
            return true;
        } else if (StringUtil.isCharForEndOfSentence(lastChar)) {
            return true;
        }

        return false;
    }
}
