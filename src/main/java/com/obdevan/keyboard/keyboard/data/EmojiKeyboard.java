package com.obdevan.keyboard.keyboard.data;

import android.content.Context;

/** The drawer of the emoji keyboard (KBD_ID_EMOJI), whose keys type emoji. */
public class EmojiKeyboard extends KeyboardDrawer {
    public EmojiKeyboard(Context context, Keyboard kbd, int keyboardId) {
        super(context, kbd, keyboardId);
    }
}
