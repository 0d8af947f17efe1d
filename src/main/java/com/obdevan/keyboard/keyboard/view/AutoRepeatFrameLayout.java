/*
 * Frame layout that repeats clicks while held. A java.util.Timer runs on its own thread and sends
 * message 1010 to a handler on the view's thread, and that handler calls performClick. The touch
 * listener consumes every event and drives the pressed state itself. It also adds a single click
 * on release when no repeat click has fired yet, which the shared clicked flag tracks. Registering
 * a plain click listener turns repeat on with a 300 ms delay and a 100 ms period. Detaching the
 * view, or any visibility change, stops the timer.
 */
package com.obdevan.keyboard.keyboard.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import java.util.Timer;
import java.util.TimerTask;

public class AutoRepeatFrameLayout extends FrameLayout {

    /**
     * The timer thread only sends messages; performClick and the clicked update happen here, on
     * the thread that created the view.
     */
    public Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if(msg.what == 1010) {
                performClick();
                clicked = true;
            }
            return false;
        }
    });

    /**
     * Cleared on touch-down and set by the first repeat click, so the release click fires only for
     * presses shorter than the initial delay.
     */
    public boolean clicked = false;
    public Timer repeatTimer = null;
    private long repeatDelay = 300L;
    private long repeatInterval = 100L;

    public AutoRepeatFrameLayout(Context context) {
        super(context);
    }

    public AutoRepeatFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoRepeatFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Starting again while a timer exists does nothing. The timer fires first after the configured
     * initial delay and then once every configured period.
     */
    public final synchronized void setRepeating(boolean repeating){
        if( repeating ){
            if( repeatTimer == null ){
                repeatTimer = new Timer();
                repeatTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        handler.sendEmptyMessage(1010);
                    }
                }, repeatDelay, repeatInterval);
            }
        }else{
            // A cancelled Timer cannot be scheduled again, so the field is cleared and the next
            // start creates a new Timer.
            if( repeatTimer != null ) repeatTimer.cancel();
            repeatTimer = null;
            // Removes ticks the timer queued before it was cancelled, so no click lands after
            // release.
            handler.removeMessages(1010);
        }
    }

    /**
     * Timing is stored only when autoRepeat is true, and it takes effect at the next start of the
     * timer.
     */
    public final void configureRepeat(boolean autoRepeat, long initialDelay, long repeatPeriod) {
        if (autoRepeat) {
            repeatDelay = initialDelay;
            repeatInterval = repeatPeriod;
            setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View arg0, MotionEvent event) {

                    int action = event.getAction();

                    // With the default timing, holding for 450 ms gives clicks at 300 and 400 ms and none on release.
                    // Releasing before the first repeat gives exactly one click, from ACTION_UP.
                    if (action == MotionEvent.ACTION_DOWN) {
                        clicked = false;
                        setRepeating(true);
                        setPressed(true);
                    } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                        setRepeating(false);
                        setPressed(false);
                        if (clicked == false && action == MotionEvent.ACTION_UP) {
                            performClick();
                            clicked = true;
                        }
                    }
                    // Consuming every event keeps the view's own click handling from also firing,
                    // so the only clicks are the ones this listener and the handler make.
                    return true;
                }
            });
        }else {
            setOnTouchListener(null);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        setRepeating(false);
        super.onDetachedFromWindow();
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        // Any visibility change stops repeating, even one that makes the view visible.
        setRepeating(false);
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        setOnClickListener(l, true, 300L, 100L);
    }

    public void setOnClickListener(final View.OnClickListener l, boolean autoRepeat, long initialDelay, long repeatPeriod) {

        configureRepeat(autoRepeat, initialDelay, repeatPeriod);

        // Calls FrameLayout's version, not the override above, so the listener is stored without
        // looping back into this method.
        super.setOnClickListener(l);
    }

}
