package com.jalvano.feature.util

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.jalvano.feature.DrawableIds

/**
 * Context를 사용하여 테마 에셋을 관리하기 위한 싱글톤 클래스입니다.
 *
 * @property context 처음 인스턴스를 요청할 때 전달된 컨텍스트입니다.
 */
@SuppressLint("StaticFieldLeak")
class ThemeManager private constructor() {

    companion object {
        /**
         * Set only by the first getInstance call; the contexts passed to later calls are ignored.
         */
        private lateinit var context: Context

        @Volatile
        private var instance: ThemeManager? = null

        /**
         * ThemeManager의 싱글톤 인스턴스를 반환합니다.
         *
         * @param context 사용할 컨텍스트입니다.
         * @return ThemeManager의 싱글톤 인스턴스입니다.
         */
        @JvmStatic
        fun getInstance(context: Context): ThemeManager {
            // Double-checked locking: the volatile read skips the lock once the instance exists,
            // and the second check inside the lock stops two threads from both creating one.
            return instance ?: synchronized(this) {
                instance ?: ThemeManager().apply {
                    // The context is assigned before the instance is published, so no thread can
                    // see an instance without a context.
                    this@Companion.context = context
                    instance = this
                }
            }
        }
    }

    /**
     * Drawable로 기본 배경화면 이미지를 가져옵니다.
     *
     * Drawable 리소스를 읽는 데 실패하면 기본 배경화면 이미지로 Drawable을 반환합니다.
     *
     * @return 배경화면 이미지의 Drawable, 없을 경우 null을 반환합니다.
     */
    @JvmOverloads
    fun getDefaultWallpaper(
        @DrawableRes drawableId: Int = DrawableIds.weather_screen_bg_optimize_night
    ): Drawable? {
        return try {
            ContextCompat.getDrawable(context, drawableId)
        } catch (e: Exception) {
            e.printStackTrace()
            // If the default resource also fails, this call throws out of the catch block.
            ContextCompat.getDrawable(context, DrawableIds.weather_screen_bg_optimize_night)
        }
    }

    /**
     * 비트맵으로 기본 배경화면 이미지를 가져옵니다.
     *
     * 리소스를 읽는 데 실패하면 기본 배경화면 이미지로 Bitmap을 반환합니다.
     *
     * @return 배경화면 이미지의 Bitmap, 없을 경우 null을 반환합니다.
     */
    @JvmOverloads
    fun getDefaultWallpaperBitmap(
        @DrawableRes drawableId: Int = DrawableIds.weather_screen_bg_optimize_night
    ): Bitmap? {
        return try {
            // decodeResource returns null rather than throwing for a resource it cannot decode,
            // such as a vector drawable.
            BitmapFactory.decodeResource(context.resources, drawableId)
        } catch (e: Exception) {
            e.printStackTrace()
            BitmapFactory.decodeResource(context.resources, DrawableIds.weather_screen_bg_optimize_night)
        }
    }
}
