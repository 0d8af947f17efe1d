/*
 * Turns physical key presses into text for the IME by one of two paths. Korean, and Chinese or
 * Vietnamese when the on-screen keyboard supplies one, go through an Automata that composes
 * characters. Every other language uses a fixed KeyboardLayout table. prepareAutomata runs on
 * construction, on each new input and before each key down, so the automata, layout and cached
 * language always follow the current KbdStatus. The running flag marks that hardware typing has
 * begun, so turnOff knows whether there is typed text to commit.
 */
package com.obdevan.keyboard.keyboard.hardware;

import android.view.KeyEvent;

import com.obdevan.keyboard.keyboard.CandidateManager;
import com.obdevan.keyboard.keyboard.ImeCommon;
import com.obdevan.keyboard.keyboard.automata.Automata;
import com.obdevan.keyboard.keyboard.automata.AutomataResult;
import com.obdevan.keyboard.keyboard.automata.KoreanQwertyAutomata;
import com.obdevan.keyboard.keyboard.automata.ZhuyinAutomata;
import com.obdevan.keyboard.keyboard.data.KbdStatus;
import com.obdevan.keyboard.keyboard.data.KeyCode;
import com.obdevan.keyboard.keyboard.data.KeyResult;
import com.obdevan.keyboard.keyboard.data.Language;
import com.obdevan.keyboard.keyboard.view.CandidatesExtendsView;
import com.obdevan.keyboard.util.LogUtil;

public class HardwareKeyboard {

    public ImeCommon ime = null;
    public Automata automata = null;
    public boolean externalAutomata = false;
    public KeyboardLayout layout = null;
    public int currentLanguage = -1;
    public int currentKeyboardId = -1;
    public boolean running = false;

    /**
     * Holds the most recently constructed keyboard; each constructor call replaces it.
     */
    public static HardwareKeyboard instance;

    public HardwareKeyboard(ImeCommon ime) {
        instance = this;
        this.ime = ime;
        prepareAutomata();
    }

    public static HardwareKeyboard getInstance() {
        return instance;
    }

    public boolean isRunning() {
        return running;
    }

    public void onStartInput() {
        turnOff();
        prepareAutomata();
    }

    public void onFinishInput() {
        turnOff();
    }

    /**
     * Any selected candidate ends the current composition, so the automata is cleared whatever was
     * chosen.
     */
    public void onCandidateSelected(String candidates) {
        if (automata != null) {
            automata.resetFully();
        }
    }

    /**
     * An automata borrowed from the on-screen keyboard is neither reset nor committed here,
     * because that keyboard owns it. running is cleared in every case.
     */
    public void turnOff() {
        if (!externalAutomata) {
            if (automata != null) {
                automata.resetFully();
            }

            if (running) {
                try {
                    ime.commitTypedAndFinish();
                } catch (Exception e) {
                    LogUtil.printStackTrace(e);
                }
            }
        }
        running = false;
    }


    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first key after turnOff, or after a fresh start, asks the IME to set up its automata
        // before any handling.
        if (!running) {
            ime.initAutomata();
        }

        prepareAutomata();

        boolean hasComposingText = CandidateManager.getInstance().hasFloatingComposing();
        // While floating composing text is shown, arrow keys move through the candidate extension
        // view. They are consumed even when that view is missing or throws, and they do not set
        // running or change shift state.
        if (hasComposingText && (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN)) {
            try {
                CandidatesExtendsView v = ime.getKeyboardContainer().getCandidateExtensionView();
                if (v != null) {
                    v.onKeyDown(keyCode, event);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }

        running = true;
        updateShiftState(keyCode, event, true);

        // Language and Hanja keys first commit and reset through turnOff, so the switch or
        // conversion starts with no open composition.
        if (KeyCode.isLanguageKey(keyCode)) {
            turnOff();
            ime.changeLanguageByHardware();
            return true;
        }
        if (KeyCode.isConvertHanjaKey(keyCode)) {
            turnOff();
            ime.convertHanja();
            return true;
        }

        final boolean ctrlPressed = event.isCtrlPressed();
        final boolean capsLockOn = event.isCapsLockOn();
        final boolean shiftPressed = event.isShiftPressed();

        // With no automata, the language is typed from the layout table, where Alt and Ctrl are
        // not checked.
        if (automata == null) {
            return handleLayoutKey(keyCode, shiftPressed, capsLockOn);
        }

        // Returning false leaves Alt and Ctrl shortcuts to the system, after any composition has
        // been committed.
        if (event.isAltPressed() || ctrlPressed) {
            turnOff();
            return false;
        }

        char ch = getHardwareChar(keyCode, shiftPressed);
        if (ch != 0 && automata.isValidKey(ch)) {
            AutomataResult r = automata.keyIn(ch);
            if (r != null) {
                KeyResult result = toResult(r);
                ime.onSendKeyResult(result);
            }
        } else {
            // A key the automata can't take ends the composition: a space is fed in and its result
            // is sent before the key's own character. That character is then sent in both
            // branches.
            if (hasComposingText) {
                AutomataResult r = automata.keyIn(' ');
                if (r != null) {
                    KeyResult result = toResult(r);
                    ime.onSendKeyResult(result);
                }
                return sendCharFromKeyCode(keyCode, shiftPressed);
            }
            return sendCharFromKeyCode(keyCode, shiftPressed);
        }

        return true;
    }

    /**
     * Returns false when the automata has no character for the key, so the event stays unhandled.
     */
    public final boolean sendCharFromKeyCode(int keyCode, boolean isShift) {
        char nt = automata.getCharFromKeyCode(keyCode, isShift);
        if (nt != 0) {
            ime.onSendString(String.valueOf(nt));
            return true;
        }
        return false;
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (running) {
            updateShiftState(keyCode, event, false);
        }
        // Key up is never consumed; it only refreshes shift state once typing is running.
        return false;
    }


    /**
     * The layout is looked up again on every call. The automata is rebuilt only when the language
     * or keyboard id has changed, or when there is none. For languages with no automata that last
     * test stays true, so the rebuild block runs on each call.
     */
    public final void prepareAutomata() {
        LogUtil.e("HardwareKeyboard", "prepareAutomata");
        KbdStatus status = KbdStatus.createInstance(ime);
        final int currentLanguage = status.getLanguage();
        LogUtil.e("HardwareKeyboard", "currentLanguage :currentLanguage");
        final int currentKeyboardId = getKeyboardId(currentLanguage);

        String languageCodeString = Language.getLanguageCodeById(currentLanguage);
        layout = KeyboardLayout.getMapForLanguage(languageCodeString);

        if (currentLanguage != this.currentLanguage || currentKeyboardId != this.currentKeyboardId || automata == null) {

            if (automata != null) {
                // Reset the automata, if existed.
                automata.resetFully();

                // Only an automata created here is destroyed; a borrowed one is just reset and
                // dropped.
                if (!externalAutomata) automata.onImeDestroy(ime);

                // We do not destroy the automata that is supplied by the IME.

                automata = null;
            }

            externalAutomata = false;
            if (currentLanguage == Language.ID_KOREAN) {
                automata = new KoreanQwertyAutomata();
            } else if (currentLanguage == Language.ID_CHINESE_CN || currentLanguage == Language.ID_CHINESE_TW || currentLanguage == Language.ID_VIETNAMESE) {
                // Any failure to get the on-screen keyboard's automata leaves it null, so keys
                // fall back to the layout path.
                try {
                    automata = ime.getKeyboardView().getKeyboard().getAutomata();
                    externalAutomata = true;
                } catch (Throwable e) {
                    automata = null;
                }
            }

            if (automata != null) automata.onImeCreated(ime);

            this.currentLanguage = currentLanguage;
            this.currentKeyboardId = currentKeyboardId;
        }
    }

    /**
     * Only Chinese TW uses the on-screen keyboard id, so that switching between its keyboards
     * rebuilds the automata. Every other language, and any failure, gives -1.
     */
    public final int getKeyboardId(int currentLanguage) {
        if (currentLanguage == Language.ID_CHINESE_TW) {
            try {
                return ime.getKeyboardView().getKeyboard().kbdId;
            } catch (Throwable ignore) {
                return -1;
            }
        }
        return -1;
    }


    /**
     * A key down of the shift key itself counts as shifted before the event reports it. Shift
     * together with caps lock gives the same state as neither.
     */
    public final void updateShiftState(int keyCode, KeyEvent event, boolean isDown) {
        boolean stateOn = event.isShiftPressed() || (isDown && KeyCode.isShiftKey(keyCode));
        boolean capLock = event.isCapsLockOn();

        if (stateOn) {
            if (capLock) {
                ime.changeShiftState(0);
            } else {
                ime.changeShiftState(1);
            }
        } else {
            if (capLock) {
                ime.changeShiftState(2);
            } else {
                ime.changeShiftState(0);
            }
        }
    }

    /**
     * Returns 0 for any key the automata should not see, and sendCharFromKeyCode then handles that
     * key.
     */
    public final char getHardwareChar(int keyCode, boolean isShift) {
        KbdStatus status = KbdStatus.createInstance(ime);

        if (keyCode >= KeyEvent.KEYCODE_A && keyCode <= KeyEvent.KEYCODE_Z) {
            boolean isUpper;
            boolean isCapsLockOn = status.isCapitalLock();
            // Korean ignores caps lock and takes case from shift alone. Other languages flip case
            // when shift and caps lock differ. Caps lock comes from KbdStatus, not from the event.
            if (currentLanguage == Language.ID_KOREAN) {
                isUpper = isShift;
            } else {
                isUpper = isShift != isCapsLockOn;
            }


            // Letter key codes are consecutive, so one fixed offset per case maps them onto the
            // letters in order.
            if (isUpper) return (char) (keyCode + 36);
            else return (char) (keyCode + 68);
        } else if (keyCode == KeyEvent.KEYCODE_DEL) {
            return '<';
        } else if (keyCode == KeyEvent.KEYCODE_SPACE) {
            return ' ';
        } else if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
            // Digits go to the automata only when it is a ZhuyinAutomata.
            if (automata instanceof ZhuyinAutomata) {
                return (char) (keyCode + 41);
            }
        }

        return 0;
    }

    /**
     * A 0 from getKeyChar means a dead key or an unknown key. pendingKey then consumes a dead key
     * by storing its accent, and an unknown key returns false.
     */
    public final boolean handleLayoutKey(int keyCode, boolean shiftPressed, boolean capsLockOn) {
        if (layout != null) shiftPressed = layout.isUpper(keyCode, shiftPressed, capsLockOn);

        char ch = layout == null ? 0 : layout.getKeyChar(keyCode, shiftPressed, capsLockOn);
        if (ch == 0) {
            return layout != null && layout.pendingKey(keyCode, shiftPressed);
        } else {
            ime.onSendString(String.valueOf(ch));
            return true;
        }
    }

    /**
     * A null automata result still gives an empty KeyResult.
     */
    public final KeyResult toResult(AutomataResult r) {
        KeyResult result = new KeyResult();
        if (r != null) result.set(r);
        return result;
    }
}
