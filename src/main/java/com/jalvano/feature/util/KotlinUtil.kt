/*
 * Wraps activity-result registration so a caller gets a launcher for any Intent and receives each
 * returned ActivityResult through a plain Kotlin callback.
 */
package com.jalvano.feature.util

import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts

class KotlinUtil {

    companion object {

        @JvmStatic
        fun getActivityResultForGallery(
            activity: ComponentActivity,
            callback: (ActivityResult) -> Unit
        ): ActivityResultLauncher<Intent> {
            // Registration has to happen before the activity reaches the STARTED state;
            // registering later throws IllegalStateException.
            return activity.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                it?.let { result ->
                    callback(result)
                }
            }
        }
    }
}
