/*
 * Opens a screen showing the ad log for one event. `launch` does nothing unless AdDebugger is
 * enabled; otherwise it stores the event id as an intent extra, and `onCreateContent` reads it
 * back to host an `AdLogFragment` in the fragment container.
 */
package com.naver.gfpsdk.internal.debugger.ui.adlogs

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.naver.gfpsdk.AdDebugger
import com.naver.gfpsdk.R
import com.naver.gfpsdk.internal.ActivityLauncher
import com.naver.gfpsdk.internal.AdLogFragment
import com.naver.gfpsdk.internal.BaseDebuggerActivity

open class GfpAdDebuggerAdLogActivity : BaseDebuggerActivity() {

    companion object {
        const val EXTRA_EVENT_ID = "EVENT_ID"

        fun launch(context: Context, eventId: String?) {
            if (!AdDebugger.isEnabled()) return
            val intent = Intent(context, GfpAdDebuggerAdLogActivity::class.java).apply {
                // A null event id is still stored, so `getStringExtra` returns null and the
                // fragment is built with null.
                putExtra(EXTRA_EVENT_ID, eventId)
            }
            ActivityLauncher.start(context, intent)
        }
    }

    override fun onCreateContent(savedInstanceState: Bundle?) {
        val eventId = intent.getStringExtra(EXTRA_EVENT_ID)
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.gfp__ad__debugger_fragment_container, AdLogFragment(eventId))
            .commit()
    }
}
