/*
 * Drives the rotating logo in the GIF overlay header: when its delayed post fires, run hands a new
 * LogoSwitchTask to the overlay's main handler, and that task then shows the drawables one after
 * another.
 */
package com.obdevan.keyboard.keyboard.view.overlay;

import android.graphics.drawable.Drawable;

import com.jalvano.feature.view.CrossFadeView;

public class LogoCycler implements Runnable {
    public final OverlayChildGif gif;
    public final Drawable[] drawables;
    public final CrossFadeView crossFadeView;

    public LogoCycler(OverlayChildGif gif, final CrossFadeView crossFadeView, final Drawable[] drawables) {
        this.gif = gif;
        this.crossFadeView = crossFadeView;
        this.drawables = drawables;
    }

    @Override
    public void run() {
        OverlayChildGif.getMainHandler(gif).post(new LogoSwitchTask(this));
    }
}
