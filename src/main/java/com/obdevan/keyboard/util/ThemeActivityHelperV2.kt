package com.obdevan.keyboard.util

import android.app.Activity
import android.graphics.Bitmap
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.jalvano.feature.data.ThemePhoto
import com.obdevan.keyboard.activity.KbdThemeCommonCropActivity
import com.obdevan.keyboard.api.KbdAPI
import com.obdevan.keyboard.keyboard.config.KeyboardConfig
import com.obdevan.keyboard.keyboard.config.PrefUtil
import com.obdevan.keyboard.keyboard.data.PhotoCropData
import com.obdevan.keyboard.keyboard.view.InputMethodHelper
import com.obdevan.keyboard.keyboard.view.ToastHelper
import com.obdevan.keyboard.presentation.main.viewmodel.KbdMainViewModel
import com.obdevan.keyboard.presentation.model.KbdThemeOption
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * What the Compose theme screens need an activity for: picking a photo from the gallery or the
 * camera, opening the crop screen for a picked photo (request code 2048, as the photo tab does),
 * and applying the theme the user confirmed in the preview. The activity calls
 * onCompleteThemeSetting when the crop screen reports the theme set.
 */
class ThemeActivityHelperV2(
    private val activity: AppCompatActivity,
    private val viewModel: KbdMainViewModel,
) {
    private val galleryLauncher = activity.registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) openCrop(uri.toString())
    }

    private val cameraLauncher = activity.registerForActivityResult(ActivityResultContracts.TakePicturePreview()) { bitmap ->
        if (bitmap != null) {
            val uri = KeyboardConfig.createInstance(activity).createCaptureImageSavePathUri()
            if (GraphicsUtil.compressBitmap(uri, bitmap, Bitmap.CompressFormat.JPEG)) openCrop(uri.toString())
        }
    }

    init {
        activity.lifecycleScope.launch {
            activity.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch { viewModel.galleryEvent.collect { galleryLauncher.launch("image/*") } }
                launch { viewModel.cameraEvent.collect { cameraLauncher.launch(null) } }
                launch {
                    viewModel.imageDownloadState.collect { photo ->
                        if (photo != null) {
                            viewModel.imageDownloadState.value = null
                            KbdThemeCommonCropActivity.startActivity(activity, photo, null)
                        }
                    }
                }
                launch {
                    viewModel.kbdThemeOptionState.collect { option ->
                        if (option != null) {
                            viewModel.kbdThemeOptionState.value = null
                            applyTheme(option)
                        }
                    }
                }
            }
        }
    }

    /** A photo of the gallery or camera goes to the crop screen as the photo tab's own photos do (type 1002, no list position). */
    private fun openCrop(uri: String) {
        KbdThemeCommonCropActivity.startActivity(activity, ThemePhoto(1002, -1, uri, uri, null, PHOTO_REQUEST_CODE), null)
    }

    /** Stores the confirmed theme (with the previewed keyboard's size) and its font as the keyboard's current ones. */
    private suspend fun applyTheme(option: KbdThemeOption) {
        val theme = option.kbdTheme
        val container = option.keyboardViewContainer
        ThemeSettingController.saveFont(activity, container)
        withContext(Dispatchers.IO) {
            val data = PhotoCropData()
            data.setKeyboardSize(intArrayOf(container.width, container.height))
            theme.setPhotoCropData(data)
            PrefUtil.getInstance(activity).setCurrentThemeInfo(theme)
        }
        try {
            if (theme.isColorTheme) {
                EventLogger.getInstance(activity).writeLog(EventLogger.SETTING_THEME, EventLogger.THEME_COLOR)
            } else if (theme.isDesignTheme) {
                EventLogger.getInstance(activity).writeLog(EventLogger.SETTING_THEME, EventLogger.THEME_DESIGN)
            }
        } catch (e: Exception) {
            LogUtil.printStackTrace(e)
        }
        onCompleteThemeSetting()
    }

    /**
     * A caller that asked for a result gets RESULT_OK and the screen closes; without the keyboard
     * running the install guide opens; otherwise the preview closes and the user is told the theme
     * is set.
     */
    fun onCompleteThemeSetting() {
        try {
            if (activity.intent.getBooleanExtra("EXTRA_NEED_RESULT", false)) {
                activity.setResult(Activity.RESULT_OK)
                activity.finish()
            } else if (!InputMethodHelper.getInstance(activity).isRunning) {
                KbdAPI.getInstance(activity).installKeyboard()
            } else {
                viewModel.showKbdPreview(false)
                ToastHelper.showToast(activity, ResourceLoader.createInstance(activity).themeCompleteString, Toast.LENGTH_SHORT)
            }
        } catch (e: Exception) {
            LogUtil.printStackTrace(e)
        }
    }

    companion object {
        /** The crop screen's request code the theme activities answer (the photo tab's REQ_PHOTO_SELECT). */
        const val PHOTO_REQUEST_CODE = 2048
    }
}
