/*
 * Shows the logo at the fragment's shared mLogoCnt index, then moves the index on and wraps it to
 * 0 after the last logo.
 */
package com.jalvano.feature.fragment;

public class ShowNextLogoTask implements Runnable {
    public final LogoCycleTask task;

    public ShowNextLogoTask(LogoCycleTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        try {
            task.logoView.showImage(task.logos[task.fragment.mLogoCnt]);
            task.fragment.mLogoCnt++;
            // With 3 logos the index runs 0, 1, 2 and then back to 0; an out-of-range index is
            // caught and printed.
            if (task.fragment.mLogoCnt > task.logos.length - 1) {
                task.fragment.mLogoCnt = 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
