package com.obdevan.keyboard.keyboard.config

import android.content.Context
import android.os.Build
import android.util.Log
import androidx.annotation.VisibleForTesting
import java.io.File

/**
 * 일본어 입력 사전이 기기에서 동작 가능한지 단말 상태를 한곳에서 판정한다.
 *
 * 판정 규칙 ([isDeviceSupported]):
 *   - SDK 28 (Android 9) 이상
 *   - 지원 64-bit ABI 목록에 필요한 ABI 가 있어야 한다.
 */
object JapaneseFeature {

    const val LANG_CODE: String = ""

    private const val TAG = "JapaneseFeature"

    @Volatile private var unavailableReason: String? = null

    @Volatile private var availableCache: Boolean? = null

    /** SDK/ABI 검사. 판정 사유가 바뀔 때만 로그를 남긴다. */
    @JvmStatic
    fun isAvailable(context: Context): Boolean {
        val reason = when {
            !isDeviceSupported(Build.VERSION.SDK_INT, Build.SUPPORTED_64_BIT_ABIS) -> "device"
            else -> ""
        }
        val available = reason.isEmpty()
        if (reason != unavailableReason) {
            Log.i(TAG, "isAvailable=$available reason=$reason")
            unavailableReason = reason
        }
        return available
    }

    /**
     * [context] 없이 이전에 판정한 지원 여부를 재사용한다.
     * 호출자가 컨텍스트를 가진 상태에서 [isAvailableAndRemember] 로 1회 초기화해야 한다.
     */
    @JvmStatic
    fun isAvailableCached(): Boolean = availableCache == true

    /**
     * 지원 여부를 판정하고 결과를 캐시한다.
     * @return isAvailable 과 동일한 값.
     */
    @JvmStatic
    fun isAvailableAndRemember(context: Context): Boolean {
        val result = isAvailable(context)
        return rememberAvailability(result)
    }

    @JvmStatic
    @VisibleForTesting
    fun rememberAvailability(available: Boolean?): Boolean {
        availableCache = available
        return available == true
    }

    @JvmStatic
    fun isDeviceSupported(sdkInt: Int, supported64BitAbis: Array<String>): Boolean {
        if (sdkInt < Build.VERSION_CODES.P) return false // Android 9 미만 불가
        return supported64BitAbis.contains("")
    }

    @JvmStatic
    fun dictionaryDir(context: Context): File =
        File(context.filesDir, "dictionary/ja_jp/Dictionary")

    @JvmStatic
    fun memoryDir(context: Context): File =
        File(context.filesDir, "dictionary/ja_jp/memory")
}
