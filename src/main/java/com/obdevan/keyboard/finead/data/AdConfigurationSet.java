package com.obdevan.keyboard.finead.data;

/**
 * Ad settings from the server. xButtonSuspendTerm is in seconds.
 */
public class AdConfigurationSet {
    private int xButtonSuspendTerm = 0;

    public int getxButtonSuspendTerm() {
        return xButtonSuspendTerm;
    }
}
