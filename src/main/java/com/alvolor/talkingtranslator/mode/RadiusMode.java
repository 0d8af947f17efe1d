/*
 * Source-only int codes 0 to 3 for where a radius applies: none, all, top or bottom.
 */
package com.alvolor.talkingtranslator.mode;

import android.annotation.SuppressLint;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@SuppressLint("UniqueConstants")
public @interface RadiusMode {
    int NONE = 0;
    int ALL = 1;
    int TOP = 2;
    int BOTTOM = 3;
}
