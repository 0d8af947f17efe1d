package com.obdevan.keyboard.keyboard.data;

import android.content.Context;

/** The drawer of the Chinese keyboards (Pinyin, Zhuyin, Cangjie), whose automata offer the words of the composing reading as candidates. */
public class PinyinKeyboard extends KeyboardDrawer {
    public PinyinKeyboard(Context context, Keyboard kbd, int keyboardId) {
        super(context, kbd, keyboardId);
    }
}
