/*
 * Hosts an out-stream video ad inside a FrameLayout. The layout stacks a resizable texture
 * surface, a thumbnail or spinner cover, an optional dim layer and an overlay for ad UI. The host
 * calls initialize to set the cover, dim colour, autoplay, mute and starting progress. It then
 * passes getAdDisplayContainer to an ads manager, which drives playback through the adPlayer
 * object. Player callbacks arrive in PlaybackPlayerListener, which updates playbackState, switches
 * the cover and forwards events to the registered listeners. suspend and restore keep progress,
 * mute and autoplay in fields across a player release, while stop and destroy reset them.
 */
package com.naver.ads.video.player

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.graphics.drawable.DrawableWrapper
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout

import androidx.annotation.VisibleForTesting

import com.naver.ads.AdsLogger
import com.naver.ads.internal.video.InternalVideoPlayer
import com.naver.ads.util.measureExactly
import com.naver.ads.video.AdProgress
import com.naver.ads.video.AudioFocusManager
import com.naver.ads.video.PlayErrorType
import com.naver.ads.video.PlaybackState
import com.naver.ads.video.R
import com.naver.ads.video.VideoAdPlayError
import com.naver.ads.video.VideoAdsManager
import com.naver.ads.video.VideoAdsRequest
import com.naver.ads.video.effect.ResizeEffect
import com.naver.ads.video.effect.VideoEffectDef
import com.naver.ads.video.vast.ResolvedAdPodInfo
import com.naver.ads.video.vast.VastMediaAd

import kotlin.math.roundToInt

class OutStreamVideoAdPlayback @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Property initializers and init blocks run in textual order, so this inflation must stay
     * above the findViewById properties below; moved after them, the lookups would return null and
     * the non-null properties would throw.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.naver__ads__outstream_video_ad_playback, this)

        setBackgroundColor(Color.BLACK)
        contentDescription = resources.getString(R.string.naver__ads__player_video_ad_description)
    }

    @VisibleForTesting
    internal val textureView: ResizableTextureView = findViewById(R.id.texture_view)

    @VisibleForTesting
    internal val bufferingView: ProgressBar = findViewById(R.id.buffering_view)

    @VisibleForTesting
    internal val thumbnailView: TransformImageView = findViewById(R.id.thumbnail_view)

    /**
     * These four are assigned in the second init block, after the inflated children exist.
     */
    private val player: VideoPlayer
    private val dimmedView: View
    private val overlayView: ViewGroup
    private val adPlayer: VideoAdPlayer

    /**
     * Set only by loadAd and cleared by destroy; while it is null, getAdProgress returns the
     * stored value, seekTo refuses, and the player callbacks forward nothing.
     */
    private var currentAd: VastMediaAd? = null
    /**
     * Cached autoplay and mute flags that outlive player.release in suspend and stop, so loadAd
     * and restore can reapply them to the player.
     */
    private var playWhenReady: Boolean = false
    private var muted: Boolean = false
    /**
     * Resize type of the first ResizeEffect in the current effects; null makes computeOverlayRect
     * return null, so the thumbnail covers the whole view.
     */
    private var resizeType: ResizeEffect.ResizeType? = null
    /**
     * Surface size last reported by onSurfaceSizeChanged; it stays 0 until the first report and is
     * what applyVideoEffects hands to the effect provider.
     */
    private var surfaceWidth: Int = 0
    private var surfaceHeight: Int = 0
    @VisibleForTesting
    internal var isFirstFrameRendered: Boolean = false
    /**
     * Last known progress: refreshed from the player by getAdProgress while an ad is loaded,
     * otherwise the value that loadAd and restore seek to.
     */
    private var adProgress: AdProgress = AdProgress.NOT_READY
    /**
     * Ad-level state used for listener events, kept separately from player.playbackState, which is
     * a PlayerState.
     */
    private var playbackState: PlaybackState = PlaybackState.STATE_NONE
    private var coverOption: CoverOption = CoverOption.EmptyCoverOption
    private var effectProvider: VideoEffectDef.Provider = VideoEffectDef.Provider.EmptyProvider
    /**
     * -1 means no measured size yet; setVideoEffects resets both to -1 so the next onMeasure
     * recomputes the resize type.
     */
    private var lastViewWidth: Int = -1
    private var lastViewHeight: Int = -1

    /**
     * When the player cannot report the first rendered frame, playing alone counts as ready;
     * otherwise the cover stays until onRenderedFirstFrame has fired.
     */
    @VisibleForTesting
    internal val isFrameReadyAndPlaying: Boolean
        get() = playbackState == PlaybackState.STATE_PLAYING &&
            (!player.isOnRenderedFirstFrameSupported || isFirstFrameRendered)

    /**
     * Notified in insertion order; duplicates are not filtered, so a listener added twice receives
     * every event twice.
     */
    private val listeners = mutableListOf<VideoAdPlayer.VideoAdPlayerListener>()
    private val playerListener = PlaybackPlayerListener()
    val isEnded: Boolean get() = playbackState == PlaybackState.STATE_ENDED

    /**
     * Creates the player bound to the texture view and builds the VideoAdPlayer that
     * getAdDisplayContainer hands out.
     */
    init {
        val textureView: ResizableTextureView = textureView
        val player = VideoPlayer.create(context)

        player.setVideoTextureView(textureView)
        this.player = player
        dimmedView = findViewById(R.id.dimmed_view)
        overlayView = findViewById(R.id.ad_overlay_view)
        adPlayer = object : VideoAdPlayer {
            override fun addListener(listener: VideoAdPlayer.VideoAdPlayerListener) {
                listeners.add(listener)
            }

            override fun getAdProgress(): AdProgress {
                return this@OutStreamVideoAdPlayback.getAdProgress()
            }

            override fun getVolume(): Int {
                // Scales the player volume by 100 and truncates, e.g. 0.756 becomes 75.
                return (player.volume * 100).toInt()
            }

            override fun isEnded(): Boolean {
                return this@OutStreamVideoAdPlayback.isEnded
            }

            override fun isMuted(): Boolean {
                return player.isMuted
            }

            // Clears the previous ad's saved frame, records the ad so progress and events become
            // live, reapplies the cached mute and autoplay flags, then seeks to the stored
            // progress so a restored view resumes where it stopped.
            override fun loadAd(ad: VastMediaAd, adPodInfo: ResolvedAdPodInfo) {
                textureView.clearSavedLastFrame()
                currentAd = ad
                player.mute(muted)
                player.setVideoPath(ad.mediaUrl)
                player.maxBitrateKbps = ad.maxBitrateKbps
                player.playWhenReady = playWhenReady
                player.seekTo(this@OutStreamVideoAdPlayback.adProgress.currentTimeMillis)
            }

            override fun mute(enabled: Boolean) {
                player.mute(enabled)
            }

            override fun pauseAd(ad: VastMediaAd) {
                player.pause()
            }

            override fun playAd(ad: VastMediaAd) {
                player.play()
            }

            override fun release() {
                // Resetting playbackState to NONE means the next PLAYING event reports onPlay
                // rather than onResume.
                playbackState = PlaybackState.STATE_NONE
                this@OutStreamVideoAdPlayback.adProgress = AdProgress.NOT_READY
                player.release()
            }

            override fun removeListener(listener: VideoAdPlayer.VideoAdPlayerListener) {
                listeners.remove(listener)
            }

            override fun seekTo(ad: VastMediaAd, position: Long) {
                player.seekTo(position)
            }

            override fun setVideoEffects(provider: VideoEffectDef.Provider) {
                this@OutStreamVideoAdPlayback.setVideoEffects(provider)
            }

            override fun stopAd(ad: VastMediaAd) {
                playbackState = PlaybackState.STATE_NONE
                this@OutStreamVideoAdPlayback.adProgress = AdProgress.NOT_READY
                player.stop()
            }
        }
    }

    @Deprecated(
        message = "이 메서드는 더 이상 사용되지 않습니다. BufferDurationsMs를 사용하는 새로운 initialize 메서드를 사용하세요.",
        replaceWith = ReplaceWith(
            "initialize(adsRequest, adProgress, BufferDurationsMs(backBufferDurationMillis = backBufferDurationMillis), " +
                "bufferingOrThumbnailVisibleOption, dimmedColor, ended)"
        )
    )
    /**
     * Wraps the single back-buffer value in BufferDurationsMs, leaving its other durations at
     * their defaults.
     */
    fun initialize(
        adsRequest: VideoAdsRequest,
        adProgress: AdProgress = AdProgress.NOT_READY,
        backBufferDurationMillis: Int,
        coverOption: CoverOption = CoverOption.EmptyCoverOption,
        dimmedColor: Int? = null,
        ended: Boolean = false
    ) {
        initialize(
            adsRequest = adsRequest,
            adProgress = adProgress,
            bufferDurationsMs = BufferDurationsMs(backBufferDurationMillis = backBufferDurationMillis),
            coverOption = coverOption,
            dimmedColor = dimmedColor,
            ended = ended
        )
    }

    /**
     * Resets the cover, dim and overlay from the options and caches autoplay and mute from the
     * request. It then rebinds the player listener and applies mute, buffering and autoplay to the
     * player.
     */
    @JvmOverloads
    fun initialize(
        adsRequest: VideoAdsRequest,
        adProgress: AdProgress = AdProgress.NOT_READY,
        bufferDurationsMs: BufferDurationsMs = BufferDurationsMs(),
        coverOption: CoverOption = CoverOption.EmptyCoverOption,
        dimmedColor: Int? = null,
        ended: Boolean = false
    ) {
        this.coverOption = coverOption
        // Cleared first so that an EmptyCoverOption or a null thumbnail does not leave the
        // previous ad's image showing.
        thumbnailView.setImageDrawable(null)
        (coverOption as? CoverOption.ThumbnailCoverOption)
            ?.thumbnailDrawable
            ?.let(thumbnailView::setImageDrawable)
        (coverOption as? CoverOption.ThumbnailCoverOption)?.let {
            thumbnailView.scaleType = it.scaleType
        }
        setCoverState(CoverState.THUMBNAIL_OR_BUFFERING)
        dimmedView.visibility = GONE
        dimmedColor?.let {
            dimmedView.visibility = VISIBLE
            dimmedView.setBackgroundColor(it)
        }
        showOverlayView()

        playWhenReady = adsRequest.adWillAutoPlay
        muted = adsRequest.adWillPlayMuted
        // copy keeps the current time and sets the second field, the buffered position in the
        // order getAdProgress uses, to -1.
        this.adProgress = adProgress.copy(adProgress.currentTimeMillis, -1L)
        // A start at 5000 ms gives STATE_PAUSED, so the first PLAYING event is reported as
        // onResume; a start at 0 gives STATE_NONE and onPlay.
        playbackState = when {
            ended -> PlaybackState.STATE_ENDED
            this.adProgress.currentTimeMillis > 0L -> PlaybackState.STATE_PAUSED
            else -> PlaybackState.STATE_NONE
        }

        // Removing before adding keeps repeated initialize calls from registering the listener
        // twice.
        player.removePlayerListener(playerListener)

        player.mute(muted)
        player.setBufferDurationsMs(bufferDurationsMs)
        player.playWhenReady = playWhenReady
        player.addPlayerListener(playerListener)
    }

    @JvmOverloads
    fun restore(
        adsManager: VideoAdsManager,
        forcePlayWhenReady: Boolean? = null
    ) {
        // Only a previously loaded ad is reattached: the cached mute is applied, the position
        // saved by suspend is sought, and the media is set again.
        currentAd?.let {
            player.mute(muted)
            player.seekTo(adProgress.currentTimeMillis)
            player.setVideoPath(it.mediaUrl)
            player.maxBitrateKbps = it.maxBitrateKbps
        }
        // A non-null forcePlayWhenReady overrides the cached flag for this call but is not written
        // back to it.
        val realPlayWhenReady = forcePlayWhenReady ?: playWhenReady
        player.playWhenReady = realPlayWhenReady

        when {
            // An ended ad only shows the thumbnail again; the ads manager is neither resumed nor
            // paused.
            playbackState == PlaybackState.STATE_ENDED -> setCoverState(CoverState.THUMBNAIL_ONLY)
            realPlayWhenReady -> adsManager.resume()
            else -> adsManager.pause()
        }
    }

    fun suspend(adsManager: VideoAdsManager) {
        // Reads the live flags and progress before player.release, so restore can reapply them;
        // the buffered position is stored as -1.
        playWhenReady = player.playWhenReady
        muted = player.isMuted
        val progress = getAdProgress()
        adProgress = progress.copy(progress.currentTimeMillis, -1L)
        adsManager.pause()
        player.release()
    }

    fun stop(adsManager: VideoAdsManager) {
        // Unlike suspend, this drops progress and autoplay and keeps only the mute flag, so a
        // later restore starts paused from the progress that NOT_READY holds.
        playWhenReady = false
        muted = player.isMuted
        adProgress = AdProgress.NOT_READY
        player.release()
        adsManager.pause()
    }

    /**
     * Returns the view to its uninitialized state and unhooks the listener; it does not call
     * player.release.
     */
    fun destroy() {
        textureView.clearSavedLastFrame()
        setCoverState(CoverState.NONE)
        coverOption = CoverOption.EmptyCoverOption
        thumbnailView.setImageDrawable(null)
        hideOverlayView()

        playWhenReady = false
        muted = false
        adProgress = AdProgress.NOT_READY
        currentAd = null
        playbackState = PlaybackState.STATE_NONE
        player.removePlayerListener(playerListener)
    }

    /**
     * Asks the provider for effects at the current surface size and applies them. It requests a
     * layout only when the resize type changes, because the thumbnail rectangle depends on it.
     */
    private fun applyVideoEffects() {
        val newEffect = effectProvider.get(surfaceWidth, surfaceHeight)
        player.setVideoEffects(newEffect)

        val newResizeType = findResizeType(newEffect)
        if (resizeType != newResizeType) {
            resizeType = newResizeType
            requestLayout()
        }
    }

    /**
     * The first ResizeEffect wins; a list without one gives null.
     */
    private fun findResizeType(effects: List<VideoEffectDef>): ResizeEffect.ResizeType? {
        return effects
            .filterIsInstance<ResizeEffect>()
            .firstOrNull()
            ?.resizeType
    }

    /**
     * Refreshes the cache from the player, so a later suspend or restore sees changes made outside
     * mute().
     */
    fun isMuted(): Boolean {
        muted = player.isMuted
        return muted
    }

    fun getPlayWhenReady(): Boolean {
        playWhenReady = player.playWhenReady
        return playWhenReady
    }

    fun mute(mute: Boolean) {
        muted = mute
        player.mute(mute)
    }

    /**
     * With an ad loaded, progress is rebuilt from the player's position, buffered position and
     * duration; otherwise the stored value is returned unchanged.
     */
    fun getAdProgress(): AdProgress {
        if (currentAd != null) {
            adProgress = with(player) {
                AdProgress(currentPosition, bufferedPosition, duration)
            }
        }

        return adProgress
    }

    /**
     * Returns false and does nothing when no ad has been loaded.
     */
    fun seekTo(positionMillis: Long): Boolean {
        if (currentAd != null) {
            player.seekTo(positionMillis)
            return true
        }
        return false
    }

    fun setTransformOptions(
        anchorType: Int = Gravity.TOP,
        targetWidth: Float = 0f,
        targetHeight: Float = 0f,
        translateX: Float = 0f,
        translateY: Float = 0f
    ) {
        val transformOption = TransformOption(
            PointF(targetWidth, targetHeight),
            PointF(translateX, translateY),
            anchorType
        )
        setTransformOptions(transformOption)
    }

    /**
     * The texture and the thumbnail get the same transform so the cover lines up with the video.
     */
    fun setTransformOptions(transformOption: TransformOption) {
        textureView.transformOption = transformOption
        thumbnailView.setTransform(transformOption)
    }

    fun setVideoEffects(effectProvider: VideoEffectDef.Provider) {
        this.effectProvider = effectProvider

        applyVideoEffects()

        // While the player is idle, forgetting the last view size makes the next onMeasure
        // recompute the resize type from the view size for factory providers.
        if (effectProvider is VideoEffectDef.Provider.FactoryProvider && player.playbackState == PlayerState.IDLE) {
            lastViewWidth = -1
            lastViewHeight = -1
            requestLayout()
        }
    }

    fun clearVideoEffects() {
        setVideoEffects(VideoEffectDef.Provider.EmptyProvider)
    }

    fun setAspectRatio(aspectRatio: Float) {
        textureView.setAspectRatio(aspectRatio)
    }

    fun setResizeType(resizeType: Int) {
        textureView.setResizeType(resizeType)
    }

    /**
     * Works only when the texture's layout params are RelativeLayout params; any other type fails
     * the cast, and the failure is logged instead of thrown.
     */
    fun setMarginsInternally(marginLeft: Int, marginTop: Int, marginRight: Int, marginBottom: Int) {
        runCatching {
            val params = textureView.layoutParams as RelativeLayout.LayoutParams
            params.setMargins(marginLeft, marginTop, marginRight, marginBottom)
            textureView.layoutParams = params
        }.exceptionOrNull()?.let {
            AdsLogger.w("OutStreamVideoAdPlayback", "setMarginsInternally is failed. error: " + it.message)
        }
    }

    @JvmOverloads
    fun getAdDisplayContainer(companionAdSlot: CompanionAdSlot? = null): AdDisplayContainer {
        return AdDisplayContainer(overlayView, adPlayer, companionAdSlot)
    }

    fun getAudioFocusManager(): AudioFocusManager? {
        return player.audioFocusManager
    }

    fun hideOverlayView() {
        overlayView.alpha = 0f
    }

    fun isPlaying(): Boolean {
        return player.isPlaying
    }

    val currentFrame: Bitmap?
        get() = textureView.getCurrentFrame()

    fun setSaveLastFrameOnSuspend(saveLastFrameOnDetach: Boolean) {
        textureView.setSaveLastFrameOnSuspend(saveLastFrameOnDetach)
    }

    private fun saveLastFrame() {
        textureView.saveLastFrameIfNeeded()
    }

    private fun clearLastFrame() {
        textureView.clearSavedLastFrame()
    }

    private fun clearLastFrameIfUnsupported() {
        if (!player.isOnRenderedFirstFrameSupported) {
            clearLastFrame()
        }
    }

    fun showOverlayView() {
        overlayView.alpha = 1f
    }

    /**
     * The texture is measured first and sets the content size. The width is at least
     * suggestedMinimumWidth, and the height follows the texture. The thumbnail gets the overlay
     * rectangle's size when there is one, and the dim and overlay layers fill the view.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        measureChild(textureView, widthMeasureSpec, heightMeasureSpec)
        val textureWidth = textureView.measuredWidth
        val textureHeight = textureView.measuredHeight

        val width = resolveSize(
            suggestedMinimumWidth.coerceAtLeast(textureWidth),
            widthMeasureSpec
        )

        val height = resolveSize(
            textureHeight,
            heightMeasureSpec
        )

        onViewSizeChanged(width, height)

        val overlayRect = computeOverlayRect(width, height)
        thumbnailView.measureExactly(
            overlayRect?.width() ?: width,
            overlayRect?.height() ?: height,
        )

        dimmedView.measureExactly(width, height)
        overlayView.measureExactly(width, height)

        measureChild(bufferingView, widthMeasureSpec, heightMeasureSpec)

        setMeasuredDimension(width, height)
    }

    /**
     * Runs during measure, so no requestLayout is needed. The resize type is recomputed from the
     * view size only while the player is idle and the size differs from the last pass.
     */
    private fun onViewSizeChanged(width: Int, height: Int) {
        if (player.playbackState == PlayerState.IDLE &&
            (width != lastViewWidth || height != lastViewHeight)
        ) {
            (effectProvider as? VideoEffectDef.Provider.FactoryProvider)?.let {
                resizeType = findResizeType(it.get(width, height))
            }
        }
        lastViewWidth = width
        lastViewHeight = height
    }

    /**
     * Children are laid out normally first; a visible thumbnail is then moved onto the overlay
     * rectangle when one can be computed.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        if (thumbnailView.visibility == GONE) {
            return
        }
        val overlayRect = computeOverlayRect(width, height)
        if (overlayRect != null) {
            thumbnailView.layout(
                overlayRect.left, overlayRect.top,
                overlayRect.right, overlayRect.bottom
            )
        }
    }

    /**
     * Returns null without a resize type, without a thumbnail drawable, or when the drawable
     * reports no positive intrinsic size. Otherwise y = height - contentBottom - contentHeight;
     * for example, height 1000, contentBottom 100 and contentHeight 400 give top 500 and bottom
     * 900.
     */
    private fun computeOverlayRect(width: Int, height: Int): Rect? {
        val type = resizeType ?: return null
        val drawable = thumbnailView.drawable ?: return null
        if (drawable.intrinsicWidth <= 0 || drawable.intrinsicHeight <= 0) {
            return null
        }

        val bounds = AspectLayout.topAligned(
            drawable.intrinsicWidth,
            drawable.intrinsicHeight,
            width,
            height,
            type,
        )
        val y = height - bounds.contentBottom - bounds.contentHeight
        return Rect(
            bounds.contentLeft.roundToInt(),
            y.roundToInt(),
            (bounds.contentLeft + bounds.contentWidth).roundToInt(),
            (y + bounds.contentHeight).roundToInt()
        )
    }

    /**
     * decideType maps this state and the cover option to the thumbnail, the spinner or neither, so
     * at most one of them is visible. For players other than InternalVideoPlayer, the texture is
     * also made transparent while the thumbnail shows.
     */
    @VisibleForTesting
    internal fun setCoverState(state: CoverState) {
        val coverType = state.decideType(coverOption)

        when (coverType) {
            CoverType.THUMBNAIL -> {
                thumbnailView.visibility = VISIBLE
                bufferingView.visibility = GONE
            }
            CoverType.BUFFERING -> {
                thumbnailView.visibility = GONE
                bufferingView.visibility = VISIBLE
            }
            null -> {
                thumbnailView.visibility = GONE
                bufferingView.visibility = GONE
            }
        }

        if (player !is InternalVideoPlayer) {
            if (coverType == CoverType.THUMBNAIL)
                textureView.alpha = 0f
            else
                textureView.alpha = 1f
        }
    }

    sealed interface CoverOption {
        object EmptyCoverOption : CoverOption

        /**
         * @property thumbnailDrawable thumbnail 이 null 일 경우 최초 재생시 buffering 를 보여주고, 이후엔 thumbnail 를 보여주지 않습니다.
         * @property showBufferingOnPreparing true 일 경우 thumbnailDrawable 이 비어 있는 DrawableWrapper 이면 thumbnail 대신 buffering 를 보여줍니다.
         */
        class ThumbnailCoverOption(
            val thumbnailDrawable: Drawable?,
            val scaleType: ImageView.ScaleType,
            val showBufferingOnPreparing: Boolean
        ) : CoverOption {
            @JvmOverloads
            constructor(
                thumbnailDrawable: Drawable?,
                scaleType: ImageView.ScaleType = ImageView.ScaleType.FIT_CENTER
            ) : this(thumbnailDrawable, scaleType, false)

            constructor(
                thumbnailDrawable: Drawable?,
                showBufferingOnPreparing: Boolean
            ) : this(thumbnailDrawable, ImageView.ScaleType.FIT_CENTER, showBufferingOnPreparing)

            /**
             * A DrawableWrapper counts only if it wraps a drawable; any other non-null drawable
             * counts.
             */
            fun hasDrawable(): Boolean {
                return when (thumbnailDrawable) {
                    null -> false
                    is DrawableWrapper -> thumbnailDrawable.drawable != null
                    else -> true
                }
            }

            /**
             * With showBufferingOnPreparing, an empty wrapper counts as no thumbnail; without it,
             * any non-null drawable counts, even an empty wrapper.
             */
            internal fun hasDisplayableThumbnail(): Boolean {
                return if (showBufferingOnPreparing) {
                    hasDrawable()
                } else {
                    thumbnailDrawable != null
                }
            }
        }
    }

    internal enum class CoverType {
        THUMBNAIL, BUFFERING;
    }

    internal enum class CoverState {
        /**
         * For example, ThumbnailCoverOption(null) gives BUFFERING, a thumbnail option with an
         * image gives THUMBNAIL, and EmptyCoverOption shows nothing.
         */
        THUMBNAIL_OR_BUFFERING {
            override fun decideType(option: CoverOption): CoverType? {
                return when (option) {
                    is CoverOption.ThumbnailCoverOption ->
                        CoverType.THUMBNAIL.takeIf { option.hasDisplayableThumbnail() }
                            ?: CoverType.BUFFERING
                    is CoverOption.EmptyCoverOption -> null
                }
            }
        },
        /**
         * Never shows the spinner; without a displayable thumbnail both covers are hidden.
         */
        THUMBNAIL_ONLY {
            override fun decideType(option: CoverOption): CoverType? {
                return when (option) {
                    is CoverOption.ThumbnailCoverOption ->
                        CoverType.THUMBNAIL.takeIf { option.hasDisplayableThumbnail() }
                    is CoverOption.EmptyCoverOption -> null
                }
            }
        },
        NONE {
            override fun decideType(option: CoverOption): CoverType? = null
        };

        abstract fun decideType(option: CoverOption): CoverType?
    }

    private inner class PlaybackPlayerListener : VideoPlayer.PlayerListener {

        /**
         * Clears the saved last frame once real pixels exist; the cover is hidden here only if
         * PLAYING has already arrived, otherwise the PLAYING branch hides it later.
         */
        override fun onRenderedFirstFrame() {
            isFirstFrameRendered = true
            clearLastFrame()
            if (isFrameReadyAndPlaying) {
                setCoverState(CoverState.NONE)
            }
        }

        override fun onPlaybackStateChanged(state: PlayerState) {
            // Player events are dropped while no ad is loaded.
            val ad = currentAd ?: return

            when (state) {
                PlayerState.PREPARING -> {
                    // Reset so the cover stays up until the new media renders a frame.
                    isFirstFrameRendered = false
                    setCoverState(CoverState.THUMBNAIL_OR_BUFFERING)
                    listeners.forEach { it.onBuffering(ad) }
                }
                PlayerState.PREPARED -> {
                    val progress = getAdProgress()
                    // An ended ad that is prepared again at least one second before its end is
                    // treated as fresh. With a duration of 30000 ms, a position of 29000 resets
                    // the state, while 29500 stays ended.
                    if (isEnded && progress.currentTimeMillis <= progress.durationTimeMillis - 1_000L) {
                        playbackState = PlaybackState.STATE_NONE
                    }
                    if (!isEnded) {
                        setCoverState(CoverState.THUMBNAIL_ONLY)
                    }
                    listeners.forEach { it.onPrepared(ad) }
                }
                PlayerState.PLAYING -> {
                    // The previous state picks the event: only a move from PAUSED reports
                    // onResume.
                    val prevPlaybackState = playbackState
                    playbackState = PlaybackState.STATE_PLAYING
                    clearLastFrameIfUnsupported()
                    if (isFrameReadyAndPlaying) {
                        setCoverState(CoverState.NONE)
                    }

                    when (prevPlaybackState) {
                        PlaybackState.STATE_NONE,
                        PlaybackState.STATE_PLAYING,
                        PlaybackState.STATE_ENDED -> listeners.forEach { it.onPlay(ad) }
                        PlaybackState.STATE_PAUSED -> listeners.forEach { it.onResume(ad) }
                    }
                }
                PlayerState.PAUSED -> {
                    // The check keeps the event from firing unless the ad was playing, so repeated
                    // pauses report once.
                    if (playbackState == PlaybackState.STATE_PLAYING) {
                        playbackState = PlaybackState.STATE_PAUSED
                        listeners.forEach { it.onPause(ad) }
                    }
                }
                PlayerState.ENDED -> {
                    // The last frame is saved before the thumbnail cover goes up, and progress is
                    // reset only after the listeners have been told.
                    saveLastFrame()
                    playbackState = PlaybackState.STATE_ENDED
                    setCoverState(CoverState.THUMBNAIL_ONLY)
                    listeners.forEach { it.onEnded(ad) }
                    adProgress = AdProgress.NOT_READY
                }
                else -> {
                    // NO-OP
                }
            }
        }

        override fun onMuteChanged(muted: Boolean) {
            // The cache is updated even without an ad, but listeners hear of it only while one is
            // loaded.
            this@OutStreamVideoAdPlayback.muted = muted
            currentAd?.let { currentAd ->
                listeners.forEach {
                    it.onMuteChanged(currentAd, muted)
                }
            }
        }

        override fun onPlayerError(error: Throwable) {
            currentAd?.let { currentAd ->
                listeners.forEach {
                    it.onError(currentAd, VideoAdPlayError(PlayErrorType.VIDEO_PLAY_ERROR, error))
                }
            }
        }

        /**
         * The size is stored even when it is zero or negative; effects are reapplied only for a
         * positive surface.
         */
        override fun onSurfaceSizeChanged(width: Int, height: Int) {
            surfaceWidth = width
            surfaceHeight = height

            if (width <= 0 || height <= 0) {
                return
            }

            applyVideoEffects()
        }
    }
}
