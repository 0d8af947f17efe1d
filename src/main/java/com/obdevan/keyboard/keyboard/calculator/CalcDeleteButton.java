/*
 * Turns touches into erase events. ACTION_DOWN schedules eraseAll on a main-thread handler after
 * the system long-press timeout. ACTION_UP cancels it and sends onErase unless eraseAll already
 * ran. The erasedAll flag links the two, so a long press gives only onEraseAll, not both.
 */
package com.obdevan.keyboard.keyboard.calculator;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The calculator's delete key: a tap erases the last character, a long press erases the whole
 * expression.
 */
public class CalcDeleteButton extends AppCompatImageView {
    public interface EraseListener {
        void onErase();

        void onEraseAll();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private EraseListener listener;
    /**
     * Set by the delayed runnable and read on release to suppress the single erase after a long
     * press.
     */
    private boolean erasedAll;

    private final Runnable eraseAll = new Runnable() {
        @Override
        public void run() {
            erasedAll = true;
            // The flag is set even without a listener, so the following release still sends no
            // single erase.
            if (listener != null) listener.onEraseAll();
        }
    };

    public CalcDeleteButton(Context context) {
        super(context);
    }

    public CalcDeleteButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CalcDeleteButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnEraseListener(EraseListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reset on each new press so an earlier long press does not suppress this tap.
                erasedAll = false;
                handler.postDelayed(eraseAll, ViewConfiguration.getLongPressTimeout());
                break;
            case MotionEvent.ACTION_UP:
                handler.removeCallbacks(eraseAll);
                if (!erasedAll && listener != null) listener.onErase();
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture removes the pending erase-all and sends no single erase.
                handler.removeCallbacks(eraseAll);
                break;
        }
        // The superclass still gets every event, so the view's normal pressed-state and click
        // handling keep working.
        return super.onTouchEvent(event);
    }
}
