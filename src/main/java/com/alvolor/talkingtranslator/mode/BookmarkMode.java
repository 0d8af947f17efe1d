/*
 * Source-only int constants for bookmark modes; the annotation disappears after compilation.
 */
package com.alvolor.talkingtranslator.mode;

import android.annotation.SuppressLint;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@SuppressLint("UniqueConstants")
public @interface BookmarkMode {
    int CONVERSATION = 1;
    int INTER_TRANSLATION = 0;
}
