package com.obdevan.keyboard.finead.data;

/**
 * Whether the news bar notification starts switched on.
 */
public class NewsbarInitialConfig {
    public boolean activation = false;
}
