package com.obdevan.keyboard.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.inputmethodservice.InputMethodService;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethod;
import android.widget.EditText;

import com.obdevan.keyboard.keyboard.automata.Automata;
import com.obdevan.keyboard.keyboard.automata.KoreanQwertyAutomata;
import com.obdevan.keyboard.keyboard.automata.LatinAutomata;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The input method service writes what the automata compose into the editor it was started on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ImeCommonTest {
    private ImeCommon ime;
    private EditText editor;

    @Before
    public void startInputOnAnEditor() {
        ime = Robolectric.buildService(ImeCommon.class).create().get();
        editor = new EditText(RuntimeEnvironment.getApplication());
        EditorInfo info = new EditorInfo();
        InputMethod method = (InputMethod) ((InputMethodService) ime).onCreateInputMethodInterface();
        method.startInput(editor.onCreateInputConnection(info), info);
    }

    /** What the key handler does for each key: the automata's step, or a flush and the key code. */
    private void type(Automata automata, String keys) {
        for (char c : keys.toCharArray()) {
            if (c == ' ') {
                ime.onSendKeyResult(automata.resetFully());
                ime.onSendKey(KeyEvent.KEYCODE_SPACE);
            } else {
                ime.onSendKeyResult(automata.keyIn(c));
            }
        }
    }

    @Test
    public void koreanKeysComposeSyllablesInTheEditor() {
        assertSame(ime, ImeCommon.mIme);
        KoreanQwertyAutomata korean = new KoreanQwertyAutomata();
        type(korean, "ㅎㅏㄴ");
        assertEquals("한", editor.getText().toString());
        type(korean, "ㄱㅡㄹ ");
        assertEquals("한글 ", editor.getText().toString());
        type(korean, "gks<");
        assertEquals("한글 하", editor.getText().toString());
        ime.commitTypedAndFinish();
        ime.onSendKey(KeyEvent.KEYCODE_DEL);
        assertEquals("한글 ", editor.getText().toString());
    }

    @Test
    public void englishWordsAndCandidates() {
        LatinAutomata latin = new LatinAutomata();
        type(latin, "hi there");
        assertEquals("hi there", editor.getText().toString());
        latin.resetFully();
        ime.onCandidateSelected("there ", 0);
        ime.onSendString("!");
        assertEquals("hi there !", editor.getText().toString());
    }

    @Test
    public void aHanjaReplacesTheSyllableBeingComposed() {
        KoreanQwertyAutomata korean = new KoreanQwertyAutomata();
        type(korean, "ㅎㅏㄴ");
        korean.resetFully();
        ime.onCandidateSelected("\u6f22", CandidateManager.CAUSE_BY_HANJA);
        assertEquals("\u6f22", editor.getText().toString());
        type(korean, "ㄱㅡㄹ");
        ime.commitTypedAndFinish();
        assertEquals("\u6f22\uae00", editor.getText().toString());
    }

    @Test
    public void textSentFromTheKeyboardsPanelsGoesToTheEditor() {
        ImeCommon.sendStringToEditBox(RuntimeEnvironment.getApplication(), "hello");
        ImeCommon.sendStringToEditBox(RuntimeEnvironment.getApplication(), "");
        assertEquals("hello", editor.getText().toString());
    }
}
