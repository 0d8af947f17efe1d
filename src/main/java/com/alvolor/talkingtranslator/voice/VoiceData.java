/*
 * Holds one voice table row: its id, sentence text and voice type.
 */
package com.alvolor.talkingtranslator.voice;

import com.lantatix.common.data.GSONData;

public class VoiceData extends GSONData {

    public int id;
    public String sentence;

    @VoiceTypeMode
    public int voiceType;
}
