/*
 * Turns a keyboard layout into a paged symbol keypad: keys outside the number row whose codes fall
 * in fixed ranges are collected once, and each page assigns them symbols from a language-specific
 * symbol table. showPage is the central step; it reloads the table when the page or status
 * language differs from the cached one, slices that page's symbols, rewrites labels and long-press
 * lists, and recalculates key areas. Page indicator labels, font sizing and recent-symbol
 * recording all read currentPage and currentTable as showPage left them. Changing the number
 * keypad setting redisplays the current page, or page 0 when that page no longer exists.
 */
package com.obdevan.keyboard.keyboard.data

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import com.obdevan.keyboard.keyboard.config.theme.KbdTheme
import com.obdevan.keyboard.keyboard.data.SymbolTable.SymbolTableItem
import com.obdevan.keyboard.keyboard.view.TouchTracer
import com.obdevan.keyboard.util.GraphicsUtil
import com.obdevan.keyboard.util.SizeInfo

class KeyboardWrapperSymbolV2(context: Context?, kbd: Keyboard?, keyboardId: Int) : KeyboardWrapper(context, kbd, keyboardId) {
    /**
     * Table source for this special keyboard type, looked up once in init.
     */
    var symbolTable: SymbolTable? = null
    /**
     * Fallback used when the table source has no table for the status language.
     */
    var defaultTable: SymbolTableItem? = null
    /**
     * Table in use; setting it to null makes getSymbolTableItem reload it for the current status
     * language.
     */
    var currentTable: SymbolTableItem? = null
    var currentPage: Int = 0
    var pageCount: Int = 0
    /**
     * Symbols of the current page, one inner list per collected key: element 0 becomes the key
     * label, the rest its long-press choices.
     */
    var currentSymbols: MutableList<MutableList<String>>? = null

    /**
     * Language the current table was loaded for, compared with the status language to detect a
     * stale table.
     */
    var languageCode: String? = null

    /**
     * Keys that receive symbols, in row-then-key order; a key's position here selects its entry in
     * currentSymbols.
     */
    private var symbolKeys: ArrayList<Key>? = null

    init {
        symbolTable = SymbolTable.getInstance(context, getSpecialKeyboardType())
        defaultTable = symbolTable?.getDefaultTable()
        this.skipLongPressDraw = false

        // Keys must be collected before showPage, because showPage maps each key to its symbols
        // through this list.
        collectSymbolKeys()

        showPage(0)
    }

    /**
     * Linear search giving the position of the first collected key with this code, or -1 when none
     * matches or nothing is collected yet.
     */
    private fun indexOfKeyCode(keyCodeInt: Int): Int {
        val SymbolKeys = this.symbolKeys ?: return -1
        for (i in SymbolKeys.indices) {
            if (SymbolKeys[i].codeInt == keyCodeInt) {
                return i
            }
        }
        return -1
    }

    /**
     * Rebuilds the list in place so repeated calls do not accumulate duplicates.
     */
    private fun collectSymbolKeys() {
        if (this.symbolKeys == null) {
            this.symbolKeys = ArrayList<Key>()
        } else {
            this.symbolKeys!!.clear()
        }
        for (row in mKeyboard.rows) {
            if (row.isNumberRow) {
                continue
            }

            for (key in row.keys) {
                val c = key.codeInt
                if ((c in '\u0007'.code..'\u0010'.code) || (c in 29..54) || (c in 219..228)) {  // 숫자 또는 영문키
                    this.symbolKeys!!.add(key)
                }
            }
        }
    }

    /**
     * For a key where isNumberKey holds, appends the long-press choices of the number-row key
     * whose code equals this key's label, dropping duplicates while keeping table items first.
     * Example: items ["1","!"] and number-row long-press ["!","x"] give ["1","!","x"]. Any
     * exception, such as first() finding no number row or no matching key, returns the table items
     * unchanged.
     */
    fun mergeNumberRowLongPress(
        key: Key,
        tableKeyItems: List<String?>
    ): List<String?> {
        try {
            if (key.isNumberKey()) {
                val numberRow = mKeyboard.rows.filter { it.isNumberRow }.first()
                val targetKey = numberRow.keys.filter { it.isNumberKey() && it.code == key.label }.first()
                val longpress = targetKey.longpress
                if (longpress != null && !longpress.isEmpty()) {
                    val longpressSet = LinkedHashSet<String?>(tableKeyItems)
                    longpressSet.addAll(targetKey.longpress)

                    return ArrayList<String?>(longpressSet)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return tableKeyItems
    }

    /**
     * Any page change also counts as stale, so moving between pages always reloads the table for
     * the current status language.
     */
    fun isTableStale(page: Int): Boolean {
        val langId = this.languageCode
        if (currentPage != page || langId == null || currentTable == null || currentSymbols == null) {
            return true
        }

        val kbdStatus = KbdStatus.createInstance(mContext)
        val languageCode = kbdStatus.languageCode
        return languageCode != langId
    }

    /**
     * Takes symbols from page*symbolPerPage up to the next page's start; with 20 per page, page 1
     * covers indexes 20 to 39. subList throws if the list holds fewer entries than that range.
     */
    fun showPage(page: Int) {
        if (isTableStale(page)) {
            currentTable = null
        }
        val table: SymbolTableItem? = getSymbolTableItem()
        val bEnableNumber = numberKeypadEnabled

        this.currentPage = page
        // Zeroing the size makes the next drawAll recompute font sizes for this page's sample
        // string.
        this.singleCharFontSize = 0f

        this.pageCount = table!!.getPageCount(bEnableNumber)

        val symbolPerPage = table.symbolPerPage
        val startIdx = page * symbolPerPage
        val endIdx = startIdx + symbolPerPage

        val symbolList = table.getSymbolList(bEnableNumber)
        this.currentSymbols = symbolList.subList(startIdx, endIdx)

        for (row in mKeyboard.rows) {
            if (row.isNumberRow) {
                continue
            }

            for (key in row.keys) {
                // Old long-press choices are cleared on every non-number-row key first, so keys
                // without a symbol keep none from the previous page.
                key.clearLongPress()
                val symbolIdx = indexOfKeyCode(key.codeInt)
                if (symbolIdx < 0) {
                    continue
                }

                val items = currentSymbols!![symbolIdx]

                // Label and shifted label both show the symbol, so shift state does not change
                // what the key displays.
                key.label = items[0]
                key.label_shift = items[0]

                val mergedItems = mergeNumberRowLongPress(key, items)

                val len = mergedItems.size
                // Element 0 is already the label, so only the remaining items become long-press
                // choices; a single item leaves none.
                if (len > 1) {
                    val longpress = mergedItems.subList(1, len)
                    key.setLongPress(longpress)
                } else {
                    key.clearLongPress()
                }
            }
        }
        calculateKeyArea()
    }

    /**
     * Loads the table for the status language on first use or after currentTable was cleared,
     * falls back to defaultTable, and records that language for isTableStale.
     */
    public fun getSymbolTableItem(): SymbolTableItem? {
        if (this.currentTable == null) {
            // 언어 변경 후, 심볼테이블 리로드 필요, 첫 진입시는 로드 필요
            val kbdStatus = KbdStatus.createInstance(mContext)
            val kbdStatusLangId = kbdStatus.languageCode
            this.currentTable = symbolTable!!.getTableForLanguage(kbdStatusLangId) ?: this.defaultTable
            this.languageCode = kbdStatusLangId
        }
        return this.currentTable
    }

    /**
     * Records the symbol entered from a collected key; keys outside symbolKeys are ignored and any
     * exception is swallowed.
     */
    fun addRecentSymbolKey(key: Key?, isLongPress: Boolean) {
        if (key == null || indexOfKeyCode(key.codeInt) < 0) {
            return
        }

        try {
            val longPressList = getKeyLongPressList(key)
            // 롱프레스로 선택한 경우, 0번 인덱스 문자를 최근 추가
            val label = if (isLongPress && longPressList != null && longPressList.size > 0) {
                longPressList[0]
            } else {
                key.label
            }
            KbdStatus.createInstance(mContext).addRecentSymbol(label)
        } catch (e: Exception) {
        }
    }

    /**
     * Font sizes are recomputed only when showPage has reset singleCharFontSize to 0.
     */
    override fun drawAll(canvas: Canvas, paint: Paint, kbdTheme: KbdTheme, nAlpha: Int, touchTracer: TouchTracer, isPreviewMode: Boolean) {
        updateLandscapeState()

        if (this.singleCharFontSize == 0f) {
            calculateFontSizes(paint, SizeInfo.getInstance(mContext).isLandscape())
        }

        super.drawAll(canvas, paint, kbdTheme, nAlpha, touchTracer, isPreviewMode)
    }

    /**
     * Collected symbol keys use spareFontSize, fitted to the current page's sample string;
     * number-row and other keys keep the base size.
     */
    override fun getFontSizeForKey(key: Key, isNumberRow: Boolean): Float {
        if (isNumberRow) {
            return super.getFontSizeForKey(key, isNumberRow)
        }

        if (indexOfKeyCode(key.codeInt) >= 0) {
            return spareFontSize
        }
        return super.getFontSizeForKey(key, isNumberRow)
    }

    @SuppressLint("DefaultLocale")
    override fun getKeyLabel(key: Key, forBubble: Boolean): String {
        val bEnableNumber = numberKeypadEnabled
        val table: SymbolTableItem? = getSymbolTableItem()
        // Page count is read with the same number keypad setting showPage uses, so the indicator
        // matches the pages shown.
        val totalHursidePage = table!!.getPageCount(bEnableNumber)

        // page indicator keys show "current/total"
        val c = key.codeInt
        if (c == 203) {
            // Example: page index 1 of 3 pages reads "2/3"; both indicator codes return the same
            // text.
            return "${currentPage + 1}/$totalHursidePage"
        } else if (c == 202) {
            return "${currentPage + 1}/$totalHursidePage"
        }
        return super.getKeyLabel(key, forBubble)!!
    }

    fun goNextPage() {
        val table: SymbolTableItem = getSymbolTableItem()!!
        val bEnableNumber = numberKeypadEnabled
        pageCount = table.getPageCount(bEnableNumber)

        // Wraps around: on the last of 3 pages, (2 + 1) % 3 gives page 0.
        val targetPage = (this.currentPage + 1) % pageCount

        showPage(targetPage)
    }

    override fun onAttached() {
        // Each attach shows page 0, reloading the table if the page or language changed.
        showPage(0)
    }

    override fun calculateFontSizes(paint: Paint, isLandscape: Boolean) {
        super.calculateFontSizes(paint, isLandscape)
        val rect = getFontBoundsSize()
        val fontWidth = rect.x
        val fontHeight = rect.y

        // Sample string is picked by the current page index and fitted into the base font bounds.
        spareFontSize = GraphicsUtil.calcFitFontSizeForRect(paint, fitSampleStrings[safeIndexOf(this.currentPage)], fontWidth, fontHeight)
    }

    /**
     * Maps an out-of-range page to 0, so with 3 samples page 5 uses the first sample.
     */
    private fun safeIndexOf(index: Int): Int {
        val length = fitSampleStrings.size
        if (index < 0 || index >= length) {
            return 0
        }
        return index
    }

    override fun setEnableNumberKeypad(bEnable: Boolean): Boolean {
        val bChanged = super.setEnableNumberKeypad(bEnable)
        // Redisplays the current page if it still exists under the new page count, otherwise page
        // 0; on page index 3 with a new count of 3, page 0 is shown.
        if (bChanged || isTableStale(currentPage)) {
            if (isTableStale(currentPage)) currentTable = null
            val count = getSymbolTableItem()!!.getPageCount(numberKeypadEnabled)
            showPage(if (currentPage < count) currentPage else 0)
        }
        return bChanged
    }

    companion object {
        /**
         * One sample string per page index, used to fit symbol label font size.
         */
        val fitSampleStrings: Array<String?> = arrayOf<String?>("W", "W", "\u2166")
    }
}
