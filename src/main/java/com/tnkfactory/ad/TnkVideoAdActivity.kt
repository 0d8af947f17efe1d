package com.tnkfactory.ad

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowInsetsCompat

class TnkVideoAdActivity : AppCompatActivity() {

    companion object {
        /**
         * Static field so Java can reach it; set by RewardVideoAdItem.show before this activity
         * starts.
         */
        @JvmField
        var pendingAdItem: RewardVideoAdItem? = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        window.decorView.systemUiVisibility = WindowInsetsCompat.Type.statusBars() or WindowInsetsCompat.Type.navigationBars()

        // Show the pending ad if it is loaded, otherwise close right away
        val adItem: AdItem? = pendingAdItem
        if (adItem != null && adItem.isLoaded()) {
            adItem.show(this)
        } else {
            finish()
        }
    }
}
