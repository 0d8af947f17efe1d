package com.obdevan.keyboard.keyboard.dict;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Korean words as the two-set keys the glide word lists store them in, and back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HangulKeymapTest {

    @Test
    public void syllablesBecomeTheirKeys() {
        assertEquals("gksrmf", HangulKeymap.korToEngType("한글").toString());
        // compound vowels and final clusters are typed as their parts
        assertEquals("rhk", HangulKeymap.korToEngType("과").toString());
        assertEquals("ekfr", HangulKeymap.korToEngType("닭").toString());
        // double consonants are shifted keys; other characters stay
        assertEquals("Tkf 1", HangulKeymap.korToEngType("쌀 1").toString());
    }

    @Test
    public void keysComposeBackIntoSyllables() {
        assertEquals("한글", HangulKeymap.engTypeToKor("gksrmf").toString());
        assertEquals("과", HangulKeymap.engTypeToKor("rhk").toString());
        for (String word : new String[]{"안녕하세요", "닭고기", "쌀 1"}) {
            assertEquals(word, HangulKeymap.engTypeToKor(HangulKeymap.korToEngType(word).toString()).toString());
        }
    }
}
