package com.obdevan.keyboard.keyboard.header;

/**
 * The keyboard that hosts a header view; asked for another header view when the adapter's one
 * could not be made.
 */
public interface HeaderViewHandler {
    void changeHeaderView();
}
