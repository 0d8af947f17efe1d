/*
 * Closed set of ad choices payloads: AdMute carries mute feedbacks, Privacy a privacy URL, and
 * OptOut both, through the shared provider interfaces.
 */
package com.naver.gfpsdk

sealed interface GfpAdChoicesData {
    data class AdMute(
        override val adMuteFeedbacks: List<AdMuteFeedback>,
    ) : GfpAdChoicesData, AdMuteFeedbacksProvider

    data class OptOut(
        override val privacyUrl: String,
        override val adMuteFeedbacks: List<AdMuteFeedback>,
    ) : GfpAdChoicesData, PrivacyUrlProvider, AdMuteFeedbacksProvider

    data class Privacy(
        override val privacyUrl: String,
    ) : GfpAdChoicesData, PrivacyUrlProvider
}
