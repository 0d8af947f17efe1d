package com.jalvano.feature.network.listener

import com.google.gson.JsonObject

/**
 * Told the JSON answer of a theme/keyboard server request, or why it failed (null when the server
 * answered with an error status).
 */
interface ResponseListener {
    fun onSuccess(responseJsonObject: JsonObject)

    fun onFailure(throwable: Throwable?)
}
