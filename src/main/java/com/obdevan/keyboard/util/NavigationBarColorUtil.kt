package com.obdevan.keyboard.util

import android.app.Activity
import android.content.Context
import android.os.SystemClock
import android.view.View
import android.view.Window
import com.obdevan.fineadkeyboardsdk.ViewIds
import com.obdevan.keyboard.keyboard.ImeCommon
import com.obdevan.keyboard.keyboard.config.NavigationColorConfig
import com.obdevan.keyboard.keyboard.config.theme.KbdThemeStyle
import com.obdevan.keyboard.keyboard.view.KeyboardViewContainer
import java.lang.ref.WeakReference
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

object NavigationBarColorUtil {

    // 현재 작업 중인 Window를 추적
    private var currentWindow: WeakReference<Window>? = null

    // 네비게이션 바 색상 변경 요청을 전달하기 위한 Flow 정의
    private val navigationColorFlow = MutableSharedFlow<Int>()

    // Flow를 초기화하고 일정 시간 동안 색상 변경을 debounce 처리 (Init 블록을 사용)
    init {
        // Only the last color of a burst arriving within 100 ms is applied, and it goes to
        // whichever window is current when it fires, not when it was sent.
        navigationColorFlow
            .asSharedFlow()
            .debounce(100L)
            .onEach { color ->
                // 디바운스된 색상을 현재 Window의 NavigationBar에 적용
                applyNavigationBarColor(currentWindow?.get(), color)
            }
            .launchIn(CoroutineScope(Dispatchers.Main))
    }

    // KeyboardViewContainer에 따라 네비게이션 바 색상을 설정하는 함수
    @JvmStatic
    fun setNavigationColor(
        kbdViewContainer: KeyboardViewContainer?,
        theme: KbdThemeStyle?
    ) {
        if (kbdViewContainer == null) {
            return
        }

        CoroutineScope(Dispatchers.IO).launch {
            try {
                val visible = ViewUtil.isVisible(kbdViewContainer)

                // 이전 visible 상태와 비교하여 필요 시 네비게이션 바 색상 업데이트
                val previousVisible = kbdViewContainer.getTag(ViewIds.keyboardviewcontainer_visible) as? Boolean
                // A missing tag on the first call differs from both true and false, so the first
                // call always applies or restores a color.
                if (previousVisible != visible) {
                    if (visible) {

                        setNavigationbarColor(kbdViewContainer, theme)
                    } else {
                        // Restoring is applied directly and also replaces any pending debounced color.
                        setOriginalNavigationbarColor(kbdViewContainer.context)
                    }
                }

                // 현재 visible 상태를 태그로 저장
                kbdViewContainer.setTag(ViewIds.keyboardviewcontainer_visible, visible)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    @ExperimentalCoroutinesApi
    @FlowPreview
    @JvmStatic
    fun setNavigationbarColor(window: Window?, color: Int) {
        window?.let {
            // 현재 작업 중인 Window를 업데이트
            currentWindow = WeakReference(it)

            CoroutineScope(Dispatchers.Main).launch {
                // Alpha is stripped before the color is queued.
                navigationColorFlow.emit(GraphicsUtil.removeAlphaColor(color))
            }
        }
    }

    // 키보드 테마에 따라 네비게이션 바 색상을 설정
    @JvmStatic
    fun setNavigationbarColor(kbdViewContainer: KeyboardViewContainer?, theme: KbdThemeStyle?) {
        // With no Activity behind the context, ImeCommon sets the color instead.
        kbdViewContainer?.context?.let { context ->
            CommonUtil.findActivity(context)?.let { activity ->
                if (ViewUtil.isVisible(kbdViewContainer)) {
                    val color = NavigationBarUtil.getNavigationbarColor(theme)
                    // A theme color of 0 leaves the bar unchanged.
                    if (color != 0) {
                        setNavigationbarColor(activity.window, color)
                    }
                }
            } ?: ImeCommon.mIme.setNavigationbarColor(theme)
        }
    }

    // 원래의 네비게이션 바 색상으로 되돌리기 위한 함수
    @JvmStatic
    fun setOriginalNavigationbarColor(context: Context?) {
        context?.let {
            CommonUtil.findActivity(context)?.let { activity ->
                val color = NavigationColorConfig.getInstance(context).getNavigationColor()
                applyNavigationBarColor(
                    activity.window,
                    color
                )
                // The restored color is also queued so a pending debounced color cannot override it.
                currentWindow = WeakReference(activity.window)
                CoroutineScope(Dispatchers.Main).launch {
                    navigationColorFlow.emit(color)
                }
            }
        }
    }

    /**
     * UI 스레드에서 네비게이션 바 색상을 적용하는 함수
     */
    fun applyNavigationBarColor(window: Window?, color: Int) {
        // Window and decor view changes must run on the main thread, while callers may be on IO.
        CoroutineScope(Dispatchers.Main).launch {
            window?.let { win ->
                val decorView = win.decorView
                var flags = decorView.systemUiVisibility
                if (GraphicsUtil.isColorLight(color)) {
                    flags = flags or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
                } else {
                    // Clearing the flag gives light icons on a dark bar.
                    flags = flags and View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR.inv()
                }
                decorView.systemUiVisibility = flags
                win.navigationBarColor = color
            }
        }
    }

    /**
     * Flow<T>를 일정 시간 간격으로 throttle 처리하는 함수
     *
     * @param interval throttle 처리할 시간 간격(ms)
     * @return throttle 처리된 Flow<T>
     */
    fun <T : Any> Flow<T>.throttle(interval: Int): Flow<T> = flow {
        coroutineScope {
            val context = coroutineContext
            val lastTime = Ref.LongRef()
            val lastJob = Ref.ObjectRef<Deferred<Unit>>()

            this@throttle.collect { newValue ->
                val now = SystemClock.uptimeMillis()

                // The first value outside the window passes at once and opens a window of interval
                // ms. A value arriving exactly at the window end counts as inside it.
                if (lastTime.element < now) {
                    lastTime.element = now + interval
                    emit(newValue) // throttle된 값 전달
                    lastJob.element?.cancel()
                } else {
                    // 구간 안의 값은 남은 시간 뒤에 전달하되, 그 사이 구간이 바뀌면 버림
                    val scheduledTime = lastTime.element
                    lastJob.element?.cancel()
                    // Only the newest value inside a window is kept, and it is sent when the
                    // window ends. With interval 100, a value at t=0 is sent and the window ends
                    // at 100. A value at t=30 then waits 70 ms, is sent near t=100, and the next
                    // window ends near t=200.
                    lastJob.element = async {
                        delay(lastTime.element - now)
                        // If a newer value has opened another window since, this one is dropped.
                        if (scheduledTime == lastTime.element) {
                            lastTime.element = SystemClock.uptimeMillis() + interval
                            // The value is emitted back in the collector's context, because the
                            // flow must not emit from another dispatcher.
                            withContext(context) {
                                emit(newValue)
                            }
                        }
                    }
                }
            }
        }
    }
}
