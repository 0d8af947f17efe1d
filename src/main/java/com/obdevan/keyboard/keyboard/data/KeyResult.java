package com.obdevan.keyboard.keyboard.data;

import com.obdevan.keyboard.keyboard.automata.AutomataResult;

/**
 * What one key sends to the editor: the automata's commit and composing text, after deleting
 * mDeleteBeforeSendString characters before the cursor.
 */
public class KeyResult extends AutomataResult {
    public int mDeleteBeforeSendString;

    @Override
    public KeyResult reset() {
        super.reset();
        mDeleteBeforeSendString = 0;
        return this;
    }

    public KeyResult copy() {
        KeyResult copy = new KeyResult();
        copy.set(this);
        copy.mDeleteBeforeSendString = mDeleteBeforeSendString;
        return copy;
    }
}
