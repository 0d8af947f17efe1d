/*
 * Holds the default order of toolbar feature menu items and a helper that opens the mini game
 * through MainMenuManager.
 */
package com.obdevan.keyboard.keyboard.toolbar

import android.content.Context
import com.obdevan.keyboard.keyboard.config.menu.MainMenuManager
import com.obdevan.keyboard.keyboard.data.KBDMenuItem
import com.obdevan.keyboard.util.LogUtil

object ToolbarMenu {
    /**
     * Because this is a getter, each read builds a new list, so one caller's copy is never shared
     * with later reads. The items come back in exactly the order written here.
     */
    val defaultFeatureMenus: List<KBDMenuItem>
        get() = listOf(
            KBDMenuItem(0),
            KBDMenuItem(1),
            KBDMenuItem(2),
            KBDMenuItem(17),
            KBDMenuItem(3),
            KBDMenuItem(18),
            KBDMenuItem(19),
            KBDMenuItem(5),
            KBDMenuItem(9),
            KBDMenuItem(6),
            KBDMenuItem(7),
            KBDMenuItem(20),
            KBDMenuItem(8),
            KBDMenuItem(12),
            KBDMenuItem(10),
            KBDMenuItem(11),
            KBDMenuItem(13),
            KBDMenuItem(15),
            KBDMenuItem(4),
            KBDMenuItem(16),
        )

    @JvmStatic
    fun goToMiniGame(context: Context) {
        // The mini-game menu click is recorded on the manager instance before the game starts. An
        // exception from either call is only logged, so it never reaches the caller.
        try{
            MainMenuManager.getInstance(context).setClickMiniGameMenu()
            MainMenuManager.startMiniGame(context)
        }catch (e:Exception){
            LogUtil.printStackTrace(e)
        }
    }
}
