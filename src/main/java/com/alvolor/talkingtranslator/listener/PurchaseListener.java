/*
 * Callback interface that reports one boolean result of a purchase check.
 */
package com.alvolor.talkingtranslator.listener;

public interface PurchaseListener {
    void checkPurchased(boolean purchased);
}
