/*
 * Exposes the glide (one-stroke) typing settings as properties. Each getter and setter goes
 * straight to the inherited prefUtil on every access, so the object caches no values. One shared
 * instance is obtained through getInstance.
 */
package com.obdevan.keyboard.keyboard.config

import android.content.Context

class GlideConfig(context: Context) : ConfigBase(context) {


    companion object {
        /**
         * These are the fallback values returned when a preference key has never been written;
         * enabled falls back to a literal false instead.
         */
        const val DEFAULT_KEY_WIDTH = 33
        const val DEFAULT_SHOW_PREVIEW = true
        /**
         * The value is in milliseconds and serves as the default for previewRefreshDelay.
         */
        const val DEFAULT_SHOW_PREVIEW_REFRESH_DELAY = 150

        /**
         * Volatile ensures that a thread reading a non-null instance outside the lock sees a fully
         * constructed object.
         */
        @Volatile
        private var instance: GlideConfig? = null

        @JvmStatic
        fun getInstance(context: Context): GlideConfig =
            instance ?: synchronized(this) {
                instance ?: GlideConfig(context.applicationContext)
                    .also { instance = it }
            }
    }

    // ========== 속성 정의 ==========

    /**
     * 글라이드(한획) 기능 사용 여부를 저장합니다.
     */
    var enabled: Boolean
        get() = prefUtil.getBoolean("glide__enabled", false)
        set(value) =
            prefUtil.setBoolean("glide__enabled", value)

    /**
     * 키의 너비를 설정합니다.
     */
    var keyWidth: Int
        get() = prefUtil.getInt("glide__key_width", DEFAULT_KEY_WIDTH)
        set(value) {
            prefUtil.setInt("glide__key_width", value)
        }

    /**
     * 키 프리뷰 딜레이 타임를 설정합니다. ms
     */
    var previewRefreshDelay: Int
        get() = prefUtil.getInt("glide__preview_refresh_delay", DEFAULT_SHOW_PREVIEW_REFRESH_DELAY);
        set(value) {
            prefUtil.setInt("glide__preview_refresh_delay", value)
        }

    /**
     * 키 프리뷰를 보여줄지를 설정합니다.
     */
    var showPreview: Boolean
        get() = prefUtil.getBoolean("glide__show_preview", DEFAULT_SHOW_PREVIEW)
        set(value) {
            prefUtil.setBoolean("glide__show_preview", value)
        }
}
