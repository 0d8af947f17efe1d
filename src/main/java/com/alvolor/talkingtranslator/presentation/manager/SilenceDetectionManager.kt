package com.alvolor.talkingtranslator.presentation.manager

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * 음성 인식 후 2초 동안 발화가 없으면 음성 입력을 종료시키는 침묵 감지 매니저
 * 프로그레스바 애니메이션과 타이머 로직을 담당
 */
class SilenceDetectionManager(private val scope: CoroutineScope) {
    
    companion object
    
    // 침묵 감지 타이머 관련
    private var resetJob: Job? = null
    private var timerJob: Job? = null
    
    private val _timerProgress = MutableStateFlow(0f)
    val timerProgress: StateFlow<Float> = _timerProgress.asStateFlow()
    
    // 콜백 인터페이스
    interface OnSilenceTimeoutListener {
        /**
         * 2초 동안 음성 입력이 없을 때 호출
         */
        fun onSilenceTimeout()
    }
    
    /**
     * 침묵 감지 타임아웃 리스너
     */
    var onSilenceTimeoutListener: OnSilenceTimeoutListener? = null
    
    /**
     * 침묵 감지 타이머 시작 (최종 결과가 아닌 경우에도 호출 가능)
     */
    fun startTimer() {
        // 타이머 UI 초기화 (100%로 시작)
        _timerProgress.value = 1f
        
        timerJob = scope.launch {
            val duration = 2000L // 2초
            val interval = 50L // 50ms마다 업데이트
            // Progress is measured from wall-clock time, not from counted ticks, so delay jitter
            // does not stretch the 2s total.
            val startTime = System.currentTimeMillis()
            
            while (true) {
                val elapsed = System.currentTimeMillis() - startTime
                val remaining = duration - elapsed
                
                // Checked before computing progress so the last value is exactly 0 and the
                // listener fires once per timer run.
                if (remaining <= 0) {
                    _timerProgress.value = 0f
                    Timber.tag("음성인식").d("침묵 타이머 만료 - 음성 입력 종료")
                    // 타임아웃 콜백 호출
                    onSilenceTimeoutListener?.onSilenceTimeout()
                    break
                }
                
                // For example, 500 ms elapsed leaves 1500 ms, so 1500 / 2000 = 0.75.
                val progress = remaining.toFloat() / duration.toFloat()
                // Clamped in case the clock moves backwards and remaining exceeds duration.
                _timerProgress.value = progress.coerceIn(0f, 1f)
                delay(interval)
            }
        }
    }
    
    /**
     * 침묵 감지 관련 모든 타이머 및 작업 정리
     */
    fun cancelAll() {
        resetJob?.cancel()
        resetJob = null
        timerJob?.cancel()
        timerJob = null
        _timerProgress.value = 0f
    }
    
    /**
     * 최종 결과 수신 처리
     * 타이머가 실행 중이 아니라면 새로 시작
     */
    fun onFinalResult() {
        // 이전 타이머 정지
        resetJob?.cancel()
        // Cancels a pending delayed start, so a final result during the 500 ms wait starts the
        // timer at once when none is set.
        resetJob = null
        
        // 타이머가 실행 중이지 않다면 새로 시작
        if (timerJob == null) {
            startTimer()
        }
    }
    
    /**
     * 음성 감지/부분 결과 수신 처리
     * 기존 타이머를 종료하고 지연 후 새로 시작
     */
    fun reset() {
        // 음성이 감지되면 즉시 타이머 종료
        timerJob?.cancel()
        timerJob = null
        // The bar stays at 0 while speech continues. It restarts at full only after 500 ms with no
        // further reset call.
        _timerProgress.value = 0f
        
        // 이전 지연 작업 취소
        resetJob?.cancel()
        
        // 0.5초 후 타이머 시작
        resetJob = scope.launch {
            // Each reset call cancels the previous wait, so a steady stream of partial results
            // keeps postponing the timer.
            delay(500)
            Timber.tag("음성인식").d("침묵 감지됨 - UI 타이머 시작")
            startTimer()
        }
    }
}
