package com.obdevan.keyboard.keyboard.config

import android.annotation.SuppressLint
import android.content.Context
import com.obdevan.keyboard.core.CoreManager
import kotlin.reflect.KClass

class KeyboardLayoutPreference(private val context: Context) : BasePreference(context) {
    companion object {
        private const val VERSION = "keyboard_size__version"
        private const val VERSION_SETTING = "keyboard_size__version_setting"

        @SuppressLint("StaticFieldLeak")
        @Volatile
        private var instance: KeyboardLayoutPreference? = null

        @JvmStatic
        fun getInstance(context: Context): KeyboardLayoutPreference =
            instance ?: synchronized(this) {
                // Keeps only the application context, so the process-wide singleton never holds an
                // Activity.
                instance ?: KeyboardLayoutPreference(context.applicationContext).also { instance = it }
            }
    }

    fun getVersion(): String {
        val type: KClass<*> = String::class
        // The type is fixed to String, so only the String branch runs. Unset reads the CoreManager
        // default.
        return when (type) {
            String::class -> prefUtil.getString(VERSION, CoreManager.getInstance(context).getDefaultKeyboardLayoutVersion())
            Int::class -> prefUtil.getInt(VERSION, -1)
            Boolean::class -> prefUtil.getBoolean(VERSION, false)
            Long::class -> prefUtil.getLong(VERSION, -1)
            else -> throw NullPointerException()
        } as String
    }

    fun isVersionSetting(): Boolean {
        val type: KClass<*> = Boolean::class
        // The type is fixed to Boolean, so only that branch runs. An unset value reads as true.
        return when (type) {
            String::class -> prefUtil.getString(VERSION_SETTING, null)
            Int::class -> prefUtil.getInt(VERSION_SETTING, -1)
            Boolean::class -> prefUtil.getBoolean(VERSION_SETTING, true)
            Long::class -> prefUtil.getLong(VERSION_SETTING, -1)
            else -> throw NullPointerException()
        } as Boolean
    }

    fun setVersion(v: String) {
        val type: KClass<*> = String::class
        when (type) {
            String::class -> prefUtil.setString(VERSION, v)
        }
    }

    fun setVersionSetting(v: Boolean) {
        val type: KClass<*> = Boolean::class
        when (type) {
            Boolean::class -> prefUtil.setBoolean(VERSION_SETTING, v)
        }
    }
    
    enum class KeyboardLayoutVersion {
        V1,
        V2,
    }
}
