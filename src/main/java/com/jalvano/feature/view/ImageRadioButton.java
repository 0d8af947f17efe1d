package com.jalvano.feature.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

/**
 * Radio button of the theme screens that shows its image (compound drawable) above its label, with no
 * radio circle.
 */
public class ImageRadioButton extends AppCompatRadioButton {
    public ImageRadioButton(Context context) {
        super(context);
        init();
    }

    public ImageRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ImageRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setButtonDrawable(null);
        setGravity(android.view.Gravity.CENTER);
    }
}
