package com.obdevan.keyboard.presentation

/**
 * Tabs of the theme search result: all, design, photo and GIF themes.
 */
enum class TabType {
    전체, 디자인, 포토, 움짤
}
