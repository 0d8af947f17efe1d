package com.jalvano.feature;

/**
 * Style resource ids of the photo-theme feature, each named like its R.style entry.
 */
public abstract class StyleIds {
    public static int DialogFullScreenTheme = R.style.DialogFullScreenTheme;
}
