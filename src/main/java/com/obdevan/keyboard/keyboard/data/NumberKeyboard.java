package com.obdevan.keyboard.keyboard.data;

import android.content.Context;

/** The drawer of the number pad (KBD_ID_NUMBER): digits and calculation signs, no automata. */
public class NumberKeyboard extends KeyboardDrawer {
    public NumberKeyboard(Context context, Keyboard kbd, int keyboardId) {
        super(context, kbd, keyboardId);
    }
}
