/*
 * Unchecked exception carrying only a message, shaped like ApiResponseFailException.
 */
package com.alvolor.talkingtranslator.tts.exception;

public class OutOfScopeException extends RuntimeException {

    public OutOfScopeException(String message) {
        super(message);
    }

}
