package com.obdevan.keyboard.keyboard.automata;

/**
 * What an automata hands on after a key: the text to commit and the text still being composed.
 */
public interface AutomataOutput {
    String getCommitString();

    String getComposingString();
}
