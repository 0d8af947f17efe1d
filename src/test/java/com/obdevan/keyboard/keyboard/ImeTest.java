package com.obdevan.keyboard.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethod;
import android.widget.EditText;

import com.obdevan.keyboard.keyboard.data.Key;
import com.obdevan.keyboard.keyboard.data.KeyboardDrawer;
import com.obdevan.keyboard.keyboard.view.KeyboardView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The keyboard as the system runs it: the service is bound, shows its input view on an editor and takes keys. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "ko-rKR")
public class ImeTest {
    private Ime ime;
    private EditText editor;
    private View input;

    @Before
    public void startOnAnEditor() {
        ServiceController<Ime> controller = Robolectric.buildService(Ime.class).create();
        ime = controller.get();
        editor = new EditText(RuntimeEnvironment.getApplication());
        EditorInfo info = new EditorInfo();
        info.packageName = "com.example.editor";
        InputMethod method = (InputMethod) ime.onCreateInputMethodInterface();
        method.startInput(editor.onCreateInputConnection(info), info);
        input = ime.onCreateInputView();
        ime.setInputView(input);
        ime.onStartInputView(info, false);
        for (int i = 0; i < 100 && ime.getKeyboardView().getTheme() == null; i++) {
            ShadowLooper.idleMainLooper();
            try { Thread.sleep(50); } catch (InterruptedException e) { throw new AssertionError(e); }
        }
    }

    /** Lets the key handler's thread and then the main thread finish what the keys started. */
    private void settle() {
        ShadowLooper.idleMainLooper();
        shadowOf(ime.getKeyHandler().handlerThread.getLooper()).idle();
        ShadowLooper.idleMainLooper();
    }

    /** Taps the key of this label (or code) on the keyboard shown, as a finger would. */
    private void tap(String label) {
        KeyboardView view = ime.getKeyboardView();
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
        KeyboardDrawer keyboard = view.getKeyboard();
        for (int row = 0; keyboard.getKeyByRow(row) != null; row++) {
            for (Key key : keyboard.getKeyByRow(row)) {
                if (label.equals(key.label) || label.equals(key.code)) {
                    int x = key.touchRect.centerX(), y = key.touchRect.centerY();
                    long t = SystemClock.uptimeMillis();
                    view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
                    view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
                    settle();
                    return;
                }
            }
        }
        throw new AssertionError("no key " + label + " on keyboard " + keyboard.kbdId);
    }

    @Test
    public void koreanAndEnglishKeysTypeIntoTheEditor() {
        for (String key : new String[]{"ㅅ", "ㅅ", "ㅣ", "ㆍ", "ㄴ"}) tap(key);
        assertEquals("한", editor.getText().toString());
        tap("KEYCODE_SPACE");
        tap("KEYCODE_USER_ENGLISH");
        for (String key : new String[]{"h", "i"}) tap(key);
        assertEquals("한 hi", editor.getText().toString());
    }
}
