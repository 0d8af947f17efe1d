/*
 * Checks the default and Korean symbol tables: page counts with and without the number row, and
 * the order of keys in the flat list. Each key in that list is a list of its label followed by its
 * long-press forms.
 */
package com.obdevan.keyboard.keyboard.data;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;

/** The symbol keyboard's pages: without the number row the digits come first, on an extra page. */
public class SymbolTableTest {

    @Test
    public void pagesWithAndWithoutTheNumberRow() {
        SymbolTable.LanguageTable table = SymbolTable.getInstance(null, 0).getDefaultTable();
        int perPage = table.getSymbolPerPage();

        assertEquals(2, table.getPageCount(true));
        // The list is flat, one entry per key, so its size is the page count times the keys per
        // page.
        assertEquals(2 * perPage, table.getSymbolList(true).size());
        assertEquals("!", table.getSymbolList(true).get(0).get(0));

        List<List<String>> noNumberRow = table.getSymbolList(false);
        assertEquals(3, table.getPageCount(false));
        assertEquals(3 * perPage, noNumberRow.size());
        assertEquals("1", noNumberRow.get(0).get(0));
        assertEquals("0", noNumberRow.get(9).get(0));
        assertEquals("!", noNumberRow.get(10).get(0));
        // a symbol's other forms are its long presses
        assertEquals("¡", noNumberRow.get(10).get(1));
    }

    @Test
    public void koreanTableLeadsItsCurrencyKeyWithWon() {
        SymbolTable symbols = SymbolTable.getInstance(null, 0);
        // Index 3 is the currency key; an unknown language gives null rather than the default
        // table.
        assertEquals("\u20a9", symbols.getTableForLanguage("ko").getSymbolList(true).get(3).get(0));
        assertEquals("$", symbols.getDefaultTable().getSymbolList(true).get(3).get(0));
        assertEquals(null, symbols.getTableForLanguage("xx"));
    }
}
