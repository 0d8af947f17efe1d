package com.obdevan.keyboard.keyboard.automata;

/** One multitap step: the character now shown and whether it replaces the previous one. */
public class MultitapResult {
    public String mString;
    public boolean mbReplace;
}
