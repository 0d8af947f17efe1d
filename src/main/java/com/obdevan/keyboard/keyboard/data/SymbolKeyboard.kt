/*
 * Relabels the symbol keys of a keyboard layout page by page from a language-specific symbol
 * table, and draws them with a fitted font size. At construction the symbol keys are collected in
 * row order. A key's position in that list is its index into the current page's symbol groups, so
 * the Nth collected key shows the Nth group. setPage does the work: it reloads the table when the
 * page or the KbdStatus language changed, slices out the page's groups, sets each key's label and
 * long-press list, and zeroes labelFontSize so the next drawAll recomputes font sizes. goNextPage,
 * onAttached and setEnableNumberKeypad all end in setPage.
 */
package com.obdevan.keyboard.keyboard.data

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint

import com.obdevan.keyboard.keyboard.config.theme.KbdThemeStyle
import com.obdevan.keyboard.keyboard.data.SymbolTable.LanguageTable
import com.obdevan.keyboard.keyboard.view.TouchTracer
import com.obdevan.keyboard.util.GraphicsUtil
import com.obdevan.keyboard.util.KeyboardSizeHelper

class SymbolKeyboard(context: Context?, keyboard: Keyboard?, layoutType: Int) : KeyboardDrawer(context, keyboard, layoutType) {

    private var currentPage = 0
    private var pageCount = 0
    /**
     * Language the current table was loaded for, compared with the KbdStatus language to detect a
     * change.
     */
    private var languageCode: String? = null

    /**
     * Symbol groups of the current page; the first string of a group is the key label and the rest
     * become its long-press list.
     */
    var symbolRows: List<List<String>>? = null
    private var currentTable: LanguageTable? = null
    private var defaultTable: LanguageTable? = null
    /**
     * Keys picked by collectSymbolKeys, whose order fixes which symbol group each key gets.
     */
    private var symbolKeys: ArrayList<Key>? = null
    private var symbolTable: SymbolTable? = SymbolTable.getInstance(context, keyboardLayoutType)

    init {
        forceLongPress = false
        defaultTable = symbolTable?.defaultTable
        // Must run before setPage, which maps every key through symbolKeys.
        collectSymbolKeys()
        setPage(0)
    }

    /**
     * Returns the position of the first collected key with this code, or -1 when none match or
     * nothing was collected; callers also use it to tell symbol keys from other keys.
     */
    private fun indexOfKeyCode(keyCode: Int): Int {
        if (symbolKeys == null) {
            return -1
        }

        return symbolKeys!!.indexOfFirst { it.codeInt == keyCode }
    }

    /**
     * For a number key, finds the number-row key whose code equals this key's label and appends
     * that key's long-press list after the page symbols; LinkedHashSet keeps order and drops
     * duplicates, e.g. [a,b] plus [b,c] gives [a,b,c]. A missing number row or matching key makes
     * first() throw, which is caught, and the symbols come back unchanged.
     */
    private fun addNumberKeyLongPress(key: Key, symbols: List<String>): List<String> {
        try {
            if (key.isNumberKey) {
                val numberRow = mKeyboard.rows.filter { it.isNumberRow }.first()
                val tempKey = numberRow.keys.filter { it.isNumberKey && it.code == key.label }.first()
                if (tempKey.longpress.isNullOrEmpty()) {
                    return symbols
                }

                val ret = LinkedHashSet<String>(symbols)
                ret.addAll(tempKey.longpress)
                return ArrayList<String>(ret)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return symbols
    }

    private fun needsReload(page: Int): Boolean {
        // True when the page changes, nothing is loaded yet, or the KbdStatus language differs
        // from the one the table was loaded for.
        return currentPage != page || languageCode == null || currentTable == null || symbolRows == null
                || languageCode != KbdStatus.createInstance(mContext).languageCode
    }

    fun setPage(page: Int) {
        // 상태 복원 , 언어가 바뀌었으면 빈테이블에서 다시 페이지 로드
        if (needsReload(page)) {
            // With currentTable null, the languageTable getter loads the table again for the
            // current language.
            currentTable = null
        }

        val table = languageTable!!
        val enableNumberKey = isEnableNumberKeypad
        currentPage = page
        labelFontSize = 0F
        pageCount = table.getPageCount(enableNumberKey)
        val symbolPerPage = table.symbolPerPage
        // First group of the page, e.g. symbolPerPage 30 and page 2 give groups 60 to 89, since
        // the subList end is exclusive.
        val start = page * symbolPerPage
        symbolRows = table.getSymbolList(enableNumberKey).subList(start, start + symbolPerPage)
        for (row in mKeyboard.rows) {
            if (row.isNumberRow) {
                continue
            }
            for (key in row.keys) {
                // Every key outside number rows loses its old long-press list, including keys that
                // are not symbol keys.
                key.clearLongPress()
                val idx = indexOfKeyCode(key.codeInt)
                if (idx < 0) continue
                val symbols = symbolRows!![idx]
                key.label = symbols[0]
                // The shifted label is the same symbol, so shift does not change a symbol key.
                key.label_shift = symbols[0]

                val mergedSymbols: List<String> = addNumberKeyLongPress(key, symbols)

                // The first entry is already the label, so only the rest becomes long-press; a
                // one-symbol group gets none.
                if (mergedSymbols.size > 1) {
                    key.setLongPress(mergedSymbols.subList(1, mergedSymbols.size))
                } else {
                    key.clearLongPress()
                }
            }
        }

        calculateKeyArea()
    }

    /**
     * Symbol에 해당되는 키를 모아둔다..
     */
    private fun collectSymbolKeys() {
        // Skips number rows and keeps keys whose code falls in one of the three ranges, in row
        // then key order.
        if (symbolKeys == null) {
            symbolKeys = ArrayList()
        } else {
            symbolKeys!!.clear()
        }
        for (row in mKeyboard.rows) {
            if (row.isNumberRow) {
                continue
            }
            for (key in row.keys) {
                if (key.codeInt in 7..16 || key.codeInt in 29..54 || key.codeInt in 219..228) {
                    symbolKeys!!.add(key)
                }
            }
        }
    }

    // 해당 언어에 맞는 LanguageTable 로드
    val languageTable: LanguageTable?
        get() {
            // Loads the table for the KbdStatus language on first use or after setPage cleared it,
            // falling back to defaultTable, and records the language for needsReload.
            if (currentTable == null) {
                val lang = KbdStatus.createInstance(mContext).languageCode
                // 없으면 default table 로드
                currentTable = symbolTable!!.getTableForLanguage(lang) ?: defaultTable
                languageCode = lang
            }
            return currentTable
        }

    fun addRecentSymbolKey(key: Key?, isLongPressed: Boolean) {
        if (key == null) {
            return
        }

        // Only collected symbol keys are recorded. A long press stores the first long-press entry,
        // otherwise the label; any exception is ignored.
        val idx = indexOfKeyCode(key.codeInt)
        if (idx >= 0) {

            try {
                val longPressList = getKeyLongPressList(key)
                var labelToAdd = if (isLongPressed && !longPressList.isNullOrEmpty()) longPressList[0] else key.label
                KbdStatus.createInstance(mContext).addRecentSymbol(labelToAdd)

            } catch (e: Exception) {
            }
        }
    }

    override fun drawAll(canvas: Canvas, paint: Paint, kbdTheme: KbdThemeStyle
                         , alpha: Int, touchTracer: TouchTracer, enableAnimation: Boolean) {
        updateLandscapeState()

        // Font sizes are computed on the first draw after setPage zeroed labelFontSize, with the
        // landscape state passed as autoKeyLabel.
        if (labelFontSize == 0f) {
            calculateFontSizes(paint, KeyboardSizeHelper.getInstance(mContext).isLandscape())
        }

        super.drawAll(canvas, paint, kbdTheme, alpha, touchTracer, enableAnimation)
    }

    override fun getFontSizeForKey(key: Key, enableAnimation: Boolean): Float {
        if (enableAnimation) {
            return super.getFontSizeForKey(key, enableAnimation)
        }

        // Without animation, symbol keys use the defaultFontSize that calculateFontSizes fitted
        // for the page.
        val id = indexOfKeyCode(key.codeInt)

        return if (id >= 0) {
            defaultFontSize
        } else {
            super.getFontSizeForKey(key, enableAnimation)
        }
    }

    @SuppressLint("DefaultLocale")
    override fun getKeyLabel(key: Key, enableAnimation: Boolean): String {
        val enableNumberKey = isEnableNumberKeypad
        val table = languageTable!!
        val max = table.getPageCount(enableNumberKey)
        var label = ""
        // Codes 203 and 202 both show the one-based page position, e.g. page index 1 of 3 shows
        // "2/3".
        when (key.codeInt) {
            203 -> {
                label = "${currentPage + 1}/$max"
            }

            202 -> {
                label = "${currentPage + 1}/$max"
            }

            else -> label = super.getKeyLabel(key, enableAnimation)
        }
        return label
    }

    /**
     * 다음페이지 여기서 설정
     */
    fun goNextPage() {
        val table = languageTable!!
        val enableNumberKey = isEnableNumberKeypad
        pageCount = table.getPageCount(enableNumberKey)
        // Wraps around, e.g. with 3 pages, page 2 goes back to page 0.
        setPage((currentPage + 1) % pageCount)
    }

    public override fun onAttached() {
        setPage(0)
    }

    override fun calculateFontSizes(paint: Paint, autoKeyLabel: Boolean) {
        super.calculateFontSizes(paint, autoKeyLabel)
        // 여기서 예외처리
        val maxWidth = fontBoundsPoint.x
        val maxHeight = fontBoundsPoint.y
        // Fits the sample label chosen by page index into the bounds the superclass computed; an
        // out-of-range page uses the first sample.
        defaultFontSize = GraphicsUtil.calcFitFontSizeForRect(paint, sampleLabels[if ((currentPage < 0 || currentPage >= sampleLabels.size)) 0 else currentPage], maxWidth, maxHeight)

    }

    override fun setEnableNumberKeypad(enableNumberKeypad: Boolean): Boolean {

        val changed = super.setEnableNumberKeypad(enableNumberKeypad)

        // After a change, or when a reload is due, the current page is kept if the new page count
        // still holds it, else page 0 is shown; super's change flag is returned.
        if (changed || needsReload(currentPage)) {
            val count = languageTable!!.getPageCount(isEnableNumberKeypad)
            setPage(if (currentPage < count) currentPage else 0)
        }

        return changed
    }

    companion object {
        private val sampleLabels = arrayOf("W", "W", "\u2166")
    }
}
