/*
 * Shows a horizontal popup list of enabled keyboard languages above the space key, and lets a
 * sliding touch scroll it to pick one. show runs updateNameType, updateList and showAt in that
 * order: the space key's width chooses full names or codes, the current language and its
 * neighbours are loaded and scrolled into view, then the popup is placed. onTouchMove turns finger
 * movement into list scrolling and keeps lastX between calls. selectLanguage switches to the first
 * fully visible language, dismisses the popup and resets lastX.
 */
package com.obdevan.keyboard.keyboard.lang.change.slide

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.widget.PopupWindow

import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.obdevan.fineadkeyboardsdk.databinding.ViewChangeLangBySlideBinding
import com.obdevan.keyboard.keyboard.ImeCommon
import com.obdevan.keyboard.keyboard.config.lang.KBDLangManager
import com.obdevan.keyboard.keyboard.data.KbdStatus
import com.obdevan.keyboard.keyboard.data.Key
import com.obdevan.keyboard.keyboard.data.Language
import com.obdevan.keyboard.util.GraphicsUtil
import com.obdevan.keyboard.util.LogUtil

import kotlin.math.abs

@StabilityInferred(parameters = 0)
class ChangeLangBySlideView(private val context: Context) : PopupWindow(context) {
    private val binding: ViewChangeLangBySlideBinding by lazy {
        ViewChangeLangBySlideBinding.inflate(LayoutInflater.from(context), null, false)
    }

    /**
     * 언어 가져오기 위한 매니저
     */
    private val langManager: KBDLangManager = KBDLangManager.getInstance(context)

    /**
     * 현재 키보드 관련 정보를 가져오기 위한 매니저
     */
    private val kbdStatus: KbdStatus = KbdStatus.createInstance(context)

    /**
     * 어댑터
     */
    private val adapter = LangListAdapter()

    /**
     * 언어 명칭 타입
     */
    private var nameType = LangNameType.NAME

    /**
     * Finger x from the previous scroll step; -1 means no step recorded yet, so the next move only
     * stores its x.
     */
    private var lastX: Int = -1

    private val layoutManager: LinearLayoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)

    init {
        // The popup takes no touches itself, so the list scrolls only through onTouchMove.
        isTouchable = false
        contentView = binding.root
        isClippingEnabled = false
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    /**
     * 현재 언어를 기준으로 +1, -1한 리스트 반환
     * 2개밖에 없는 경우 세개
     */
    fun getSlideList(currentLang: Int): List<Language> {
        // Builds the current language with one neighbour on each side, wrapping around. With
        // enabled [A,B,C,D] and current A, [A,B] gets D in front, giving [D,A,B]; with current D
        // it gives [C,D,A].
        val langList = langManager.enableList
        val langInfo = langList.firstOrNull { it.id == currentLang }
        val pos = langList.indexOf(langInfo)
        return if (langList.size == 2) {
            val comparedInfo = langList.firstOrNull { it.id != currentLang }
            val comparePos = langList.indexOf(comparedInfo)
            // With only two languages, the other one is placed on both sides, so [A,B] with
            // current A gives [B,A,B].
            arrayListOf(langList[comparePos], langList[pos], langList[comparePos])
        } else {
            if (pos == langList.lastIndex) {
                langList.subList(pos - 1, pos + 1).also {
                    it.add(langList[0])
                }
            } else if (pos == 0) {
                langList.subList(pos, pos + 2).also {
                    it.add(0, langList[langList.lastIndex])
                }
            } else {
                langList.subList(pos - 1, pos + 2)
            }
        }
    }

    fun showAt(key: Key) {
        val keyboardView = ImeCommon.mIme?.keyboardContainer?.keyboardView ?: return
        // When already showing, the popup keeps its size and position.
        if (isShowing) {
            update()
        } else {
            // 팝업 가로/세로 , 스페이스바 기준으로 위치 지정
            val spaceKey = key
            // Width is the space key's width plus 30dp, capped at 180dp: a 120dp key gives 150dp,
            // and a 200dp key gives 180dp.
            val width: Int = (spaceKey.imageRect.width() + GraphicsUtil.dpToPixel(context, 30.0)).coerceAtMost(GraphicsUtil.dpToPixel(context, 180.0))
            val height: Int = GraphicsUtil.dpToPixel(context, 75.0)
            val x = spaceKey.imageRect.centerX() - width / 2f
            // The popup's bottom sits 10dp above the top of the space key.
            val y = spaceKey.imageRect.top - height - GraphicsUtil.dpToPixel(context, 10.0)
            val xy = IntArray(2)
            // The key's rect is relative to the keyboard view, so the view's window offset is
            // added to get window coordinates.
            keyboardView.getLocationInWindow(xy)
            val positionX = xy[0] + x.toInt()
            val positionY = xy[1] + y
            setWidth(width)
            setHeight(height)
            showAtLocation(keyboardView, Gravity.TOP or Gravity.START, positionX, positionY)
        }
    }

    fun updateList() {
        val lang = kbdStatus.languageIdForCurrentKeyboard
        val list = getSlideList(lang)
        val langInfo = list.firstOrNull { it.id == lang }
        // The current language's index, which is the middle item 1 in a three-item list.
        val pos = list.indexOf(langInfo)
        with(binding.rvLangBySlide) {
            layoutManager = this@ChangeLangBySlideView.layoutManager
            adapter = this@ChangeLangBySlideView.adapter
            itemAnimator = null
            // The scroll is posted so that it runs after the list has been laid out.
            post {
                this@ChangeLangBySlideView.layoutManager.scrollToPosition(pos)
            }
         }
        // The name type is set before submitList so that the new items use it.
        adapter.langNameType = nameType
        adapter.submitList(list)
    }

    fun updateNameType(key: Key) {
        val standardWidth = 150.0
        val dpWidth = GraphicsUtil.dpToPixel(context, standardWidth)
        LogUtil.e(ChangeLangBySlideView::class.java.simpleName, "스페이스 키 너비 : ${key.imageRect.width()}\t기준 너비 : $dpWidth")
        // A space key wider than 150dp shows full names; a narrower one shows codes.
        nameType = if (key.imageRect.width() > dpWidth) LangNameType.NAME else LangNameType.CODE
    }

    fun onTouchMove(event: MotionEvent) {
        val x = event.getX(event.actionIndex).toInt()
        // A stored value of 0 also counts as unset here.
        if (lastX > 0) {
            val gap = lastX - x
            // Moves of 5px or less are ignored and lastX is kept, so small moves add up until they
            // pass 5px. Each step scrolls 12 times the gap: moving 10px left scrolls the list
            // 120px.
            if (abs(gap) > 5) {
                binding.rvLangBySlide.scrollBy((gap * 12f).toInt(), 0)
                lastX = x
            }
        }
        if (lastX == -1) {
           lastX = x
        }
    }
    fun selectLanguage() {
        if (isShowing) {
            val firstCompletelyVisibleItem = layoutManager.findFirstCompletelyVisibleItemPosition() // 완전히 보이는 첫번째 항목 얻기
            var selectIndex = -1
            // The result is -1 when no item is fully visible; no language is changed then, but the
            // popup still closes.
            if (firstCompletelyVisibleItem >= 0) {
                val langInfo = adapter.currentList[firstCompletelyVisibleItem]
                selectIndex = firstCompletelyVisibleItem
                // Maps the chosen language's id to its keyboard id and switches to that keyboard.
                ImeCommon.mIme?.changeKeyboard(kbdStatus.getKeyboardIdByLanguage(langInfo.id))
            }
            dismiss()
            lastX = -1
            LogUtil.e(ChangeLangBySlideView::class.java.simpleName, "selectLanguage >>> selectIndex : $selectIndex")
        }
    }

    fun show(key: Key) {
        updateNameType(key)
        updateList()
        showAt(key)
    }

    enum class LangNameType {
        NAME, CODE
    }
}
