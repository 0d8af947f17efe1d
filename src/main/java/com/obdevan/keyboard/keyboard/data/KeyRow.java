package com.obdevan.keyboard.keyboard.data;

import java.util.ArrayList;
import java.util.List;

/** One row of a keymap. height is a ratio of the key area; padding holds left and right ratios. */
public class KeyRow {
    public ArrayList<Key> keys = new ArrayList<Key>();
    public double height;
    public List<Double> padding;
    public boolean isNumberRow;

    // Layout, set when the keyboard is measured.
    public transient int rowIndex;
    public transient int totalRowCount;
    public transient int touchTop;
    public transient int touchBottom;
}
