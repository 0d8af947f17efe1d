package com.obdevan.keyboard.keyboard.view.overlay.emoticon;

import android.graphics.Rect;
import android.view.View;

import java.util.List;

/**
 * Receives taps on an emoticon cell: a click sends the emoticon (with the chosen skin tone), a
 * long click opens the variant chooser over the given screen area.
 */
public interface OnEmoticonClickListener {
    void onEmoticonClick(List<String> emoticon, int skinTone, int nSpaceCountOfCenter);

    void onEmoticonLongClick(View view, List<String> emoticon, int skinTone, Rect ptEmoticonCenterOnScreen, float fontSizeInPixel);
}
