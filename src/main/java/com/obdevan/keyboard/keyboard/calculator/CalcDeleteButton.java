package com.obdevan.keyboard.keyboard.calculator;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The calculator's delete key: a tap erases the last character, holding it erases one character
 * after another, and holding it past two seconds erases the whole expression.
 */
public class CalcDeleteButton extends AppCompatImageView {
    public interface EraseListener {
        void onErase();

        void onEraseAll();
    }

    private static final long REPEAT_START = 400;
    private static final long REPEAT_INTERVAL = 80;
    private static final long ERASE_ALL_AFTER = 2000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private EraseListener listener;
    private long downTime;

    private final Runnable repeat = new Runnable() {
        @Override
        public void run() {
            if (listener == null) return;
            if (System.currentTimeMillis() - downTime >= ERASE_ALL_AFTER) {
                listener.onEraseAll();
                return;
            }
            listener.onErase();
            handler.postDelayed(this, REPEAT_INTERVAL);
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
                downTime = System.currentTimeMillis();
                if (listener != null) listener.onErase();
                handler.postDelayed(repeat, REPEAT_START);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                handler.removeCallbacks(repeat);
                break;
        }
        return super.onTouchEvent(event);
    }
}
