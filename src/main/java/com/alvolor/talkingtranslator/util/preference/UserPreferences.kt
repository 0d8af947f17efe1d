package com.alvolor.talkingtranslator.util.preference

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

/** The view models take the survey state under this name. */
typealias SurveyPreference = UserPreferences

/**
 * The user-needs survey: how many times it was answered and when last. The view models read it to
 * decide whether to offer the survey again; the survey dialog writes it when an answer is saved.
 */
class UserPreferences @Inject constructor(
    @ApplicationContext appContext: Context
) : PreferenceBase(appContext) {

    var userNeedsSurveyCount: Int
        get() = preferenceStore.getInt("translate__USER_NEEDS_SURVEY_COUNT", 0)
        set(value) {
            preferenceStore.setInt("translate__USER_NEEDS_SURVEY_COUNT", value)
        }

    /** 0 until a survey was answered. */
    var userNeedsSurveyTimeMillis: Long
        get() = preferenceStore.getLong("translate__USER_NEEDS_SURVEY_TIME", 0L)
        set(value) {
            preferenceStore.setLong("translate__USER_NEEDS_SURVEY_TIME", value)
        }

    companion object {
        @Volatile
        private var instance: UserPreferences? = null

        @JvmStatic
        fun getInstance(context: Context): UserPreferences {
            return instance ?: synchronized(this) {
                instance ?: UserPreferences(context.applicationContext).also { instance = it }
            }
        }
    }
}
