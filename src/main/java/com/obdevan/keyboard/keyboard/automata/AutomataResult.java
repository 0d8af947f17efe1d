/*
 * Holds the commit and composing strings of one automata step; the set methods and reset return
 * the same object for chaining, and none of them leaves the composing string null.
 */
package com.obdevan.keyboard.keyboard.automata;

/**
 * The result of one automata step. A null commit string commits nothing; the composing string
 * replaces the editor's current composing text.
 */
public class AutomataResult implements AutomataOutput {
    public String mCommitString;
    public String mComposingString;

    public AutomataResult() {
        reset();
    }

    /**
     * Nothing to commit and an empty composing text.
     */
    public AutomataResult reset() {
        mCommitString = null;
        mComposingString = "";
        return this;
    }

    public AutomataResult set(String commit, String composing) {
        mCommitString = commit;
        mComposingString = composing == null ? "" : composing;
        return this;
    }

    /**
     * A null output acts as reset.
     */
    public AutomataResult set(AutomataOutput output) {
        if (output == null) return reset();
        return set(output.getCommitString(), output.getComposingString());
    }

    /**
     * Leaves the commit string as it is.
     */
    public AutomataResult setComposing(CharSequence composing) {
        mComposingString = composing == null ? "" : composing.toString();
        return this;
    }

    @Override
    public String getCommitString() {
        return mCommitString;
    }

    @Override
    public String getComposingString() {
        return mComposingString;
    }
}
