package com.alvolor.talkingtranslator.data;

import com.lantatix.common.data.GSONData;
import com.alvolor.talkingtranslator.conversation.ConversationData;

/**
 * 대화 액티비티 정보
 *
 */
public class ConversationActivityData extends GSONData {

    /**
     * flag: 구문리스트의 마지막(bottom)으로 이동 할 것인가 여부
     */
    public boolean scrollToPhrase;

    /**
     * 액티비티로 넘겨줘야 할 데이터.
     */
    public ConversationData conversationData;
}
