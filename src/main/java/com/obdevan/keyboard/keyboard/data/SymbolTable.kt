package com.obdevan.keyboard.keyboard.data

import android.content.Context

/**
 * The symbols the symbol keyboard's symbol keys show, page by page: each entry is one key's
 * symbols, the first its label and the rest its long presses. Without the number row, the first
 * page starts with the digits.
 */
class SymbolTable private constructor(val keyboardType: Int) {

    /**
     * One language's pages. symbolPerPage is the number of symbol keys (ten on the upper row,
     * seven on the lower one).
     */
    class LanguageTable(private val pages: List<List<List<String>>>) {
        val symbolPerPage: Int = SYMBOLS_PER_PAGE

        fun getPageCount(enableNumberKey: Boolean): Int = if (enableNumberKey) pages.size else pages.size + 1

        fun getSymbolList(enableNumberKey: Boolean): List<List<String>> {
            val list = ArrayList<List<String>>()
            if (!enableNumberKey) {
                list.addAll(DIGITS)
                list.addAll(pages[0].subList(0, SYMBOLS_PER_PAGE - DIGITS.size))
                val rest = pages.flatten().subList(SYMBOLS_PER_PAGE - DIGITS.size, pages.size * SYMBOLS_PER_PAGE)
                list.addAll(rest)
                while (list.size % SYMBOLS_PER_PAGE != 0) list.add(listOf(""))
            } else {
                pages.forEach { list.addAll(it) }
            }
            return list
        }
    }

    val defaultTable: LanguageTable = LanguageTable(pagesWith("$"))

    private val tables: Map<String, LanguageTable> = mapOf(
        "ko" to LanguageTable(pagesWith("₩"))
    )

    fun getTableForLanguage(languageCode: String?): LanguageTable? = tables[languageCode]

    companion object {
        const val SYMBOLS_PER_PAGE = 17

        private val DIGITS = (1..10).map { listOf((it % 10).toString()) }

        private fun pagesWith(currency: String): List<List<List<String>>> {
            val currencies = listOf(currency) + listOf("$", "€", "£", "¥", "₩").filter { it != currency }
            return listOf(
                listOf(
                    listOf("!", "¡"), listOf("@"), listOf("#", "№"), currencies, listOf("%", "‰"),
                    listOf("^"), listOf("&"), listOf("*", "†", "‡"), listOf("("), listOf(")"),
                    listOf("-", "_", "–", "—"), listOf("'", "‘", "’"), listOf("\"", "“", "”", "«", "»"),
                    listOf(":"), listOf(";"), listOf(","), listOf("?", "¿")
                ),
                listOf(
                    listOf("~"), listOf("`"), listOf("|"), listOf("\\"), listOf("{"),
                    listOf("}"), listOf("["), listOf("]"), listOf("<", "≤"), listOf(">", "≥"),
                    listOf("_"), listOf("=", "≠"), listOf("+", "±"), listOf("•", "·"),
                    listOf("°"), listOf("…"), listOf("※")
                )
            )
        }

        private val instances = HashMap<Int, SymbolTable>()

        @JvmStatic
        fun getInstance(context: Context?, keyboardType: Int): SymbolTable =
            synchronized(instances) { instances.getOrPut(keyboardType) { SymbolTable(keyboardType) } }
    }
}
