package com.alvolor.talkingtranslator.data.repository

/** Translation modes (langMode): 0 interpreting, 1 translation, 2 conversation, and handwriting. */
object Constants {
    const val LANG_MODE_HW = 3
}

/** Where an on-device model download or delete was started from (analytics "entry_point"). */
object AnalyticsEntryPoint {
    /** Started by the offline translation itself, not by the user. */
    const val ON_DEVICE_AUTO = "on_device_auto"
}
