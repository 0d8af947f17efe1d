/*
 * Shows at most one guide or notice popup on the keyboard each time showKbdNotice is called.
 * Preferences and notice state are read on an IO coroutine. The result is posted back, 600 ms
 * later, through a Handler on the calling thread's Looper. The private helpers only forward the
 * chosen popup to the container. One shared instance, built from the application context, is kept
 * in the companion object.
 */
package com.obdevan.keyboard.notice

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.obdevan.keyboard.keyboard.config.PrefUtil
import com.obdevan.keyboard.keyboard.view.KeyboardViewContainer
import com.obdevan.keyboard.util.KeyboardSizeHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class KeyboardNoticeManager(val mContext: Context) {

    companion object{
        var mInstance : KeyboardNoticeManager? = null

        @JvmStatic
        fun getInstance(context : Context):KeyboardNoticeManager{
            if (mInstance == null){
                // The application context is stored, so the instance does not keep the caller's
                // context.
                mInstance = KeyboardNoticeManager(context.applicationContext)
            }

            return mInstance!!
        }
    }

    fun showKbdNotice(mKbdViewContainer: KeyboardViewContainer) {
        // The calling thread must have a Looper. Otherwise myLooper returns null and the !! below
        // throws before any coroutine starts.
        val looper = Looper.myLooper()
        // The handler is created here, before launching the coroutine, so the popup is shown on
        // the caller's thread rather than an IO thread.
        val handler = Handler(looper!!)

        CoroutineScope(Dispatchers.IO).launch {
            val pref = PrefUtil.getInstance(mContext)
            // The branches are checked in order, and the first match wins. For example, in
            // landscape with both landscape guide preferences set, only the method guide is
            // posted.
            if(pref.shouldShowMultiMenuGuidePopup() && pref.ishowMultiMenuGuidePopupCnt() && pref.isEnableKeyboardTopMenu(true)){
                handler.postDelayed({ showMenuHelper(mKbdViewContainer) }, 600)
            }else if(pref.isShowHelperForMiniGame()){
                handler.postDelayed({ showMiniGameHelper(mKbdViewContainer) }, 600)
            }else if(KeyboardSizeHelper.getInstance(mContext).isLandscape() && pref.shouldShowLandscapeMethodPopup()){
                handler.postDelayed({ showLandscapeMethodGuide(mKbdViewContainer) }, 600)
            }else if(KeyboardSizeHelper.getInstance(mContext).isLandscape() && pref.shouldShowLandscapeuidePopup()){
                handler.postDelayed({ showLandscapeGuide(mKbdViewContainer) }, 600)
            }else{
                // These are reached only when no guide applies. An app update outranks a general
                // notice, and the new-menu notice is the final fallback.
                val noticeManager = AppNoticeManager.getInstance(mContext)
                if(noticeManager.hasAppUpdatePopup()){
                    handler.postDelayed({ showAppUpdatePopup(mKbdViewContainer) }, 600)
                }else if (noticeManager.hasNoticePopup()){
                    handler.postDelayed({ showNoticePopup(mKbdViewContainer) }, 600)
                }else {
                    handler.postDelayed({ showNewMenuNoticePopup(mKbdViewContainer) }, 600)
                }
            }
        }
    }


    // 메뉴 도움 유도 메시지
    private fun showMenuHelper(container: KeyboardViewContainer){
        container.showMenuHelperPopup(0)
    }

    // 미니게임 도움 유도 메시지
    private fun showMiniGameHelper(container: KeyboardViewContainer){
        container.showMenuHelperPopup(1)
    }

    // 가로모드 입력방법 안내 팝업
    private fun showLandscapeMethodGuide(container: KeyboardViewContainer){
        container.showLandscapeMethodPopup()
    }

    private fun showLandscapeGuide(container: KeyboardViewContainer){
        container.showLandscapePopup()
    }

    //키보드 팝업을 표시한다(앱업데이트/일반)
    private fun showAppUpdatePopup(container: KeyboardViewContainer){
        container.showAppUpdate()
    }
    private fun showNoticePopup(container: KeyboardViewContainer){
        container.showAppNotice();
    }

    // 메뉴 공지 메시지
    private fun showNewMenuNoticePopup(container: KeyboardViewContainer){
        container.showNewMenuNotice()
    }

}
