/*
 * Lists three constants, ERROR, DROP_OLDEST and DROP_LATEST, and nothing else.
 */
package io.reactivex.rxjava3.core;

public enum a {
    ERROR,

    DROP_OLDEST,

    DROP_LATEST
}
