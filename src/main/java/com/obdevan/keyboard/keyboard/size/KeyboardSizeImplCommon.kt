/*
 * Builds a KeyboardSizeData for one orientation by choosing the keyboard width and its minimum and
 * maximum height. When the context is an Activity in multi-window or picture-in-picture mode on
 * API 24 or later, the content view's size sets the width, the orientation and the height bounds.
 * Otherwise the width and the height limits come from the KeyboardSizeHelper instance. A negative
 * size level is replaced by the level saved in PrefUtil.
 */
package com.obdevan.keyboard.keyboard.size

import android.app.Activity
import android.content.Context
import android.graphics.Point
import android.os.Build
import android.view.View
import com.obdevan.keyboard.keyboard.config.PrefUtil
import com.obdevan.keyboard.util.KeyboardSizeHelper

class KeyboardSizeImplCommon {

    companion object {
        /**
         * 가로/ 세로값 키보드 사이즈 데이터를 리턴합니다.
         * sizeLevel이 0보다 작으면 저장된 키보드 크기 레벨을 사용합니다.
         *
         * @return 키보드 사이즈(키보드 너비, 키보드 레벨, 최대 높이, 최소 높이) 설정에 따라 계산된 값입니다.
         */
        @JvmStatic
        @JvmOverloads
        fun getKeyboardSizeData(
            context: Context,
            sizeLevel: Int = 1,
            isLand: Boolean,
        ): KeyboardSizeData {
            val s = KeyboardSizeHelper.getInstance(context)
            var mResultX: Int
            var mResultY = 0
            var mResultMinY: Int
            var mResultMaxY: Int
            // The caller's landscape flag stands unless the content view's shape overrides it
            // below.
            var mResultLandscape = isLand
            var isFoldMode = false

            val sizeInfoPoint = Point()
            // Any exception here, such as a null content view hitting !!, is printed and ignored.
            // Because isFoldMode is set last, a failure leaves it false and the helper sizes are
            // used.
            try {
                // 멀티 윈도우 / PIP 모드에서는 콘텐츠 뷰의 크기를 기준으로 계산
                if (context is Activity && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    if (context.isInMultiWindowMode || context.isInPictureInPictureMode) {

                        val contentView = context.findViewById<View>(android.R.id.content)
                        sizeInfoPoint.x = contentView!!.width
                        sizeInfoPoint.y = contentView.height

                        mResultLandscape = sizeInfoPoint.x > sizeInfoPoint.y
                        isFoldMode = true
                    }
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }

            // Bounds are fractions of the content view height: a 1000x800 view is landscape,
            // giving min 240 and max 400; an 800x1000 view is portrait, giving min 250 and max
            // 450.
            if (isFoldMode) {
                mResultX = sizeInfoPoint.x
                if (mResultLandscape) {
                    mResultMinY = (sizeInfoPoint.y * 0.3f).toInt()
                    mResultMaxY = (sizeInfoPoint.y * 0.5f).toInt()
                } else {
                    mResultMinY = (sizeInfoPoint.y * 0.25f).toInt()
                    mResultMaxY = (sizeInfoPoint.y * 0.45f).toInt()
                }
            } else if (mResultLandscape) {
                mResultX = s.mScreenSizeLand.x
                mResultMinY = s.MIN_KBD_HEIGHT_LAND
                mResultMaxY = s.MAX_KBD_HEIGHT_LAND
            } else {
                mResultX = s.mScreenSizePort.x
                mResultMinY = s.MIN_KBD_HEIGHT_PORT
                mResultMaxY = s.MAX_KBD_HEIGHT_PORT
            }

            val prefUtil: PrefUtil = PrefUtil.getInstance(context)
            // Any negative sizeLevel falls back to the saved preference level, and zero or more is
            // used as given.
            val size = if (sizeLevel < 0) {
                prefUtil.keyboardSizeLevel
            } else {
                sizeLevel
            }
            // The fourth value passed is always 0 on every path.
            return KeyboardSizeData(mResultMinY, mResultMaxY, mResultX, mResultY, size, mResultLandscape)
        }
    }
}
