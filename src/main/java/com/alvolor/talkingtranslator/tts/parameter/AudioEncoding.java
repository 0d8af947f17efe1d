/*
 * Fixed set of audio encodings an AudioConfig can select; LINEAR16 is its default.
 */
package com.alvolor.talkingtranslator.tts.parameter;

public enum AudioEncoding {

    AUDIO_ENCODING_UNSPECIFIED,
    LINEAR16,
    MP3,
    OGG_OPUS

}
