package com.lantatix.push;

/**
 * Gets the device's FineAD UUID with its FCM registration token.
 */
public interface OnTokenCompleteListener {
    void onComplete(String uuid, String token);
}
