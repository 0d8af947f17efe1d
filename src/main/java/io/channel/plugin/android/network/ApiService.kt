/*
 * Builds three Retrofit service proxies, one per host, that share one OkHttp client and the same
 * converter chain. Each base URL comes from a string resource when ChannelIO has an app context,
 * otherwise from the fallback host. Because these are vals on an object, each host is resolved
 * once, when ApiService is first touched, and is kept for the process. Every call passes through
 * the interceptors in the order they are added. Response bodies are parsed with the custom Gson,
 * wrapped so that repo results are updated before callers see them.
 */
package io.channel.plugin.android.network

import com.dordavel.channel.plugin.android.ChannelIO
import com.dordavel.channel.plugin.android.R
import com.dordavel.channel.plugin.android.util.ParseUtils
import io.channel.okhttp3.OkHttpClient
import io.channel.okhttp3.logging.HttpLoggingInterceptor
import io.channel.plugin.android.network.interceptor.LanguageInterceptor
import io.channel.plugin.android.network.interceptor.RetrofitInterceptor
import io.channel.plugin.android.network.interceptor.ServerTimeInterceptor
import io.channel.plugin.android.network.interceptor.UserAgentInterceptor
import io.channel.retrofit2.Retrofit
import io.channel.retrofit2.converter.gson.GsonConverterFactory

internal object ApiService {

    /**
     * Level NONE makes this interceptor log nothing; raising the level here affects all three
     * services at once.
     */
    private val loggingInterceptor =
        HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.NONE)

    /**
     * OkHttp runs application interceptors in the order they are added, so the logger, added last,
     * sees the request after the other four have changed it.
     */
    private val client = OkHttpClient.Builder()
        .addInterceptor(LanguageInterceptor())
        .addInterceptor(RetrofitInterceptor())
        .addInterceptor(UserAgentInterceptor())
        .addInterceptor(ServerTimeInterceptor())
        .addInterceptor(loggingInterceptor)
        .build()

    // The default hosts are used only when no app context is available yet
    private fun getFrontBaseUrl() =
        ChannelIO.getAppContext()?.getString(R.string.api_endpoint)
            ?: "https://api.chat-vendor.example"

    private fun getAppStoreBaseUrl() =
        ChannelIO.getAppContext()?.getString(R.string.app_store_api_endpoint)
            ?: "https://app-store-api.chat-vendor.example"

    private fun getDocumentBaseUrl() =
        ChannelIO.getAppContext()?.getString(R.string.document_api_endpoint)
            ?: "https://document-api.chat-vendor.example"

    /**
     * If ChannelIO has no context when ApiService is first loaded, the fallback host sticks for
     * every later call.
     */
    val frontApi: ChannelApi = Retrofit.Builder()
        .baseUrl(getFrontBaseUrl())
        .client(client)
        .addConverterFactory(
            BaseRepoConverterFactory(
                GsonConverterFactory.create(ParseUtils.getCustomGson())
            )
        )
        .build()
        .create(ChannelApi::class.java)
    /**
     * Only the host and the interface differ from frontApi; each service gets its own Gson from
     * ParseUtils.
     */
    val appStoreApi: AppStoreApi = Retrofit.Builder()
        .baseUrl(getAppStoreBaseUrl())
        .client(client)
        .addConverterFactory(
            BaseRepoConverterFactory(
                GsonConverterFactory.create(ParseUtils.getCustomGson())
            )
        )
        .build()
        .create(AppStoreApi::class.java)
    val documentApi: DocumentApi = Retrofit.Builder()
        .baseUrl(getDocumentBaseUrl())
        .client(client)
        .addConverterFactory(
            BaseRepoConverterFactory(
                GsonConverterFactory.create(ParseUtils.getCustomGson())
            )
        )
        .build()
        .create(DocumentApi::class.java)
}
