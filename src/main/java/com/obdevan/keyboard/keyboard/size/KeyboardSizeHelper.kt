/*
 * Builds a KeyboardSizeData for the current window. It reads screen sizes and height bounds from
 * the util KeyboardSizeHelper singleton, but for an Activity in multi-window or picture-in-picture
 * mode it measures the content view instead and takes orientation from its shape.
 */
package com.obdevan.keyboard.keyboard.size

import android.app.Activity
import android.content.Context
import android.graphics.Point
import android.os.Build
import android.view.View
import com.obdevan.keyboard.keyboard.config.PrefUtil

class KeyboardSizeHelper{
	companion object {
		@JvmStatic
		@JvmOverloads
		fun getKeyboardSizeData(context: Context, sizeLevel: Int = 1, land: Boolean): KeyboardSizeData {
			val instance = com.obdevan.keyboard.util.KeyboardSizeHelper.getInstance(context)
			var width: Int
			var min: Int
			var max: Int
			// needHeight stays 0; no branch sets it.
			var needHeight = 0
			var level: Int = sizeLevel
			var isLand: Boolean = land
			val prefUtil = PrefUtil.getInstance(context)
			var isMultiWindow = false
			val point = Point()
			try {
				// In multi-window or picture-in-picture mode the content view decides size and orientation
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && context is Activity && (context.isInMultiWindowMode || context.isInPictureInPictureMode)) {
					val viewById = context.findViewById<View>(android.R.id.content)
					point.x = viewById.width
					point.y = viewById.height
					isLand = point.x > point.y
					isMultiWindow = true
				}
			} catch (ex: Exception) {
				// If measuring throws, the exception is printed and the full-screen values are
				// used.
				ex.printStackTrace()
			}
			// Bounds are fractions of the content height, e.g. a 1000 px tall landscape view gives
			// min 300 and max 500.
			if (isMultiWindow) {
				width = point.x
				if(isLand) {
					min = ((point.y) * 0.3f).toInt()
					max = ((point.y) * 0.5f).toInt()
				} else {
					min = ((point.y) * 0.25f).toInt()
					max = ((point.y) * 0.45f).toInt()
				}
			} else {
				if(isLand) {
					width = instance.mScreenSizeLand.x
					min = instance.MIN_KBD_HEIGHT_LAND
					max = instance.MAX_KBD_HEIGHT_LAND
				} else {
					width = instance.mScreenSizePort.x
					min = instance.MIN_KBD_HEIGHT_PORT
					max = instance.MAX_KBD_HEIGHT_PORT
				}
			}
			// A negative level falls back to the saved preference; the default of 1 is kept as
			// given.
			if(level < 0)
				level = prefUtil.keyboardSizeLevel

			return KeyboardSizeData(min, max, width, needHeight, level, isLand)
		}
	}
}
