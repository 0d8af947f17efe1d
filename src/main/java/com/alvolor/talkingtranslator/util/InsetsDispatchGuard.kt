package com.alvolor.talkingtranslator.util

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.ViewGroup
import android.view.WindowInsets
import android.widget.FrameLayout
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlin.jvm.JvmStatic
import timber.log.Timber

/**
 * API 35+에서 View 계층의 insets 디스패치 중 발생하는 프레임워크 NPE를 흡수한다.
 *
 * 설치 방식: [Application] 라이프사이클을 구독해, 각 우리 Activity의 android.R.id.content
 * 직속 자식을 [InsetsGuardLayout]으로 감싼다. dispatchApplyWindowInsets는 부모에서 자식으로
 * 재귀되므로, 가드 Layout 한 겹만 끼우면 그 아래 모든 View 계층의 insets 디스패치는
 * 가드의 try/catch 안에서 실행된다.
 *
 * 같은 Activity에 guard가 중첩되지 않도록 마커 타입으로 멱등 처리.
 *
 * 흡수한 예외는 Crashlytics non-fatal로 보고한다.
 */
object InsetsDispatchGuard {

    @JvmStatic
    fun install(application: Application) {
        // API 35 미만에서는 guard를 설치하지 않는다.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) return
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            // Lets the Crashlytics key be written only when the simple name changes, so repeated
            // starts of one screen write nothing.
            private var lastActivityName: String? = null

            // Runs on every start, not only on create, so content set in onCreate is already
            // attached; later starts stop at the already-wrapped check.
            override fun onActivityStarted(activity: Activity) {
                // 우리 앱 패키지의 Activity에만 guard를 설치한다.
                if (activity.javaClass.name.startsWith("com.alvolor.talkingtranslator")) {
                    // A failure here is logged and the activity keeps running; the wrap is tried
                    // again on its next start.
                    runCatching { wrapChildrenWithGuard(activity) }
                        .onFailure { Timber.tag("InsetsDispatchGuard").w(it, "guard install 실패 — 계층 무변경") }
                }
                // 크래시 리포트에서 현재 화면을 식별할 수 있도록, 화면이 바뀐 경우에만 Crashlytics 커스텀 키 갱신.
                val simpleName = activity.javaClass.simpleName
                if (simpleName != lastActivityName) {
                    lastActivityName = simpleName
                    runCatching {
                        FirebaseCrashlytics.getInstance()
                            .setCustomKey("current_activity", simpleName)
                    }
                }
            }
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
    }

    fun wrapChildrenWithGuard(activity: Activity) {
        val content = activity.findViewById<ViewGroup>(android.R.id.content) ?: return
        if (content.childCount == 0) return
        // 이미 wrap 됐으면 건너뜀
        if (content.getChildAt(0) is InsetsGuardLayout) return

        // Children are collected before removeAllViews, which detaches them; addView on a view
        // that still has a parent would throw.
        val children = (0 until content.childCount).map { content.getChildAt(it) }
        val guard = InsetsGuardLayout(activity)
        content.removeAllViews()
        // Each child keeps its own layout params, so its size and gravity inside the guard stay as
        // they were.
        children.forEach { guard.addView(it, it.layoutParams) }
        content.addView(guard, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        Timber.tag("InsetsDispatchGuard").d("insets guard 설치: %s", activity.javaClass.simpleName)
    }

    /**
     * super 디스패치를 try/catch. NPE가 발생하면 흡수하고 Crashlytics에 보고한 뒤,
     * 이번에 들어온 원본 insets를 그대로 돌려준다.
     */
    @SuppressLint("ViewConstructor")
    class InsetsGuardLayout(context: Context) : FrameLayout(context) {
        /**
         * Only NullPointerException is caught; any other exception still propagates.
         */
        override fun dispatchApplyWindowInsets(insets: WindowInsets): WindowInsets {
            return try {
                super.dispatchApplyWindowInsets(insets)
            } catch (t: NullPointerException) {
                Timber.tag("InsetsDispatchGuard").w(t, "framework insets dispatch NPE 흡수 (TT-917)")
                runCatching {
                    FirebaseCrashlytics.getInstance()
                        .recordException(GuardedInsetsDispatchException(t))
                }
                // 원본 insets를 그대로 반환한다.
                insets
            }
        }
    }

    /** 흡수한 framework insets dispatch NPE를 non-fatal로 보고하기 위한 래퍼. */
    class GuardedInsetsDispatchException(cause: Throwable) :
        RuntimeException("Swallowed framework insets dispatch NPE (TT-917)", cause)
}
