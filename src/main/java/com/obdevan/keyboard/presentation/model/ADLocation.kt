package com.obdevan.keyboard.presentation.model

/**
 * Where a theme-store ad slot is shown; a wide ad is loaded for its place.
 */
enum class ADLocation {
    디자인_탭, 포토_탭, 테마_상세, 검색
}
