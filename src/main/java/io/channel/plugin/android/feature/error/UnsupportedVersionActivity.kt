/*
 * Shows a full-screen unsupported-version error whose refresh button sends the user to a store
 * page through a VIEW intent, while its close button only ends the activity.
 */
package io.channel.plugin.android.feature.error

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.dordavel.channel.plugin.android.databinding.ChActivityUnsupportedVersionBinding
import io.channel.plugin.android.base.view.BaseActivity
import io.channel.plugin.android.view.error.ChFullScreenErrorView
import io.channel.plugin.android.view.error.ChannelErrorView

internal class UnsupportedVersionActivity : BaseActivity<ChActivityUnsupportedVersionBinding>() {
    override fun onActivityCreate(savedInstanceState: Bundle?): Boolean {
        binding.chFullScreenErrorView.also { errorView ->
            errorView.setState(
                ChFullScreenErrorView.State(
                    ChannelErrorView.State.UnsupportedVersion,
                    true
                )
            )
            errorView.setOnRefreshClickListener {
                // ACTION_VIEW lets whichever installed app handles the store address open it, such
                // as a browser or the store app.
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse("https://play.google.com/store")
                startActivity(intent)
                // Finishing right after launching means that coming back from the store does not
                // show this error screen again.
                finish()
            }
            errorView.setOnCloseButtonClickListener {
                finish()
            }
        }
        return true
    }
}
