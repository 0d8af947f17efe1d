/*
 * Holds the theme store's screen state as flows that the Compose screens collect. Each request
 * method launches a coroutine in viewModelScope that collects a repository flow and writes the
 * result into state, either directly or through a collector object given this view model. The
 * preview works as a pair: setKbdPreview stores the theme and showKbdPreview toggles it, and the
 * download and history paths hide the test view before doing both. Wide banner ads are loaded once
 * per slot id, and their managers are kept until the view model is cleared.
 */
package com.obdevan.keyboard.presentation.main.viewmodel

import android.content.Context
import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.obdevan.keyboard.domain.repository.ColorThemeRepository
import com.obdevan.keyboard.domain.repository.DesignThemeRepository
import com.obdevan.keyboard.domain.repository.PhotoThemeRepository
import com.obdevan.keyboard.keyboard.config.PrefUtil
import com.obdevan.keyboard.keyboard.config.theme.DesignThemeManager
import com.obdevan.keyboard.keyboard.config.theme.KbdThemeStyle
import com.obdevan.keyboard.keyboard.data.DesignTheme
import com.obdevan.keyboard.keyboard.data.DesignThemeResult
import com.obdevan.keyboard.keyboard.theme.NewThemeDescript
import com.obdevan.keyboard.keyboard.theme.ThemeHistoryItem
import com.obdevan.keyboard.presentation.model.ADLocation
import com.obdevan.keyboard.presentation.model.KbdRecentThemeData
import com.obdevan.keyboard.presentation.model.KbdThemeOption
import com.obdevan.keyboard.presentation.model.LoadingADResult
import com.obdevan.keyboard.presentation.model.ThumbnailLocation
import com.obdevan.keyboard.util.KbdThemeUtil
import com.jalvano.feature.data.ThemePhoto
import com.jalvano.feature.network.data.FineAppImageSearchResult
import com.jalvano.feature.network.data.FineAppThemePhotoInfoResult
import com.lantatix.finead.FineADListener
import com.lantatix.finead.data.FineADError
import com.lantatix.finead.util.FineADManager
import com.lantatix.finead.view.FineADView
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.net.URL
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * State of the Compose theme store (design, photo and colour tabs, theme lists, search and the
 * keyboard preview). Screen actions that need an activity (camera, gallery, the chosen photo) are
 * published as events for the hosting activity's ThemeActivityHelperV2.
 */
@HiltViewModel
class KbdMainViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val designThemeRepository: DesignThemeRepository,
    private val photoThemeRepository: PhotoThemeRepository,
    private val colorThemeRepository: ColorThemeRepository,
) : ViewModel() {

    // region loading and purchase state
    private val _showProgressState = MutableStateFlow(false)
    /**
     * A read-only view of the private flow, so only this class changes it. The same pairing
     * repeats for each underscore-prefixed state below.
     */
    val showProgressState: StateFlow<Boolean> = _showProgressState

    /** Set only from the keyboard's purchase flag; ads and locked items follow it. */
    val fullVersionState = MutableStateFlow(PrefUtil.getInstance(context).isFV())
    // endregion

    // region design tab
    val initializedDesignTab = MutableStateFlow(false)
    /**
     * Public and mutable, so code outside this class, such as the collectors handed this view
     * model, can set it. It stays empty until a response arrives.
     */
    val categoryState = MutableStateFlow<List<DesignThemeResult.Category>>(listOf())
    val designThemesFromCategoryIdState = MutableStateFlow<List<DesignTheme>>(listOf())
    private val _popularDesignState = MutableStateFlow<List<DesignTheme>>(listOf())
    val popularDesignState: StateFlow<List<DesignTheme>> = _popularDesignState
    private val _colorThemeState = MutableStateFlow<List<KbdThemeStyle>>(listOf())
    val colorThemeState: StateFlow<List<KbdThemeStyle>> = _colorThemeState
    /**
     * Holds the same themes as colorThemeState in a random order. They are shuffled once per
     * response, so the order stays fixed across recompositions until the themes are requested
     * again.
     */
    private val _shuffledColorThemeState = MutableStateFlow<List<KbdThemeStyle>>(listOf())
    val shuffledColorThemeState: StateFlow<List<KbdThemeStyle>> = _shuffledColorThemeState
    // endregion

    // region photo tab
    val initializedPhotoTab = MutableStateFlow(false)
    val photoCategoryState = MutableStateFlow<List<FineAppThemePhotoInfoResult.Category>>(listOf())
    val photoBannerState = MutableStateFlow<List<FineAppThemePhotoInfoResult.Banner>>(listOf())
    /**
     * Null means no photo category detail is open. clearCategoryDetailState puts it back to null.
     */
    val photoCategoryDetailState = MutableStateFlow<FineAppThemePhotoInfoResult.Category?>(null)

    /** The photo the user picked (with its licence details), for the activity to open the crop screen. */
    val imageDownloadState = MutableStateFlow<ThemePhoto?>(null)
    /**
     * The one-slot buffer lets tryEmit succeed without suspending while a collector is busy. A
     * second tap before the first is taken is dropped. With no collector at all, the event is
     * lost, since there is no replay.
     */
    private val _cameraEvent = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    val cameraEvent: SharedFlow<Unit> = _cameraEvent
    private val _galleryEvent = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    val galleryEvent: SharedFlow<Unit> = _galleryEvent
    // endregion

    // region recent themes
    private val _recentThemesState = MutableStateFlow<List<KbdRecentThemeData>>(listOf())
    val recentThemesState: StateFlow<List<KbdRecentThemeData>> = _recentThemesState
    // endregion

    // region selection and preview
    private val _selectedThemeIDState = MutableStateFlow<String?>(null)
    /**
     * The id of the applied theme, as computed in onSelectedTheme. Null until a theme is selected.
     */
    val selectedThemeIDState: StateFlow<String?> = _selectedThemeIDState
    private val _selectedThumbnailLocationState = MutableStateFlow<ThumbnailLocation?>(null)
    val selectedThumbnailLocationState: StateFlow<ThumbnailLocation?> = _selectedThumbnailLocationState
    /**
     * Set only through setThumbnailLocation and independent of the selected location, so the two
     * can differ.
     */
    private val _thumbnailLocationState = MutableStateFlow<ThumbnailLocation?>(null)
    val thumbnailLocationState: StateFlow<ThumbnailLocation?> = _thumbnailLocationState

    /**
     * Visibility of the preview. The theme it shows is in kbdThemeForPreviewState and is set
     * separately.
     */
    private val _kbdPreviewState = MutableStateFlow(false)
    val kbdPreviewState: StateFlow<Boolean> = _kbdPreviewState
    private val _kbdThemeForPreviewState = MutableStateFlow<KbdThemeStyle?>(null)
    val kbdThemeForPreviewState: StateFlow<KbdThemeStyle?> = _kbdThemeForPreviewState

    private val _kbdTestViewState = MutableStateFlow(false)
    val kbdTestViewState: StateFlow<Boolean> = _kbdTestViewState
    /**
     * Written before kbdTestViewState in showKbdTestView, so anything reacting to visibility
     * already sees the matching flag.
     */
    private val _kbdTestViewAlwaysVisibleState = MutableStateFlow(false)
    val kbdTestViewAlwaysVisibleState: StateFlow<Boolean> = _kbdTestViewAlwaysVisibleState

    /** The keyboard feature the test view opens on (e.g. "상용구"), null for plain typing. */
    val keyboardFeatureState = MutableStateFlow<String?>(null)

    /** The previewed theme the user confirmed, with the preview container that shows it. */
    val kbdThemeOptionState = MutableStateFlow<KbdThemeOption?>(null)
    /**
     * A plain property over kbdThemeOptionState. Assigning it publishes the new option to every
     * collector of that flow.
     */
    var kbdTheme: KbdThemeOption?
        get() = kbdThemeOptionState.value
        set(value) {
            kbdThemeOptionState.value = value
        }
    // endregion

    // region ads
    private val _wideADState = MutableStateFlow<Map<Long, LoadingADResult>>(mapOf())
    /**
     * Maps each slot id to its load state. An entry is loading while the request is pending, then
     * holds the view or, after a failure, null.
     */
    val wideADState: StateFlow<Map<Long, LoadingADResult>> = _wideADState
    /**
     * Kept outside the flow because the managers are not UI state. Each is destroyed in onCleared.
     */
    private val wideADManagers = HashMap<Long, FineADManager>()
    // endregion

    fun showProgress(show: Boolean) {
        _showProgressState.value = show
    }

    fun requestDesignCategories() {
        // Three loads run in parallel: categories, popular designs and colour themes. Progress is
        // raised once here, and only the categories load is handed the view model itself.
        showProgress(true)
        viewModelScope.launch {
            designThemeRepository.requestCategories().collect(DesignCategoriesCollector(this@KbdMainViewModel))
        }
        viewModelScope.launch {
            // A response without data gives an empty list rather than keeping the old one.
            photoThemeRepository.requestPopularDesignTheme().collect { result ->
                _popularDesignState.value = result.data?.themes ?: listOf()
            }
        }
        viewModelScope.launch {
            colorThemeRepository.requestColorThemes().collect { themes ->
                _colorThemeState.value = themes
                // Shuffled per emission, so each new colour list gets a fresh random order.
                _shuffledColorThemeState.value = themes.shuffled()
            }
        }
    }

    fun requestDesignThemes(categoryId: Int) {
        // Raises progress before the collector takes over, just as for the category request.
        showProgress(true)
        viewModelScope.launch {
            photoThemeRepository.requestDesignThemes(categoryId).collect(DesignThemesCollector(this@KbdMainViewModel))
        }
    }

    fun requestPhotoCategories() {
        // Unlike the design requests, the photo category and banner loads do not raise progress.
        viewModelScope.launch {
            photoThemeRepository.requestPhotoCategories().collect(PhotoCategoriesCollector(this@KbdMainViewModel))
        }
    }

    fun requestPhotoBanners() {
        viewModelScope.launch {
            photoThemeRepository.requestPhotoBanners().collect(PhotoBannersCollector(this@KbdMainViewModel))
        }
    }

    fun requestPhotoCategoryDetail(categoryId: Int) {
        showProgress(true)
        viewModelScope.launch {
            photoThemeRepository.requestPhotoCategoriesDetail(categoryId).collect(PhotoCategoryDetailCollector(this@KbdMainViewModel))
        }
    }

    fun clearCategoryDetailState() {
        // Closes the detail view; a later requestPhotoCategoryDetail fills it again.
        photoCategoryDetailState.value = null
    }

    fun requestRecentThemes() {
        viewModelScope.launch {
            photoThemeRepository.requestRecentThemes().collect { _recentThemesState.value = it }
        }
    }

    fun showCamera() {
        // Only signals the activity, which opens the camera itself; the result does not come back
        // through this method.
        _cameraEvent.tryEmit(Unit)
    }

    fun showGallery() {
        _galleryEvent.tryEmit(Unit)
    }

    fun setThumbnailLocation(location: ThumbnailLocation?) {
        _thumbnailLocationState.value = location
    }

    /** Remembers which theme is applied and where it was picked, so that thumbnail shows the current mark. */
    fun onSelectedTheme(
        theme: KbdThemeStyle?,
        location: ThumbnailLocation?,
        designTheme: DesignTheme?,
        imageObject: FineAppImageSearchResult.ImageObject?,
        history: ThemeHistoryItem? = null,
    ) {
        // Both fields are replaced together, so a null location clears the stored location even
        // when an id is set.
        _selectedThemeIDState.value = KbdThemeUtil.getKbdThemeID(theme, designTheme, imageObject, history)
        _selectedThumbnailLocationState.value = location
    }

    fun setKbdPreview(theme: KbdThemeStyle?) {
        _kbdThemeForPreviewState.value = theme
    }

    fun showKbdPreview(show: Boolean) {
        _kbdPreviewState.value = show
    }

    fun showKbdTestView(show: Boolean, alwaysVisible: Boolean = false) {
        // Set before visibility for the reason given on the flag, and reset to false when the
        // argument is left out.
        _kbdTestViewAlwaysVisibleState.value = alwaysVisible
        _kbdTestViewState.value = show
    }

    /** Downloads the design theme's package (if not there yet) and shows it in the preview. */
    fun downloadTheme(context: Context, designTheme: DesignTheme) {
        showProgress(true)
        // The download callback may come on any thread. Launching in viewModelScope moves the
        // state updates onto the main thread.
        DesignThemeManager.getInstance(context).doDownloadTheme(designTheme) { success ->
            viewModelScope.launch {
                val theme = if (success) {
                    // The package is decoded on the IO dispatcher to keep the main thread free. A
                    // failed download skips decoding and leaves theme null.
                    withContext(Dispatchers.IO) {
                        ThemeHistoryItem.createDesignThemeHistory(context, designTheme).decodeDesignTheme(context)
                    }
                } else null
                // Progress is lowered whether or not a theme was made. Only a decoded theme opens
                // the preview.
                showProgress(false)
                if (theme != null) {
                    // The test view is hidden first so that the preview and the test view are not
                    // both shown.
                    showKbdTestView(false)
                    setKbdPreview(theme)
                    showKbdPreview(true)
                }
            }
        }
    }

    /** Shows a theme from the history (colour or design) in the preview again. */
    fun showHistoryTheme(context: Context, history: ThemeHistoryItem) {
        viewModelScope.launch {
            // A history entry that fails to decode returns null and leaves the preview as it was.
            val theme = withContext(Dispatchers.IO) { history.decodeTheme(context) }
            if (theme != null) {
                showKbdTestView(false)
                setKbdPreview(theme)
                showKbdPreview(true)
            }
        }
    }

    /** A picked search/category photo: its details go to imageDownloadState for the crop screen. */
    fun downloadImage(context: Context, imageUrl: String?, imageObject: FineAppImageSearchResult.ImageObject?) {
        // A null or empty address returns without raising progress or changing any state.
        if (imageUrl.isNullOrEmpty()) return
        // A GIF search result gets the GIF type; every other case, including a missing
        // imageObject, gets the search-image type.
        val type = if (imageObject?.isGif == true) NewThemeDescript.TYPE_RECOMMEND_GIF else NewThemeDescript.TYPE_SEARCH_IMAGE
        // The thumbnail falls back to the full image address when there is no imageObject or it
        // has no thumbnail. The image type falls back to an empty string.
        val task = DownloadImageTask(
            true,
            type,
            Uri.parse(imageObject?.thumbnailUrl ?: imageUrl),
            Uri.parse(imageUrl),
            imageObject?.type ?: "",
            imageObject,
            this,
            context,
            0
        )
        // The task runs inside viewModelScope, so it belongs to this view model's lifetime.
        viewModelScope.launch { task.invoke() }
    }

    /** Saves the image at downloadUri into the cache and publishes it as the picked photo. */
    fun saveImage(context: Context, position: Int, downloadUri: Uri) {
        // Progress stays up until the copy finishes or fails.
        showProgress(true)
        viewModelScope.launch {
            val file = withContext(Dispatchers.IO) {
                try {
                    // The file name comes from position, so saving the same position again
                    // overwrites the earlier file. For example, position 3 always writes
                    // cacheDir/theme_image_3.
                    val target = File(context.cacheDir, "theme_image_$position")
                    // use closes both the network stream and the file stream, even when the copy
                    // throws.
                    URL(downloadUri.toString()).openStream().use { input ->
                        target.outputStream().use { input.copyTo(it) }
                    }
                    target
                } catch (e: Exception) {
                    // Any failure, whether network, URL or file, gives null. Progress then goes
                    // down and nothing is published.
                    null
                }
            }
            showProgress(false)
            if (file != null) {
                // Both the source address and the local file uri are passed, so the activity can
                // open the crop screen from the cached copy.
                imageDownloadState.emit(
                    ThemePhoto(NewThemeDescript.TYPE_GALLERY, position, downloadUri.toString(), Uri.fromFile(file).toString(), null, 2048)
                )
            }
        }
    }

    /** The id a WideAD slot keeps across recompositions. */
    fun getOrCreateViewId(id: Long): Long = id

    /** Loads one wide banner for the slot id; a slot is loaded once. */
    fun loadWideAD(context: Context, id: Long, size: String, location: ADLocation?) {
        // A slot already in the map is never loaded again, whether it is loading, loaded or
        // failed, so a failed slot keeps its null view. The full version loads no ads.
        if (_wideADState.value.containsKey(id) || fullVersionState.value) return
        // The slot is marked as loading before the manager is built, so a second call made
        // meanwhile stops at the guard above.
        _wideADState.value = _wideADState.value + (id to LoadingADResult(true, null))
        // Each slot id keeps its own manager, so several slots can load at once.
        wideADManagers[id] = FineADManager.Builder(context)
            .loadWideBannerAd(true)
            .setWideBannerADPlacement(size)
            .setWideBannerListener(object : FineADListener.SimpleFineADListener() {
                override fun onADLoaded(view: FineADView) {
                    // Adding a pair builds a new map, so the StateFlow sees a different value and
                    // emits. Changing the old map in place would not notify collectors.
                    _wideADState.value = _wideADState.value + (id to LoadingADResult(false, view))
                }

                override fun onADFailed(error: FineADError) {
                    // On failure the slot stays in the map with loading false and no view, which
                    // the guard then treats as done.
                    _wideADState.value = _wideADState.value + (id to LoadingADResult(false, null))
                }
            }).build()
    }

    override fun onCleared() {
        // Releases every banner manager before the scope goes away; the map is cleared afterwards.
        wideADManagers.values.forEach { it.onDestroy() }
        wideADManagers.clear()
        super.onCleared()
    }
}
