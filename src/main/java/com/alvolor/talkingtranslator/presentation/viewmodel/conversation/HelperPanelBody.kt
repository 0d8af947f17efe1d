package com.alvolor.talkingtranslator.presentation.viewmodel.conversation

import com.alvolor.talkingtranslator.domain.helper.HelperAttribution

/**
 * 헬퍼 패널이 그려야 하는 본문.
 */
sealed interface HelperPanelBody {

    /** 후보 목록의 한 행. */
    data class CandidateRow(
        val code: String,
        val name: String?,
    )

    /** 후보 목록과 선택된 후보. */
    data class Candidates(
        val candidates: List<CandidateRow>,
        val selectedCode: String?,
        val selected: HelperPanelBody?,
    ) : HelperPanelBody

    /** 변환 결과 한 줄과 기준 시점. */
    data class Converted(
        val text: String,
        val rateAsOf: String?,
        val isDelayed: Boolean,
        val attribution: HelperAttribution?,
    ) : HelperPanelBody

    /** 상태 문구 한 줄. */
    data class StatusOnly(
        val status: String,
    ) : HelperPanelBody
}
