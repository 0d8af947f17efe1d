package com.obdevan.keyboard.keyboard.automata;

public class HangulJamo {
    public static final int CHO = 0;
    public static final int JUNG = 1;
    public static final int JONG = 2;


    // 자음(초성 첫번째 인덱스) 쌍자음 만들기
    // ㄲ ㄸ ㅃ ㅆ

    // ㄱ ㄷ ㅂ ㅅ ㅈ
    public static char[] CONSONANTS = new char[]{'ㄱ', 'ㄷ', 'ㅂ', 'ㅅ', 'ㅈ'};

    public final char ch; // this char
    public final int[] indexs; // CHO, JUNG, JONG index

    public final boolean IS_MOEUM;        // 모음 (자모)
    public final boolean CAN_BE_CHO;      // 초성
    public final boolean CAN_BE_JUNG;     // 중성
    public final boolean CAN_BE_JONG;     // 종성
    public final boolean CAN_BE_SSANGJAEUM;    // 쌍자음 만들 수 있는 것 (ㄲ, ㄸ, ㅃ, ㅆ, ㅉ)
    public final boolean IS_SSANGJAEUM; // 쌍자음 (ch - 1 이 CONSONANTS 중 하나)

    public HangulJamo(char _ch, int[] _idx){
        ch = _ch;
        indexs = _idx;


        IS_MOEUM = hasIndex(JUNG);
        CAN_BE_CHO = hasIndex(CHO);
        CAN_BE_JUNG = IS_MOEUM;
        CAN_BE_JONG = hasIndex(JONG);

        CAN_BE_SSANGJAEUM = CharArrays.ONE_OF(CONSONANTS, ch);
        // In compatibility jamo each double consonant directly follows its single one: ㄲ is ㄱ+1, ㄸ
        // is ㄷ+1, ㅃ is ㅂ+1, ㅆ is ㅅ+1 and ㅉ is ㅈ+1.
        IS_SSANGJAEUM = CharArrays.ONE_OF(CONSONANTS, (char)(ch-1)) ;
    }

    public final boolean hasIndex(int index){
        // An index of -1 means the jamo cannot take that position; indexs must have at least 3
        // entries for JONG.
        int idx = indexs[index];
        return idx != -1;
    }

    // 한글 완성형 유니코드 : 0xAC00 ~ 0xD7A3
    static public boolean isCompletedKoreanChar(char c){
        // The range covers 11172 syllables, which is 19 × 21 × 28.
        c &= 0xffff;
        return c >= 0xAC00 && c <= 0xD7A3;
    }
}
