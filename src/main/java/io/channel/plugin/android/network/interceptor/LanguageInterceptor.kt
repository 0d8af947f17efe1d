/*
 * Adds an Accept-Language header taken from the language held in SettingsStore to each outgoing
 * request.
 */
package io.channel.plugin.android.network.interceptor

import io.channel.okhttp3.Interceptor
import io.channel.okhttp3.Interceptor.Chain
import io.channel.okhttp3.Request.Builder
import io.channel.okhttp3.Response
import io.channel.plugin.android.store.SettingsStore
import java.io.IOException

class LanguageInterceptor : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Chain): Response {
        var request = chain.request()
        var builder: Builder = request.newBuilder()

        // A header the caller already set is left as it is, so only requests without one get the
        // stored language.
        if(request.header("Accept-Language") == null) {
            builder = builder.header(
                "Accept-Language",
                SettingsStore.get().language.get().toString()
            )
        }

        return chain.proceed(builder.build())
    }
}
