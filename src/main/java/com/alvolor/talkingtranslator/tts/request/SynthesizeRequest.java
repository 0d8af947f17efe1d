/*
 * Carries the three parts of a synthesize call, which Gson serializes by field name into the JSON
 * body.
 */
package com.alvolor.talkingtranslator.tts.request;

import com.alvolor.talkingtranslator.tts.parameter.AudioConfig;
import com.alvolor.talkingtranslator.tts.parameter.SynthesisInput;
import com.alvolor.talkingtranslator.tts.parameter.VoiceSelectionParams;

/** Body of POST text:synthesize: {"input":..,"voice":..,"audioConfig":..}. */
public class SynthesizeRequest {
    /**
     * Gson uses this field name as the JSON key "input", so renaming a field changes the request
     * body.
     */
    private final SynthesisInput input;
    private final VoiceSelectionParams voice;
    private final AudioConfig audioConfig;

    /**
     * Gson leaves null fields out by default, so a null part is missing from the JSON rather than
     * sent as null.
     */
    public SynthesizeRequest(SynthesisInput input, VoiceSelectionParams voice, AudioConfig audioConfig) {
        this.input = input;
        this.voice = voice;
        this.audioConfig = audioConfig;
    }

    public SynthesisInput getInput() {
        return input;
    }

    public VoiceSelectionParams getVoice() {
        return voice;
    }

    public AudioConfig getAudioConfig() {
        return audioConfig;
    }
}
