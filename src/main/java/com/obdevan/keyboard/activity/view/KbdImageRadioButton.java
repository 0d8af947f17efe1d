/*
 * ImageRadioButton that, from each of its three constructors, drops the label to 10 sp when the
 * text is 10 characters or longer.
 */
package com.obdevan.keyboard.activity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.jalvano.feature.view.ImageRadioButton;

public class KbdImageRadioButton extends ImageRadioButton
{
    public KbdImageRadioButton(Context context) {
        super(context);
        setTextSizeIfTextSizeTooLong();
    }

    public KbdImageRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextSizeIfTextSizeTooLong();
    }

    public KbdImageRadioButton(Context context,
                            AttributeSet attrs,
                            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTextSizeIfTextSizeTooLong();
    }

    private void setTextSizeIfTextSizeTooLong()
    {
        // Reads only the text present during construction; for example a 12-character label
        // becomes 10 sp, while a 9-character one keeps its size.
        if (getText().length() >=  10) {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, (float)10);
        }
    }
}
