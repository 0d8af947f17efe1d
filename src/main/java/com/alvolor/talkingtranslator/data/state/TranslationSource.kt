package com.alvolor.talkingtranslator.data.state

/**
 * 번역 결과의 출처를 나타내는 열거형
 */
enum class TranslationSource {
    /**
     * VOICE_MY and VOICE_PARTNER tell the speakers apart. TEXT records no speaker.
     */
    VOICE_MY,       // 내 음성 입력
    VOICE_PARTNER,  // 상대방 음성 입력
    TEXT            // 텍스트 직접 입력
}
