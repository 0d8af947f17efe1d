/*
 * Filled by Gson from the voices reply by field name, with no setters. A missing key leaves its
 * field null, or 0 for the int.
 */
package com.alvolor.talkingtranslator.tts.response;

import java.util.List;

/** Answer of GET voices. */
public class VoicesResponse {
    /**
     * Null when the reply has no "voices" key.
     */
    private List<Voices> voices;

    public List<Voices> getVoices() {
        return voices;
    }

    /**
     * One voice as listed by the server; it can carry several language codes.
     */
    public static class Voices {
        /**
         * May hold more than one code, so a single voice can belong to several languages.
         */
        private List<String> languageCodes;
        private String name;
        private String ssmlGender;
        /**
         * 0 when the key is absent from the JSON.
         */
        private int naturalSampleRateHertz;

        public List<String> getLanguageCodes() {
            return languageCodes;
        }

        public String getName() {
            return name;
        }

        public String getSsmlGender() {
            return ssmlGender;
        }

        public int getNaturalSampleRateHertz() {
            return naturalSampleRateHertz;
        }
    }
}
