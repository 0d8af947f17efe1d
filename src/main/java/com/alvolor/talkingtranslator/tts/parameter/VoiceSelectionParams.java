package com.alvolor.talkingtranslator.tts.parameter;

/** The voice to speak with: language code, voice name and, from the voice list, its gender. */
public class VoiceSelectionParams {
    private final String languageCode;
    private final String name;
    private final String ssmlGender;

    public VoiceSelectionParams(String languageCode, String name) {
        this(languageCode, name, null);
    }

    public VoiceSelectionParams(String languageCode, String name, String ssmlGender) {
        this.languageCode = languageCode;
        this.name = name;
        this.ssmlGender = ssmlGender;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public String getName() {
        return name;
    }

    public String getSsmlGender() {
        return ssmlGender;
    }
}
