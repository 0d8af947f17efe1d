/*
 * Declares one upload endpoint that posts a RequestBody as a private file for a channel chat.
 * Callers receive the result as an Observable of a string-keyed map.
 */
package io.channel.plugin.android.network

import com.dordavel.channel.plugin.android.annotation.Success
import com.dordavel.okhttp3.RequestBody
import com.dordavel.retrofit2.http.Body
import com.dordavel.retrofit2.http.POST
import com.dordavel.retrofit2.http.Path
import com.dordavel.rx.Observable

/**
 * Uses the com.dordavel Retrofit and Rx packages, not the io.channel ones in ApiService.
 */
interface MediaChannelApi {

    companion object {
        /**
         * This constant is inlined into the POST path at compile time, so changing it moves the
         * upload path.
         */
        const val VERSION = "v1"
    }

    @Success
    @POST("/cht/$VERSION/pri-file/{channelId}/user-chats/{chatId}/message/{fileName}")
    fun uploadFile(
        @Path("channelId") channelId: String,
        @Path("chatId") chatId: String,
        @Path("fileName") fileName: String,
        @Body file: RequestBody
    ): Observable<Map<String, Any>>

}
