package com.alvolor.talkingtranslator.data.repository

import java.io.IOException

/**
 * Executes a hand-write request.
 */
interface HandWriteExecutor {
    /**
     * Performs one request with [requestBody]. Throws [IOException] on a
     * network failure.
     */
    @Throws(IOException::class)
    fun execute(requestBody: String): HandWriteResponse
}
