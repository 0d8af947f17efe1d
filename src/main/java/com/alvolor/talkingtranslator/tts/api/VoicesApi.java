/*
 * Contract for fetching the list of available text-to-speech voices.
 */
package com.alvolor.talkingtranslator.tts.api;

import com.alvolor.talkingtranslator.tts.response.VoicesResponse;

public interface VoicesApi {
    VoicesResponse get();
}
