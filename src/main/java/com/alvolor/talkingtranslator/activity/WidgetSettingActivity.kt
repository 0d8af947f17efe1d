/*
 * Lets the user set up a home-screen translation widget (3x1 or 4x2) and see a live preview. The
 * settings are the language pair, conversation categories, background alpha and light, dark or
 * system mode. onCreate builds one RemoteViews preview in `remoteViews`. Every control change
 * edits that shared object and redraws it into the preview container. Picked languages go straight
 * to the "setting" language preferences. Alpha, night mode and the stored language pair are saved
 * only when the finish item is tapped, which also returns the widget id and refreshes all widgets.
 * Back and home compare the controls with stored preferences and show a confirm dialog instead of
 * closing when anything differs.
 */
package com.alvolor.talkingtranslator.activity

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.os.Bundle
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.RadioGroup
import android.widget.RemoteViews
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.alvolor.talkingtranslator.ColorResources
import com.alvolor.talkingtranslator.MenuRes
import com.alvolor.talkingtranslator.StringResources
import com.alvolor.talkingtranslator.ViewIds
import com.alvolor.talkingtranslator.adapter.OnItemClickListener
import com.alvolor.talkingtranslator.conversation.ConversationDBManager
import com.alvolor.talkingtranslator.data.LangData
import com.alvolor.talkingtranslator.databinding.ActivityWidgetSettingBinding
import com.alvolor.talkingtranslator.dialog.ConfirmSaveDialog
import com.alvolor.talkingtranslator.dialog.ConversationWidgetCategoryDialog
import com.alvolor.talkingtranslator.dialog.LangDialog
import com.alvolor.talkingtranslator.util.AppPreferences
import com.alvolor.talkingtranslator.util.ThemeHelper
import com.alvolor.talkingtranslator.util.preference.WidgetPreferences
import com.alvolor.talkingtranslator.widget.Translate3x1Widget
import com.alvolor.talkingtranslator.widget.Translate4x2Widget
import com.alvolor.talkingtranslator.widget.WidgetManager
import com.warkiz.widget.IndicatorSeekBar
import com.warkiz.widget.OnSeekChangeListener
import com.warkiz.widget.SeekParams

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class WidgetSettingActivity : ActionbarBaseActivity() {

    companion object {
        /**
         * Chooses the widget id for the requested size and passes it with the size flag as extras,
         * which the lazy `appWidgetId` and `is4x2` read back. FLAG_ACTIVITY_NEW_TASK is added only
         * when the caller is not an Activity, since Android needs a task to start an activity from
         * a non-activity context.
         */
        fun startActivity(context: Context, is4x2: Boolean) {
            val intent = Intent(context, WidgetSettingActivity::class.java)

            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.apply {
                val appWidgetId = if (is4x2) {
                    WidgetManager.getId(context, Translate4x2Widget::class.java)
                } else {
                    WidgetManager.getId(context, Translate3x1Widget::class.java)
                }

                putExtra("appWidgetId", appWidgetId)
                putExtra("INTENT_IS_4X2", is4x2)
            }
            context.startActivity(intent)
        }

        /**
         * The radio group argument is unused; only the checked id decides the mode, and
         * applyNightMode redraws the preview.
         */
        private fun onDarkModeChecked(activity: WidgetSettingActivity, group: RadioGroup, id: Int) {
            activity.applyNightMode(id)
        }

        private fun onCategoryClick(activity: WidgetSettingActivity, view: View) {
            val dialog = ConversationWidgetCategoryDialog(activity).apply {
                setOnDismissListener { onCategoryDialogDismiss(activity, it) }
            }
            dialog.show()
        }

        /**
         * Runs after the category dialog closes, in any way, and refreshes the summary text and
         * the widget's conversation data. loadCategoryNames starts its own IO coroutine, so the
         * text may change after the preview has already been redrawn.
         */
        private fun onCategoryDialogDismiss(activity: WidgetSettingActivity, view: DialogInterface) {
            CoroutineScope(Dispatchers.Main).launch {
                activity.loadCategoryNames()
                activity.updateWidgetViews(activity.remoteViews)
                activity.updateWidgetPreview(activity.remoteViews)
            }
        }

        private fun onOrgLangClick(activity: WidgetSettingActivity, view: View) {
            val listener = OnItemClickListener { position, data ->
                onOrgLangSelected(activity, position, data)
            }
            activity.orgLangDialog = LangDialog(activity, 0, activity.orgLang, listener).apply {
                setConversation(true)
            }
            activity.orgLangDialog.show()
        }

        /**
         * If the new source language equals the current target, the target first takes the old
         * source, so the two never match. Example: source en, target ko, user picks ko as source;
         * the target becomes en and the source ko. The target must be copied before orgLang is
         * overwritten, or it would get the new value.
         */
        private fun onOrgLangSelected(activity: WidgetSettingActivity, position: Int, langData: LangData) {
            if (langData.lang_code == activity.tranLang.lang_code) {
                activity.tranLang = activity.orgLang
                activity.prefs.setSettingTranLang(activity.tranLang.lang_code)
            }
            activity.orgLang = langData
            activity.prefs.setSettingOrgLang(activity.orgLang.lang_code)
            activity.updateLangLabels()
            activity.orgLangDialog.dismiss()
        }

        private fun onTranLangClick(activity: WidgetSettingActivity, view: View) {
            val listener = OnItemClickListener { position, data ->
                onTranLangSelected(activity, position, data)
            }
            activity.tranLangDialog = LangDialog(activity, 1, activity.tranLang, listener).apply {
                setConversation(true)
            }
            activity.tranLangDialog.show()
        }

        /**
         * Mirror of onOrgLangSelected: picking the current source as target moves the old target
         * into the source slot before the new target is stored.
         */
        private fun onTranLangSelected(activity: WidgetSettingActivity, position: Int, langData: LangData) {
            if (langData.lang_code == activity.orgLang.lang_code) {
                activity.orgLang = activity.tranLang
                activity.prefs.setSettingOrgLang(activity.orgLang.lang_code)
            }
            activity.tranLang = langData
            activity.prefs.setSettingTranLang(langData.lang_code)
            activity.updateLangLabels()
            activity.tranLangDialog.dismiss()
        }
    }

    /**
     * Inflated with contentsLayout as parent for layout params but not attached; incldeLayout adds
     * the root.
     */
    val binding by lazy { ActivityWidgetSettingBinding.inflate(layoutInflater, contentsLayout, false) }
    /**
     * Falls back to INVALID_APPWIDGET_ID when the intent or its extras are missing.
     */
    val appWidgetId by lazy {
        intent?.extras?.getInt("appWidgetId", AppWidgetManager.INVALID_APPWIDGET_ID)
            ?: AppWidgetManager.INVALID_APPWIDGET_ID
    }
    /**
     * With no valid widget id, the size comes from the intent flag. Otherwise the id is matched
     * against the 4x2 widget's id, and any exception from that lookup counts as 3x1.
     */
    val is4x2 by lazy {
        if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            intent?.getBooleanExtra("INTENT_IS_4X2", false) ?: false
        } else {
            try {
                appWidgetId == WidgetManager.getId(this, Translate4x2Widget::class.java)
            } catch (e: Exception) {
                false
            }
        }
    }
    val util by lazy { AppPreferences.getInstance(this) }
    val prefs by lazy { WidgetPreferences.getInstance(this) }
    /**
     * Shared preview state, assigned in setupPreview. The alpha, night mode, language and category
     * handlers all change it, so it must exist before any of them runs.
     */
    lateinit var remoteViews: RemoteViews
    lateinit var orgLang: LangData
    lateinit var tranLang: LangData

    /**
     * Kept as fields so the selection callbacks can dismiss the dialog that produced them.
     */
    lateinit var orgLangDialog: LangDialog
    lateinit var tranLangDialog: LangDialog

    private fun setupAlphaSeekBar() {
        binding.widgetSettingAlphaSeekbar.apply {
            setOnSeekChangeListener(object : OnSeekChangeListener {  // 실시간 업데이트도 가능
                override fun onSeeking(seekParams: SeekParams?) {
                    // A null SeekParams is treated as fully opaque (100).
                    val progress = seekParams?.progress ?: 100
                    onAlphaChanged(progress)
                }

                override fun onStartTrackingTouch(seekBar: IndicatorSeekBar?) {
                }

                override fun onStopTrackingTouch(seekBar: IndicatorSeekBar?) {
                }
            })
        }
        // The stored alpha is read on IO and then applied on Main to the seek bar, the label and
        // remoteViews, so all three start in agreement.
        CoroutineScope(Dispatchers.IO).launch {
            val savedAlpha = WidgetPreferences.getInstance(this@WidgetSettingActivity).getBackgroundAlpha()
            withContext(Dispatchers.Main) {
                binding.widgetSettingAlphaSeekbar.setProgress(savedAlpha)
                onAlphaChanged(savedAlpha)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Order matters: initLangs skips the widget refresh, but setupPreview must create
        // remoteViews before setupAlphaSeekBar and initDarkModeRadio, which both write into it.
        incldeLayout()
        initLangs()
        setupPreview()
        setupAlphaSeekBar()
        initDarkModeRadio()
        setupListeners()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The "system" option follows the current uiMode, so a configuration change can flip the
        // preview's theme and the mode is applied again.
        applyNightMode(binding.widgetSettingDarkMode.checkedRadioButtonId)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(MenuRes.option_menu_tts_setting, menu)
        val finishText = getString(StringResources.btn_finish)
        val spannableString = SpannableString(finishText).apply {
            // Colours the whole finish label, from 0 to its length, with theme colour 0.
            setSpan(ForegroundColorSpan(ThemeHelper.getColor(this@WidgetSettingActivity, 0)), 0, length, 0)
        }
        menu.findItem(ViewIds.menu_finish).title = spannableString

        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        when (item.itemId) {
            ViewIds.menu_finish -> {
                // saveSettings writes in a background coroutine, so the result is set and the
                // activity finishes without waiting for the writes.
                saveSettings()

                val resultIntent = Intent().apply {
                    putExtra("appWidgetId", appWidgetId)
                }
                setResult(RESULT_OK, resultIntent)
                finish()

                true
            }

            android.R.id.home -> {
                // When changes are pending, hasUnsavedChanges has already shown the confirm
                // dialog, and the activity stays open; the event is still reported as handled.
                if (!hasUnsavedChanges()) finish()
                true
            }

            else -> super.onOptionsItemSelected(item)
        }

    /**
     * Same rule as the home button: back only closes when nothing differs from stored preferences.
     */
    override fun onBackPressed() {
        if (!hasUnsavedChanges()) {
            super.onBackPressed()
        }
    }

    override fun setActionBarTitleView(titleView: TextView) {
        titleView.setTextColor(ContextCompat.getColor(this, ColorResources.surface_500))
    }

    override fun setThemeColor() {
        super.setThemeColor()

        toolbar?.setBackgroundColor(ContextCompat.getColor(this, ColorResources.surface_000))
        setArrowIcon(true, 0xFF0D0D0D.toInt())

        ThemeHelper.getColor(this, 0).let { color ->
            binding.run {
                listOf(widgetSettingTranLang, widgetSettingOrgLang, widgetSettingCategoryNames).forEach { textView ->
                    textView.setTextColor(color)
                }

                listOf(
                    widgetSettingLight,
                    widgetSettingDark,
                    widgetSettingSystem
                ).forEach {
                    it.buttonTintList = ColorStateList.valueOf(color)
                }
                //SeekBar 제어
                binding.widgetSettingAlphaSeekbar.thumbColor(color)
            }
        }
    }

    override fun getToolbarTitle() = getText(StringResources.translate_setting_widget_title)

    fun incldeLayout() {
        contentsLayout.addView(binding.root)
    }

    /**
     * Masks uiMode down to its night bits and checks for UI_MODE_NIGHT_YES.
     */
    fun isSystemDarkMode(): Boolean = (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES

    private fun setupPreview() {
        remoteViews = WidgetManager.setWidgetPreview(this, is4x2, binding.widgetSettingPreviewContainer)
    }

    fun initLangs() {
        orgLang = prefs.getOrgLang()
        tranLang = prefs.getTranLang()
        // Writes the stored pair back to the setting keys, so they start equal to the saved values
        // before any pick changes them.
        prefs.setSettingOrgLang(orgLang.lang_code)
        prefs.setSettingTranLang(tranLang.lang_code)

        // false skips the widget data refresh, since remoteViews has not been created yet.
        updateLangLabels(false)

        binding.widgetSettingOrgLangContainer.setOnClickListener {
            onOrgLangClick(this@WidgetSettingActivity, it)
        }
        binding.widgetSettingTranLangContainer.setOnClickListener {
            onTranLangClick(this@WidgetSettingActivity, it)
        }
    }

    private fun setupListeners() {
        loadCategoryNames()
        binding.widgetSettingCategoryContainer.setOnClickListener {
            onCategoryClick(this@WidgetSettingActivity, it)
        }
    }


    /**
     * Joins the categoryOrg names of the selected categories with ", " off the main thread.
     * Example: selected A, B, C gives "A, B, C"; one selection gives just its name; none gives an
     * empty label.
     */
    private fun loadCategoryNames() {
        CoroutineScope(Dispatchers.IO).launch {
            val situations = WidgetManager.getWidgetCategorys(this@WidgetSettingActivity)
                .filter { it.situationSelected }

            val names = StringBuilder().apply {
                situations.forEachIndexed { index, data ->
                    append(data.categoryOrg)
                    if (index != situations.lastIndex) append(", ")
                }
            }

            withContext(Dispatchers.Main) {
                binding.widgetSettingCategoryNames.text = names
            }
        }
    }

    private fun initDarkModeRadio() {
        // Stored mode 1 means light and 2 means dark; any other value selects the system option.
        when (prefs.getNightMode()) {
            1 -> binding.widgetSettingLight.isChecked = true
            2 -> binding.widgetSettingDark.isChecked = true
            else -> binding.widgetSettingSystem.isChecked = true
        }

        // The initial check is set before the listener is attached, so the listener does not fire
        // for it and the mode has to be applied here explicitly.
        applyNightMode(binding.widgetSettingDarkMode.checkedRadioButtonId)
        binding.widgetSettingDarkMode.setOnCheckedChangeListener { group, i -> onDarkModeChecked(this@WidgetSettingActivity, group, i) }
    }

    /**
     * Shows the value as a percentage, for example 80 gives "80%", then sets that alpha on
     * remoteViews and redraws the preview.
     */
    private fun onAlphaChanged(progress: Int) {
        binding.widgetSettingAlpha.text = "$progress%"
        WidgetManager.setWidgetBackgroundAlpha(remoteViews, progress)
        updateWidgetPreview(remoteViews)
    }

    //night mode 변경 메서드
    private fun applyNightMode(checkedId: Int) {
        // The system option resolves to the device's current night setting at call time.
        val isNightMode = when (checkedId) {
            ViewIds.widgetSettingLight -> false
            ViewIds.widgetSettingDark -> true
            else -> isSystemDarkMode()
        }

        CoroutineScope(Dispatchers.Main).launch {
            WidgetManager.setWidgetView(this@WidgetSettingActivity, remoteViews, isNightMode)
            updateWidgetPreview(remoteViews)
        }
    }

    private fun updateWidgetPreview(views: RemoteViews) {
        WidgetManager.updatePreView(this, views, binding.widgetSettingPreviewContainer, is4x2)
    }

    /**
     * By default it also reloads conversation data into remoteViews; pass false when only the
     * labels should change.
     */
    private fun updateLangLabels(updateWidget: Boolean = true) {
        CoroutineScope(Dispatchers.Main).launch {
            binding.widgetSettingOrgLang.text = orgLang.mLocaledTitle
            binding.widgetSettingTranLang.text = tranLang.mLocaledTitle

            if (!updateWidget) {
                return@launch
            }
            updateWidgetViews(remoteViews)
            updateWidgetPreview(remoteViews)
        }
    }

    private suspend fun updateWidgetViews(views: RemoteViews) = coroutineScope {
        // Conversation data is queried on IO with 4 for the 4x2 widget and 3 otherwise. A null
        // result leaves the views unchanged.
        val typesResult = async(Dispatchers.IO) {
            ConversationDBManager.getInstance(this@WidgetSettingActivity).getConversationData(
                if (is4x2) {
                    4
                } else {
                    3
                }
            )
        }
        val types = typesResult.await()
        //적용
        types?.let {
            WidgetManager.setConversationData(this@WidgetSettingActivity, views, types)
        }
    }

    /**
     * Compares the seek bar, both languages and the radio choice with the stored widget
     * preferences. As a side effect it shows ConfirmSaveDialog when any of them differ, so callers
     * only finish when it returns false.
     */
    private fun hasUnsavedChanges(): Boolean {
        val savedAlpha = prefs.getBackgroundAlpha()
        val savedOrgLang = prefs.getOrgLang().lang_code
        val savedTranLang = prefs.getTranLang().lang_code
        val savedNightMode = prefs.getNightMode()

        val isAlphaChanged = savedAlpha != binding.widgetSettingAlphaSeekbar.getProgress()
        val isOrgLangChanged = savedOrgLang != orgLang.lang_code
        val isTranLangChanged = savedTranLang != tranLang.lang_code
        // Maps the checked radio to 1 for light, 2 for dark and -1 for system, the same codes
        // saveSettings writes.
        val isNightModeChanged = savedNightMode != when (binding.widgetSettingDarkMode.checkedRadioButtonId) {
            ViewIds.widgetSettingLight -> 1
            ViewIds.widgetSettingDark -> 2
            else -> -1
        }

        val shouldShowDialog = isAlphaChanged || isOrgLangChanged || isTranLangChanged || isNightModeChanged
        if (shouldShowDialog) {
            val dialog = ConfirmSaveDialog(this)
            dialog.ownerActivity = this@WidgetSettingActivity
            dialog.show()
        }

        return shouldShowDialog
    }

    /**
     * Saves the widget preferences and also copies the language pair into the app's main
     * conversation settings, then updates every widget on Main once the writes are done.
     */
    private fun saveSettings() {
        CoroutineScope(Dispatchers.IO).launch {
            prefs.run {
                setBackgroundAlpha(binding.widgetSettingAlphaSeekbar.getProgress())

                // Dark is checked before light; if neither is checked the mode is stored as -1,
                // meaning follow the system.
                val mode = when {
                    binding.widgetSettingDark.isChecked -> 2
                    binding.widgetSettingLight.isChecked -> 1
                    else -> -1
                }
                setNightMode(mode)
                setOrgLang(orgLang.lang_code)
                setTranLang(tranLang.lang_code)
            }
            //메인 설정 변경
            util.run {
                setConversationOrgLang(orgLang.lang_code)
                setConversationTransLang(tranLang.lang_code)
            }
            withContext(Dispatchers.Main) {
                WidgetManager.updateAll(this@WidgetSettingActivity)
            }
        }
    }
}
