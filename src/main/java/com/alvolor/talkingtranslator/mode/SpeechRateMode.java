/*
 * Source-only int codes for speech rate. They are not ordered by speed: default is 0, slow is 1
 * and fast is 2.
 */
package com.alvolor.talkingtranslator.mode;

import android.annotation.SuppressLint;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@SuppressLint("UniqueConstants")
public @interface SpeechRateMode {
    int DEFAULT = 0;
    int SLOW  = 1;
    int FAST  = 2;
}
