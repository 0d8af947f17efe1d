package com.obdevan.keyboard.keyboard.sentence.net;

/**
 * Reply to request 2000 (setting the user's nickname); data.toastMsg is the server's message when
 * it was refused.
 */
public class Res2000 extends DKeyboardRes {
    public NicknameData data;

    public static class NicknameData {
        public String toastMsg;
    }
}
