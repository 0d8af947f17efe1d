/*
 * Holds public int ids named for app, dialog, tab and toolbar styles, written as literals rather
 * than read from the resource class. None is final, so any assignment changes what later readers
 * see.
 */
package com.alvolor.talkingtranslator;

public abstract class ThemeResources {
    public static int AppCompatTheme = 2132017165;
    public static int AppTheme = 2132017199;
    public static int DialogAnimation = 2132017493;
    public static int DialogFullScreenTheme = 2132017494;
    public static int DialogSlideAnim = 2132017495;
    public static int DialogTheme = 2132017496;
    public static int LangDialogTheme = 2132017544;
    public static int TabLayoutText = 2132017696;
    public static int Theme_FullScreen_Transparent = 2132017853;
    public static int ToolbarTitleText = 2132018049;
}
