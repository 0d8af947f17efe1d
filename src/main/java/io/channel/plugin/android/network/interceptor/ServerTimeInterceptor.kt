/*
 * Reads the Date header of each response and passes its epoch milliseconds to both TimeUtils
 * classes' syncServerTime.
 */
package io.channel.plugin.android.network.interceptor

import com.dordavel.channel.plugin.android.util.TimeUtils
import io.channel.okhttp3.Interceptor
import io.channel.okhttp3.Interceptor.Chain
import io.channel.okhttp3.Response
import java.io.IOException

class ServerTimeInterceptor : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Chain): Response {
        // The request is sent first, so no sync happens if it throws.
        val response = chain.proceed(chain.request())

        val date = response.headers.getDate("date")

        // getDate yields null when the header is absent or unparseable, which skips the sync.
        if(date != null) {
            TimeUtils.syncServerTime(date.time)
            io.channel.plugin.android.util.TimeUtils.syncServerTime(date.time)
        }

        return response
    }
}
