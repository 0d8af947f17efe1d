package com.obdevan.keyboard.keyboard.data;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

/** The language key goes back to the language used before once the user has typed. */
public class LanguageChangeManagerTest {

    @Test
    public void afterTypingTheLanguageKeyReturnsToThePreviousLanguage() {
        LanguageChangeManager manager = new LanguageChangeManager();
        manager.setLanguages(Arrays.asList(0, 1, 8), 0);
        manager.setLanguages(Arrays.asList(0, 1, 8), 8);
        // no typing since the change: plain cycling (the same id back)
        assertEquals(8, manager.getNextLanguage(null, 8));
        manager.onInputTyped();
        assertEquals(0, manager.getNextLanguage(null, 8));
        // a previous language no longer enabled is not returned to
        manager.setLanguages(Arrays.asList(1, 8), 8);
        assertEquals(8, manager.getNextLanguage(null, 8));
    }
}
