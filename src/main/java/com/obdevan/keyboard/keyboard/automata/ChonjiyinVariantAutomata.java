package com.obdevan.keyboard.keyboard.automata;

/** Smart Cheonjiin: the Cheonjiin layout with the same strokes and consonant keys. */
public class ChonjiyinVariantAutomata extends ChonjiyinAutomata {
}
