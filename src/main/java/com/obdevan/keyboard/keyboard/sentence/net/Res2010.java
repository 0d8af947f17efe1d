package com.obdevan.keyboard.keyboard.sentence.net;

/**
 * Reply to request 2010 (whether a nickname is free): result 1 when it can be used.
 */
public class Res2010 extends DKeyboardRes {
}
