package com.obdevan.keyboard.keyboard.header;

import android.content.Context;
import android.view.View;

import com.obdevan.keyboard.keyboard.config.theme.KbdThemeStyle;

/**
 * Supplies the keyboard's header view (the bar above the keys) and follows the keyboard's
 * showing, theme and font size.
 */
public interface HeaderViewAdapter {
    View createHeaderView(Context context);

    void onFontSizeChanged();

    void onKeyboardShown(HeaderViewHandler headerViewHandler);

    void onThemeChanged(KbdThemeStyle theme);
}
