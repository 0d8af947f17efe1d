/*
 * Feeds key strings to the Korean automata and the Latin one and checks the committed and
 * composing text, then checks the shared multitap cycle in AutomataManager. Each helper call keeps
 * every commit but only the last step's composing text. One instance keeps its composition across
 * calls, so the backspace case checks each step in turn.
 */
package com.obdevan.keyboard.keyboard.automata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The composing rules the Korean and Latin keyboards rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class KoreanAutomataTest {

    /** Types the keys and returns "commit|composing" of the last step, commits joined. */
    static String type(Automata a, String keys) {
        StringBuilder committed = new StringBuilder();
        AutomataResult r = null;
        for (char c : keys.toCharArray()) {
            r = a.keyIn(c);
            if (r != null && r.mCommitString != null) committed.append(r.mCommitString);
        }
        // A null last result gives an empty composing part.
        return committed + "|" + (r == null ? "" : r.mComposingString);
    }

    @Test
    public void twoSetComposesSyllablesAndMovesFinalConsonant() {
        assertEquals("|한", type(new KoreanQwertyAutomata(), "ㅎㅏㄴ"));
        // A vowel after the final ㄴ of 한 pulls that ㄴ into a new syllable: 하 is committed and 나
        // composes.
        assertEquals("하|나", type(new KoreanQwertyAutomata(), "ㅎㅏㄴㅏ"));
        // hardware keys send Latin letters
        assertEquals("한|그", type(new KoreanQwertyAutomata(), "gksrm"));
        // clusters: only the second consonant moves on
        assertEquals("|닭", type(new KoreanQwertyAutomata(), "ㄷㅏㄹㄱ"));
        // The cluster ㄺ of 닭 splits: ㄹ stays as the final of 달 and ㄱ starts 가.
        assertEquals("달|가", type(new KoreanQwertyAutomata(), "ㄷㅏㄹㄱㅏ"));
        assertEquals("|과", type(new KoreanQwertyAutomata(), "ㄱㅗㅏ"));
        // doubles come from shift only, not from typing a consonant twice
        assertEquals("각|ㄱ", type(new KoreanQwertyAutomata(), "ㄱㅏㄱㄱ"));
        // Shifted R gives the double ㄲ, both as initial and as final.
        assertEquals("|깎", type(new KoreanQwertyAutomata(), "RkR"));
    }

    @Test
    public void backspaceUndoesTheLastKeyAndResetCommits() {
        KoreanQwertyAutomata a = new KoreanQwertyAutomata();
        assertEquals("|한", type(a, "ㅎㅏㄴ"));
        assertTrue(a.isValidKey(Automata.KEY_BACK));
        // Each '<' takes off one key: first ㄴ, then ㅏ and ㅎ.
        assertEquals("|하", type(a, "<"));
        assertEquals("|", type(a, "<<"));
        assertFalse(a.isComposing());
        assertFalse("backspace goes to the editor when nothing is composed", a.isValidKey(Automata.KEY_BACK));

        assertEquals("|한", type(a, "ㅎㅏㄴ"));
        AutomataResult r = a.resetFully();
        assertEquals("한", r.mCommitString);
        assertEquals("", r.mComposingString);
        // Nothing is left to commit, so the second reset returns null.
        assertNull(a.resetFully());
        assertFalse(a.isValidKey(' '));
    }

    @Test
    public void cheonjiinBuildsVowelsFromStrokesAndCyclesConsonants() {
        char dot = KoreanAutomata.DOT;
        // Two taps on ㅅ give ㅎ, and ㅣ followed by the dot stroke makes ㅏ, so ㄴ lands as the final
        // of 한.
        assertEquals("|한", type(new ChonjiyinAutomata(), "ㅅㅅㅣ" + dot + "ㄴ"));
        assertEquals("|허", type(new ChonjiyinAutomata(), "ㅅㅅ" + dot + "ㅣ"));
        assertEquals("|캐", type(new ChonjiyinAutomata(), "ㄱㄱㅣ" + dot + "ㅣ"));
        assertEquals("|과", type(new ChonjiyinAutomata(), "ㄱ" + dot + "ㅡㅣ" + dot));
        ChonjiyinAutomata a = new ChonjiyinAutomata();
        type(a, "ㄱㅣ" + dot + "ㄴ");
        // after the timer a second tap of the same key is a new consonant
        a.onAutomataTimerExpired();
        // Past the timer this ㄴ starts 나 instead of tapping the ㄴ of 간 again, so 간 is committed.
        assertEquals("간|나", type(a, "ㄴㅣ" + dot));
        assertEquals(Automata.LayoutType.CHONJIYIN, a.getLayoutType());
    }

    @Test
    public void otherKoreanLayouts() {
        // Two ㄱ taps give ㅋ, and ㅡ then ㅣ give ㅢ.
        assertEquals("|킈", type(new SkyAutomata(), "ㄱㄱㅡㅣ"));
        assertEquals("|햐", type(new SkyAutomata(), "ㅅㅅㅏㅏ"));
        assertEquals("|깨", type(new NaragulAutomata(), "ㄱ쌍ㅏㅣ"));
        // Each 획 press steps ㅁ to ㅂ to ㅍ, and ㅓ to ㅕ.
        assertEquals("|펴", type(new NaragulAutomata(), "ㅁ획획ㅓ획"));
        assertEquals("|빠", type(new DanmoumAutomata(), "ㅂㅂㅏ"));
        assertEquals("|야", type(new DanmoumAutomata(), "ㅇㅏㅏ"));
    }

    @Test
    public void latinComposesWordsUntilAnotherKey() {
        LatinAutomata a = new LatinAutomata();
        assertEquals("|don't", type(a, "don't"));
        assertFalse(a.isValidKey(' '));
        assertEquals("don't", a.resetFully().mCommitString);
        assertEquals("|h", type(a, "hi<"));
    }

    @Test
    public void multitapCyclesWhileTheSameKeyIsTapped() {
        // The instance is shared, so it is reset first to drop multitap state left by earlier
        // tests.
        AutomataManager am = AutomataManager.getInstance();
        am.reset();
        MultitapResult r = am.doMultitap(217, ".,?!", 1000, null);
        assertEquals(".", r.mString);
        assertFalse(r.mbReplace);
        assertEquals(",", am.getNextLabel(217, ".,?!"));
        r = am.doMultitap(217, ".,?!", 1000, null);
        assertEquals(",", r.mString);
        assertTrue(r.mbReplace);
        // Tapping a different key id starts that key's own cycle at its first label and replaces
        // nothing.
        r = am.doMultitap(218, "ab", 1000, null);
        assertEquals("a", r.mString);
        assertFalse(r.mbReplace);
        am.reset();
        assertFalse(am.isRunning());
    }
}
