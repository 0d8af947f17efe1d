/*
 * Checks that the Vietnamese automaton, set to method 0 (Telex keys such as j and z) or method 1
 * (VNI digit keys), places marks and tones on the right vowel. It also checks that resetFully
 * commits the raw keys when a tone cannot stand, and that a letter seeded with addCharacter counts
 * among those raw keys.
 */
package com.obdevan.keyboard.keyboard.automata;

import static com.obdevan.keyboard.keyboard.automata.KoreanAutomataTest.type;
import static org.junit.Assert.assertEquals;

import com.obdevan.keyboard.keyboard.automata.vietnamese.VietnameseUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The composing rules the Vietnamese keyboard rests on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class VietnameseAutomataTest {

    /**
     * A new automaton for each case, so no composition carries over between assertions.
     */
    private static VietnameseAutomata vietnamese(int method) {
        VietnameseAutomata a = new VietnameseAutomata();
        a.setMethod(method);
        return a;
    }

    @Test
    public void vietnameseTelexAndVniPutDiacriticsAndTonesOnTheRightVowel() {
        // The tone key j, typed after the final t, still goes on the marked vowel.
        assertEquals("|vi\u1ec7t", type(vietnamese(0), "vieetj"));
        assertEquals("|ng\u01b0\u1eddi", type(vietnamese(0), "nguwowif"));
        assertEquals("|\u0111\u1eb9p", type(vietnamese(0), "ddepj"));
        assertEquals("|h\u00f2a", type(vietnamese(0), "hoaf"));
        assertEquals("|vi\u1ec7t", type(vietnamese(1), "vie6t5"));
        assertEquals("|ng\u01b0\u1eddi", type(vietnamese(1), "ngu7o7i2"));
        assertEquals("|\u0111\u1eb9p", type(vietnamese(1), "d9ep5"));
        // the same diacritic key again takes the mark off and types the key; z/0 remove the tone
        assertEquals("|ow", type(vietnamese(0), "oww"));
        assertEquals("|vi\u00eat", type(vietnamese(1), "vie6t50"));
        // a stop final takes no falling tone: the keys typed are committed instead
        VietnameseAutomata a = vietnamese(0);
        // The composing text shows the toned syllable, while the reset below commits the raw keys.
        assertEquals("|c\u1ea3t", type(a, "cart"));
        assertEquals("cart", a.resetFully().mCommitString);
    }

    @Test
    public void aLetterAddedAsACharacterIsAmongTheKeysCommittedAsTyped() {
        VietnameseAutomata a = vietnamese(0);
        // addCharacter seeds c as if it were typed, so it is part of the raw commit too.
        a.addCharacter('c');
        assertEquals("|c\u1ea3t", type(a, "art"));
        assertEquals("cart", a.resetFully().mCommitString);
    }

    @Test
    public void aSyllableWithNoConsonantIsJudgedAlikeWhetherTheConsonantIsNullOrEmpty() {
        assertEquals(VietnameseUtil.canBeCombine("", ""), VietnameseUtil.canBeCombine(null, ""));
    }
}
