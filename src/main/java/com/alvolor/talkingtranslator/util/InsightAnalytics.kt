/*
 * Sends the three insight-generation analytics events through Analytics.logEvent, each built from
 * one shared set of properties: language pair, turn count, source and session id. The failure
 * event adds error_type to that set before it is logged.
 */
package com.alvolor.talkingtranslator.util

import org.json.JSONObject

/**
 * Analytics events of the AI conversation insight: started, succeeded, failed. [source] is
 * "background" (after a conversation) or "card_retry" (the user asked again).
 */
object InsightAnalytics {
    @JvmStatic
    fun trackInsightGenerationStart(languagePair: String, turns: Int, source: String, sessionId: String) {
        Analytics.logEvent("insight_generation_start", base(languagePair, turns, source, sessionId))
    }

    @JvmStatic
    fun trackInsightGenerationSuccess(languagePair: String, turns: Int, source: String, sessionId: String) {
        Analytics.logEvent("insight_generation_success", base(languagePair, turns, source, sessionId))
    }

    @JvmStatic
    fun trackInsightGenerationFailed(languagePair: String, turns: Int, source: String, errorType: String, sessionId: String) {
        Analytics.logEvent("insight_generation_failed", base(languagePair, turns, source, sessionId).put("error_type", errorType))
    }

    /**
     * Builds a new JSONObject on each call; put returns the same object, so the chain here and the
     * failure event's extra put all write into it.
     */
    private fun base(languagePair: String, turns: Int, source: String, sessionId: String): JSONObject =
        JSONObject().put("language_pair", languagePair).put("turns", turns).put("source", source).put("session_id", sessionId)
}
