/*
 * Keeps one shared instance, created lazily under double-checked locking on the companion, that
 * reads and writes the navigation color as an Int, defaulting to 0.
 */
package com.obdevan.keyboard.keyboard.config

import android.content.Context

class NavigationColorConfig constructor(context: Context) : ConfigBase(context) {
 companion object {
  @Volatile private var instance: NavigationColorConfig? = null
  @JvmStatic
  fun getInstance(context: Context): NavigationColorConfig {
   // 이미 생성되어있다면 가져옵니다.
   return instance ?: synchronized(this) {
    instance ?: let {
     // It is built from the application context, so the shared instance never holds an Activity.
     NavigationColorConfig(context.applicationContext).also {
      instance = it
     }
    }
   }
  }
 }

 fun getNavigationColor(): Int = get("android__navigation_color", 0)
 fun setNavigationColor(value: Int) {
  set("android__navigation_color", value)
 }
}
