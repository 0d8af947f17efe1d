package com.obdevan.keyboard.finead.data;

/**
 * One kind of content of the keyboard's top bar with its share.
 */
public class BarContentsConfiguration {
    private String barContentsId;
    private int barContentsRatio;

    public String getBarContentsId() {
        return barContentsId;
    }

    public int getBarContentsRatio() {
        return barContentsRatio;
    }
}
