package com.alvolor.talkingtranslator.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text view that wraps lines at any character instead of at word boundaries, so a long word is
 * not pushed whole onto the next line.
 */
public class CharWrapTextView extends AppCompatTextView {

    public CharWrapTextView(Context context) {
        super(context);
    }

    public CharWrapTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CharWrapTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Non-breaking spaces leave the line breaker no word boundary, so it breaks at the last
        // character that fits.
        super.setText(text == null ? null : text.toString().replace(' ', '\u00A0'), type);
    }
}
