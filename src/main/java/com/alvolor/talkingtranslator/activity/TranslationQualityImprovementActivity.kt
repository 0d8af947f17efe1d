/*
 * Shows a settings screen whose Compose switch reflects and changes the stored translation-quality
 * consent. Turning the switch on saves consent and returns RESULT_OK. Turning it off first asks
 * DowngradeEvaluator, passing the AI analysis flag. On DowngradeApplied, the switch stays on and a
 * confirmation dialog opens; confirming it calls rejectConsent. Otherwise rejectConsent runs at
 * once, clearing both consent and AI analysis and returning RESULT_CANCELED. Both the switch and
 * the dialog read Compose state held in this activity, so setting consentChecked or
 * cascadeDialogVisible recomposes them.
 */
package com.alvolor.talkingtranslator.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.foundation.selection.toggleable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.semantics.Role
import androidx.core.content.ContextCompat
import com.alvolor.talkingtranslator.R
import com.alvolor.talkingtranslator.databinding.TranslationQualityImprovementBinding
import com.alvolor.talkingtranslator.presentation.ui.component.common.AppSwitch
import com.alvolor.talkingtranslator.presentation.ui.dialog.AI대화분석_동의해제cascade_다이얼로그
import com.alvolor.talkingtranslator.presentation.ui.setting.DowngradeEvaluator
import com.alvolor.talkingtranslator.presentation.ui.setting.DowngradeEvaluator.DowngradeTarget
import com.alvolor.talkingtranslator.presentation.ui.setting.DowngradeOutcome
import com.alvolor.talkingtranslator.util.Analytics
import com.alvolor.talkingtranslator.util.QualityImproveGroupProvider
import com.alvolor.talkingtranslator.util.ThemeHelper
import com.alvolor.talkingtranslator.util.preference.ConsentPreferences
import org.json.JSONObject

class TranslationQualityImprovementActivity : ActionbarBaseActivity() {
    private lateinit var binding: TranslationQualityImprovementBinding
    /**
     * Snapshot state read inside the dialog host's setContent. It is set true only in the
     * downgrade branch of onConsentChanged, and set false by the dialog's confirm and dismiss
     * callbacks.
     */
    var cascadeDialogVisible by mutableStateOf(false)
    /**
     * Switch position, written only through applyConsentState. It can differ from the stored
     * preference while the cascade dialog is open.
     */
    var consentChecked by mutableStateOf(false)

    override fun getToolbarTitle(): CharSequence = getText(R.string.translation_quality_improvement)

    private fun inflateBinding() {
        // Inflates without attaching and then adds the root by hand, so the layout joins the base
        // class's contentsLayout.
        binding = TranslationQualityImprovementBinding.inflate(layoutInflater, contentsLayout, false)
        contentsLayout.addView(binding.root)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before attachConsentSwitch, because binding is lateinit and reading it earlier
        // throws UninitializedPropertyAccessException.
        inflateBinding()
        applyEdgeToEdgeInsets(findViewById(android.R.id.content))

        // Seeds the switch from the stored preference before any Compose content is set.
        applyConsentState(ConsentPreferences.getInstance(this).isAgree)

        attachConsentSwitch()

        attachCascadeDialogHost()
        // Logged on every onCreate, including recreation after a configuration change, tagged with
        // the current experiment group.
        Analytics.logEvent("translation_quality_setting_toggled", JSONObject().apply {
            put("exp_group", QualityImproveGroupProvider().getQualityImproveGroup())
        })
    }

    fun attachConsentSwitch() {
        // Converts the ARGB int from ThemeHelper into a Compose Color.
        val themeColor = Color(ThemeHelper.getColor(this, 0))
        binding.switchTranslationQualityImprovement.setContent {
            // toggleable only reports the requested value (!consentChecked). The switch moves only
            // when onConsentChanged updates consentChecked, which is what lets the downgrade
            // branch keep it on.
            AppSwitch(
                isSwitch = consentChecked,
                activeColor = themeColor,
                modifier = Modifier.toggleable(
                    value = consentChecked,
                    role = Role.Switch,
                    onValueChange = { onConsentChanged(it) }
                )
            )
        }
    }

    fun onConsentChanged(newChecked: Boolean) {
        val prefs = ConsentPreferences.getInstance(this)
        if (newChecked) {
            prefs.isAgree = true
            applyConsentState(true)
            setResult(RESULT_OK)
            Analytics.logEvent("translation_consent_setting_changed", JSONObject().apply {
                put("action", "agree")
            })
        } else {
            // The decision depends on whether AI analysis is currently enabled, which is read from
            // the same preferences.
            val outcome = DowngradeEvaluator.evaluateDowngrade(DowngradeTarget.CONSENT, prefs.isAiAnalysisEnabled)
            when (outcome) {
                is DowngradeOutcome.DowngradeApplied -> {
                    // Keep the switch on and ask before also turning off AI analysis
                    applyConsentState(true)
                    cascadeDialogVisible = true
                }
                else -> rejectConsent()
            }
        }
    }

    /**
     * Reached directly when switching off needs no cascade, or from the dialog's confirm callback.
     * In both cases, AI analysis is disabled along with consent.
     */
    fun rejectConsent() {
        val prefs = ConsentPreferences.getInstance(this)
        prefs.isAgree = false
        applyConsentState(false)
        prefs.isAiAnalysisEnabled = false
        setResult(RESULT_CANCELED)
        Analytics.logEvent("translation_consent_setting_changed", JSONObject().apply {
            put("action", "reject")
        })
    }

    fun attachCascadeDialogHost() {
        // A separate ComposeView hosts the dialog, so it does not depend on the inflated layout.
        // WRAP_CONTENT keeps the host view itself from covering the screen.
        val composeView = ComposeView(this).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            setContent {
                AI대화분석_동의해제cascade_다이얼로그(
                    open = cascadeDialogVisible,
                    onConfirm = {
                        cascadeDialogVisible = false
                        rejectConsent()
                        Analytics.logEvent("tt1257_cascade_consent_off")
                    },
                    onDismiss = { cascadeDialogVisible = false }
                )
            }
        }
        // Attached to the window's content root, next to the base layout.
        findViewById<ViewGroup>(android.R.id.content).addView(composeView)
    }

    fun applyConsentState(isAgreed: Boolean) {
        consentChecked = isAgreed
    }

    override fun setThemeColor() {
        super.setThemeColor()
        coordinatorLayout?.setBackgroundColor(ContextCompat.getColor(this, R.color.surface_000))
        // The ARGB literal is a Long in Kotlin, so toInt() is needed to pass it as a color int.
        setArrowIcon(true, 0xFF0D0D0D.toInt())
    }

    override fun setActionBarTitleView(titleView: TextView) {
        titleView.setTextColor(ContextCompat.getColor(this, R.color.surface_500))
    }

    companion object {
        @JvmStatic
        fun startActivity(context: Context) {
            val intent = Intent(context, TranslationQualityImprovementActivity::class.java)
            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
            // Otherwise the platform throws.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
