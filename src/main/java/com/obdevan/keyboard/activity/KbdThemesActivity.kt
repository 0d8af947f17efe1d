/*
 * Shows a full-screen list of keyboard themes supplied by the caller. The companion's
 * startActivity turns each optional theme list into a Gson JSON string and stores it under its own
 * extra key. It then logs a click event and launches the activity in a new task. onCreate reads
 * each extra back, parses it into a list or null, and hands them all to the Compose screen. A
 * ThemeActivityHelperV2 sharing the view model is told when a theme-setting request returns
 * successfully.
 */
package com.obdevan.keyboard.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import com.obdevan.keyboard.keyboard.data.DesignTheme
import com.obdevan.keyboard.presentation.main.viewmodel.KbdMainViewModel
import com.obdevan.keyboard.presentation.model.KbdRecentThemeData
import com.obdevan.keyboard.presentation.model.ThumbnailLocation
import com.obdevan.keyboard.presentation.ui.ObdeVanBarColors
import com.obdevan.keyboard.presentation.ui.EdgeToEdgeBars
import com.obdevan.keyboard.presentation.ui.KbdThemesScreen
import com.obdevan.keyboard.util.EventLogger
import com.obdevan.keyboard.util.ThemeActivityHelperV2
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jalvano.feature.network.data.FineAppImageSearchResult
import dagger.hilt.android.AndroidEntryPoint

/**
   테마 전체보기용 Activity
 */
@AndroidEntryPoint
class KbdThemesActivity : Hilt_KbdThemesActivity() {

    /**
     * Scoped to this activity and passed to the helper, so both work against the same instance.
     */
    private val viewModel by viewModels<KbdMainViewModel>()
    /**
     * Assigned at the end of onCreate; onActivityResult depends on it being set before any result
     * is delivered.
     */
    private lateinit var themeActivityHelperV2: ThemeActivityHelperV2

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only a successful result for request code 2048 completes the theme setting; other codes
        // and cancellations fall through to super untouched.
        if ((resultCode == RESULT_OK) && (requestCode == 2048)) {
            themeActivityHelperV2.onCompleteThemeSetting()
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            EdgeToEdgeBars(statusBarColor = ObdeVanBarColors.purple, isLightStatusBar = false) {
                KbdThemesScreen(
                    context = this,
                    title = intent.getStringExtra(INTENT_TITLE) ?: "",
                    designThemes = try {
                        // A missing extra gives a null string, for which Gson's fromJson returns
                        // null; malformed JSON throws and is caught below, so the screen receives
                        // null instead of crashing.
                        val json = intent.getStringExtra(INTENT_DESIGN_THEMES)
                        // The anonymous TypeToken subclass keeps the element type, so Gson builds
                        // DesignTheme objects rather than generic maps.
                        Gson().fromJson(json, object : TypeToken<List<DesignTheme>>() {}.type)
                    } catch (e: Exception) {
                        null
                    },
                    imageObjects = try {
                        val json = intent.getStringExtra(INTENT_PHOTO_THEMES)
                        Gson().fromJson(json, object : TypeToken<List<FineAppImageSearchResult.ImageObject>>() {}.type)
                    } catch (e: Exception) {
                        null
                    },
                    colorThemeIds = try {
                        val json = intent.getStringExtra(INTENT_COLOR_THEMES)
                        Gson().fromJson(json, object : TypeToken<List<String>>() {}.type)
                    } catch (e: Exception) {
                        null
                    },
                    kbdRecentThemes = try {
                        val json = intent.getStringExtra(INTENT_RECENT_THEMES)
                        Gson().fromJson(json, object : TypeToken<List<KbdRecentThemeData>>() {}.type)
                    } catch (e: Exception) {
                        null
                    },
                )
            }
        }

        // Built inside onCreate after setContent, so it exists before an activity result can reach
        // onActivityResult.
        themeActivityHelperV2 = ThemeActivityHelperV2(
            activity = this,
            viewModel = viewModel,
        )
    }

    companion object {
        /**
         * These keys are shared by startActivity, which writes them, and onCreate, which reads
         * them; every one except the title holds a JSON array string.
         */
        const val INTENT_TITLE = "INTENT_TITLE"
        const val INTENT_DESIGN_THEMES = "INTENT_DESIGN_THEMES"
        const val INTENT_PHOTO_THEMES = "INTENT_PHOTO_THEMES"
        const val INTENT_COLOR_THEMES = "INTENT_COLOR_THEMES"
        const val INTENT_RECENT_THEMES = "INTENT_RECENT_THEMES"

        @JvmStatic
        fun startActivity(
            context: Context?,
            title: String? = null,
            designThemes: List<DesignTheme>? = null,
            imageObjects: List<FineAppImageSearchResult.ImageObject>? = null,
            colorThemeIds: List<String>? = null,
            kbdRecentThemes: List<KbdRecentThemeData>? = null,
            thumbnailLocation: ThumbnailLocation,
        ) {
            // A null context makes the whole call a no-op, with no event logged and nothing
            // launched.
            if (context == null) return

            val intent = Intent(Intent.ACTION_VIEW).apply {
                setClass(context, KbdThemesActivity::class.java)
                // NEW_TASK lets callers pass a non-activity context, such as an application
                // context, without the launch failing.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                // A null argument leaves its extra absent, which onCreate turns into an empty
                // title or a null list.
                title?.let { putExtra(INTENT_TITLE, it) }
                designThemes?.let { putExtra(INTENT_DESIGN_THEMES, Gson().toJson(it)) }
                imageObjects?.let { putExtra(INTENT_PHOTO_THEMES, Gson().toJson(it)) }
                colorThemeIds?.let { putExtra(INTENT_COLOR_THEMES, Gson().toJson(it)) }
                kbdRecentThemes?.let { putExtra(INTENT_RECENT_THEMES, Gson().toJson(it)) }
            }

            // The event is logged before the launch, tagged with the enum constant name of the
            // thumbnail location.
            EventLogger.getInstance(context).writeLog("Theme_More_Button_Click", thumbnailLocation.name)
            context.startActivity(intent)
        }
    }
}
