package com.alvolor.talkingtranslator.data;

/**
 *  구문 반복 정보
 */
public class ConversationPhraseRepeatData {

    // 반복 횟수
    public int count;

    // 인페 여부
    public boolean isPremium;

    /**
     * Holds the repeat count and the premium flag exactly as given.
     */
    public ConversationPhraseRepeatData(int count, boolean isPremium) {
        this.count = count;
        this.isPremium = isPremium;
    }
}
