/*
 * Declares an empty abstract class with no fields or methods.
 */
package io.reactivex.rxjava3.core;

public abstract class c {
}
