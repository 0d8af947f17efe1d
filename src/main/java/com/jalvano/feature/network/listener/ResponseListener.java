package com.jalvano.feature.network.listener;

import com.google.gson.JsonObject;

/**
 * Told the JSON answer of a theme/keyboard server request, or why it failed (null when the server
 * answered with an error status).
 */
public interface ResponseListener {
    void onSuccess(JsonObject responseJsonObject);

    void onFailure(Throwable throwable);
}
