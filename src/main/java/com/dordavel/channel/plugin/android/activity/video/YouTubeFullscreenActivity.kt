/*
 * Shows one YouTube video in an edge-to-edge screen with the system bars hidden, and reports its
 * playback to ChatVideoManager. On creation it reports the start when a player id extra is
 * present, then sets up the embedded player. The player cues the video at zero seconds once ready
 * and keeps copying its position into currentSecond. When the activity stops, that last position
 * is reported under the same player id, and the player is released on destroy.
 */
package com.dordavel.channel.plugin.android.activity.video

import android.os.Bundle
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.dordavel.channel.plugin.android.R
import com.dordavel.channel.plugin.android.databinding.ChPluginActivityYoutubeFullscreenBinding
import com.dordavel.channel.plugin.android.manager.ChatVideoManager
import com.dordavel.channel.plugin.android.util.ResUtils
import io.channel.libs.youtube.player.YouTubePlayer
import io.channel.libs.youtube.player.listeners.AbstractYouTubePlayerListener
import io.channel.libs.youtube.player.options.IFramePlayerOptions
import io.channel.plugin.android.base.view.BaseActivity

internal class YouTubeFullscreenActivity : BaseActivity<ChPluginActivityYoutubeFullscreenBinding>() {

    private var videoPlayerId: String? = null
    /**
     * Written by the player's onCurrentSecond callback and read in onStop, where toLong truncates
     * it, so 12.8 seconds is reported as 12.
     */
    private var currentSecond: Float = 0f

    private fun hideSystemUI() {
        // Configure the behavior of the hidden system bars.
        WindowCompat.getInsetsController(window, window.decorView).apply {
            // The hidden bars come back for a moment on a swipe from the edge, then hide again.
            systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            hide(WindowInsetsCompat.Type.systemBars())
        }
    }

    override fun onActivityCreate(savedInstanceState: Bundle?): Boolean {
        val color = ResUtils.getThemedColor(context, R.color.ch_bgtxt_absolute_black_dark)
        enableEdgeToEdge(
            navigationBarStyle = SystemBarStyle.dark(color),
            statusBarStyle = SystemBarStyle.dark(color)
        )
        hideSystemUI()

        // Without this extra the id stays null, so neither the start nor the progress is reported.
        videoPlayerId = intent.getStringExtra("EXTRA_VIDEO_PLAYER_ID")?.also {
            ChatVideoManager.get().onVideoStarted(this, it)
        }

        // A missing video id returns false before the player is initialized.
        val youTubeVideoId = intent.getStringExtra("EXTRA_YOUTUBE_VIDEO_ID") ?: return false
        binding.chPlayerYouTube.initialize(
            object : AbstractYouTubePlayerListener() {
                override fun onReady(youTubePlayer: YouTubePlayer) {
                    // Cueing at 0 prepares the video from its beginning; unlike loadVideo, it does
                    // not start playback.
                    youTubePlayer.cueVideo(youTubeVideoId, 0f)
                }

                // Called repeatedly during playback, so currentSecond always holds the latest
                // position.
                override fun onCurrentSecond(youTubePlayer: YouTubePlayer, second: Float) {
                    currentSecond = second
                }
            },
            IFramePlayerOptions.Builder(this)
                .controls(1)
                .fullscreen(0)
                .build()
        )
        return true
    }

    override fun onDestroy() {
        // The player is released before the base class tears down the activity.
        binding.chPlayerYouTube.release()
        super.onDestroy()
    }

    override fun onStop() {
        videoPlayerId?.also {
            // Reported on every stop, not only on finish, so leaving and returning reports the
            // position more than once.
            ChatVideoManager.get().onVideoProgressChanged(it, currentSecond.toLong())
        }
        super.onStop()
    }
}
