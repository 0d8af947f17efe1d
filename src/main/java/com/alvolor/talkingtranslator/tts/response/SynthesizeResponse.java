package com.alvolor.talkingtranslator.tts.response;

/** Answer of text:synthesize: the audio, base64-encoded. */
public class SynthesizeResponse {
    private String audioContent;

    public String getAudioContent() {
        return audioContent;
    }
}
