package com.alvolor.talkingtranslator.data.state

/**
 * 오프라인 모드 가이드 상태.
 */
sealed interface OfflineGuideState {

    /**
     * 가이드 미표시 상태.
     */
    data object LT2 : OfflineGuideState

    /**
     * 하나 이상의 모델이 미다운로드 상태 — 순차 가이드 표시.
     * isOrgLangDownloaded=false → 원본 언어 말풍선 표시
     * isOrgLangDownloaded=true, isTransLangDownloaded=false → 대상 언어 말풍선 표시
     * 양쪽 모두 true → 말풍선 미표시
     */
    data class NotDownloaded(
        val isOrgLangDownloaded: Boolean,
        val isTransLangDownloaded: Boolean,
    ) : OfflineGuideState {
        /** 원본 언어 말풍선 표시 여부 */
        val isOrgTooltipVisible: Boolean get() = !isOrgLangDownloaded
        /** 대상 언어 말풍선 표시 여부 */
        val isTransTooltipVisible: Boolean get() = isOrgLangDownloaded && !isTransLangDownloaded
    }
}
