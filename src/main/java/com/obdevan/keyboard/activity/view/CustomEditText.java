/*
 * An EditText that always sets its text direction to any-RTL in every constructor and can drop its
 * own focus when the back key arrives, before the input method handles it.
 */
package com.obdevan.keyboard.activity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

public class CustomEditText extends AppCompatEditText {

    /**
     * Off by default, so back behaves as in a plain EditText until setIsClearFocus(true) is
     * called.
     */
    private boolean mIsClearFocus = false;

    public CustomEditText(Context context) {
        super(context);
        init();
    }

    private void init() {
        setTextDirection(TEXT_DIRECTION_ANY_RTL);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (mIsClearFocus && keyCode == KeyEvent.KEYCODE_BACK) {
            clearFocus();
            // Returning false leaves the back event unconsumed, so dispatch continues after focus
            // is cleared.
            return false;
        }
        return super.onKeyPreIme(keyCode, event);
    }

    public void setIsClearFocus(boolean isClearFocus) {
        mIsClearFocus = isClearFocus;
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }
}
