package com.alvolor.talkingtranslator.widget

/**
 * The two home-screen widget sizes: 3x1 cells and 4x2 cells.
 */
enum class WidgetType {
    x31,
    x42
}
