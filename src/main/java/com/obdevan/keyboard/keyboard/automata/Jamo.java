package com.obdevan.keyboard.keyboard.automata;

/**
 * 자음 또는 모음 정보의 클래스.
 * 초성, 중성, 종성 가능 여부와 쌍자음 관련 정보를 가진다.
 */
public class Jamo {
    public static final int CHO = 0;
    public static final int JONG = 2;
    public static final int JUNG = 1;

    public final boolean CAN_BE_CHO;   // 초성으로 사용할 수 있습니다.
    public final boolean CAN_BE_JUNG;  // 중성으로 사용할 수 있습니다.
    public final boolean CAN_BE_JONG;  // 종성으로 사용할 수 있습니다.
    public final boolean IS_MOEUM;     // 모음의 여부
    public final int indexs[];
    public final char ch;

    /**
     * 쌍자음이 될 수 있는지 여부
     */
    public final boolean CAN_BE_SSANGJAEUM;

    /**
     * 쌍자음인지 여부
     */
    public final boolean IS_SSANGJAEUM;

    public Jamo(char ch, int indexes[]) {
        this.ch = ch;
        this.indexs = indexes;

        // indexs holds one index per slot (CHO=0, JUNG=1, JONG=2), and -1 marks a slot the jamo
        // cannot fill. Having a JUNG index makes it a vowel.
        IS_MOEUM = hasSlot(JUNG);
        CAN_BE_CHO = hasSlot(CHO);
        CAN_BE_JUNG = IS_MOEUM;
        CAN_BE_JONG = hasSlot(JONG);
        CAN_BE_SSANGJAEUM = CharUtil.ONE_OF(DOUBLABLE_CHARS, ch);
        // A double consonant is one code point after its single form, for example ㄲ U+3132 = ㄱ
        // U+3131 + 1.
        IS_SSANGJAEUM = CharUtil.ONE_OF(DOUBLABLE_CHARS, (char) (ch - 1));
    }

    /**
     * 쌍자음이 될 수 있는 자음들 (ㄱ ㄷ ㅂ ㅅ ㅈ).
     */
    public static char[] DOUBLABLE_CHARS = new char[]{
            0x3131, 0x3137, 0x3142, 0x3145, 0x3148,
    };

    /**
     * 완성된 글자(완성형 문자) 테스트
     */
    static public boolean isCompletedKoreanChar(char c) {
        int value = c & 0xffff;
        // Precomposed Hangul syllables span U+AC00 (가) to U+D7A3 (힣).
        if (value < 0xac00 || value > 0xd7a3) {
            return false;
        }
        return true;
    }

    public final boolean hasSlot(int slotPosition) {
        return indexs[slotPosition] != -1;
    }
}
