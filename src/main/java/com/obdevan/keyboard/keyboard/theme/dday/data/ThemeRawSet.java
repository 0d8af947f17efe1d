package com.obdevan.keyboard.keyboard.theme.dday.data;

import java.util.ArrayList;

/** The bundled theme file (raw libkbd_theme): the default theme and the others. */
public class ThemeRawSet {
    public ThemeRawData defTheme;
    public ArrayList<ThemeRawData> theme = new ArrayList<>();
}
