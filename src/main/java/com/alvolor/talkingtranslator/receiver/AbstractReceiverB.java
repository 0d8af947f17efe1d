/*
 * Empty abstract class; it declares no fields or methods.
 */
package com.alvolor.talkingtranslator.receiver;

public abstract class AbstractReceiverB {
}
