package com.obdevan.keyboard.finead.mezo;

/** One ad of a Mezo ad response (see MezoADDataABS for its picture, landing address, size and colour). */
public class MezoADData extends MezoADDataABS {
}
