/*
 * Runs a one-shot action once consent allows ad requests, either at once or after a
 * caller-supplied slow path signals it is ready. The combine method layers three checks: a live
 * yes is stored as allowed, a live no is stored only once the info is settled, and before that the
 * stored answer decides. The opened flag makes open idempotent across threads, so the action runs
 * at most once even if both paths succeed.
 */
package com.lantatix.finead.cmp;

import androidx.annotation.NonNull;

import java.util.concurrent.atomic.AtomicBoolean;

final class ConsentGate {

    public final AtomicBoolean opened = new AtomicBoolean(false);
    public final Runnable action;

    public ConsentGate(@NonNull Runnable action) {
        this.action = action;
    }

    public interface ConsentState {
        boolean canRequestAds();
    }

    public interface SlowPath {
        void start(@NonNull Runnable onReady);
    }

    public interface Freshness {
        boolean isSettled();
    }

    public interface ConsentMemory {
        boolean lastKnownAllowed();

        void remember(boolean allowed);
    }

    @NonNull
    public static ConsentState combine(
            @NonNull final ConsentState state,
            @NonNull final Freshness freshness,
            @NonNull final ConsentMemory memory) {
        return new ConsentState() {
            @Override
            public boolean canRequestAds() {
                if (state.canRequestAds()) {
                    memory.remember(true);
                    return true;
                }
                if (freshness.isSettled()) {
                    memory.remember(false);
                    return false;
                }
                // While the info is not yet settled, a live no is not trusted and the last stored
                // answer is returned instead.
                return memory.lastKnownAllowed();
            }
        };
    }

    public boolean open() {
        // Only the first caller to flip false to true runs the action; later calls return false.
        if (opened.compareAndSet(false, true)) {
            action.run();
            return true;
        }
        return false;
    }

    public void requestOpen(@NonNull final ConsentState state, @NonNull SlowPath slowPath) {
        if (state.canRequestAds()) {
            open();
        } else {
            slowPath.start(new Runnable() {
                @Override
                public void run() {
                    // Checks again after the slow path, because consent may still be denied; a no
                    // here leaves the gate closed.
                    if (state.canRequestAds()) {
                        open();
                    }
                }
            });
        }
    }
}
