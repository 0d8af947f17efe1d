/* A plain stand-in for the ad network SDK (not the real library): only the members the built code calls. It serves a
 * placeholder ad at once: every load succeeds on the main thread, and a shown full-screen ad is displayed and closed
 * (a rewarded one pays its reward first). */
package com.unity3d.mediation;

public final class LevelPlayAdSize {
    public static final LevelPlayAdSize BANNER = new LevelPlayAdSize(320, 50);
    public static final LevelPlayAdSize MEDIUM_RECTANGLE = new LevelPlayAdSize(300, 250);

    private final int width;
    private final int height;

    private LevelPlayAdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() { return width; }
    public int getHeight() { return height; }
}
