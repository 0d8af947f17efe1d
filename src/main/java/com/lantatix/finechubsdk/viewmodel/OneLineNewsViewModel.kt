/*
 * Exposes the one-line news as a StateFlow that starts with an empty OneLineNewsContents.
 * Construction triggers a refresh only when ContentsHubSdk.newsSetting is non-null. A refresh
 * fetches from the network only when the DB says an update is due: success loads the personalized
 * news, and failure falls back to the DB items. Otherwise the DB items are used directly.
 */
package com.lantatix.finechubsdk.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.lantatix.finechubsdk.ContentsHubSdk
import com.lantatix.finechubsdk.data.OneLineNewsContents
import com.lantatix.finechubsdk.interfaces.OnCHubResponseListener
import com.lantatix.finechubsdk.network.CategoryNewsConnectionManager
import com.lantatix.finechubsdk.util.CHubDBManagerV2
import com.lantatix.finechubsdk.util.ContentsHubUtil
import com.lantatix.finechubsdk.util.ErrorLogger
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class OneLineNewsViewModel(val context: Application) : AndroidViewModel(context) {
    /**
     * The empty initial value gives collectors something to read before any refresh completes.
     */
    private val lineNewsFlow: MutableStateFlow<OneLineNewsContents> = MutableStateFlow(OneLineNewsContents())
    val lineNews: StateFlow<OneLineNewsContents> = lineNewsFlow.asStateFlow()
    private val dbManager = CHubDBManagerV2.getInstance(context)

    init {
        try {
            if (ContentsHubSdk.newsSetting != null) {
                refreshLineNews()
            }
        } catch (e: Exception) {
            // An exception during the first refresh is logged, and the flow keeps its empty value.
            ErrorLogger.printStackTrace(e)
        }
    }

    fun refreshLineNews() {
        // True means the stored line news is due for an update, so a network request is made.
        if (dbManager.checkLineNewsUpdateTime()) {
            val connectionManager = CategoryNewsConnectionManager(context)
            // The listener is attached before requestLineNews so that both outcomes reach this
            // flow.
            connectionManager.setOnCHubResponseListener(object:OnCHubResponseListener{
                override fun onSuccess() {
                    val personalizedNews = ContentsHubUtil.getPersonalizedNews(context)
                    lineNewsFlow.update { personalizedNews }
                }

                override fun onFailure() {
                    lineNewsFlow.update { dbManager.personalizedNewsItems }
                }
            })
            connectionManager.requestLineNews("lineNews")
        } else {
            lineNewsFlow.update { dbManager.personalizedNewsItems }
        }
    }
}
