/* A plain stand-in for the ad network SDK (not the real library): only the members the built code calls. It serves a
 * placeholder ad at once: every load succeeds on the main thread, and a shown full-screen ad is displayed and closed
 * (a rewarded one pays its reward first). */
package com.pubmatic.sdk.common;

public class POBError {
    private final int errorCode;
    private final String errorMessage;

    public POBError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
