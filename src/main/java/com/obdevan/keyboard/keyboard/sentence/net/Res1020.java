package com.obdevan.keyboard.keyboard.sentence.net;

/**
 * Reply to requests 1020/1021 (writing or deleting a sentence); with result -5 the sentence was
 * refused for the banned word in data.filteredKeyword.
 */
public class Res1020 extends DKeyboardRes {
    public WriteData data;

    public static class WriteData {
        public String filteredKeyword;
    }
}
