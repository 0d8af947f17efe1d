package com.alvolor.talkingtranslator.presentation.ui.component.image.crop

import androidx.compose.runtime.Stable
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.Dp

/**
 * 크로퍼의 시각적 및 제어 상태를 결정하는 인터페이스입니다.
 */
@Stable
interface CropperStyle {
    /**
     * 주어진 자르기 사각형을 사용하여 자르기 오버레이와 핸들을 그립니다.
     * @param region 캔버스 픽셀 공간에서 정의된 자르기 영역.
     */
    fun DrawScope.drawCropRect(region: Rect)

    /**
     * 크로퍼의 배경 색상입니다.
     */
    val backgroundColor: Color

    /**
     * 자르기 사각형 외부에 적용할 색상입니다.
     */
    val overlayColor: Color

    /**
     * 자르기 영역 크기를 조정하기 위한 핸들 위치 목록입니다.
     */
    val handles: List<Offset>

    /**
     * 핸들을 터치할 수 있는 반경.
     */
    val touchRad: Dp

    /**
     * 자동 줌 기능 활성화 여부를 결정합니다.
     * false인 경우 자동 줌 없음
     * true인 경우 자동 줌 기능 활성화
     */
    val autoZoom: Boolean
}
