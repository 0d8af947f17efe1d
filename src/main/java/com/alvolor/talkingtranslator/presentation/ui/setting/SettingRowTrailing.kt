package com.alvolor.talkingtranslator.presentation.ui.setting

/** 항목 트레일링(우측 요소) 종류 구분을 위한 타입 */
sealed interface SettingRowTrailing {
    /** 우측 트레일링 없음 */
    data object None : SettingRowTrailing

    /** 우측 화살표 표시 */
    data object Chevron : SettingRowTrailing

    /** 외부 링크 아이콘 표시 */
    data object ArrowUpRight : SettingRowTrailing

    /** 토글 스위치 표시 */
    data class Toggle(val checked: Boolean) : SettingRowTrailing
}
