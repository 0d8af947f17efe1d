/*
 * Shows the logo at the overlay's logoIndex in the cross-fade view, advances the index with
 * wrap-around, and re-posts itself on logoHandler every 2000 ms; an exception is printed and ends
 * the cycle because the re-post is skipped.
 */
package com.obdevan.keyboard.keyboard.view.overlay;

public class LogoSwitchTask implements Runnable {


    public final LogoCycler cycler;

    public LogoSwitchTask(LogoCycler logoSwitchHandler) {
        cycler = logoSwitchHandler;
    }

    @Override
    public void run() {
        try {
            cycler.crossFadeView.showImage(cycler.drawables[OverlayChildGif.getLogoIndex(cycler.gif)]);
            OverlayChildGif.setLogoIndex(cycler.gif, OverlayChildGif.getLogoIndex(cycler.gif) + 1);
            // With three drawables, showing index 2 sets the index to 3, which is above length - 1
            // = 2, so it resets to 0.
            if (OverlayChildGif.getLogoIndex(cycler.gif) > cycler.drawables.length - 1) {
                OverlayChildGif.setLogoIndex(cycler.gif, 0);
            }
            OverlayChildGif.getLogoHandler(cycler.gif).postDelayed(this, 2000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
