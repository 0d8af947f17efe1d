package com.alvolor.talkingtranslator.presentation.viewmodel.conversation

/**
 * ConversationHelper 에 보내는 시그널.
 */
interface ConversationHelperHook {
    /**
     * 최종 턴 1건을 헬퍼에 알린다.
     */
    fun onFinalTurn(turn: ConversationTurn.Auto.Tx)

    /**
     * 헬퍼 상태를 무효화한다.
     */
    fun invalidate()
}
