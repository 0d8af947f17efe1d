package com.alvolor.talkingtranslator.presentation.ui.setting

/** What turning a setting off leads to. */
sealed interface DowngradeOutcome {
    /** Another setting rests on this one and goes off with it: the user confirms the cascade first. */
    data object DowngradeApplied : DowngradeOutcome

    /** Nothing rests on it: it is turned off at once. */
    data object NoCascade : DowngradeOutcome
}

/**
 * Decides whether switching a setting off also switches off what depends on it: the AI
 * conversation analysis needs the translation-saving consent.
 */
object DowngradeEvaluator {
    enum class DowngradeTarget { CONSENT }

    fun evaluateDowngrade(target: DowngradeTarget, aiAnalysisEnabled: Boolean): DowngradeOutcome = when (target) {
        DowngradeTarget.CONSENT -> if (aiAnalysisEnabled) DowngradeOutcome.DowngradeApplied else DowngradeOutcome.NoCascade
    }
}
