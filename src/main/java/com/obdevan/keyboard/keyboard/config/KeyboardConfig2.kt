package com.obdevan.keyboard.keyboard.config

import android.annotation.SuppressLint
import android.content.Context
import com.obdevan.keyboard.core.CoreManager

class KeyboardConfig2(context: Context) : ConfigBase(context) {
    companion object {
        private const val VERSION = "keyboard_size__version"
        private const val VERSION_SETTING = "keyboard_size__version_setting"

        @SuppressLint("StaticFieldLeak")
        @Volatile
        private var instance: KeyboardConfig2? = null

        @JvmStatic
        fun getInstance(context: Context): KeyboardConfig2 =
            instance ?: synchronized(this) {
                // Keeps only the application context, so the process-wide singleton never holds an
                // Activity.
                instance ?: KeyboardConfig2(context.applicationContext).also { instance = it }
            }
    }

    /**
     * The layout version, the name of a LayoutVersion constant. Unset reads the CoreManager
     * default.
     */
    var version: String
        get() = prefUtil.getString(VERSION, CoreManager.getInstance(context).getDefaultKeyboardLayoutVersion()) as String
        set(v) {
            prefUtil.setString(VERSION, v)
        }

    /**
     * True until the version has been chosen once. An unset value reads as true.
     */
    var isVersionSetting: Boolean
        get() = prefUtil.getBoolean(VERSION_SETTING, true)
        set(v) {
            prefUtil.setBoolean(VERSION_SETTING, v)
        }

    enum class LayoutVersion {
        V1,
        V2,
    }
}
