package com.obdevan.keyboard.keyboard;

import android.inputmethodservice.InputMethodService;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import com.obdevan.keyboard.keyboard.automata.AutomataResult;
import com.obdevan.keyboard.keyboard.data.KeyResult;
import com.obdevan.keyboard.util.LogUtil;

/**
 * The keyboard's input method service (Ime is the one the system binds). The key handler and
 * the automata hand their output here, and this writes it to the editor: text to commit, the
 * syllable or word still being composed (shown as composing text), plain strings, key codes and
 * chosen candidates.
 */
public class ImeCommon extends InputMethodService {
    /** The running service, for the keyboard's views and helpers. */
    public static ImeCommon mIme;

    public final LogUtil logger = new LogUtil("Ime");
    public Handler mPostHandler;
    /** True sends key output right away instead of on the key handler's thread. */
    public boolean mProcessKeySync;

    public static String getInputAppPackageName(EditorInfo info) {
        return info == null ? null : info.packageName;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mIme = this;
        mPostHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onDestroy() {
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
        } finally {
            ic.endBatchEdit();
        }
    }

    /** Commits a string after any composing text. */
    public void onSendString(String string) {
        InputConnection ic = getCurrentInputConnection();
        if (ic == null || TextUtils.isEmpty(string)) return;
        ic.finishComposingText();
        ic.commitText(string, 1);
    }

    /** Shows the multitap character as composing text until it is finished. */
    public void onSendMultitapResult(String string) {
        InputConnection ic = getCurrentInputConnection();
        if (ic == null) return;
        ic.setComposingText(string == null ? "" : string, 1);
    }

    /** Leaves the composing text in the editor as typed. */
    public void commitTypedAndFinish() {
        InputConnection ic = getCurrentInputConnection();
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
                sendKeyChar(' ');
                break;
            case KeyEvent.KEYCODE_ENTER:
                ic.finishComposingText();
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
    }

    /** A chosen candidate replaces the composing text. */
    public void onCandidateSelected(String word, int searchCauseBy) {
        InputConnection ic = getCurrentInputConnection();
        if (ic == null || word == null) return;
        ic.commitText(word, 1);
    }
}
