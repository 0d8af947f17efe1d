package com.obdevan.keyboard.keyboard;

import com.obdevan.keyboard.keyboard.automata.Automata;
import com.obdevan.keyboard.keyboard.data.KbdStatus;
import com.obdevan.keyboard.keyboard.data.KeyboardDrawer;
import com.obdevan.keyboard.keyboard.view.KeyboardView;

/**
 * What the keyboard knows about the editor it types into: the cursor position the editor last
 * reported, the automata of the keyboard shown, and each key press.
 */
public class InputConnectionProxy {
    private final ImeCommon ime;
    private int selectionStart = -1;
    private int selectionEnd = -1;

    public InputConnectionProxy(ImeCommon ime) {
        this.ime = ime;
    }

    /** A key was pressed: recorded as the last key input time. */
    public void onKeyDown() {
        KbdStatus.createInstance(ime).updateLastKeyInputTime();
    }

    public void onUpdateSelection(int newSelStart, int newSelEnd) {
        selectionStart = newSelStart;
        selectionEnd = newSelEnd;
    }

    /** The cursor (selection end) position, -1 when the editor has reported none. */
    public int getCurrentCursorPos() {
        return selectionEnd;
    }

    public int getSelectionStart() {
        return selectionStart;
    }

    /** The automata of the keyboard shown, null when there is none. */
    public Automata getCurrentAutomata() {
        KeyboardView view = ime.getKeyboardView();
        KeyboardDrawer keyboard = view == null ? null : view.getKeyboard();
        return keyboard == null ? null : keyboard.getAutomata();
    }
}
