package com.obdevan.keyboard.keyboard.data;

import android.graphics.Rect;
import android.view.KeyEvent;

import com.obdevan.keyboard.keyboard.automata.Automata;

import java.util.List;

/**
 * One key of a keymap. code is a KEYCODE_ name or the character the key types, codeInt its
 * number (KeyCode.getKeycodeFromString); width is a ratio of the row. imageRect is where the key
 * is drawn and touchRect where it is hit, both set when the keyboard is measured.
 */
public class Key {
    public String code;
    public transient int codeInt;
    public String label;
    public String label_shift;
    /**
     * The character the automata gets when it is not the label: a Zhuyin or Cangjie key shows
     * its symbol and gives the automata the QWERTY letter the symbol sits on.
     */
    public String akey;
    public double width;
    public double widthLand;
    public boolean isFunc;
    public boolean isDummy;
    public boolean multitap;
    public boolean hasShiftPadding;
    public List<String> longpress;
    public String longpressD;
    public LongPressV2 longPV2;

    public transient Rect imageRect = new Rect();
    public transient Rect touchRect = new Rect();

    /** Long-press lists of the second sub-key version, with and without the number row shown. */
    public static class LongPressV2 {
        public List<String> numberOn;
        public List<String> numberOff;
    }

    public static Key create(String code, int codeInt, String label) {
        Key key = new Key();
        key.code = code;
        key.codeInt = codeInt;
        key.label = label;
        return key;
    }

    /** A key of no width takes no room and is not drawn. */
    public boolean isHidden() {
        return width <= 0 && widthLand <= 0;
    }

    public boolean isMultitap() {
        return multitap;
    }

    public boolean isNumberKey() {
        return isNumberKey(code);
    }

    public boolean isNumberKey(String code) {
        return code != null && code.length() == 1 && code.charAt(0) >= '0' && code.charAt(0) <= '9';
    }

    public boolean contains(int x, int y) {
        return touchRect != null && touchRect.contains(x, y);
    }

    /**
     * The characters a long press offers: none when sub keys are off; with the second version
     * the list for the number row shown or hidden, else the keymap's list.
     */
    public List<String> getLongPressList(boolean numberRowShown, boolean subKeyEnabled, int version) {
        if (!subKeyEnabled) return null;
        if (version >= 2 && longPV2 != null) {
            List<String> list = numberRowShown ? longPV2.numberOn : longPV2.numberOff;
            if (list != null) return list;
        }
        return longpress;
    }

    /** Gives the key these long-press characters (in place of the keymap's). */
    public void setLongPress(List<String> list) {
        longpress = list == null ? null : new java.util.ArrayList<>(list);
        longpressD = null;
        longPV2 = null;
    }

    /** The key has no long press. */
    public void clearLongPress() {
        setLongPress(null);
    }

    /** The character the automata gets for this key. */
    public char toAutomataKey(boolean bCapital) {
        switch (codeInt) {
            case KeyEvent.KEYCODE_DEL: return Automata.KEY_BACK;
            case KeyEvent.KEYCODE_SPACE: return Automata.KEY_SPACE;
            case KeyEvent.KEYCODE_ENTER: return Automata.KEY_ENTER;
        }
        if (akey != null && akey.length() > 0) return akey.charAt(0);
        String text = label;
        if (bCapital) {
            text = label_shift != null ? label_shift : (label == null ? null : label.toUpperCase());
        }
        if (text == null || text.length() == 0) text = code;
        return text == null || text.length() == 0 ? 0 : text.charAt(0);
    }
}
