/*
 * Unchecked exception whose message always states that no title view was found.
 */
package com.alvolor.talkingtranslator.view.supertooltips.exception;

public class NoTitleViewRuntimeException extends RuntimeException {
    public NoTitleViewRuntimeException(){
        super("No title View found. Are you sure it exists?");
    }
}
