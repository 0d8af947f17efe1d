/*
 * Unchecked exception built only from a message string, with no cause.
 */
package com.alvolor.talkingtranslator.tts.exception;

public class ApiResponseFailException extends RuntimeException {

    public ApiResponseFailException(String message) {
        super(message);
    }

}
