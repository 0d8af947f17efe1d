/*
 * Text view that can keep firing clicks while a finger stays down. On touch-down, repeatRunnable
 * arms itself on the handler; after initialDelay it calls performClick, then again every
 * repeatPeriod until up or cancel removes it. The repeating flag tells the first, arming run apart
 * from the later clicking runs. The touch listener returns false, so each event still goes on to
 * the view's own touch handling. Every constructor starts with repeat switched off.
 */
package com.obdevan.keyboard.keyboard.view;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class AutoRepeatButton extends PUATextView {

    public long initialDelay = 300L;
    public long repeatPeriod = 100L;
    /**
     * Bound to the looper of the thread that creates the view, so the repeat clicks run on that
     * thread.
     */
    public final Handler handler = new Handler();
    public boolean repeating;

    public Runnable clickRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                // Catching here lets repeatRunnable go on to post its next run even when the click
                // listener throws.
                performClick();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    public AutoRepeatButton(Context context) {
        super(context);
        configureAutoRepeat(false, 300, 100);
    }

    public AutoRepeatButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        configureAutoRepeat(false, 300, 100);
    }

    public AutoRepeatButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        configureAutoRepeat(false, 300, 100);
    }


    /**
     * The timing is stored whether or not repeat is enabled; the last line drops any pending
     * repeat, so reconfiguring during a hold stops it.
     */
    public final void configureAutoRepeat(boolean autoRepeat, long initialDelay, long repeatPeriod) {
        setAutoRepeatTime(initialDelay, repeatPeriod);

        /*
         * Observe the touch events and figure out if the finger remains long enough
         * to indicate a long press
         */
        if (autoRepeat) {
            setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View arg0, MotionEvent event) {
                    switch (event.getAction()) {

                        case MotionEvent.ACTION_DOWN:
                            repeating = false;
                            handler.removeCallbacks(repeatRunnable);
                            // Run directly rather than posted: with repeating just set to false,
                            // this call only arms the first click. Under the defaults, clicks fire
                            // at 300, 400, 500 ms and so on after touch-down.
                            repeatRunnable.run();
                            break;

                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            handler.removeCallbacks(repeatRunnable);
                            break;
                    }
                    return false;
                }
            });
        }
        else {
            setOnTouchListener(null);
        }
        handler.removeCallbacksAndMessages(null);
    }

    public void setAutoRepeatTime(long initialDelay, long repeatPeriod) {
        this.initialDelay = initialDelay;
        this.repeatPeriod = repeatPeriod;
    }

    public void setOnClickListener(final View.OnClickListener l, boolean autoRepeat) {
        setOnClickListener(l, autoRepeat, 300L, 100L);
    }

    public void setOnClickListener(final View.OnClickListener l, boolean autoRepeat, long initialDelay, long repeatPeriod) {

        configureAutoRepeat(autoRepeat, initialDelay, repeatPeriod);

        super.setOnClickListener(l);

    }

    /**
     * The first run after a touch-down sets repeating and waits initialDelay without clicking;
     * every later run clicks and reschedules itself repeatPeriod ahead. Times are based on uptime,
     * which matches postAtTime.
     */
    public final Runnable repeatRunnable = new Runnable() {
        @Override
        public void run() {
            if (repeating) {
                clickRunnable.run();
                handler.postAtTime(this, SystemClock.uptimeMillis() + repeatPeriod);
            } else {
                repeating = true;
                handler.postAtTime(this, SystemClock.uptimeMillis() + initialDelay);
            }
        }

    };

}
