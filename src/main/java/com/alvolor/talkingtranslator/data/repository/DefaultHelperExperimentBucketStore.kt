package com.alvolor.talkingtranslator.data.repository

import android.content.Context
import com.alvolor.talkingtranslator.util.AppPreferences
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlin.random.Random

/**
 * The user's helper experiment bucket (0..99): drawn once at random and kept in the preferences,
 * so the user stays in the same group.
 */
class DefaultHelperExperimentBucketStore @Inject constructor(
    @ApplicationContext private val context: Context,
) : HelperExperimentBucketStore {

    override fun bucket(): Int {
        val preferences = AppPreferences.getInstance(context)
        val stored = preferences.getInt(KEY_BUCKET, -1)
        if (stored in 0 until BUCKETS) return stored
        val drawn = Random.nextInt(BUCKETS)
        preferences.setInt(KEY_BUCKET, drawn)
        return drawn
    }

    private companion object {
        const val KEY_BUCKET = "INT_HELPER_EXPERIMENT_BUCKET"
        const val BUCKETS = 100
    }
}
