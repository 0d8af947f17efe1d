package com.naver.ads.video.player

import android.content.Context
import android.graphics.Matrix
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.annotation.VisibleForTesting

/**
 * [TransformOption]를 적용할 수 있는 [ImageView]입니다.
 * 변경될 때는 [computeMatrix]를 통해 매트릭스를 계산하여 적용합니다.
 */
class TransformImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ImageView(context, attrs, defStyleAttr) {

    init {
        scaleType = ImageView.ScaleType.MATRIX
    }

    /**
     * 지정 시 이미지에 적용될 트랜스폼 옵션입니다.
     * 변경 시 [computeMatrix]로 매트릭스를 다시 계산합니다.
     */
    var transform: TransformOption? = null
        set(value) {
            field = value
            computeMatrix()
        }

    /**
     * 마지막 레이아웃 시점의 Drawable 고유 너비입니다.
     */
    private var lastIntrinsicWidth: Int = -1

    /**
     * 마지막 레이아웃 시점의 Drawable 고유 높이입니다.
     */
    private var lastIntrinsicHeight: Int = -1

    /**
     * 트랜스폼을 적용하기 위한 매트릭스를 계산하여 [imageMatrix]에 적용합니다.
     * 옵션 변경 및 레이아웃 변경 시 호출됩니다.
     */
    @VisibleForTesting
    internal fun computeMatrix() {
        val drawableMatrix = drawable?.let {
            createScaleMatrix(it, this)
        }

        // The drawable's fit scale is applied first, then the transform option, because postConcat
        // applies matrices in argument order.
        imageMatrix = concatMatrices(
            drawableMatrix,
            transform?.computeMatrix(width, height)
        )
    }

    /**
     * ImageView의 invalidation 시 호출됩니다.
     * 현재 Drawable의 고유 크기가 마지막 레이아웃 시점과 달라지면
     * 매트릭스를 다시 계산하도록 [requestLayout]을 요청합니다.
     * @see requestLayout
     * @see onLayout
     */
    override fun invalidateDrawable(invalidated: Drawable) {
        super.invalidateDrawable(invalidated)

        // Only this view's own drawable is checked. An unchanged intrinsic size needs just the
        // redraw done by super.
        if (invalidated == drawable) {
            if (invalidated.intrinsicWidth != lastIntrinsicWidth
                || invalidated.intrinsicHeight != lastIntrinsicHeight
            ) {
                requestLayout()
            }
        }
    }

    /**
     * 레이아웃 배치 결정 후 호출됩니다.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        computeMatrix()
        // Recorded after computing, so invalidateDrawable can detect a later size change. The
        // value is -1 when there is no drawable.
        lastIntrinsicWidth = drawable?.intrinsicWidth ?: -1
        lastIntrinsicHeight = drawable?.intrinsicHeight ?: -1
    }

    /**
     * 뷰의 프레임이 설정될 때 호출됩니다.
     */
    override fun setFrame(l: Int, t: Int, r: Int, b: Int): Boolean {
        // Runs before super changes the frame, so it still sees the old size. onLayout recomputes
        // with the new size.
        computeMatrix()
        return super.setFrame(l, t, r, b)
    }

    companion object {
        /**
         * 매트릭스 집합으로 통합합니다.
         */
        private fun concatMatrices(vararg matrix: Matrix?): Matrix {
            val resultMatrix = Matrix()
            // Each matrix is post-concatenated, so earlier arguments take effect first.
            matrix.filterNotNull().forEach {
                resultMatrix.postConcat(it)
            }
            return resultMatrix
        }

        /**
         * [drawable]가 [targetView]의 크기에 맞추어 스케일된 [Matrix]를 생성합니다.
         * 애스펙트 비율을 유지하지 않는 fitXY와 같은 방식으로 스케일합니다.
         */
        private fun createScaleMatrix(drawable: Drawable, targetView: View): Matrix {
            // For example, a 400x400 drawable in a 200x100 view gets scale (0.5, 0.25).
            return Matrix().apply {
                setScale(
                    targetView.width.toFloat() / drawable.intrinsicWidth,
                    targetView.height.toFloat() / drawable.intrinsicHeight
                )
            }
        }
    }
}
