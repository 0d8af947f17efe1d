/*
 * Tracks which key each active touch pointer is on and fires a delayed long-press callback. The
 * keys list holds one PointerKey per pointer in the order they went down, so its last entry is the
 * newest pointer. A single shared Runnable, posted on a Handler, fires the long press for
 * currentLongPressKey after the delay set in preferences. Only one long press can be pending at a
 * time: each start cancels the previous one, and lifting the newest pointer or the pending pointer
 * cancels it.
 */
package com.obdevan.keyboard.keyboard.view;

import android.content.Context;
import android.os.Handler;

import com.obdevan.keyboard.keyboard.config.PrefUtil;
import com.obdevan.keyboard.keyboard.data.Key;

import java.util.ArrayList;
import java.util.List;

public class TouchTracer {
    public final Context appContext;
    public ArrayList<PointerKey> keys;
    public OnLongPressListener longPressListener;
    /**
     * Created without a Looper argument, so it posts to the Looper of the thread that built the
     * tracer, and the long press runs on that thread.
     */
    public Handler handler;
    /**
     * The pointer whose long press is pending; cleared when it fires or is stopped.
     */
    public PointerKey currentLongPressKey;
    public Runnable longPressRunnable;

    public interface OnLongPressListener {
        public void onLongPress(PointerKey pointerKey);
    }

    public TouchTracer(Context appContext, OnLongPressListener listener) {
        this.appContext = appContext.getApplicationContext();
        this.keys = new ArrayList<>();
        this.longPressListener = listener;
        this.handler = new Handler();
        this.longPressRunnable = new Runnable() {
            @Override
            public void run() {
                // The pending key is read when the Runnable fires, so it reports whichever pointer
                // was set by the last startLongPress.
                if ( longPressListener != null && currentLongPressKey != null ) {
                    longPressListener.onLongPress(currentLongPressKey);
                }
                currentLongPressKey = null;
            }
        };
    }

    public boolean isEmpty() {
        return keys.isEmpty();
    }

    /**
     * The pointer is recorded even with no key. A null key starts no timer and leaves any pending
     * one running, while a non-null key that is not long-pressable still cancels the pending one.
     */
    public void keyDown(int pointerId, Key key, boolean longPressable) {
        PointerKey pointerKey = new PointerKey();
        pointerKey.pointerId = pointerId;
        pointerKey.key = key;

        keys.add(pointerKey);

        if ( key != null ) {
            // delay for long pressing
            startLongPress(pointerKey, longPressable);
        }
    }
    /**
     * Only the newest pointer restarts the long-press delay when it moves onto a key; moving an
     * older pointer just updates its key. Moving onto no key leaves any pending timer untouched.
     */
    public void keyMove(int pointerId, Key key, boolean longPressable) {
        try {
            int keysSize = keys.size();

            for (int i = 0; i < keysSize; i++) {
                PointerKey pointerKey = keys.get(i);
                if (pointerKey.pointerId == pointerId) {
                    pointerKey.key = key;
                    if ( key != null ) {
                        if ( i == keysSize-1 ) {
                            startLongPress(pointerKey, longPressable);
                        }
                    }
                    break;
                }
            }
        } catch (Exception e) {}
    }

    public void keyUp(int pointerId) {
        int keysSize = keys.size();

        for ( int i=0;i<keysSize;i++ ) {
            PointerKey pointerKey = keys.get(i);
            if ( pointerKey.pointerId == pointerId ) {
                keys.remove(i);
                // Lifting the newest pointer, or the pointer whose long press is pending, cancels
                // it. Lifting any other older pointer leaves it running.
                if ( i == keysSize-1 || pointerKey == currentLongPressKey ) {
                    stopLongPress();
                }
                break;
            }
        }
    }

    public void keyCancel(int pointerId) {
        keyUp(pointerId);
    }

    /**
     * Returns false for a null key: with an empty list the loop never runs, and otherwise the
     * exception from calling equals on null is caught.
     */
    public boolean containsKey(Key matchedKey) {
        try {
            for (PointerKey key : keys) {
                if (matchedKey.equals(key.key)) {
                    return true;
                }
            }
        } catch (Exception e) {}

        return false;
    }

    public PointerKey getKeyByPointerId(int pointerId) {
        int s = keys.size();
        for ( int i=0;i<s;i++ ) {
            PointerKey k = keys.get(i);
            if ( k.pointerId == pointerId ) {
                return k;
            }
        }

        return null;
    }

    public PointerKey getLastKey() {
        int s = keys.size();
        if ( s > 0 ) {
            return keys.get(s-1);
        } else {
            return null;
        }
    }

    /**
     * Returns pointers from the oldest up to and including the one with lastKey's pointer id; if
     * no pointer matches, every pointer is returned.
     */
    public ArrayList<PointerKey> allKeysTo(PointerKey lastKey) {
        ArrayList<PointerKey> list = new ArrayList<>();
        int s = keys.size();

        for ( int i=0;i<s;i++ ) {
            PointerKey k = keys.get(i);
            list.add(k);

            if ( k.pointerId == lastKey.pointerId ) {
                break;
            }
        }
        return list;
    }

    public void reset() {
        keys.clear();

        stopLongPress();
    }

    public void stopLongPress() {
        // removeCallbacks is called only while a long press is pending; the Runnable clears the
        // key itself once it fires.
        if ( currentLongPressKey != null ) {
            if ( handler != null && longPressRunnable != null ) {
                handler.removeCallbacks(longPressRunnable);
            }
        }
        currentLongPressKey = null;
    }

    public void startLongPress(final PointerKey curKey, boolean longPressable) {
        // Always cancels first, so a call with longPressable false simply cancels the pending long
        // press.
        stopLongPress();

        // delay
        if ( longPressable ) {
            currentLongPressKey = curKey;
            handler.postDelayed(longPressRunnable, PrefUtil.getInstance(appContext).getLongPressDelay());
        }
    }
}
