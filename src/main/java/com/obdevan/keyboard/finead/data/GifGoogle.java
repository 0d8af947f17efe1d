package com.obdevan.keyboard.finead.data;

/**
 * Settings of the GIF search: how many GIFs one request asks for.
 */
public class GifGoogle {
    public int count = 20;
}
