package com.alvolor.talkingtranslator.util

/** Tags analytics with how many bookmarks the user keeps, as a level (the same names as the usage levels), after each change. */
object BookmarkLevelUpdater {
    @JvmStatic
    fun updateTotalBookmarkLevel(count: Int) {
        val level = when {
            count >= 10 -> "Core"
            count >= 3 -> "Regular"
            count >= 1 -> "Irregular"
            else -> "None"
        }
        Analytics.setUserProperty("total_bookmark_level", level)
    }
}
