package com.jalvano.feature;

/**
 * String resource ids of the photo-theme feature, each named like its R.string entry.
 */
public abstract class StringIds {
    public static int libthm_error_network_timeout = R.string.libthm_error_network_timeout;
}
