/*
 * Tracks one multitap sequence through a lazily created singleton. doMultitap checks whether a tap
 * repeats the last one (same code, equal label, within the previous tap's delay) and steps to the
 * label's next code point or starts again at the first. Each tap cancels the pending timeout and
 * posts the new one on the main thread. reset ends the sequence, and getNextLabel previews without
 * changing state.
 */
package com.obdevan.keyboard.keyboard.automata;

import android.os.Handler;
import android.os.Looper;

/**
 * Multitap keys: a key whose label holds several characters shows the next one on each tap of the
 * same key within the delay; when the delay runs out the given runnable finishes the character.
 */
public class AutomataManager {
    public static AutomataManager instance;

    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * -1 means no sequence is running.
     */
    public int lastCode = -1;
    public String lastLabel;
    public int index;
    public long lastTapTime;
    public long lastDelay;
    public Runnable timeoutRunnable;
    /**
     * One object reused by every tap, so a caller holding it sees the next tap's values.
     */
    public final MultitapResult result = new MultitapResult();

    public static synchronized AutomataManager getInstance() {
        if (instance == null) instance = new AutomataManager();
        return instance;
    }

    public synchronized boolean isRunning() {
        return lastCode != -1;
    }

    public synchronized void reset() {
        if (timeoutRunnable != null) handler.removeCallbacks(timeoutRunnable);
        timeoutRunnable = null;
        lastCode = -1;
        lastLabel = null;
        index = 0;
    }

    public synchronized MultitapResult doMultitap(int code, String label, long delay, Runnable onTimeout) {
        long now = System.currentTimeMillis();
        // E.g. label "abc" with a delay of 800: taps at 0 and 500 ms give "a", then "b" with
        // replace true; a tap at 1400 ms (900 after the last) starts again at "a".
        boolean sameKey = isRunning() && code == lastCode && label != null && label.equals(lastLabel)
                && now - lastTapTime <= lastDelay;
        if (timeoutRunnable != null) handler.removeCallbacks(timeoutRunnable);
        if (sameKey) {
            // Wraps back to the first character; Math.max keeps the modulus at least 1 for an
            // empty label.
            index = (index + 1) % Math.max(1, length(label));
        } else {
            index = 0;
        }
        lastCode = code;
        lastLabel = label;
        lastTapTime = now;
        lastDelay = delay;
        timeoutRunnable = onTimeout;
        // With no runnable, the old timeout is still cancelled and the sequence runs on until
        // reset or another key.
        if (onTimeout != null) handler.postDelayed(onTimeout, delay);

        // True tells the caller to replace the character shown by the previous tap.
        result.mbReplace = sameKey;
        result.mString = charAt(label, index);
        return result;
    }

    /** The character the next tap of this key would show. */
    public synchronized String getNextLabel(int code, String label) {
        // Leaves out the time check, so the preview can differ from the next tap once the delay
        // has passed.
        if (isRunning() && code == lastCode && label != null && label.equals(lastLabel)) {
            return charAt(label, (index + 1) % Math.max(1, length(label)));
        }
        return charAt(label, 0);
    }

    public static int length(String label) {
        return label == null ? 0 : label.codePointCount(0, label.length());
    }

    public static String charAt(String label, int index) {
        // An empty or null label gives an empty string instead of failing.
        if (label == null || label.length() == 0) return "";
        int start = label.offsetByCodePoints(0, index);
        return new String(Character.toChars(label.codePointAt(start)));
    }
}
