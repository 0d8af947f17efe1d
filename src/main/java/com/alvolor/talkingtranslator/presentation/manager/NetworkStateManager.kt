package com.alvolor.talkingtranslator.presentation.manager

import com.alvolor.talkingtranslator.data.state.NetworkConnectionState
import com.alvolor.talkingtranslator.data.state.OfflineTranslationState
import com.alvolor.talkingtranslator.util.NetworkMonitor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * 네트워크 상태 모니터링과 상태 업데이트를 관리하는 클래스
 */
class NetworkStateManager(
    private val networkMonitor: NetworkMonitor,
    private val coroutineScope: CoroutineScope,
    private val isTranslationLoading: () -> Boolean // 번역 로딩 상태 체크를 위한 콜백
) {

    /**
     * Starts as ONLINE, so collectors see online until the monitor or a refresh reports otherwise.
     */
    private val _networkState = MutableStateFlow(NetworkConnectionState.ONLINE)
    val networkState: StateFlow<NetworkConnectionState> = _networkState.asStateFlow()

    /**
     * (false, false) is the reset value, and every online transition writes it back.
     */
    private val _offlineTranslationState = MutableStateFlow(OfflineTranslationState(false, false))
    val offlineTranslationState: StateFlow<OfflineTranslationState> = _offlineTranslationState.asStateFlow()
    
    // 확정된 네트워크 상태 이벤트 (refreshNetworkStatus 결과에 따른 네트워크 상태 업데이트 확인용)
    // StateFlow는 값이 변경되어야 이벤트를 감지하므로, 같은 값이라도 새 이벤트를 보내는 SharedFlow 사용
    private val _confirmedNetworkStatusEvent = MutableSharedFlow<Boolean>(replay = 1, extraBufferCapacity = 1)
    /**
     * With replay = 1, a late subscriber still gets the last confirmed result. The extra buffer
     * slot lets emit return without waiting for a slow collector.
     */
    val confirmedNetworkStatusEvent: SharedFlow<Boolean> = _confirmedNetworkStatusEvent.asSharedFlow()
    
    // 오프라인 모드 자동 전환 콜백 인터페이스
    interface OnOfflineDetectedListener {
        fun onOfflineDetected()
    }
    
    /**
     * 오프라인 감지 리스너
     */
    var onOfflineDetectedListener: OnOfflineDetectedListener? = null

    /**
     * 네트워크 상태 모니터링 시작
     */
    fun startMonitoring() {
        coroutineScope.launch {
            networkMonitor.isOnline()
                .collectLatest { isOnline ->
                    // 번역 로딩 중에는 UI 업데이트 건너뜀
                    if (!isTranslationLoading()) {
                        // Updates that arrive while a translation is loading are dropped, not
                        // deferred, so state changes again only on the next emission. The offline
                        // branch leaves the offline translation state as it was.
                        if (isOnline) {
                            _networkState.value = NetworkConnectionState.ONLINE
                            _offlineTranslationState.value = OfflineTranslationState(false, false)
                        } else {
                            // 네트워크 끊김 감지 시 자동으로 오프라인 모드로 전환
                            _networkState.value = NetworkConnectionState.OFFLINE
                            // 인터페이스를 통한 콜백 호출
                            onOfflineDetectedListener?.onOfflineDetected()
                        }
                    }
                }
        }
    }

    /**
     * 네트워크 상태 업데이트
     */
    fun updateNetworkState(state: NetworkConnectionState) {
        // Writes directly, without the loading check used by the monitor paths.
        _networkState.value = state
    }

    /**
     * 네트워크 상태 강제 새로고침
     */
    fun refreshNetworkStatus() {
        // If a translation is loading when the check finishes, no state changes and no event is
        // emitted, so anything waiting on confirmedNetworkStatusEvent gets nothing for this
        // refresh.
        networkMonitor.refreshNetworkStatus { isOnline ->
            
            // 네트워크 확인이 끝난 후 로딩 상태가 아닐 때만 업데이트
            if (!isTranslationLoading()) {
                // emit is a suspend call, so the callback has to launch a coroutine.
                coroutineScope.launch {
                    if (isOnline) {
                        _networkState.value = NetworkConnectionState.ONLINE
                        // 오프라인 번역 상태 초기화
                        _offlineTranslationState.value = OfflineTranslationState(false, false)
                    } else {
                        _networkState.value = NetworkConnectionState.OFFLINE
                        // 인터페이스를 통한 콜백 호출
                        onOfflineDetectedListener?.onOfflineDetected()
                    }

                    
                    // 이벤트 전송 (UI 상태가 최종 업데이트된 후 확정된 네트워크 상태 전송)
                    _confirmedNetworkStatusEvent.emit(isOnline)
                }
            }
        }
    }

    /**
     * 오프라인 번역 상태 업데이트
     */
    fun updateOfflineTranslationState(state: OfflineTranslationState) {
        _offlineTranslationState.value = state
    }
    
}
