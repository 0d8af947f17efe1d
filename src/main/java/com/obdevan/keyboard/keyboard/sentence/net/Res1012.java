package com.obdevan.keyboard.keyboard.sentence.net;

/**
 * Reply to request 1012 (the user's favourite sentences), in the form of the category list reply: the payload (categories,
 * sentences and the request) sits under data.
 */
public class Res1012 extends Res1000 {
}
