/*
 * Base for key-by-key text composition: compose handles delete on a shared StringBuilder and
 * passes every other key code to the subclass's doCompose.
 */
package com.obdevan.keyboard.keyboard;

import android.inputmethodservice.Keyboard;

public abstract class TextComposer {
    public abstract boolean doCompose(int primaryCode);

    public CharSequence composingText() {
        return buffer;
    }

    public boolean hasComposingText() {
        return buffer.length() > 0;
    }

    public TextComposer() {
        buffer = new StringBuilder();
        start();
    }

    public boolean compose(int primaryCode) {
        switch (primaryCode) {
            case Keyboard.KEYCODE_DELETE:
                // Delete on an empty buffer returns false and changes nothing; otherwise one
                // trailing character is removed.
                if (buffer.length() == 0) {
                    return false;
                }
                buffer.deleteCharAt(buffer.length() - 1);
                return true;
            default:
                return doCompose(primaryCode);
        }

    }


    public void start() {
        buffer.setLength(0);
    }

    public StringBuilder buffer;
}
