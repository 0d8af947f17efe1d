/*
 * Holds an immutable record of app, device, settings, offline-language and microphone state, with
 * two nested types grouping the mic inputs and the subscription status. Because these are data
 * classes, copy() makes changed copies, and two snapshots are equal only when every field matches,
 * including the nested MicGate and SubscriptionState values.
 */
package com.alvolor.talkingtranslator.support.channeltalk

/**
 * A point-in-time snapshot of the app, device and settings state.
 */
data class AppInfoSnapshot(
    val store: String,
    val appVersion: String,
    val installedDate: String,
    val androidVersion: String,
    val keyboardRunning: Boolean,
    val notificationBar: Boolean,
    val autoVoicePopup: Boolean,
    val subscription: SubscriptionState,
    val micPermissionFromApp: Boolean,
    val interpretingLangPair: String,
    val translateLangPair: String,
    val conversationLangPair: String,
    val todayConversationNoti: Boolean,
    val deviceBrand: String,
    val deviceModel: String,
    val deviceName: String,
    /** Network country ISO code, `null` when none is available. */
    val networkCountryIso: String?,
    val localeDisplayName: String,
    // ── 오프라인 ───────────────────────────────────────────────────
    val offlineDownloadedLanguages: List<String>,
    val offlineActiveLanguages: List<String>,
    val offlineActiveSlotsUsed: Int,
    val offlineActiveLimit: Int?,
    /** Inputs that decide whether the microphone can be used. */
    val micGate: MicGate,
    val appDisplayLanguage: String,
    val mediaVolume: Int?,
    val qualityImproveConsent: Boolean,
    val aiAnalysisConsent: Boolean,
    val removeAdEndTimeMillis: Long?,
    val historyAutoSave: Boolean,
    val ttsDefaultVoice: Boolean,
    val deviceSkin: String?,
    val themeModePreference: String,
    val themeModeEffective: String,
    val lastBottomTab: String?,
    val launchCount: Int,
    val conversationNotiCount: Int,
) {
    /**
     * Keeps the four mic inputs as raw values; nothing here combines them into one
     * allowed-or-blocked verdict, so a null deviceBlocked stays a distinct third case for callers.
     */
    data class MicGate(
        val appGranted: Boolean,
        /** `null` when it is not known. */
        val deviceBlocked: Boolean?,
        val googleAppGranted: Boolean,
        val sttServiceAvailable: Boolean,
    )

    /**
     * Sealed, so a when over it can be exhaustive with the three cases below, and adding a case
     * makes such expressions stop compiling until handled.
     */
    sealed interface SubscriptionState {
        data object Free : SubscriptionState
        data object FullVersion : SubscriptionState
        /**
         * Only this case carries data, the type string, which is stored unchecked.
         */
        data class Subscribed(val type: String) : SubscriptionState
    }
}
