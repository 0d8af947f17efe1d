package com.obdevan.keyboard.presentation.model

/**
 * Keyboard features a home banner leads to: height, font, top bar, sound, toolbar and phrases.
 */
enum class FeatureBannerType {
    키보드_높이, 키보드_폰트, 키보드_상단, 키보드_소리, 키보드_툴바, 상용구
}
