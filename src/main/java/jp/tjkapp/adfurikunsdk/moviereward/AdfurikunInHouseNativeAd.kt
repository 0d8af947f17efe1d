/*
 * Shows an in-house native ad inside an inflated layout, either as a timed series of still or
 * animated images or as one video followed by an end card. The constructor reads the shared worker
 * in the companion object to pick the mode and the files, and calls failedPlaying when nothing can
 * be shown. Image mode switches files with runnables posted on a main-looper Handler, and
 * pause/resume keeps the time left until the next switch. Video mode waits for the TextureView
 * added by setupMediaPlayer to get a surface, then plays the first file on a MediaPlayer whose
 * callbacks send completion or errors back to the worker. Callers start with setupMediaPlayer for
 * video or movieStart for images, forward lifecycle through pause/resume, and end with destory.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.ImageDecoder
import android.graphics.SurfaceTexture
import android.graphics.drawable.AnimatedImageDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.DrawableWrapper
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import java.io.File
import java.io.FileInputStream
import java.io.InputStream

/**
 * The class implements the MediaPlayer listener interfaces itself, so playVideo can register this
 * instance for prepare, seek, completion and error callbacks.
 */
class AdfurikunInHouseNativeAd(mContext: Context):
        MediaPlayer.OnPreparedListener,
        MediaPlayer.OnSeekCompleteListener,
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener{

    /**
     * インハウスのネイティブ画像広告や動画広告に関するクラスです。
     */

    companion object {
        /**
         * Shared by every instance and read during init, so it must be assigned before an instance
         * is constructed; every later call to the worker also goes through this field.
         */
        internal var sAdNetworkWorker : NativeAdWorker_9998? = null
    }

    private val context: Context
    private var mHandler: Handler? = null
    /**
     * Root of the inflated layout that holds all other views, exposed so the caller can place it.
     */
    var mainView : View? = null
    private var mainContent: FrameLayout? = null
    private var endCardView: ImageView? = null
    private var soundIcon: ImageView? = null
    private var privacyPolicyIcon: ImageView? = null
    /**
     * Files copied from the worker in image mode; mAdChangeCount is the index of the file
     * currently shown.
     */
    private var prepareAdList : ArrayList<File>? = ArrayList()
    /**
     * Set once in init and never null afterwards, which is why it is read with !! elsewhere.
     */
    private var imageContents : Boolean? = false
    private var mediaPlayer : MediaPlayer? = null
    private var rewardAdView : AdfurikunRewardAdView? = null
    /**
     * Milliseconds left before the next image switch, captured on pause and used when rescheduling
     * on resume.
     */
    private var remainingTime : Long = 0
    private var mAdChangeTask : Runnable? = null
    /**
     * Milliseconds between image switches, computed in setupAdChange.
     */
    private var mAdChangeInterval : Long = 0
    private var mAdChangeCount = 0
    /**
     * Wall-clock time in milliseconds at which the pending switch is due; pause subtracts the
     * current time from it.
     */
    private var mAdChangeNextTime : Long = 0
    /**
     * Path of the first prepared file in video mode; stays empty when the worker has no files.
     */
    private var videoPath: String = ""
    private var textureView: TextureView? = null
    private var surfaceTexture: SurfaceTexture? = null
    /**
     * Surface wrapping surfaceTexture, recreated on each playVideo call and released by
     * releasePlayer.
     */
    private var videoSurface: Surface? = null
    private var soundOnBitmap: Bitmap? = null
    private var soundOffBitmap: Bitmap? = null
    private var drawable : Drawable? = null
    /**
     * Raw GIF stream used only below API 28, where AnimatedImageDrawable is unavailable; it is
     * handed to playGifImage.
     */
    private var gifInputStream: InputStream? = null
    private var animatedDrawable:AnimatedImageDrawable? = null
    /**
     * Starts true unless the SDK options disable sound; the sound icon toggles it and playVideo
     * reapplies it to each player.
     */
    private var soundOn = true

    init {
        context = mContext
        val inflater = LayoutInflater.from(context)
        mainView = inflater.inflate(R.layout.adfurikun_native_ad, null)
        mainView?.apply {
            mainContent = findViewById(R.id.fl_main_content)
            endCardView = findViewById(R.id.iv_end_card)
            soundIcon = findViewById(R.id.iv_sound_icon)
            privacyPolicyIcon = findViewById(R.id.iv_privacy_policy_icon)
        }
        // Image mode only when a worker exists and its isImageContents() returns exactly 1; any
        // other value selects video mode.
        imageContents = (sAdNetworkWorker != null && sAdNetworkWorker!!.isImageContents() == 1)
        if (AdfurikunMovieOptions.soundStatus == AdfurikunSdk.Sound.DISABLE) {
            soundOn = false
        }

        // Image mode decodes and shows the first file now, while video mode only records the path;
        // video playback begins later, once a surface exists.
        val result = if (imageContents!!) {
            // image
            loadPreparedAds()
        } else {
            // video
            val prepareAds = sAdNetworkWorker?.preparedAdList()
            if (prepareAds != null && prepareAds.isNotEmpty()) {
                videoPath = prepareAds[0].toString()
                true
            } else {
                false
            }
        }
        // When no content can be shown the worker is told and resources are released, and the
        // remaining setup below still runs.
        if (!result) {
            sAdNetworkWorker?.failedPlaying()
            destory()
        }
        // The main looper makes the posted switch runnables run on the UI thread, where they
        // replace views.
        mHandler = Handler(Looper.getMainLooper())
        setupPrivacyPolicyIcon()
        // The end card and sound icon only exist for video, so image ads leave them in their
        // layout state.
        if (imageContents == false) {
            setupEndCard()
            setupSoundIcon()
        }
    }

    /**
     * Image mode records the time left (set = true) and removes the pending switch; video mode
     * only pauses a player that is actually playing.
     */
    fun pause() {
        if (imageContents!!) {
            cancelAdChangeTask(true)
        } else {
            val mediaPlayer = mediaPlayer
            if (mediaPlayer != null && mediaPlayer.isPlaying) {
                mediaPlayer.pause()
            }
        }
    }

    fun resume() {
        if (imageContents!!) {
            // Removing any pending runnable first stops resumeAdChange from posting a second copy
            // of the switch task.
            cancelAdChangeTask()
            resumeAdChange()
        } else {
            // With no player, for example after the surface was destroyed and the player released,
            // playVideo builds a new one, and it returns early if the texture is not yet
            // available.
            if (mediaPlayer != null) {
                startPlayback()
            }else{
                playVideo()
            }
        }
    }

    /**
     * The isPlaying check keeps a call to start from being sent to a player that is already
     * running.
     */
    fun startPlayback() {
        if (mediaPlayer != null && !mediaPlayer!!.isPlaying) {
            mediaPlayer!!.start()
        }
    }

    /**
     * Sound on sets both channels to half volume and sound off to zero, and swaps the icon bitmap
     * to match.
     */
    fun setSoundOn(isSoundOn: Boolean) {
        if (isSoundOn) {
            soundIcon?.setImageBitmap(soundOnBitmap)
            mediaPlayer?.setVolume(0.5f, 0.5f)
        } else {
            soundIcon?.setImageBitmap(soundOffBitmap)
            mediaPlayer?.setVolume(0.0f, 0.0f)
        }
        soundOn = isSoundOn
    }

    /**
     * Replaces the main content with a new AdfurikunRewardAdView for the file and returns true
     * only if a drawable, an animated drawable or a GIF stream was attached. The previous
     * animation is stopped and the previous view destroyed before the new file is decoded. Any
     * exception is swallowed, so a decode failure returns false.
     */
    private fun setMainContent(file: File): Boolean {
        var result = false
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                animatedDrawable?.stop()
                animatedDrawable = null
            }
            rewardAdView?.destroy()
            gifInputStream = null
            drawable = null

            // GIFs on API 28+ go through ImageDecoder; a GIF with one frame decodes to a plain
            // Drawable, so the as? cast yields null and it is kept in drawable instead.
            if (AdfurikunAdDownloadManager.getFileExtensionSuffix(file.name) == "gif") {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    val source = ImageDecoder.createSource(file)
                    val decoded = ImageDecoder.decodeDrawable(source)
                    animatedDrawable = decoded as? AnimatedImageDrawable
                    if (animatedDrawable == null) {
                        drawable = decoded
                    }
                } else {
                    gifInputStream = FileInputStream(file)
                }
            } else {
                drawable = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    DrawableWrapper.createFromPath(file.absolutePath)
                } else {
                    Drawable.createFromPath(file.absolutePath)
                }
            }

            // With no content container nothing is shown and the result stays false.
            mainContent?.let {
                it.removeAllViews()
                val nativeAdView = AdfurikunRewardAdView(context)
                if (drawable != null) {
                    nativeAdView.setImageDrawable(drawable)
                    result = true
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && animatedDrawable != null) {
                    nativeAdView.setImageDrawable(animatedDrawable)
                    animatedDrawable?.start()
                    result = true
                } else if (gifInputStream != null) {
                    nativeAdView.playGifImage(gifInputStream!!)
                    result = true
                }
                // The click is reported to the worker only when a landing URL exists and the
                // external browser actually opened.
                nativeAdView.setOnClickListener {
                    val url = sAdNetworkWorker?.getLpUrl()
                    if (url != null && Util.openExternalBrowser(url)) {
                        sAdNetworkWorker?.onClick()
                    }
                }
                it.addView(nativeAdView)
                rewardAdView = nativeAdView
            }
        } catch (e: Exception) {
        }
        return result
    }

    /**
     * With set = true the time left is saved before the callback is removed, e.g. next switch due
     * at 10000 and now 8800 gives 1200; it can go negative if the switch is overdue, which
     * resumeAdChange clamps.
     */
    private fun cancelAdChangeTask(set: Boolean = false) {
        if (set) {
            remainingTime = mAdChangeNextTime - System.currentTimeMillis()
        }
        if (mAdChangeTask != null) {
            // The handler is still non-null here when destory calls this, because destory clears
            // mHandler only afterwards.
            mHandler?.removeCallbacks(mAdChangeTask)
        }
    }

    /**
     * Runs only when there is more than one image. The close time, 5 seconds if there is no
     * worker, is spread over all files: 6 s and 3 files give 2000 ms, so files 1 and 2 appear at 2
     * s and 4 s, and the third run at 6 s finds count 3 equal to the size and calls finishPlaying.
     * The whole rotation therefore lasts about the close time.
     */
    private fun setupAdChange() {
        val size = prepareAdList?.size ?: 0
        if (size > 1) {
            val closeSec = sAdNetworkWorker?.getCloseSec() ?: 5
            mAdChangeInterval = closeSec * 1000L / size.toLong()
            mAdChangeTask = Runnable {
                // The index moves forward before the bounds check, so the run after the last file
                // falls into the finish branch.
                mAdChangeCount++
                if (prepareAdList?.size ?: 0 > mAdChangeCount) {
                    val file = prepareAdList?.get(mAdChangeCount)
                    if (file != null) {
                        setMainContent(file)
                    }
                    // destory sets mAdChangeTask to null, so a run that is already executing does
                    // not post itself again.
                    if (mAdChangeTask != null) {
                        remainingTime = mAdChangeInterval
                        mAdChangeNextTime = System.currentTimeMillis() + remainingTime
                        mHandler?.postDelayed(mAdChangeTask, mAdChangeInterval)
                    }
                } else {
                    // No new post happens here, so the switch chain stops after finishPlaying.
                    sAdNetworkWorker?.finishPlaying()
                }
            }
            // The first file is already on screen from init, so the first switch is due one
            // interval after movieStart.
            remainingTime = mAdChangeInterval
            mAdChangeNextTime = System.currentTimeMillis() + remainingTime
            mHandler?.postDelayed(mAdChangeTask, mAdChangeInterval)
        }
    }

    /**
     * Uses the second prepared file (index 1) as the end card, which stays hidden until
     * onCompletion makes it visible. A decode failure is ignored, but the click listener is still
     * attached.
     */
    private fun setupEndCard() {
        endCardView?.let { imageView ->
            try {
                sAdNetworkWorker?.preparedAdList()?.let {
                    if (it.size > 1) {
                        val file = it[1].toString()
                        val drawable = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            DrawableWrapper.createFromPath(file)
                        } else {
                            Drawable.createFromPath(file)
                        }
                        endCardView?.setImageDrawable(drawable)
                    }
                }
            } catch (exception: Exception) {}
            imageView.setOnClickListener {
                val url = sAdNetworkWorker?.getLpUrl()
                if (url != null && Util.openExternalBrowser(url)) {
                    sAdNetworkWorker?.onClick()
                }
            }
        }
    }

   /**
    * Copies the worker's files into prepareAdList, then clears the list the worker returns; the
    * copy is taken first so the files survive the clear. Returns true only if the first file was
    * displayed, and false for an empty list.
    */
   private fun loadPreparedAds(): Boolean{
        val prepareAd = sAdNetworkWorker?.preparedAdList() ?: ArrayList()
        prepareAdList?.addAll(prepareAd)
        sAdNetworkWorker?.preparedAdList()?.clear()
        var result:Boolean = false
        if (prepareAdList?.isNotEmpty() == true) {
            val file = prepareAdList!![0]
            result = setMainContent(file)
        }
        return result
    }

    /**
     * The icon image is decoded from an embedded Base64 PNG and scaled to a 15 dp square; if
     * decoding returns null, the icon keeps the image from the layout.
     */
    private fun setupPrivacyPolicyIcon() {
        privacyPolicyIcon?.let { policyIcon ->
            val image = GlossomAdsUtils.decodeBase64("iVBORw0KGgoAAAANSUhEUgAAACgAAAAoCAYAAACM/rhtAAAL90lEQVR4AbVZBVRcSdPtz2Xdd+PuLkRxIkjcBYisu7tr3D24hfBj6x53wbLEE2zCMMjgMsLcv+4H6cNGyGqfcx8v3dW37uuuapmoX1IA/FXwN4EiQkN3/ttoLHIrLja/UVJamlBaWppqNpeWlJSY6wm+s45ttKFt6M6d/xYoglyNnOpGuKHBsWPH/iFQxLlzOT2KikqWlZjNF0rLKlBsrsaZC4XYe/gCEr9KQ0T8YRB8Zx3baENb9jFJX3IIFKG5m8F1G/iFjVCnT+e2MJmKNsnIWMsq6rDn0HksWr/DMfHJeNs/xkdalXuYXeBQnmEg+M66v0sbbWjLPuxLDnKRU6D9/NoR1NOZYzAGlJSUmkke/0UKpj2dYFWjw+1qbISjx/RojAjYBrd5sXCbfwWkjm20oS37sC85yEXOHIMpQKAI7fMKNCvuUn5RkMVaj4PHL2LOC0lW5RLm6Dw1Gs6BsXBtFDBk7jY4XQdsow1t2Yd9yUEucpKbPgSKoO9mBcaJgUBJ+YvRVPKVxQZExh+xqTER9naTo+AuIzMyIJaOfxPYlxzkIie56YO+6FOgNVyGfmkaB/nSoaq2Hos27rAo1zAHiV1kFJzmaGe/GeQgFznJvVh80Bd9ChRBLVeOoK7MkyGvs6FB3Mgwh8eC7Rjmr6fsDwG5yEluNTIU9EWf9C24SqBO9xxDsX+NxYEITqtbgzgS/pmgD/qiT/q+mGMKEGhNWm2KpL2xuMy871iWxEe4ncEtX9mELAZDBcP8G8B/E1c5ZZ22E8zVYH+2yTQTl+0aEkmNDbfTt0k0UItAUZvOHEOBeVNRuRWzn0+ytpcgdg7UMddANicaTrMi0GdqGPpPD8eQ2ZFSH32FSNrFYPDsKPSbHi62oegzJUQQzL8YMD0Uw2dHwDUgCi4B0eyPwWLPmOwgPumbGqhFoKiND5V5ztjDWFRui/08Dco1tN59/nYtjk6dxOGgGWHoNG4j+k9aj57j16P7hC0UfIXIBnEDRUj/yZvQZ/xa9PZbRaCX4AGvFVD9l0J1FDivxYjZ4RjpL9yzo5nd9O2ghoLiCis1CZTiw2AqW2Yqs2Pq04nWrlOjMKLJUkIBznMjofqtwLc/psi2VYkCkxlvL0oQJ+vgHBCtp2u4TGn3KWEYHRiMs+cNKCouQ76xWCM7x4j0E+fx5bdH8PpHEnu9FuNfozYIf4SEQDToe6os5tRCTQKluPHnF1Vc+OFAFrjac2qbTtkI/2i089sC38CNqK6uxeVy+NgpqA6L4CLk/AjaU2CnCcHwCdyMqqoaNFfq6+txIvMiZj++VTJ5NUWKrxjREGanFmriAUNlGUvdjOY6fLBup0MC1cF4EGc69twkXlTnpYiO2wkWu90OFgqY9ehmPOC9CcPl653kYxoEBmGs/wbZysrAUlxciu0JO5D42V589+MxikJtbZ0WWlFRhSdfjYByXQvP+dGSoGEOaqEmalOGwuo38opsGP9Egq1n496qA54jMzMUasRSXMy6BBabzQa7fD1LXOIeqDaL4RYYJbEXrQV6U6C5HCxZ2Zeg1PNQ934A1f4TmdaP8eCzQTh5OluLzDOYcJfHcgyeHoLe0yNBLXnFNlCbMhRXJ6SdLcOtcvIYTnFNRo+ZpoavwTuL4sApYdl3IBU5uUaw5OQV4Fa3ZRgwLRhD51BgtBZobhRI294+y+A8Kxiu/uFwnhMmnKugur8v4vO1yKCI70T8CnjMi8Et4yOsaWdLKTBBGYpqUr87kAvlEWp3bbKdMa5c/COhWnyC/Yd+0kSPP78OX393ECwOhwPvLfk/qMGr5GOiwEDvNP5qgS09l2HgtBAM4WowKwqjF0RJ/C7G8nVJmjct4zxUjyXwnCdt7iF2aqI2lWuqLon5/CcKdLjq5YXxFI22vpvhG7ABZeWVYCkwFUPd+RI+WBKjiQ8clr73fyyjEyGjGCUCt14lsJXXci49HOWGxVnsWnpvBGO4sqoaLIZLhejsvQoj5oSLlhAHNVGbyjHV1G/dfhzKKxSu82MZ7A3JEcivXIqI2B1aTNJnEnPqMahur+tpLpcgn7xwI9r4boKzrGkdmxM4tzHb5W/HcVvgPXedtjMVmjF08tqGmB8VAmqiNpVdUFu/5X8CwxyXBTI5hs0Kgxq0GOcuGMBisVrx4ZJITF+wAl5TP8YPOw5r4cxw1XEJPAIj0YGOmx9BERiFVj6bMPWhjcximvFciB6+q2SnCedgOagpu0AEyqMk6vNMKM/QegrUySEr/esfxurk4PLC5aGuzoJagfyVuoa2bBFxs+tSDJkRjM7jKXD9zwS28GQihcCpMQY9GGdOK/Du4u1gHLP8dPIiVN/GGPQMqY+WKaY2lV1oSf16fx4FMkmgk6PdIuzZn6GTofniADNdDV2FPpO2YOzcnwvs5bMczrND4C4j7BYQgd4TN0Op15GSdlYzxCZI+HRaitELYxiDdmqiNpVlqks4eroCd0lqc5lhcnCafCQ5eBtjKS2twKoNiVi6JlEyLxkrN3wqiRKLz77cpx0w09UDH6HfpI0icN0V6+ArUF0WQXVdCtXyE9zmsghff3+EH675PWauQxfZ350DYnDXhAgrNVGbOptf++Z5E+Ani2OPaVHwmh8jybEMYTE/auc796Q2LLaDl8s0rIAauBLqro/l3x+gSHYKFma6X+B6qBEr4BewXgSW6cxfujoOqzd9itDo7/HdjmPcl9mkQ+eTlYlQ/VfICEehx7RIjBMt1HS+wPKGOpVX6XaxsB5vr9nt+IePJAq3tqErZefI19P7hsSicluD0fOjwHYXydaxCyKh2izCjt2p2llM/G4o9QEmLtgIZveNirGgRNbReKgByzFSlpeRMnp/9Q5zUAs1ncqqdFM8LJwzWi58sTcPt/uF2+/0DcaL7yXozf7MuTwo15UYJFnIIGcSDZY45TFJuW7AS+9tB235IafO5MoIroR34BZw2bDZ7KipqQOTqrqmFgyZPFnvjhw/jS1h36K7zyqoIavkoBCOwZI8IwO3cS+2f7HXAGoKDc36t5KHOmWoW3ahGJj0VKK19fhQTHgkCg+/vA0PvRgFvwUh6D4xqPGAqs99DYfNmRLwkhRzngoHbRe+KKdmyeSBU7ci4JlILHw+HPOfCQHh/0QQGNftRkt4tJd47L4cvScHgQnJMyTPAN0lxKiBWs7k1y0TKMXHocySHqeNVltIMneU4HonEfOfsVtxm/cWdJscwh3imqdn1jnNikSrcUG4VWzv9g3CQBE9SNDCT+rGbMZtYzbi1tEbcffYTdxluNxQlGwE0eDWSA5+uOxi3OIcocmZOFNgs1KTQOl7aGZu3abzRcD055Kt3aZEymWGV0NueRTS/P2Dds4C/uWRn+C7hnAQ5OJu0vRO4sT+vNSLT/qmBmoRKGrTl6Z9p4tanLpkN3910AjlHWbnkjOU100trBnQEe2ugNMVuNZFiz54gqfPrw8WgBr2pRS1EChqa7x24h8ClXKx1j+3ElgXm2bjhu02/8+/dtIHfdEnfVODQGviC6FHMi27LiivGnh77X6Lcg0CCYb+CRd3cpKbPuiLPulbcO1fFt6VSoEiMnJtX10saxDJr+MUME7+qJ8+yDVcOMlNH/RFnwJFNNXCh0ZcHP4mUFL+ki4dcqqAtbEZtr9JfHSRIGamkfi3imNfcpCLnOTOqQToiz4FWsNl8NEU+iJPpGRbg7IqgM8OFGLac59aZQlycDvkCDjPi9Vina4FLYq228E+7Kvcgx3k+lw4s8oZc9YggSJu9PObRtOvOHrR6n/C4DCfLAS2JJ3GxKeSrGpsqP1W2RZ7T5djvn+DAJcrwLrh0kYb2rIP+5KDXOQ8fL42QKCIpj6bG0ENxoFeglKqW6Tk2jelX4ItU8jjdxfgtdX7HL6PJ9payclDeYXYBQ41OgQE31nHNtrQln0yTQA5yPWdLCUCRR865q4BPpqDTndiT2Zlj5Tc+mXpBlw4YQTSLgE7My2I32PCluSzWBWTAYLvrGMbbWjLPuxLDoEiNHcz4OOG4Fc2/eWTm/jRLJtbSi7eFMcJ6flIlZEpSTOgnuA769hGG9qyj0ARcb/ivyH+H6dai8N+kbnMAAAAAElFTkSuQmCC")
            if (image != null) {
                // convertDpToPixel turns dp into pixels for this display, so the icon keeps the
                // same physical size on any screen density.
                val width = GlossomAdsUtils.convertDpToPixel(context, 15).toInt()
                policyIcon.setImageBitmap(Bitmap.createScaledBitmap(image, width, width, true))
            }
            policyIcon.setOnClickListener(PrivacyPolicyIconClickListener())
        }
    }

    /**
     * Both sound icon bitmaps are decoded from embedded Base64 PNGs and scaled to 20 dp squares;
     * setSoundOn picks between them.
     */
    private fun setupSoundIcon() {
        val bitmapWidth = GlossomAdsUtils.convertDpToPixel(context, 20).toInt()

        val soundOnImage = GlossomAdsUtils.decodeBase64("iVBORw0KGgoAAAANSUhEUgAAABQAAAAUCAYAAACNiR0NAAAEn0lEQVR4AV2Uc3AkWxSH79q2bdu2bduM0ZMOJy/mxMnaG07MP7JZTNaKs7ZRb95kZn7v3K5KL07V1xdV97s8zX6P7Ozs6gTj/Pz5s83nzz82fPz83fv9xy/n3r//dO7jx69eX7/+WPv27Y9WBCPkMZXIFQDVCVZY+Kr5uw+f/Z49f/312bOXeFxQhDt370nw+rPnL/H8xZvPb99/9iwvL29MyGM5/CN3PH/+eiSJXpWUPsHly9EIDgnWq4JUupCQEF1QUJBOpQrkdX10dAzKy5+R/NXTFy/eDiJkh7zk0tJnI0pKyv/NyMiCu7ub1sfHx0ASo6+vD+zs7ODm5obAwECoVCqjt5eXwcrKQpuWlo6i4tJvBQVlAwkurcY/7N69e00KCoufJyenwF60+8/H2xv/uLpi39492LljOy6cPw8fH28Igi0cHOxhamKCSxcvwszMRBsXF4+CguKShw8f1icY458HDx575uVdw9bNm7Q7d+zAhnXrsHTxYgQGBKCsrAw8NBoNlixaKIn5ZLm5uUhLS8OiBfO0Gs1NPHpU5EgwdutWcYvc3LyPgiDAy9PTcOb0aURERIAmwu+Rn68BPQTagYiioiLY24u4e/cudu/aqXd3c8f16/mv8/NLG9F2H66Ii0vAoYMH9Fqt1oi/Qq/Xg0d6ejroTPmkSE5OxqmTJ5GakoLQkBDjkkULDJmZ2bhz5/58lnfthjI0NAzmZma6ysEGg0HCaDQSBvBIIYmfn6+0Kn5BKSQ7deoUoqOj0a9n1wr+KvLybgh0yzlRfMmHDx3UVVRUgAcXUchyHjk5ORg9cgTu378PTw8PpKamIiI8HGq1Go0Z00VFRSEzK0fF6OojnZ2c+ZZ1FPI2ufR3YVZWFkaNGC4JPdzdpRXys46Pj+NnS+8zlI4iPZCp1SlOrkpX7N+3V4e/gmSyMCEhAWFhodJte9AKefvs2TM4TdsmYUUYHZtanWTNYmISFqtUwZgyfpzhypUrxtLSUnoCj0C5/Mf2k5KScPzYMQi2tsjMzJSeVBaVokJh7NGhtSEyIgqxsepZJIxpHBYW/mbDurV8Jn37Fk14iV30Hm/cuIHKc9Vobkj9vj4+dJt3oBBspafUvCbT79y+HSR8duLEiXqMPiwiIsrB28sb40cP186cNhWzpk9D9w5tJIGVpQUeP37Mtyu1RUpDSwsL3Lp1CzwtqU/r7+eP8PBIK4Ix/hFDQuoG+AcWmhw5ir7dO2unTBiPGVOnEJMlCadT6xaYPkVqY/bMGfz9STLToybw9wu4J4piTYKxCxcuVCMYHXRvd3ePj/v37cPAPj21Qwf0048ZOdw4bdJETCUmjR+LsSOHUznOOKhPTz2XHTxwgN6k+2tvpXdXQnLxDyNzdYK5uLj0VjorC2ysrLFo/nwMGdDP0Ld7lwpC16d7Z13fHl0raCIDz2mFoIDSRXlPqVR2JWQHr3DkjiNHjtRxdnS2s7UVXvK/yt7de7Bty1Zs27oVe/fsgamJKd208NzJwcl6xYoVNQl57N9Cefscc3PzBvYK+3miINpSqAQbIVBhq7ARRcfZpqam9QhGyGMq+R8L0w4eH/I0uAAAAABJRU5ErkJggg==")
        if (soundOnImage != null) {
            soundOnBitmap = Bitmap.createScaledBitmap(soundOnImage, bitmapWidth, bitmapWidth, true)
        }
        val soundOffImage = GlossomAdsUtils.decodeBase64("iVBORw0KGgoAAAANSUhEUgAAABQAAAAUCAYAAACNiR0NAAAEgUlEQVR4AW2TA5QcWxPHO7Zt27Zt2zZn46y9O1wMlrFtO5NvbW+4+k525iXzovH/1e1z0mGd82sU/n3r3mruZ3v48GFpgmMUF39p8I/h82K93iAr1n88VVz88ZT+w79Sg+Hzos+fP9cnOMbPNQzhAUBpgsvPz6/1XvdB8S6vyPAurwAZmdlITEpm8M/Ml5df9PG9Ti/Py8urSQi1DHYRHO/eFfUhoYKXr97g/IULUGvUVqVKadZoNGaVWmVWKoPZs5XFKIfEC/MLCwt7EYKGsOSXL9/1zn355uv9+w/g7+9nlMtlNpVKZVcoFHB2doafnx+Cg4OhVCrtCrncJvb3Nz548BBU8+XNmzc9CV6Lbzc5OblGZmZO3s2bt+Hq4mySy2Tw9fXBpo0bsWb1Kpw+fRoKhRxOjgchEYt5pFIJnJ0Omm7euo3M7Ny3CQkJ1QmOY5e0tCyxVvs/rFyxzLh2zRosWbwIM6dPR1BgIF6+fAlmsbGxmDd3Dtzd3AQ8PTzgINppjIqKQXp6th/BcfHx8XWePdPqnRwdIZGIbSeOH0d4eDhSU1Pxs0VHR2Pc2DFYvWoVtm7ZAtHOnbSA5dTFBpufrx+0L6J0GRkZtbiE5OQ5ly9fZUnWb9++2fGbWa1WMLt16xYuXDgPmgJMmjABNGWg7pCWlmYfP3a09d69B4iPT5rFUaveISGh2OUgMlssFjCz2Ww8drudvzN7/PgxFi5YgK9fvzIR0N7zcSUd1Mhhg81nz57DixdRHnQojyL9/cW0ws1mMjBjiWTfxYWW2aqmTZ2K7x92dXXlfYvmz6NxCsGDB4/CuTt37kZ4enjygiaTSWiTif4sqNVq+eLnz5/DYDBAp9MhOzsbkyZOwKjhQ8zBQcG4efNOGHf9+k13H29ftrlm/GpC68xu3riBY0ePghk7wDGjR/HtJyUlsQ+ZNWoNrl274cpdvHh1ukqpxrDBA23Pnz2zszFJT0/Hly9ffm6f37MtmzfR7DmhXqXSaNu8CdauXg2aWXvfHl1toaFhOH/+8lQuMjKyOr38f8miRexL1sZ1avCtraHkqKgoYb9ovHh/v57dMXXSREylVocM6MfXrKFRCguLKDpz5kw1ji5ceHikm0wqw+D+vY1jR43EOGqnTdNGvMCe3btB80UFYahVmuPFRg0bgtHDh2LCmNEYNmiAUSaVgzRcCI5jFxcXl4qBgUFZbFg7tm5uHD5kEMaMHMHgRRnNG9TB0IEDiP5g8eGDB6F9iyZGh50iUG2GVCqtQHBshaUITiwWt/f3E+u2bNqMrh3aGnt26WQd0Le3feSwoWDQHmNQv74YSL6eXTtZWc6WzZtBI1cskUjaErwWu7AVliY4d3ffdl5e3hkH9h/AtCmTQaK2jq1bWAhzh9bNzR3btLAw3/QpU8ByvL2807y8vNoSggZ7YAiOOXPmVPDw8HA6eOBgvoNIhI3rN2DVypU8GzdsgIPIASzm7u7puHz58vKEUPu7oNA+Y/fu3VXIN9HR0eWg4wHHYIaTk9MB+jsmkL/y32oY/wEd2P+2okFpaQAAAABJRU5ErkJggg==")
        if (soundOffImage != null) {
            soundOffBitmap = Bitmap.createScaledBitmap(soundOffImage, bitmapWidth, bitmapWidth, true)
        }
        // The icon is made visible only here, which happens only in video mode, and each tap flips
        // the current sound state.
        soundIcon?.let {
            it.visibility = View.VISIBLE
            it.setOnClickListener {
                setSoundOn(!soundOn)
            }
        }
    }

    /**
     * Reposts the switch only if there is more than one file (a null list counts as 1) and the
     * index has not passed the end, and only after movieStart has created the task. A negative
     * remainder is clamped to 0 and 500 ms is added: 1200 ms left resumes after 1700 ms, and -300
     * resumes after 500.
     */
    private fun resumeAdChange() {
        if (prepareAdList?.size ?: 1 > 1 && prepareAdList?.size ?: 0 > mAdChangeCount) {
            if (mAdChangeTask != null) {
                if (remainingTime < 0) {
                    remainingTime = 0
                }
                remainingTime += 500
                mAdChangeNextTime = System.currentTimeMillis() + remainingTime
                mHandler?.postDelayed(mAdChangeTask, remainingTime)
            }
        }
    }

    /**
     * Only image mode needs a start here; video starts through setupMediaPlayer and the surface
     * callback.
     */
    fun movieStart() {
        if(imageContents == true){
            setupAdChange()
        }
    }

    /**
     * Pending switches are cancelled before the handler reference is cleared, because
     * cancelAdChangeTask needs mHandler to remove them.
     */
    fun destory() {
        cancelAdChangeTask()
        mHandler = null
        mAdChangeTask = null
        drawable = null
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            animatedDrawable?.stop()
            animatedDrawable = null
        }
        gifInputStream = null
        rewardAdView?.destroy()
        textureView?.destroyDrawingCache()
        // Frees the player and its surface; a later resume would build a new player only if the
        // texture is still available.
        releasePlayer()
        surfaceTexture = null
        soundOnBitmap = null
        soundOffBitmap = null
    }

    /*-----------------------------------------------------------------------------------------------------*/
    /**
     * Video
     */

    private val surfaceTextureListener = object : TextureView.SurfaceTextureListener {
        // The texture must be stored first, because playVideo wraps surfaceTexture in a new
        // Surface.
        override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
            surfaceTexture = surface
            playVideo()
        }
        override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {}
        // Returning false tells TextureView not to release the SurfaceTexture itself.
        override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
            releasePlayer()
            return false
        }
        override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {}
    }

    /**
     * Does nothing in image mode or when the view already exists, so repeated calls add one
     * TextureView at most. Playback begins from the surface-available callback, not here.
     */
    fun setupMediaPlayer() {
        if (imageContents!! || textureView != null) { return }
        textureView = TextureView(context)
        textureView!!.layoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
        textureView!!.surfaceTextureListener = surfaceTextureListener
        mainContent?.addView(textureView)
        // Taps anywhere on the content open the landing URL, and the click is reported only when
        // the browser opened.
        mainContent?.setOnClickListener {
            val url = sAdNetworkWorker?.getLpUrl()
            if (url != null && Util.openExternalBrowser(url)) {
                sAdNetworkWorker?.onClick()
            }
        }
    }

    /**
     * Needs an available texture. The old Surface is released and a new one made each time, an
     * existing player is reset instead of recreated, and prepareAsync leads to onPrepared, which
     * starts playback. Any exception here is reported as failedPlaying.
     */
    @SuppressLint("Recycle")
    private fun playVideo() {
        val textureView = textureView
        if (textureView == null || !textureView.isAvailable) { return }
        textureView.visibility = View.VISIBLE
        var fileStream: FileInputStream? = null
        try {
            videoSurface?.release()
            val sf = Surface(surfaceTexture)
            videoSurface = sf
            if (mediaPlayer != null) {
                mediaPlayer?.reset()
            } else {
                mediaPlayer = MediaPlayer()
                mediaPlayer?.setOnPreparedListener(this)
                mediaPlayer?.setOnCompletionListener(this)
                mediaPlayer?.setOnSeekCompleteListener(this)
                mediaPlayer?.setOnErrorListener(this)
                mediaPlayer?.setScreenOnWhilePlaying(true)
            }
            // Reapplies the stored sound state so a reset or new player gets the volume the user
            // chose.
            setSoundOn(soundOn)
            mediaPlayer?.apply {
                setAudioStreamType(AudioManager.STREAM_MUSIC)
                fileStream = FileInputStream(videoPath)
                setDataSource(fileStream!!.fd)
                setSurface(sf)
                prepareAsync()
            }
        } catch (exception: Exception) {
            sAdNetworkWorker?.failedPlaying()
        } finally {
            // The stream is closed once setDataSource has taken its descriptor, and a failure to
            // close is ignored.
            fileStream?.let {
                try {
                    it.close()
                } catch (exception: Exception) {}
            }
        }
    }

    /**
     * The player is reset and released and the reference set to null, so resume builds a fresh
     * player through playVideo.
     */
    private fun releasePlayer() {
        mediaPlayer?.apply {
            reset()
            release()
        }
        mediaPlayer = null
        videoSurface?.release()
        videoSurface = null
    }

    /**
     * Seeks to the start before starting, so playback always begins at position 0.
     */
    override fun onPrepared(mp: MediaPlayer?) {
        mediaPlayer?.seekTo(0)
        startPlayback()
    }

    override fun onSeekComplete(mp: MediaPlayer?) {}

    /**
     * After the video ends, the player is freed, the sound icon is hidden, the end card is shown,
     * and the worker is told playback finished.
     */
    override fun onCompletion(mp: MediaPlayer?) {
        releasePlayer()
        soundIcon?.visibility = View.GONE
        endCardView?.visibility = View.VISIBLE
        sAdNetworkWorker?.finishPlaying()
    }

    /**
     * Returning true marks the error as handled, so MediaPlayer does not call onCompletion
     * afterwards and the end card stays hidden.
     */
    override fun onError(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
        sAdNetworkWorker?.failedPlaying()
        return true
    }

    class PrivacyPolicyIconClickListener : View.OnClickListener {
        override fun onClick(view: View) {
        }
    }
}
