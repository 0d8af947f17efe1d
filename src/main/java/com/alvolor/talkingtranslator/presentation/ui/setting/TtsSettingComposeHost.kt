package com.alvolor.talkingtranslator.presentation.ui.setting

import android.content.Context
import android.view.ViewGroup
import androidx.annotation.VisibleForTesting
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.ComposeView
import com.alvolor.talkingtranslator.data.SpeechRateData
import com.alvolor.talkingtranslator.data.SpeechRateData.SpeechRateStep
import com.alvolor.talkingtranslator.presentation.ui.component.PremiumFeature
import com.alvolor.talkingtranslator.presentation.ui.component.프리미엄_안내_시트
import com.alvolor.talkingtranslator.presentation.ui.component.읽기속도카드

/**
 * Compose 로 그린 읽기 속도 카드와 프리미엄 안내 시트를 기존 View 기반 설정 화면에 붙이기 위한 호스트.
 *
 * 어댑터가 넣어 준 값을 상태로 보유해 그리고, 조작 이벤트는 [Listener] 로 올린다.
 */
class TtsSettingComposeHost(context: Context) {

    /** 조작 콜백. */
    interface Listener {
        fun onSpeechRatePicked(step: SpeechRateStep)
        fun onPremiumSpeechRateTapped(step: SpeechRateStep)
        fun onPremiumSheetPreListen()
        fun onPremiumSheetSubscribe()
        fun onPremiumSheetDismissed()
    }

    /**
     * With no listener, events are dropped, but picks still change the selection.
     */
    private var listener: Listener? = null

    /** 현재 선택된 읽기 속도 단계의 mode 값. */
    private var selectedMode: Int by mutableStateOf(0)

    /** 읽기속도 프리미엄 락 표시. */
    private var speechRateLocked: Boolean by mutableStateOf(false)

    /** 읽기속도 카드 활성 여부. */
    private var speechRateEnabled: Boolean by mutableStateOf(true)

    /** 프리미엄 안내 시트의 종류, 문구, 표시 여부. */
    private var premiumSheetKind: PremiumFeature by mutableStateOf(PremiumFeature.읽기속도)
    private var premiumSheetText: String by mutableStateOf("")
    private var premiumSheetVisible: Boolean by mutableStateOf(false)

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    /** 현재 선택값을 [SpeechRateData] 로 돌려준다. */
    fun selectedSpeechRate(): SpeechRateData = SpeechRateData.ofMode(selectedMode)

    /** 현재 선택값의 단계([SpeechRateData.stepOf]). */
    fun selectedStep(): SpeechRateStep = SpeechRateData.stepOf(selectedMode)

    /** 읽기속도 카드 본체를 주어진 ComposeView 에 붙인다. */
    fun attachSpeechRate(view: ComposeView) {
        // The pick is stored before the listener runs, so onSpeechRatePicked already sees it
        // through selectedStep(). A locked pick is only reported and leaves the selection as it
        // is.
        view.setContent {
            읽기속도카드(
                selectedStep = selectedMode,
                onSelect = { picked ->
                    selectedMode = picked.mode
                    listener?.onSpeechRatePicked(picked)
                },
                onSelectLocked = { locked -> listener?.onPremiumSpeechRateTapped(locked) },
                locked = speechRateLocked,
                enabled = speechRateEnabled,
            )
        }
    }

    /**
     * 외부 값 반영.
     *
     * @param value [SpeechRateData.stepOf] 로 단계에 매핑할 값
     * @param locked 프리미엄 락 표시
     * @param enabled 카드 활성 여부
     */
    fun bindSpeechRate(value: Int, locked: Boolean, enabled: Boolean) {
        // Goes through stepOf, so selectedStep() and selectedSpeechRate() always read a step's own
        // mode, even when value is not one.
        selectedMode = SpeechRateData.stepOf(value).mode
        speechRateLocked = locked
        speechRateEnabled = enabled
    }

    /** 프리미엄 안내 시트 열기. */
    fun showPremiumSheet(kind: PremiumFeature, text: String) {
        premiumSheetKind = kind
        premiumSheetText = text
        premiumSheetVisible = true
    }

    /** 읽기속도용 프리미엄 안내 시트 열기. */
    fun showSpeechRatePremiumSheet(text: String) = showPremiumSheet(PremiumFeature.읽기속도, text)

    /** 목소리용 프리미엄 안내 시트 열기. */
    fun showVoicePremiumSheet(text: String) = showPremiumSheet(PremiumFeature.목소리, text)

    /** 시트 닫기. */
    fun dismissPremiumSheet() {
        // This does not call onPremiumSheetDismissed. Only the sheet's own dismiss reports it.
        premiumSheetVisible = false
    }

    fun isPremiumSheetVisible(): Boolean = premiumSheetVisible

    @VisibleForTesting
    fun currentListener(): Listener? = listener

    /** 프리미엄 안내 시트를 그리는 뷰. 시트는 표시 상태일 때만 그린다. */
    val premiumSheetView: ComposeView = ComposeView(context).apply {
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
        )
        // This reads Compose state, so showPremiumSheet and dismissPremiumSheet redraw this view
        // without another setContent call. While hidden, nothing is composed.
        setContent {
            if (premiumSheetVisible) {
                // Both closing callbacks hide the sheet before notifying, so a listener that
                // reopens it from inside the callback keeps it open.
                프리미엄_안내_시트(
                    feature = premiumSheetKind,
                    text = premiumSheetText,
                    onPreListen = { listener?.onPremiumSheetPreListen() },
                    onSubscribe = {
                        premiumSheetVisible = false
                        listener?.onPremiumSheetSubscribe()
                    },
                    onDismiss = {
                        premiumSheetVisible = false
                        listener?.onPremiumSheetDismissed()
                    },
                )
            }
        }
    }
}
