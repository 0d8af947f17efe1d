/*
 * Source-only int positions 0 to 5 for subscription onboarding entries. Keyboard ad removal is
 * separate from REMOVE_AD.
 */
package com.alvolor.talkingtranslator.mode;

import android.annotation.SuppressLint;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@SuppressLint("UniqueConstants")
public @interface SubscriptionOnboadringPosition {
    int REMOVE_AD = 0;
    int CONVERSATION_NOTI = 1;
    int TTS_SETTING = 2;
    int COLOR_THEME = 3;
    int CONVERSATION_REPEAT = 4;
    int REMOVE_AD_FOR_KEYBOARD = 5;
}
