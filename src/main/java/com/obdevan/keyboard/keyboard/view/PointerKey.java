package com.obdevan.keyboard.keyboard.view;

import com.obdevan.keyboard.keyboard.data.Key;

/**
 * One pressed pointer as TouchTracer tracks it: the pointer id, the key under it (null when it is
 * over no key) and whether its release is to be ignored (set once a long press has handled it).
 */
public class PointerKey {
    public int pointerId;
    public Key key;
    public boolean shouldIgnore;
}
