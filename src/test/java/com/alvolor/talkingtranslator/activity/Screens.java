package com.alvolor.talkingtranslator.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** Test steps shared by the tests: waiting on the app's work, following a started screen, finding shown text. */
public final class Screens {
    private Screens() {
    }

    /**
     * Runs the main looper (its clock moving on, for delayed steps) until done. While done does not hold, the wait lasts
     * as long as the app works on off the main thread (a thread of it running, or pausing in its own code); it fails
     * only once the app has stood idle for a while (~5 s) without done holding. Every test waits through this.
     */
    public static void waitFor(BooleanSupplier done) {
        long started = System.nanoTime();
        for (int idle = 0; !done.getAsBoolean(); idle = working() ? 0 : idle + 1) {
            assertTrue("the app went idle before the awaited state", idle < 250);
            assertTrue("the app still works after 5 minutes", System.nanoTime() - started < TimeUnit.MINUTES.toNanos(5));
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            if (done.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Taps the view as a finger does: a touch down and up at its centre, dispatched to its window (what is there takes it). */
    public static void tap(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent e = MotionEvent.obtain(now, SystemClock.uptimeMillis(), action, x, y, 0);
            v.getRootView().dispatchTouchEvent(e);
            e.recycle();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Runs the main looper until the app's work off the main thread has ended (as waitFor, with no state to wait for). */
    public static void settle() {
        int[] quiet = {0};
        waitFor(() -> (quiet[0] = working() ? 0 : quiet[0] + 1) > 2);
    }

    /** Whether a thread other than this one is at work: running (not waiting for a connection or input), or sleeping in a caller's code. */
    private static boolean working() {
        for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
            StackTraceElement[] s = t.getValue();
            if (t.getKey() == Thread.currentThread() || s.length == 0) continue;
            String top = s[0].getClassName() + "." + s[0].getMethodName();
            if (t.getKey().getState() == Thread.State.RUNNABLE ? !IDLE.contains(top)
                    : top.startsWith("java.lang.Thread.sleep") && Arrays.stream(s).anyMatch(f -> f.getClassName().matches(OWN))) return true;
        }
        return false;
    }

    /** The packages of the app, its SDKs and the stand-ins. */
    private static final String OWN = "(com\\.(alvolor|obdevan|lantatix|jalvano)|stubs)\\..*";

    /** Native calls in which a runnable thread waits for something from outside: a selector, an accept, a pipe. */
    private static final Set<String> IDLE = Set.of("sun.nio.ch.EPoll.wait", "sun.nio.ch.Net.accept", "java.io.FileInputStream.readBytes",
            "java.lang.ref.Reference.waitForReferencePendingList");

    /** Starts the activity that the given one started last, as the system would, and returns it. */
    static Activity next(Activity from) {
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from, started);
        return open(started);
    }

    /** Starts the screen that the app started last (from a non-activity context), as the system would. */
    static Activity next() {
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("nothing started", started);
        return open(started);
    }

    static Activity open(Intent started) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(started.getComponent().getClassName());
            Activity a = Robolectric.buildActivity(c, started).setup().get();
            ShadowLooper.idleMainLooper();
            return a;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The shown view (under root) holding exactly this text, or null. */
    static TextView withText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return (TextView) root;
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView t = withText(g.getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** Waits until the activity shows this text, and returns its view. */
    static TextView shown(Activity a, String text) throws InterruptedException {
        TextView[] t = {null};
        waitFor(() -> (t[0] = withText(a.getWindow().getDecorView(), text)) != null);
        return t[0];
    }

    /** The list item (a RecyclerView row) that holds the view. */
    static View row(View v) {
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }
}
