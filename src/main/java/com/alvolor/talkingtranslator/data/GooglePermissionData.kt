/*
 * Immutable holder that keeps two flags, a recognizer Intent and the ActivityResultLauncher that
 * takes an Intent together as one value.
 */
package com.alvolor.talkingtranslator.data

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.annotation.Keep

@Keep
data class GooglePermissionData (
    val canHandleRecognize: Boolean,
    val isGrantedMicrophonePermissionFromGoogleApp: Boolean,
    val recognizerIntent: Intent,
    val toMicSpeakResultLauncher: ActivityResultLauncher<Intent>
)
