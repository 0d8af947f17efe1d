/*
 * Contract for a text-to-speech synthesis call that turns a request into a response.
 */
package com.alvolor.talkingtranslator.tts.api;

import com.alvolor.talkingtranslator.tts.request.SynthesizeRequest;
import com.alvolor.talkingtranslator.tts.response.SynthesizeResponse;

public interface SynthesizeApi {
    SynthesizeResponse get(SynthesizeRequest request);
}
