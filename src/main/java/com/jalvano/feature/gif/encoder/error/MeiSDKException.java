package com.jalvano.feature.gif.encoder.error;

/**
 * Why a GIF could not be encoded.
 */
public class MeiSDKException extends Exception {
    public MeiSDKException(String message) {
        super(message);
    }

    public MeiSDKException(String message, Throwable cause) {
        super(message, cause);
    }
}
