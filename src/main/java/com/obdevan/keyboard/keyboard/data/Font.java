package com.obdevan.keyboard.keyboard.data;

import java.util.List;

/** A keymap's label font: the sample string fitted into bounds (width and height ratios). */
public class Font {
    public String string;
    public List<Double> bounds;
}
