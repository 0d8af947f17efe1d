/*
 * Sets the x-channel-sdk, x-host-app and User-Agent headers on each outgoing request, replacing
 * any values already present. The host-app value is built once from the application context's
 * package name and versionName, then reused.
 */
package io.channel.plugin.android.network.interceptor

import com.dordavel.channel.plugin.android.ChannelIO
import io.channel.okhttp3.Interceptor
import io.channel.okhttp3.Interceptor.Chain
import io.channel.okhttp3.Response
import java.io.IOException

class UserAgentInterceptor : Interceptor {
    private var hostAppHeader: String? = null

    @Throws(IOException::class)
    override fun intercept(chain: Chain): Response {
        val request = chain.request().newBuilder()
            .header("x-channel-sdk", getSdkHeader())
            .header("x-host-app", getHostAppHeader())
            .header("User-Agent", getUserAgent())
            .build()

        return chain.proceed(request)
    }

    private fun getUserAgent(): String {
        // Falls back to an empty string when the http.agent system property is unset.
        return System.getProperty("http.agent") ?: ""
    }

    private fun getSdkHeader(): String {
        return String.format("android/%s", "13.4.3")
    }

    private fun getHostAppHeader(): String {
        // The formatted value is cached in hostAppHeader after the first call, so later calls skip
        // the package manager lookup.
        if(hostAppHeader == null) {
            val appContext = ChannelIO.appContext

            val packageName = appContext?.packageName
            val version = appContext?.packageManager?.getPackageInfo(appContext.packageName, 0)?.versionName

            hostAppHeader = String.format("%s/%s", packageName, version)
        }

        return hostAppHeader ?: ""
    }
}
