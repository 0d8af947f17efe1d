/*
 * Decides whether a user joins the share-link experiment and how each share is sent and logged.
 * Every public entry point parses the config from Platform and runs resolveLedger first. That step
 * latches the safety stop, checks whether the stored ledger is still active and keeps the slot
 * attachment in step with the answer. onEligibleResultDisplayed writes a new ledger only when none
 * is stored and all gates pass. share sends variant b through the link dispatch and any other
 * active variant through the original dispatch.
 */
package com.alvolor.talkingtranslator.util.sharelink

import com.alvolor.talkingtranslator.util.ShareLaunchResult

/**
 * Decision logic for the share-link experiment. Holds no Android types —
 * every side effect goes through the injected [Store] and [Platform].
 */
class ShareLinkExperimentEngine(
    private val store: Store,
    private val platform: Platform,
) {
    /**
     * A null ledger means the user was never enrolled; writeLedger reports whether the ledger was
     * persisted, and the enrollment side effects depend on that.
     */
    interface Store {
        fun readLedger(): Ledger?
        fun writeLedger(ledger: Ledger): Boolean
        /**
         * Once resolveLedger sets this to true it stays true, since this class never writes false
         * to it.
         */
        var safetyStopped: Boolean
        /**
         * Tracks whether the slot holds the experiment value, so resolveLedger sets or clears the
         * slot only when activity changes.
         */
        var slotAttached: Boolean
    }

    /**
     * When written by this engine, variant is a or b and expiresAtMs is enrolledAtMs plus
     * OBSERVATION_MS.
     */
    data class Ledger(
        val experimentId: String,
        val variant: String,
        val enrolledAtMs: Long,
        val expiresAtMs: Long,
        val configVersion: String,
    )

    interface Platform {
        fun nowMs(): Long
        fun configJson(): String
        fun uiLocale(): String
        fun versionCode(): Long
        fun remoteAssignment(): String
        fun refreshUiLocaleProperty()
        fun setSlot(value: String?)
        fun logEnroll()
        fun logDispatch(type: String, result: String, errorType: String, interactionId: String?)
        fun requestShare(text: String): ShareLaunchResult
    }

    /**
     * The three fields are passed straight to logDispatch as type, result and errorType.
     */
    data class DispatchOutcome(val type: String, val result: String, val errorType: String)

    /** Re-evaluates the stored ledger against the current config. */
    fun refresh() {
        resolveLedger(ShareLinkConfig.parse(platform.configJson()))
    }

    /**
     * Enrolls the user into the experiment once all gates (enrollment window,
     * version, ko UI locale and a/b remote assignment) pass.
     */
    fun onEligibleResultDisplayed() {
        val config = ShareLinkConfig.parse(platform.configJson())
        resolveLedger(config)
        // Any stored ledger, even an expired or inactive one, blocks re-enrollment, so enrollment
        // happens only while no ledger is stored.
        if (store.readLedger() != null || store.safetyStopped) return

        val enrollment = config.enrollment ?: return
        val nowMs = platform.nowMs()
        // The window includes fromMs but excludes untilMs: with fromMs 1000 and untilMs 2000, now
        // 1000 passes and now 2000 returns.
        if (
            nowMs < enrollment.fromMs ||
            nowMs >= enrollment.untilMs ||
            platform.versionCode() < enrollment.minVersionCode
        ) {
            return
        }
        if (platform.uiLocale() != UI_LOCALE_KO) return

        val assignment = platform.remoteAssignment()
        // Any assignment other than exactly a or b leaves the user unenrolled.
        if (assignment != VARIANT_A && assignment != VARIANT_B) return

        val ledger = Ledger(
            experimentId = EXPERIMENT_ID,
            variant = assignment,
            enrolledAtMs = nowMs,
            expiresAtMs = nowMs + OBSERVATION_MS,
            configVersion = enrollment.configVersion,
        )
        // The slot is attached and enrollment logged only after the ledger was persisted.
        if (store.writeLedger(ledger)) {
            platform.refreshUiLocaleProperty()
            attachSlot(ledger)
            platform.logEnroll()
        }
    }

    /**
     * Shares the text, applying the variant of the active ledger and
     * logging the dispatch outcome.
     */
    fun share(app: String, interactionId: String?) {
        val config = ShareLinkConfig.parse(platform.configJson())
        val activeLedger = resolveLedger(config)
        if (activeLedger == null) {
            // No active ledger — plain share without experiment logging.
            platform.requestShare(app)
            return
        }

        // Variant b uses the link dispatch; any other active variant, which for ledgers written
        // here is a, shares the text unchanged.
        val outcome = if (activeLedger.variant == VARIANT_B) {
            dispatchOnelink(app, config)
        } else {
            dispatchOriginal(app)
        }
        platform.logDispatch(outcome.type, outcome.result, outcome.errorType, interactionId)
    }

    /**
     * Returns the ledger only while it is active: no safety stop, now within [enrolledAtMs,
     * expiresAtMs) and UI locale ko. An inactive ledger stays stored while the slot is cleared. An
     * active one reattaches the slot if needed, for example after the locale switches back to ko.
     */
    private fun resolveLedger(config: ShareLinkConfig): Ledger? {
        // A safety stop in the config is copied into the store and is never cleared here, so later
        // calls stay stopped even after the config drops it.
        if (config.safetyStop) store.safetyStopped = true
        val ledger = store.readLedger() ?: return null

        val active = !store.safetyStopped &&
            platform.nowMs().let { nowMs -> ledger.enrolledAtMs <= nowMs && nowMs < ledger.expiresAtMs } &&
            platform.uiLocale() == UI_LOCALE_KO
        if (!active) {
            if (store.slotAttached) {
                platform.setSlot(null)
                store.slotAttached = false
            }
            return null
        }
        if (!store.slotAttached) attachSlot(ledger)
        return ledger
    }

    private fun attachSlot(ledger: Ledger) {
        // The slot value is the experiment id and the variant joined by a colon, so variant b ends
        // in :b.
        platform.setSlot("${ledger.experimentId}:${ledger.variant}")
        store.slotAttached = true
    }

    /**
     * Any result other than SHEET_REQUESTED is logged as failed with its mapped error code.
     */
    private fun dispatchOriginal(app: String): DispatchOutcome {
        val requestResult = platform.requestShare(app)
        return if (requestResult == ShareLaunchResult.SHEET_REQUESTED) {
            DispatchOutcome(TYPE_ORIGINAL, RESULT_SHEET_REQUESTED, ERROR_NONE)
        } else {
            DispatchOutcome(TYPE_ORIGINAL, RESULT_FAILED, errorCodeOf(requestResult))
        }
    }

    private fun dispatchOnelink(app: String, config: ShareLinkConfig): DispatchOutcome {
        // An empty text is still handed to the platform so its failure reason gets recorded.
        val appFloor = app.isNotEmpty()
        // Logged as a failed onelink dispatch with whatever reason the platform returns for the
        // empty text; no link is appended.
        if (!appFloor) {
            val requestResult = platform.requestShare(app)
            return DispatchOutcome(TYPE_ONELINK, RESULT_FAILED, errorCodeOf(requestResult))
        }

        val onelink = config.onelinkUrl
        // A missing URL yields config_unavailable and a URL rejected by isValidOneLink yields
        // invalid_link; both lead to a plain-text share.
        val fallbackReason = when {
            onelink == null -> ERROR_CONFIG_UNAVAILABLE
            !ShareLinkConfig.isValidOneLink(onelink) -> ERROR_INVALID_LINK
            else -> null
        }

        if (fallbackReason != null || onelink == null) {
            val requestResult = platform.requestShare(app)
            return if (requestResult == ShareLaunchResult.SHEET_REQUESTED) {
                // A successful fallback records why the link was skipped as its errorType.
                DispatchOutcome(TYPE_FALLBACK, RESULT_SHEET_REQUESTED, fallbackReason ?: ERROR_NONE)
            } else if (requestResult == ShareLaunchResult.LAUNCH_EXCEPTION) {
                DispatchOutcome(TYPE_FALLBACK, RESULT_FAILED, ERROR_LAUNCH_EXCEPTION)
            } else {
                // Other failures of the plain share are logged under the onelink type with the
                // platform's error code.
                DispatchOutcome(TYPE_ONELINK, RESULT_FAILED, errorCodeOf(requestResult))
            }
        }

        // For example, text Hi and link L become Hi, a blank line, then L; text that already
        // contains L is sent as is.
        val onelinkText = appendLink(app, onelink)
        val requestResult = platform.requestShare(onelinkText)
        return if (requestResult == ShareLaunchResult.SHEET_REQUESTED) {
            DispatchOutcome(TYPE_ONELINK, RESULT_SHEET_REQUESTED, ERROR_NONE)
        } else if (requestResult == ShareLaunchResult.LAUNCH_EXCEPTION) {
            // Retry with the original text without the link.
            val fallbackRequest = platform.requestShare(app)
            if (fallbackRequest == ShareLaunchResult.SHEET_REQUESTED) {
                // The errorType keeps launch_exception to show the link attempt failed even though
                // the retry opened the sheet.
                DispatchOutcome(TYPE_FALLBACK, RESULT_SHEET_REQUESTED, ERROR_LAUNCH_EXCEPTION)
            } else {
                DispatchOutcome(TYPE_FALLBACK, RESULT_FAILED, errorCodeOf(fallbackRequest))
            }
        } else {
            // Failures other than LAUNCH_EXCEPTION, such as NO_CONTEXT, are not retried.
            DispatchOutcome(TYPE_ONELINK, RESULT_FAILED, errorCodeOf(requestResult))
        }
    }

    /**
     * Maps each launch result to the error string that is logged; SHEET_REQUESTED maps to none.
     */
    private fun errorCodeOf(requestResult: ShareLaunchResult): String =
        when (requestResult) {
            ShareLaunchResult.EMPTY_PAYLOAD -> ERROR_EMPTY_PAYLOAD
            ShareLaunchResult.NO_CONTEXT -> ERROR_NO_CONTEXT
            ShareLaunchResult.LAUNCH_EXCEPTION -> ERROR_LAUNCH_EXCEPTION
            ShareLaunchResult.SHEET_REQUESTED -> ERROR_NONE
        }

    companion object {
        const val VARIANT_A = "a"
        const val VARIANT_B = "b"
        const val UI_LOCALE_KO = "ko"
        /**
         * Seven days: 7 × 24 × 60 × 60 × 1000 = 604,800,000 ms.
         */
        const val OBSERVATION_MS = 7L * 24 * 60 * 60 * 1000

        /**
         * Puts a blank line between the shared text and the appended link.
         */
        const val LINK_SEPARATOR = "\n\n"

        /** Appends the link to the text unless the text already contains it. */
        fun appendLink(app: String, onelinkUrl: String): String =
            if (app.contains(onelinkUrl)) app else app + LINK_SEPARATOR + onelinkUrl

        const val TYPE_ORIGINAL = "original"
        const val TYPE_ONELINK = "onelink"
        const val TYPE_FALLBACK = "fallback"
        const val RESULT_SHEET_REQUESTED = "sheet_requested"
        const val RESULT_FAILED = "failed"

        const val ERROR_CONFIG_UNAVAILABLE = "config_unavailable"
        const val ERROR_INVALID_LINK = "invalid_link"
        const val ERROR_LAUNCH_EXCEPTION = "launch_exception"
        const val ERROR_EMPTY_PAYLOAD = "empty_payload"
        const val ERROR_NO_CONTEXT = "no_context"
        const val ERROR_NONE = "none"
        const val EXPERIMENT_ID = "tt2268_share_v1"
    }
}
