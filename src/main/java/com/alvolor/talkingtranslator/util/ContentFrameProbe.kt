/*
 * Captures an Activity's window view state and launch details as a Snapshot and passes them as
 * key-value pairs to a recorder, which by default writes Crashlytics custom keys. record runs
 * capturer, turns the result into an ordered map with toKeys and hands that map to recorder,
 * logging and swallowing any Throwable. capture looks up the decor, content and AppCompat
 * sub-decor views, reads restore and configuration-change flags and process uptime, and updates
 * the shared lastScreen so each snapshot also names the Activity captured before it. Tests may
 * swap recorder and capturer, and resetForTest restores both and clears lastScreen.
 */
package com.alvolor.talkingtranslator.util

import android.app.Activity
import android.os.Bundle
import android.os.Process
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import androidx.annotation.VisibleForTesting
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic
import timber.log.Timber

/**
 * Activity 의 decor / content 뷰 상태를 스냅샷으로 찍어
 * Crashlytics 커스텀 키로 남기는 진단 계측.
 */
object ContentFrameProbe {

    /**
     * Every key carries this prefix, so all the probe's keys sort together among other custom
     * keys.
     */
    const val PREFIX = "tt2713_"

    const val KEY_DECOR_PRESENT = PREFIX + "decor_present"
    const val KEY_CONTENT_PRESENT = PREFIX + "content_present"
    const val KEY_CONTENT_CLASS = PREFIX + "content_class"
    const val KEY_CONTENT_CHILDREN = PREFIX + "content_children"
    const val KEY_SUBDECOR_PRESENT = PREFIX + "subdecor_present"
    const val KEY_RESTORED = PREFIX + "restored"
    const val KEY_CHANGING_CONFIG = PREFIX + "changing_config"
    const val KEY_NIGHT_REASSERTED = PREFIX + "night_reasserted"
    const val KEY_UPTIME_MS = PREFIX + "uptime_ms"
    const val KEY_SCREEN = PREFIX + "screen"
    const val KEY_PREV_SCREEN = PREFIX + "prev_screen"

    /**
     * Stands in for contentClass when no content view is found, and for prevScreen on the first
     * capture in a process.
     */
    const val NONE = "(none)"

    /** content 뷰가 없을 때의 contentChildren 값. */
    const val NO_CHILDREN = -1

    /** 기록되는 모든 키 목록. */
    @JvmField
    val ALL_KEYS = listOf(
        KEY_DECOR_PRESENT,
        KEY_CONTENT_PRESENT,
        KEY_CONTENT_CLASS,
        KEY_CONTENT_CHILDREN,
        KEY_SUBDECOR_PRESENT,
        KEY_RESTORED,
        KEY_CHANGING_CONFIG,
        KEY_NIGHT_REASSERTED,
        KEY_UPTIME_MS,
        KEY_SCREEN,
        KEY_PREV_SCREEN
    )

    /** 한 번 계측한 화면 상태. */
    data class Snapshot(
        val decorPresent: Boolean,
        val contentPresent: Boolean,
        val contentClass: String,
        val contentChildren: Int,
        val subDecorPresent: Boolean,
        val restored: Boolean,
        val changingConfig: Boolean,
        val nightReasserted: Boolean,
        val uptimeMs: Long,
        val screen: String,
        val prevScreen: String
    )

    /** 계측 결과 키를 기록하는 대상. */
    fun interface Recorder {
        // Receives the map built by toKeys, whose values are Boolean, Int, Long or String.
        fun record(keys: Map<String, Any>)
    }

    /** 기본 기록 대상 — Crashlytics 커스텀 키에 기록. */
    private val defaultRecorder: Recorder = Recorder { keys ->
        val crashlytics = FirebaseCrashlytics.getInstance()
        // Boolean, Long and Int use their typed setCustomKey overloads; any other value, such as
        // the class-name strings, is passed through toString.
        keys.forEach { (key, value) ->
            when (value) {
                is Boolean -> crashlytics.setCustomKey(key, value)
                is Long -> crashlytics.setCustomKey(key, value)
                is Int -> crashlytics.setCustomKey(key, value)
                else -> crashlytics.setCustomKey(key, value.toString())
            }
        }
    }

    /** 기록 대상 — 기본값은 Crashlytics, 테스트에서는 교체. */
    @JvmStatic
    @VisibleForTesting
    var recorder: Recorder = defaultRecorder

    /** 스냅샷 생성기 — 기본값은 [capture], 테스트에서는 교체. */
    @JvmStatic
    @VisibleForTesting
    var capturer: (Activity, Bundle?, Boolean) -> Snapshot =
        { activity, savedInstanceState, nightReasserted ->
            capture(activity, savedInstanceState, nightReasserted)
        }

    /** 직전에 계측한 화면 — [KEY_PREV_SCREEN] 값. */
    @Volatile
    private var lastScreen: String? = null

    /**
     * 스냅샷을 찍어 기록합니다.
     *
     * 계측 중 예외가 나도 화면은 계속 띄워야 하므로 예외는 삼키고 로그만 남깁니다.
     */
    @JvmStatic
    fun record(activity: Activity, savedInstanceState: Bundle?, nightReasserted: Boolean) {
        try {
            // Capture and recording both sit inside the try, so a failing view lookup, a failing
            // Crashlytics call or a throwing test replacement all end in the warning log below.
            recorder.record(toKeys(capturer(activity, savedInstanceState, nightReasserted)))
        } catch (e: Throwable) {
            Timber.tag("ContentFrameProbe").w(e, "계측 실패 — 화면은 계속 띄운다")
        }
    }

    /** Snapshot → 기록 대상 맵 */
    @JvmStatic
    fun toKeys(snapshot: Snapshot): Map<String, Any> = linkedMapOf(
        KEY_DECOR_PRESENT to snapshot.decorPresent,
        KEY_CONTENT_PRESENT to snapshot.contentPresent,
        KEY_CONTENT_CLASS to snapshot.contentClass,
        KEY_CONTENT_CHILDREN to snapshot.contentChildren,
        KEY_SUBDECOR_PRESENT to snapshot.subDecorPresent,
        KEY_RESTORED to snapshot.restored,
        KEY_CHANGING_CONFIG to snapshot.changingConfig,
        KEY_NIGHT_REASSERTED to snapshot.nightReasserted,
        KEY_UPTIME_MS to snapshot.uptimeMs,
        KEY_SCREEN to snapshot.screen,
        KEY_PREV_SCREEN to snapshot.prevScreen
    )

    /** Activity 의 뷰 트리 상태를 스냅샷으로 만듭니다. */
    @JvmStatic
    fun capture(activity: Activity, savedInstanceState: Bundle?, nightReasserted: Boolean): Snapshot {
        // peekDecorView returns null instead of creating the decor when the window has none yet,
        // so probing early does not build the view hierarchy, and every later lookup is null-safe.
        val decorView = activity.window?.peekDecorView()
        val content = decorView?.findViewById<View>(android.R.id.content)
        // AppCompat 의 subDecor — action_bar_root 가 없으면 decor_content_parent
        val subDecor = decorView?.findViewById<View>(androidx.appcompat.R.id.action_bar_root)
            ?: decorView?.findViewById(androidx.appcompat.R.id.decor_content_parent)

        // Only the default capture updates lastScreen: opening A then B records A with prevScreen
        // (none), then B with prevScreen A, even if recording of A later failed.
        val screen = activity.javaClass.name
        val prevScreen = lastScreen ?: NONE
        lastScreen = screen

        return Snapshot(
            decorPresent = decorView != null,
            contentPresent = content != null,
            // content 가 없으면 NONE
            contentClass = content?.javaClass?.name ?: NONE,
            contentChildren = when (content) {
                is ViewGroup -> content.childCount
                // A ViewGroup content view reports its child count, for example 1 after
                // setContentView with one root view; a missing content view gives -1; a plain View
                // gives 0.
                null -> NO_CHILDREN
                else -> 0
            },
            subDecorPresent = subDecor != null,
            restored = savedInstanceState != null,
            changingConfig = activity.isChangingConfigurations,
            nightReasserted = nightReasserted,
            // 프로세스 시작 이후 경과 시간, 음수는 0 으로
            uptimeMs = (SystemClock.elapsedRealtime() - Process.getStartElapsedRealtime())
                .coerceAtLeast(0L),
            screen = screen,
            prevScreen = prevScreen
        )
    }

    /** 테스트 전용 — 기록 전 상태(기본 recorder/capturer/직전 화면)로 복귀. */
    @JvmStatic
    @VisibleForTesting
    fun resetForTest() {
        // Restores the Crashlytics recorder kept in defaultRecorder, so later records write real
        // custom keys again.
        recorder = defaultRecorder
        // Rebuilt as a new lambda with the same behaviour as the initial value, delegating to
        // capture.
        capturer = { activity, savedInstanceState, nightReasserted ->
            capture(activity, savedInstanceState, nightReasserted)
        }
        // Clearing lastScreen makes the next capture report (none) as prevScreen, as in a fresh
        // process.
        lastScreen = null
    }
}
