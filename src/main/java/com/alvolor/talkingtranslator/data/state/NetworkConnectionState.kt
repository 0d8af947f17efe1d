package com.alvolor.talkingtranslator.data.state

/**
 * 네트워크 연결 상태 열거형
 */
enum class NetworkConnectionState {
    /**
     * Only two states exist, so there is no unknown or transitional connectivity value.
     */
    ONLINE,    // 온라인 상태
    OFFLINE    // 오프라인 상태
}
