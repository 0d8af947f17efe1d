/*
 * Opens a detail screen for the cached ads of one ad unit. `launch` does nothing unless AdDebugger
 * is enabled; otherwise it stores the ad unit id and an optional target file name as intent
 * extras. `onCreateContent` reads both extras back and passes them to a `CachedAdDetailFragment`
 * placed in the fragment container.
 */
package com.naver.gfpsdk.internal.debugger.ui.cachedads

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.naver.gfpsdk.AdDebugger
import com.naver.gfpsdk.R
import com.naver.gfpsdk.internal.ActivityLauncher
import com.naver.gfpsdk.internal.BaseDebuggerActivity
import com.naver.gfpsdk.internal.CachedAdDetailFragment

class GfpAdDebuggerCachedAdDetailActivity : BaseDebuggerActivity() {

    companion object {
        const val EXTRA_AD_UNIT_ID = "AD_UNIT_ID"
        const val EXTRA_TARGET_FILE_NAME = "TARGET_FILE_NAME"

        fun launch(context: Context, adUnitId: String, targetFileName: String? = null) {
            if (!AdDebugger.isEnabled()) return
            val intent = Intent(context, GfpAdDebuggerCachedAdDetailActivity::class.java).apply {
                putExtra(EXTRA_AD_UNIT_ID, adUnitId)
                // A null file name is left out of the intent, so the fragment receives null for
                // it.
                if (targetFileName != null) {
                    putExtra(EXTRA_TARGET_FILE_NAME, targetFileName)
                }
            }
            ActivityLauncher.start(context, intent)
        }
    }

    override fun onCreateContent(savedInstanceState: Bundle?) {
        // Both values come back as nullable strings, so the fragment must accept null even though
        // `launch` requires a non-null ad unit id.
        val adUnitId = intent.getStringExtra(EXTRA_AD_UNIT_ID)
        val targetFileName = intent.getStringExtra(EXTRA_TARGET_FILE_NAME)
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.gfp__ad__debugger_fragment_container, CachedAdDetailFragment(adUnitId, targetFileName))
            .commit()
    }
}
