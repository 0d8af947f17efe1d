package com.obdevan.keyboard.keyboard.data

/**
 * The theme server's answer about design themes: the categories (each with its title and themes)
 * or a list of themes.
 */
data class DesignThemeResult(val data: Data?) {
    data class Data(val categories: List<Category>?, val themes: List<DesignTheme>?)

    data class Category(val id: Int?, val title: String?, val themes: List<DesignTheme>?)
}
