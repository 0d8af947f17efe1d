/*
 * Source-only codes that choose a linear layout (0) or a grid layout (1).
 */
package com.alvolor.talkingtranslator.mode;

import android.annotation.SuppressLint;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@SuppressLint("UniqueConstants")
public @interface SituationLayoutMode {
    int LINEAR = 0;
    int GRID   = 1;
}
