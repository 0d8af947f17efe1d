/*
 * Opens the main debugger screen for an ad event. `open` is the guarded entry point: it logs and
 * returns when AdDebugger is disabled, puts a confirmation dialog first in release builds
 * activated from code, and otherwise calls `launch`. `launch` resolves the event id and starts the
 * activity, which shows an `EventDetailFragment` for that id and empties `AdLogStore` when
 * destroyed.
 */
package com.naver.gfpsdk.internal.debugger.ui.main

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.naver.ads.Logger2
import com.naver.gfpsdk.AdDebugger
import com.naver.gfpsdk.BuildConfig
import com.naver.gfpsdk.R
import com.naver.gfpsdk.internal.ActivityLauncher
import com.naver.gfpsdk.internal.AdLogStore
import com.naver.gfpsdk.internal.BaseDebuggerActivity
import com.naver.gfpsdk.internal.EventDetailFragment

open class GfpAdDebuggerMainActivity : BaseDebuggerActivity() {

    companion object {
        const val TAG = "GfpAdDebuggerMainActivity"
        const val EXTRA_EVENT_ID = "EVENT_ID"

        fun launch(context: Context, eventId: String?) {
            // Without an explicit event, fall back to the most recent logged one
            val targetEventId = eventId ?: AdLogStore.entries()
                .maxByOrNull { it.timestamp() }
                ?.eventId()
            // If `AdLogStore` has no entries, the id stays null; with entries stamped 10 and 25,
            // the entry at 25 supplies the id.
            val intent = Intent(context, GfpAdDebuggerMainActivity::class.java).apply {
                putExtra(EXTRA_EVENT_ID, targetEventId)
            }
            ActivityLauncher.start(context, intent)
        }

        fun launchWithWarning(context: Context, eventId: String?) {
            // The dialog needs a live activity, so without one, or with one that is finishing, the
            // debugger is started with no warning.
            val activity = ActivityLauncher.findActivity(context)
            if (activity == null || activity.isFinishing) {
                launch(context, eventId)
                return
            }

            // `launch` runs only from Continue; Cancel just dismisses the dialog.
            AlertDialog.Builder(activity)
                .setTitle("Warning")
                .setMessage("AdDebugger is enabled in a RELEASE build. This is intended for development only.")
                .setPositiveButton("Continue") { _, _ ->
                    launch(context, eventId)
                }
                .setNegativeButton("Cancel", null)
                .show()
        }

        fun open(context: Context, eventId: String? = null) {
            try {
                if (!AdDebugger.isEnabled()) {
                    Logger2.i(TAG, "Ad Debugger is disabled. To use it, call AdDebugger.enable().")
                    return
                }
                if (BuildConfig.RELEASE && AdDebugger.activationSource == AdDebugger.ActivationSource.CODE) {
                    launchWithWarning(context, eventId)
                    return
                }

                launch(context, eventId)
            } catch (e: Throwable) {
                Logger2.d(TAG, "failed to open Ad Debugger: %s", e)
            }
        }
    }

    override fun onCreateContent(savedInstanceState: Bundle?) {
        val eventId = intent.getStringExtra(EXTRA_EVENT_ID)
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.gfp__ad__debugger_fragment_container, EventDetailFragment(eventId))
            .commit()
    }

    override fun onDestroy() {
        super.onDestroy()

        // Every stored entry is discarded here, so a later launch with no event id finds nothing
        // and passes null.
        AdLogStore.clear()
    }
}
