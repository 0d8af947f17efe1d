package com.obdevan.keyboard.activity.view.simplecropview.callback;

/**
 * Calls from {@link com.obdevan.keyboard.activity.view.simplecropview.CropImageView}: onSetupLayout
 * after the image has been fitted into the view (the place to set the crop ratio), onDraw after a
 * changed crop frame has been drawn (its rects are then up to date).
 */
public interface DrawCallback {
    void onDraw();

    void onSetupLayout();
}
