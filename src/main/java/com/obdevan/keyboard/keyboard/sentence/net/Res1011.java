package com.obdevan.keyboard.keyboard.sentence.net;

/**
 * Reply to request 1011 (the user's own sentences), in the form of the category list reply: the payload (categories,
 * sentences and the request) sits under data.
 */
public class Res1011 extends Res1000 {
}
