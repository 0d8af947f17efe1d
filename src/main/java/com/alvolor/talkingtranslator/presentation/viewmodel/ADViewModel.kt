/*
 * Keeps one banner ad state per caller-supplied key and two flags that gate ads. The flags start
 * from AppPreference and can be overridden through the update methods. loadBannerAD stores a
 * loading placeholder for a key, then its listener swaps in the loaded view. Turning on full
 * version or turning off ads empties the banner map, so later loads for any key start again. A
 * callback that arrives after the clear finds no entry and is dropped.
 */
package com.alvolor.talkingtranslator.presentation.viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import com.lantatix.finead.FineADListener
import com.lantatix.finead.util.FineADManager
import com.lantatix.finead.view.FineADView
import com.alvolor.talkingtranslator.presentation.data.LoadingADResult
import com.alvolor.talkingtranslator.util.AppPreference
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.UUID
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow

@HiltViewModel
class ADViewModel @Inject constructor(
    private val preference: AppPreference
) : ViewModel() {

    /**
     * Maps each key to a non-negative random id, so the same key always gets the same id for the
     * lifetime of this ViewModel.
     */
    private val viewIds = MutableStateFlow<MutableMap<Long, Long>>(mutableMapOf())

    val bannerADState = MutableStateFlow<MutableMap<Long, LoadingADResult>>(mutableMapOf())

    val fullVersionState = MutableStateFlow(preference.isFullVersion())
    val isShowADState = MutableStateFlow(preference.isShowAD())

    /**
     * The first call for a key makes the id and later calls return that id. For example, two calls
     * with key 7 give equal values.
     */
    fun getOrCreateViewId(key: Long): Long {
        val ids = viewIds.value
        // The sign bit of the UUID's high 64 bits is cleared, so the id is never negative.
        return ids[key] ?: (UUID.randomUUID().mostSignificantBits and Long.MAX_VALUE).apply {
            ids[key] = this
            viewIds.value = ids
        }
    }

    fun loadBannerAD(context: Context, key: Long, adPlacement: String = "banner") {
        if (isShowADState.value) {
            val state = bannerADState.value[key]
            // A load already in flight for this key is not started again.
            if (state?.isLoading == true) return
            // Only a key with no entry at all triggers a load, so an ad that has already loaded is
            // kept rather than reloaded.
            if (bannerADState.value[key] == null) {
                bannerADState.value[key] = LoadingADResult(isLoading = true, fineADView = null)
                FineADManager.Builder(context)
                    .loadBannerAd(!fullVersionState.value)
                    .setBannerADPlacement(adPlacement)
                    .setBannerListener(object : FineADListener.SimpleFineADListener() {
                        override fun onADLoaded(finead: FineADView?) {
                            // 새 맵으로 교체해야 StateFlow가 변경을 내보냄
                            val map = bannerADState.value.toMutableMap()
                            // If the map was cleared while loading, the key is missing and the
                            // result is discarded.
                            map[key]?.let {
                                map[key] = it.copy(isLoading = false, fineADView = finead)
                                bannerADState.value = map
                            }
                        }
                    })
                    .build()
            }
        }
    }

    /**
     * 전달 받은 값 또는 AppPreference 값으로 FullVersion 상태 업데이트
     *
     * @param isFullVersion 프리미엄 버전 여부, null이면 AppPreference 값 사용
     */
    fun updateFullVersionState(isFullVersion: Boolean? = null) {
        // An explicit argument takes priority over the stored preference.
        if (isFullVersion != null) {
            fullVersionState.value = isFullVersion
        } else {
            fullVersionState.value = preference.isFullVersion()
        }
        // 프리미엄 버전이면 광고 모두 삭제
        if (fullVersionState.value) {
            bannerADState.value = mutableMapOf()
        }
    }

    /**
     * 전달 받은 값 또는 AppPreference 값으로 ShowAD 상태 업데이트
     *
     * @param isShowAD 광고 노출 여부, null이면 AppPreference 값 사용
     */
    fun updateShowADState(isShowAD: Boolean? = null) {
        if (isShowAD != null) {
            isShowADState.value = isShowAD
        } else {
            isShowADState.value = preference.isShowAD()
        }
        // 배너 광고 노출 안되면 광고 모두 삭제
        if (!isShowADState.value) {
            bannerADState.value = mutableMapOf()
        }
    }

}
