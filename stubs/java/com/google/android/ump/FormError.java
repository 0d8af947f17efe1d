/* A plain stand-in for the consent SDK's error (see UserMessagingPlatform): a message. The stand-ins never fail, so none is made. */
package com.google.android.ump;

public final class FormError {
    private String message;

    public String getMessage() {
        return message;
    }
}
