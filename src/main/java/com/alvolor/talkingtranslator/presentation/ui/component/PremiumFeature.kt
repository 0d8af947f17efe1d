package com.alvolor.talkingtranslator.presentation.ui.component

/** The premium features of the speech settings that the premium sheet tells about. */
enum class PremiumFeature {
    읽기속도,
    목소리,
}
