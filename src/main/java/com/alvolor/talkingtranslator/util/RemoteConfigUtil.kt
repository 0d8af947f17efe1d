package com.alvolor.talkingtranslator.util

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import javax.inject.Inject
import javax.inject.Singleton

/** The view models' access to remote config: fetch and activate, then read flags. */
@Singleton
class RemoteConfigUtil @Inject constructor() {

    /** [onComplete] gets true when the fetched values were activated (or already active). */
    fun fetchAndActivate(onComplete: (Boolean) -> Unit) {
        FirebaseRemoteConfig.getInstance().fetchAndActivate()
            .addOnCompleteListener { task -> onComplete(task.isSuccessful) }
    }

    /** "true" (any case) or "1" is on; a missing key is off. */
    fun getBoolean(key: String): Boolean {
        val value = FirebaseRemoteConfig.getInstance().getString(key)?.trim() ?: return false
        return value.equals("true", ignoreCase = true) || value == "1"
    }
}
