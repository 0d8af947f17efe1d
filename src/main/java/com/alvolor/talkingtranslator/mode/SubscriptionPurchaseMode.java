/*
 * Source-only int codes for subscription purchase mode: NORMAL is 0 and DISCOUNT is 1.
 */
package com.alvolor.talkingtranslator.mode;

import android.annotation.SuppressLint;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@SuppressLint("UniqueConstants")
public @interface SubscriptionPurchaseMode {
    int NORMAL = 0;
    int DISCOUNT  = 1;
}
