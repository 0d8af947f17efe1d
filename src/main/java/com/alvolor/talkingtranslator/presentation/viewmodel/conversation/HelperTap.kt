package com.alvolor.talkingtranslator.presentation.viewmodel.conversation

/**
 * 헬퍼 카드 탭.
 *
 * - [OpenPanel] — `index` 번째 행의 패널을 연다.
 * - [NavigateToInput] — 입력으로 이동한다.
 */
sealed interface HelperTap {
    /**
     * A row position that nothing here checks against the row count.
     */
    data class OpenPanel(val index: Int) : HelperTap
    data object NavigateToInput : HelperTap
}
