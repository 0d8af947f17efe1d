package com.alvolor.talkingtranslator.tts.parameter;

/** The text to synthesize (field "text" of the synthesize request). */
public class SynthesisInput {
    private final String text;

    public SynthesisInput(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
