/*
 * Holds the API key plus the header name and two endpoint addresses passed to the API
 * implementations. Only the key is set by the constructor; the rest keep their defaults unless a
 * caller overwrites the public fields.
 */
package com.alvolor.talkingtranslator.tts;

public class TtsConfig {

    public String apiKey;
    public String apiKeyHeader = "X-Goog-Api-Key";
    public String synthesizeEndpoint = "https://texttospeech.googleapis.com/v1/text:synthesize";
    public String voicesEndpoint = "https://texttospeech.googleapis.com/v1/voices";

    public TtsConfig(String apiKey) {
        this.apiKey = apiKey;
    }

    public String getApiKey() {
        return apiKey;
    }

    public String getApiKeyHeader() {
        return apiKeyHeader;
    }

    public String getSynthesizeEndpoint() {
        return synthesizeEndpoint;
    }

    public String getVoicesEndpoint() {
        return voicesEndpoint;
    }

}
