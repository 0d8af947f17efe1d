package com.naver.ads.video.player

import android.content.Context
import android.graphics.Bitmap
import android.graphics.PointF
import android.os.Handler
import android.os.HandlerThread
import android.util.AttributeSet
import android.view.PixelCopy
import android.view.Surface
import android.view.TextureView
import androidx.annotation.IntDef
import androidx.annotation.RestrictTo
import com.naver.ads.Logger2
import com.naver.ads.internal.video.FrameCaptureResult
import com.naver.ads.video.player.ResizableTextureView.AnchorType.Companion.BOTTOM
import com.naver.ads.video.player.ResizableTextureView.AnchorType.Companion.CENTER
import com.naver.ads.video.player.ResizableTextureView.AnchorType.Companion.CENTER_HORIZONTAL
import com.naver.ads.video.player.ResizableTextureView.AnchorType.Companion.CENTER_VERTICAL
import com.naver.ads.video.player.ResizableTextureView.AnchorType.Companion.LEFT
import com.naver.ads.video.player.ResizableTextureView.AnchorType.Companion.RIGHT
import com.naver.ads.video.player.ResizableTextureView.AnchorType.Companion.TOP
import com.naver.ads.video.player.ResizableTextureView.ResizeType.Companion.RESIZE_TYPE_FILL
import com.naver.ads.video.player.ResizableTextureView.ResizeType.Companion.RESIZE_TYPE_FIT
import com.naver.ads.video.player.ResizableTextureView.ResizeType.Companion.RESIZE_TYPE_FIXED_HEIGHT
import com.naver.ads.video.player.ResizableTextureView.ResizeType.Companion.RESIZE_TYPE_FIXED_WIDTH
import com.naver.ads.video.player.ResizableTextureView.ResizeType.Companion.RESIZE_TYPE_ZOOM
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlin.math.abs

/**
 * [ResizableTextureView]는 비디오 크기 조정 및 변환을 지원하는 사용자 정의 [TextureView]를 제공합니다.
 * 다양한 스케일링 모드와 변환 옵션을 지원하며, 현재 프레임을 캡처하고 앱이 일시 중지되었을 때 마지막 프레임을 저장할 수 있습니다.
 */
class ResizableTextureView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TextureView(context, attrs, defStyleAttr) {
    companion object {
        const val TAG = "ResizableTextureView"
        /**
         * Upper bound on how long captureFrameResult blocks its calling thread waiting for
         * PixelCopy. After this the capture counts as timed out.
         */
        const val PIXEL_COPY_TIMEOUT_MS = 100L

        /**
         * 디폴트 가로 세로 비율입니다. (16:9)
         */
        const val DEFAULT_ASPECT_RATIO = 16f / 9f

        /**
         * 크기 조정 작업에 대한 가로 세로 비율 허용치입니다.
         */
        const val ASPECT_TOLERANCE: Float = 0.01f

        /**
         * PixelCopy calls back on this dedicated thread, not the caller's, so a caller can block
         * on the latch without starving the callback. The thread is created on first use and
         * shared by every instance.
         */
        val pixelCopyHandler by lazy {
            HandlerThread("NasPixelCopy").apply { start() }.looper.let { Handler(it) }
        }
    }

    /**
     * 크기 조정 유형을 정의하는 정수 값입니다.
     */
    var resizeType: Int = RESIZE_TYPE_FIT
        /**
         * [ResizableTextureView]의 크기 조정 유형을 설정합니다. 값이 변경되면 레이아웃이 새로 고쳐집니다.
         *
         * @see ResizeType
         */
        set(value) {
            if (field != value) {
                field = value
                requestLayout()
            }
        }

    /**
     * 내부 라이브러리에서 사용하는 크기 조정 유형을 재정의하는 선택 옵션입니다.
     * 설정되면 기본적으로 사용되는 [resizeType]을 사용하는 대신 사용됩니다.
     */
    @set:RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    var resizeTypeOverride: Int? = null
        set(value) {
            if (field != value) {
                field = value
                requestLayout()
            }
        }

    /**
     * 앱이 일시 중지되었을 때 마지막으로 렌더된 비디오 프레임을 저장할 지 여부를 나타냅니다.
     * 활성화된 경우, 현재 프레임이 [lastFrame]에 저장됩니다.
     */
    var saveLastFrameOnSuspend: Boolean = false

    /**
     * 일시 정지 혹은 재생성 되었을 때 보여질 마지막 프레임입니다.
     * [saveLastFrameOnSuspend]가 true일 경우 [onDetachedFromWindow] 또는 [onWindowFocusChanged]후 자동으로 저장됩니다.
     */
    var lastFrame: Bitmap? = null

    /**
     * [saveLastFrameIfNeeded]로 마지막 프레임이 고정 저장되었는지 여부입니다.
     * `true`인 동안 [lastFrame]은 자동으로 갱신되거나 초기화되지 않습니다.
     * @see saveLastFrameOnSuspend
     */
    var hasSavedLastFrame: Boolean = false

    /**
     * [TransformOption]를 사용하여 비디오의 변환 옵션을 설정합니다.
     * 변환 옵션이 설정되면, 비디오의 변환은 [TransformOption]이 계산한 매트릭스를 기반으로 수행됩니다.
     */
    var transformOption: TransformOption? = null
        set(value) {
            field = value
            applyTransform()
        }

    /**
     * 비디오의 가로 세로 비율을 설정합니다.
     * 가로 세로 비율을 설정하면, [onMeasure]에서 크기 조정 시 이 비율을 기반으로 작동합니다.
     * 디폴트는 [DEFAULT_ASPECT_RATIO]입니다.
     */
    var aspectRatio: Float = DEFAULT_ASPECT_RATIO
        set(value) {
            // Zero and negative ratios are ignored and leave the current value and layout unchanged.
            if (0f < value && field != value) {
                field = value
                requestLayout()
            }
        }

    /**
     * 비디오 크기 조정에 사용되는 타입을 정의합니다.
     */
    @Retention(AnnotationRetention.SOURCE)
    @IntDef(
        value = [
            RESIZE_TYPE_FIT,
            RESIZE_TYPE_FIXED_WIDTH,
            RESIZE_TYPE_FIXED_HEIGHT,
            RESIZE_TYPE_FILL,
            RESIZE_TYPE_ZOOM
        ]
    )
    annotation class ResizeType {
        companion object {
            /**
             * 가로 세로 비율에 맞추어 크기 조정, 광고 콘텐츠가 잘리지 않도록 최대 크기로 설정
             */
            const val RESIZE_TYPE_FIT = 0

            /**
             * 너비를 고정한 상태에서 가로 세로 비율에 맞추어 크기 조정
             */
            const val RESIZE_TYPE_FIXED_WIDTH = 1

            /**
             * 높이를 고정한 상태에서 가로 세로 비율에 맞추어 크기 조정
             */
            const val RESIZE_TYPE_FIXED_HEIGHT = 2

            /**
             * 비디오 비율에 상관없이 전체 화면 채우기. 원본 콘텐츠 비율은 왜곡
             */
            const val RESIZE_TYPE_FILL = 3

            /**
             * 가로 세로 비율을 유지하여 채우기. 콘텐츠 일부가 잘림
             */
            const val RESIZE_TYPE_ZOOM = 4

        }
    }

    /**
     * 변환 시 기준이 되는 앵커 타입입니다.
     */
    @Retention(AnnotationRetention.SOURCE)
    @IntDef(
        value = [
            CENTER,
            LEFT,
            RIGHT,
            TOP,
            BOTTOM,
            CENTER_HORIZONTAL,
            CENTER_VERTICAL,
        ]
    )
    annotation class AnchorType {
        companion object {
            /**
             * CENTER equals CENTER_HORIZONTAL | CENTER_VERTICAL (16 | 32 = 48). The other values
             * are single bits.
             */
            const val CENTER = 48
            const val LEFT = 1
            const val RIGHT = 2
            const val TOP = 4
            const val BOTTOM = 8
            const val CENTER_HORIZONTAL = 16
            const val CENTER_VERTICAL = 32
        }
    }

    /**
     * 변환 옵션을 설정하는 함수입니다.
     * 변환 옵션을 설정하면, [onLayout]에서 변환 옵션을 기반으로 변환이 적용됩니다.
     *
     * @param anchorType: 변환 시 기준이 되는 앵커 타입
     * @param targetWidth: 변환 된 결과물의 너비
     * @param targetHeight: 변환 된 결과물의 높이
     * @param translateX: 이동하려는 결과물의 가로 위치
     * @param translateY: 이동하려는 결과물의 세로 위치
     */
    fun setTransformOptions(
        @AnchorType anchorType: Int = CENTER,
        targetWidth: Float = 0f,
        targetHeight: Float = 0f,
        translateX: Float = 0f,
        translateY: Float = 0f,
    ) {
        transformOption = TransformOption(
            targetScale = PointF(targetWidth, targetHeight),
            translation = PointF(translateX, translateY),
            anchorType = anchorType
        )
    }

    /**
     * 현재 렌더링 된 프레임을 캡처하는 함수입니다.
     * [captureFrameResult]와 동일하지만 이미지 데이터 자체만 반환합니다. (빈 데이터 여부 구분 불가)
     */
    internal fun captureFrame(): Bitmap? {
        // Every non-success result maps to null, so an empty frame looks the same as a failed
        // capture.
        return captureFrameResult().orDefault(null) { bitmap }
    }

    /**
     * [PixelCopy]를 사용하여 현재 렌더링 된 프레임을 캡처하는 함수입니다.
     * 렌더링되지 않은 상태이거나 캡처 요청에 실패하면 [FrameCaptureResult.NotRendered]를 반환합니다.
     */
    internal fun captureFrameResult(): FrameCaptureResult {
        val surfaceTexture = surfaceTexture ?: return FrameCaptureResult.NotRendered

        // The bitmap below is sized to the view, so a zero or negative size cannot be captured.
        if (width <= 0 || height <= 0) {
            return FrameCaptureResult.NotRendered
        }

        // 캡처용 임시 Surface 생성
        val surface = try {
            Surface(surfaceTexture)
        } catch (e: Exception) {
            // 생성에 실패하면 로그만 남기고 미렌더 상태로 처리합니다.
            Logger2.w(TAG, "Surface creation failed. error: ${e.message}")
            return FrameCaptureResult.NotRendered
        }

        return try {
            if (!surface.isValid) {
                return FrameCaptureResult.NotRendered
            }

            // The bitmap takes the view's size, not the video buffer's. PixelCopy scales the
            // surface content to fit it.
            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            // Stays -1 if the callback never runs. The latch makes the callback's write visible
            // after await returns.
            var result = -1
            val latch = CountDownLatch(1)
            PixelCopy.request(
                surface,
                bitmap,
                { copyResult ->
                    result = copyResult
                    latch.countDown()
                },
                pixelCopyHandler
            )

            // Blocks for up to PIXEL_COPY_TIMEOUT_MS. On timeout, null is passed instead of the
            // copy code, so a late callback does not count.
            val isCompleted =
                latch.await(PIXEL_COPY_TIMEOUT_MS, TimeUnit.MILLISECONDS)
            val captureResult = FrameCaptureResult.from(
                bitmap,
                if (isCompleted) result else null
            )

            if (captureResult !is FrameCaptureResult.Success) {
                Logger2.w(TAG, "PixelCopy failed. result: $result, timedOut: ${!isCompleted}")
            }

            captureResult
        } catch (e: Exception) {
            // 캡처 중 실패 시에도 미렌더 상태로 처리합니다.
            Logger2.w(TAG, "PixelCopy request failed. error: ${e.message}")
            FrameCaptureResult.NotRendered
        } finally {
            // The temporary Surface is released on every path, including the early return inside
            // try.
            surface.release()
        }
    }

    /**
     * 변환을 적용하는 함수입니다.
     * 이전 [transformOption]에서 설정한 매트릭스를 기반으로 변환을 적용합니다.
     */
    private fun applyTransform() {
        // Uses the measured size, so this must run again after measure. A null option resets the
        // content to the identity transform.
        setTransform(transformOption?.computeMatrix(measuredWidth, measuredHeight))
    }

    /**
     * 저장된 [lastFrame]과 [hasSavedLastFrame] 플래그를 초기화합니다.
     */
    fun clearSavedLastFrame() {
        // Clearing both lets focus and attach handling manage lastFrame again.
        lastFrame = null
        hasSavedLastFrame = false
    }

    /**
     * 고정 저장된 마지막 프레임이 있으면 그 프레임을 반환하고,
     * 윈도우에 붙어 포커스를 가진 상태이면 현재 프레임을 캡처합니다.
     *
     * @return 성공 시 캡처된 프레임이 담긴 [Bitmap], 실패 시 마지막으로 저장된 프레임
     */
    fun getCurrentFrame(): Bitmap? {
        // 마지막 프레임이 고정된 상태
        if (lastFrame != null && hasSavedLastFrame) {
            // A pinned frame wins over a live capture, even while the view is focused.
            return lastFrame
        }

        // 현재 화면에 포커싱된 상태
        if (isAttachedToWindow && hasWindowFocus()) {
            // If capture fails, the previous lastFrame is returned instead.
            return captureFrameResult().orDefault(lastFrame) { bitmap }
        }

        return lastFrame
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // 고정 저장된 프레임이 아니면 초기화합니다.
        if (!hasSavedLastFrame) {
            // Only a pinned frame survives reattachment. An unpinned frame is dropped.
            lastFrame = null
        }
    }

    override fun onDetachedFromWindow() {
        // surface가 해제되기 전에 마지막 프레임을 캡처합니다.
        if (saveLastFrameOnSuspend && !hasSavedLastFrame) {
            val capturedFrame = captureFrame()
            // A failed capture keeps the previously stored frame.
            lastFrame = capturedFrame ?: lastFrame
        }
        super.onDetachedFromWindow()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // The transform depends on the measured size, so it is recomputed after each layout.
        applyTransform()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // 부모 뷰의 제한에 따라 크기 조정됨
        var newWidth = MeasureSpec.getSize(widthMeasureSpec)
        var newHeight = MeasureSpec.getSize(heightMeasureSpec)
        // For example, with a 1080x1920 spec, the view ratio is 0.5625. With aspectRatio 16/9
        // (1.778), delta = 1.778 / 0.5625 - 1 = 2.16. A positive delta means the video is wider
        // than the view.
        val newViewAspectRatio = newWidth.toFloat() / newHeight
        val aspectRatioDelta = aspectRatio / newViewAspectRatio - 1

        // Within 1% of the target ratio, the spec size is kept as is.
        if (abs(aspectRatioDelta) > ASPECT_TOLERANCE) {
            val resizeType = resizeTypeOverride ?: resizeType
            if (resizeType == RESIZE_TYPE_FIT) {
                // 가로/세로 비율을 유지하면서 최대한 크게 크기 조정
                if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED || aspectRatioDelta > 0) {
                    // 너비 고정
                    newHeight = (newWidth / aspectRatio).toInt()
                } else {
                    // 높이 고정
                    newWidth = (newHeight * aspectRatio).toInt()
                }
            } else if (resizeType == RESIZE_TYPE_FIXED_WIDTH) {
                newHeight = (newWidth / aspectRatio).toInt()
            } else if (resizeType == RESIZE_TYPE_FIXED_HEIGHT) {
                newWidth = (newHeight * aspectRatio).toInt()
            } else if (resizeType == RESIZE_TYPE_ZOOM) {
                // 한 변 길이는 화면에 맞춤, 다른 한 변의 길이는 그보다 크게 하여 화면을 채움
                if (aspectRatioDelta > 0) {
                    newWidth = (newHeight * aspectRatio).toInt()
                } else {
                    newHeight = (newWidth / aspectRatio).toInt()
                }
            }
            // RESIZE_TYPE_FILL: fill the whole space of TextureView and do not
            // keep the original aspect ratio
        }

        setMeasuredDimension(
            MeasureSpec.makeMeasureSpec(newWidth, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(newHeight, MeasureSpec.EXACTLY)
        )
    }

    /**
     * 윈도우 포커스에 변화가 있을 경우 호출됩니다.
     * 고정 저장된 프레임이 없을 때, 포커스를 얻으면 [lastFrame]을 초기화하고,
     * 포커스를 잃으면 [saveLastFrameOnSuspend]가 활성화된 경우 현재 프레임을 저장합니다.
     */
    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        if (!hasSavedLastFrame) {
            if (hasWindowFocus) {
                // 포커스를 다시 얻으면 초기화합니다.
                lastFrame = null
            } else if (isAvailable && saveLastFrameOnSuspend) {
                val capturedFrame = captureFrame()
                lastFrame = capturedFrame ?: lastFrame
            }
        }
        super.onWindowFocusChanged(hasWindowFocus)
    }

    /**
     * 마지막 프레임 저장 기능이 활성된 경우, 마지막 프레임을 저장합니다.
     */
    internal fun saveLastFrameIfNeeded() {
        if (saveLastFrameOnSuspend) {
            // The frame is pinned only when capture succeeds. It stays pinned until
            // clearSavedLastFrame.
            captureFrame()?.let {
                lastFrame = it
                hasSavedLastFrame = true
            }
        }
    }
}
