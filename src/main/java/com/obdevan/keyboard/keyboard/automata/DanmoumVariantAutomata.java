package com.obdevan.keyboard.keyboard.automata;

/** The single-vowel layout's variant, typed by the same rules. */
public class DanmoumVariantAutomata extends DanmoumAutomata {
}
