/*
 * Tracks how much of one view is visible on screen and reports changes to a single listener. After
 * start, a draw listener on the host activity's decor view and application-wide activity lifecycle
 * callbacks both feed onLayoutChanged. That method measures viewability and the pause, shown and
 * detached states, and reports only when these differ from the last recorded set.
 * requestViewabilityCheck clears that record to force a report, and stop removes both hooks; stop
 * also runs when the host activity is destroyed.
 */
package jp.lorlevik.fluctsdk.shared.viewability;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.ObjectsCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;

import jp.lorlevik.fluctsdk.shared.LogWriter;

/**
 * Observe the viewability of a View relative to the display.
 */
public class ViewabilityObserver {

    private static final String TAG = "ViewabilityObserver";

    public interface IListener {
        void onChangesDetected(final float viewability, final boolean isPaused, final boolean isShown, final boolean isDetached);
    }

    @NonNull
    private final View target;
    @NonNull
    private final ViewPositionCalculator calc;
    @NonNull
    private final LogWriter log;

    /**
     * Most recently observed viewability. null means not observed yet
     */
    @Nullable
    private Float lastViewability;

    /**
     * Most recently observed 'paused' state. null means not observed yet
     */
    @Nullable
    private Boolean lastIsPaused;

    /**
     * Most recently observed 'shown' state. null means not observed yet
     */
    @Nullable
    private Boolean lastIsShown;

    /**
     * Most recently observed 'detached' state. null means not observed yet
     */
    @Nullable
    private Boolean lastIsDetached;

    @Nullable
    private IListener listener;

    /**
     * Runs on every draw pass of the decor view; passing null makes onLayoutChanged read the
     * paused state from the activity lifecycle instead.
     */
    private final ViewTreeObserver.OnDrawListener drawListener = new ViewTreeObserver.OnDrawListener() {
        @Override
        public void onDraw() {
            onLayoutChanged(null);
        }
    };

    /**
     * Registered on the whole application, so events from every activity arrive here; each handler
     * acts only when the event's activity is the one hosting the target.
     */
    private final Application.ActivityLifecycleCallbacks appCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(@NonNull final Activity activity, @Nullable final Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(@NonNull final Activity activity) {
        }

        @Override
        public void onActivityResumed(@NonNull final Activity activity) {
            if (getActivity() == activity) {
                // Hands the resumed state straight to onLayoutChanged rather than letting it query
                // the lifecycle.
                onLayoutChanged(false);
            }
        }

        @Override
        public void onActivityPaused(@NonNull final Activity activity) {
            if (getActivity() == activity) {
                onLayoutChanged(true);
            }
        }

        @Override
        public void onActivityStopped(@NonNull final Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(@NonNull final Activity activity, @NonNull final Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(@NonNull final Activity activity) {
            if (getActivity() == activity) {
                // Destroying the host activity unhooks both listeners through stop.
                stop();
            }
        }
    };

    /**
     * The calculator is bound to the same target, so every viewability figure refers to this view.
     */
    public ViewabilityObserver(@NonNull final View target, @NonNull final DisplayResolver resolver, @NonNull LogWriter log) {
        this.target = target;
        this.log = log;
        this.calc = new ViewPositionCalculator(target, resolver);
    }

    public ViewabilityObserver(@NonNull final View target, @NonNull final LogWriter log) {
        this(target, new DisplayResolver(target), log);
    }

    @Nullable
    private Activity getActivity() {
        return ViewUtils.getActivity(target);
    }

    @Nullable
    private Application getApplication() {
        final Activity activity = getActivity();
        return activity != null ? activity.getApplication() : null;
    }

    @Nullable
    private View getDecorView() {
        final Window window = getWindow();
        return window != null ? window.getDecorView() : null;
    }

    @Nullable
    private ViewTreeObserver getViewTreeObserver() {
        final View decor = getDecorView();
        return decor != null ? decor.getViewTreeObserver() : null;
    }

    @Nullable
    private Window getWindow() {
        Activity activity = getActivity();
        return activity != null ? activity.getWindow() : null;
    }

    private boolean isDetached() {
        return ViewUtils.isDetached(target);
    }

    /**
     * Only a FragmentActivity can report paused here, and any state below RESUMED counts, so
     * STARTED gives true. Other activities read as not paused unless the lifecycle callbacks pass
     * true.
     */
    private boolean isPaused() {
        final Activity activity = getActivity();
        if (activity instanceof  FragmentActivity) {
            return !((FragmentActivity) activity).getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED);
        } else {
            return false;
        }
    }

    private boolean isShown() {
        return target.isShown();
    }

    /**
     * isPaused is null for draw-driven and forced checks, and an explicit value from the resume
     * and pause callbacks; all four values are computed before any comparison.
     */
    private void onLayoutChanged(@Nullable Boolean isPaused) {
        if (isPaused == null) {
            isPaused = isPaused();
        }
        final float viewability = calc.calcViewability();
        final boolean isShown = this.isShown();
        final boolean isDetached = this.isDetached();

        try {
            // Any null last value, as after construction or requestViewabilityCheck, fails the
            // comparison, so the first check always reports. The float is boxed, so Float.equals
            // treats NaN as equal to NaN.
            if (ObjectsCompat.equals(lastViewability, viewability) &&
                    ObjectsCompat.equals(lastIsPaused, isPaused) &&
                    ObjectsCompat.equals(lastIsShown, isShown) &&
                    ObjectsCompat.equals(lastIsDetached, isDetached)) {
                return;
            }

            log.debug(TAG, "Viewability changed: viewability=" + viewability +
                    ", paused=" + isPaused + ", shown=" + isShown + ", detached=" + isDetached);
            if (listener != null) {
                listener.onChangesDetected(viewability, isPaused, isShown, isDetached);
            }
        } finally {
            lastViewability = viewability;
            lastIsPaused = isPaused;
            lastIsShown = isShown;
            lastIsDetached = isDetached;
        }
    }

    @Nullable
    public DisplayDimension getDisplayDimension() {
        return calc.getDisplayDimension();
    }

    @NonNull
    public Rectangle getTargetInDisplay() {
        return calc.getTargetInDisplay();
    }

    /**
     * Clearing all four records makes the next comparison fail, so the current state is reported
     * at once even if unchanged.
     */
    public void requestViewabilityCheck() {
        this.lastViewability = null;
        this.lastIsPaused = null;
        this.lastIsShown = null;
        this.lastIsDetached = null;
        this.onLayoutChanged(null);
    }

    public void setListener(@Nullable IListener listener) {
        this.listener = listener;
    }

    /**
     * Start observing
     * @return true when ViewabilityObserver starts successfully, otherwise false
     */
    public boolean start() {
        // Both hooks depend on the activity found from the target, so this returns false with
        // nothing registered when the view has no activity or window.
        final ViewTreeObserver viewTreeObserver = getViewTreeObserver();
        final Application application = getApplication();
        if (viewTreeObserver == null || application == null) {
            return false;
        }

        viewTreeObserver.addOnDrawListener(drawListener);
        application.registerActivityLifecycleCallbacks(appCallbacks);
        return true;
    }

    /**
     * Stop observing
     * @return true when ViewabilityObserver stops successfully, otherwise false
     */
    public boolean stop() {
        // Looks up the observer and application afresh; if the activity can no longer be resolved,
        // it returns false and leaves both hooks in place.
        final ViewTreeObserver viewTreeObserver = getViewTreeObserver();
        final Application application = getApplication();
        if (viewTreeObserver == null || application == null) {
            return false;
        }

        viewTreeObserver.removeOnDrawListener(drawListener);
        application.unregisterActivityLifecycleCallbacks(appCallbacks);
        return true;
    }
}
