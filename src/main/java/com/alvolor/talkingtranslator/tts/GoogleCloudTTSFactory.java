/*
 * Builds a GoogleCloudTTS whose synthesize and voices API implementations share one TtsConfig. The
 * string overload wraps an API key in a config with the default header and endpoints.
 */
package com.alvolor.talkingtranslator.tts;

import com.alvolor.talkingtranslator.tts.api.SynthesizeApi;
import com.alvolor.talkingtranslator.tts.api.SynthesizeApiImpl;
import com.alvolor.talkingtranslator.tts.api.VoicesApi;
import com.alvolor.talkingtranslator.tts.api.VoicesApiImpl;

public class GoogleCloudTTSFactory {

    public static GoogleCloudTTS create(TtsConfig ttsConfig) {

        SynthesizeApi synthesizeApi = new SynthesizeApiImpl(ttsConfig);
        VoicesApi voicesApi = new VoicesApiImpl(ttsConfig);

        GoogleCloudTTS googleCloudTTS = new GoogleCloudTTS(synthesizeApi, voicesApi);

        return googleCloudTTS;
    }

    public static GoogleCloudTTS create(String mApiKey) {
        TtsConfig ttsConfig = new TtsConfig(mApiKey);
        return create(ttsConfig);
    }
}
