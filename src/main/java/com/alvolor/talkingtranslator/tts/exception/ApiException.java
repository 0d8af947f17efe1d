/*
 * Unchecked exception whose only constructor wraps another throwable as its cause.
 */
package com.alvolor.talkingtranslator.tts.exception;

public class ApiException extends RuntimeException{

    public ApiException(Throwable cause) {
        super(cause);
    }
}
