package com.alvolor.talkingtranslator.data.state

/**
 * Sealed, so exactly one consent dialog state is held at a time; Hidden means none.
 */
sealed interface ConsentDialogState {
    /** 다이얼로그 표시 안 함 */
    data object Hidden : ConsentDialogState

    /** GDPR 동의 온보딩 */
    data object GdprOnboarding : ConsentDialogState

    /** 홈 진입 시 AI 기능 동의 유도 */
    data object HomeAiConsentInduction : ConsentDialogState

    /** 홈 진입 시 자동 저장 유도 */
    data object HomeAutoSaveInduction : ConsentDialogState
}
