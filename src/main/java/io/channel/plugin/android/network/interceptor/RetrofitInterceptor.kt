/*
 * Attaches the current ChannelFrontJWT token as the x-session header on each outgoing request.
 */
package io.channel.plugin.android.network.interceptor

import io.channel.okhttp3.Interceptor
import io.channel.okhttp3.Interceptor.Chain
import io.channel.okhttp3.Response
import io.channel.plugin.android.global.ChannelFrontJWT
import java.io.IOException

class RetrofitInterceptor : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Chain): Response {
        val request = chain.request().newBuilder()

        // When no token is held, the request goes out without x-session.
        ChannelFrontJWT.jwt?.let {
            request.header("x-session", it)
        }

        return chain.proceed(request.build())
    }
}
