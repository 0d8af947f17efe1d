/* A plain stand-in for the consent SDK's error (see UserMessagingPlatform): a message. */
package com.google.android.ump;

public final class FormError {
    private final String message;

    public FormError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
