package com.obdevan.keyboard.finead.data;

/**
 * Address the keyboard's app search opens.
 */
public class AppSearchUrl {
    public String url;
}
