package com.obdevan.keyboard.keyboard.sentence.net;

/**
 * Reply to request 1010 (a use, good or bad vote on a sentence): the sentence's vote totals.
 */
public class Res1010 extends DKeyboardRes {
    public VoteData data;

    public static class VoteData {
        public int good;
        public int bad;
    }
}
