package com.tnkfactory.ad

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity

class TnkVideoAdActivity : AppCompatActivity() {

    companion object {
        /**
         * Static field so Java can reach it; set by RewardVideoAdItem.show before this activity
         * starts, and cleared when it finishes so the item and its context are not kept.
         */
        @JvmField
        var pendingAdItem: RewardVideoAdItem? = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN

        // Show the pending ad if it is loaded, otherwise close right away
        val adItem: AdItem? = pendingAdItem
        if (adItem != null && adItem.isLoaded()) {
            adItem.show(this)
        } else {
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (isFinishing) pendingAdItem = null
    }
}
