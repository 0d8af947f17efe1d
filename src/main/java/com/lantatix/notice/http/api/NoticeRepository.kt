/*
 * Singleton notice repository that fetches the notice list and the board configuration. Each fetch
 * builds a JSON body holding the app key and the language code, creates a NoticeService call, and
 * runs executeCall from a coroutine on the IO dispatcher. The response is then parsed with Gson
 * and handed back by resuming the caller's continuation. A failed request, a non-success status or
 * a parsing error all resolve to null, so callers only have to check for null.
 */
package com.lantatix.notice.http.api

import android.annotation.SuppressLint
import android.content.Context
import com.lantatix.common.util.CommonUtil
import com.lantatix.common.util.Logger
import com.lantatix.core.util.SDKConfig
import com.lantatix.notice.data.NoticeBoardConfig
import com.lantatix.notice.data.NoticeData
import com.lantatix.notice.data.NoticeList
import com.lantatix.notice.http.service.NoticeService
import com.google.gson.Gson
import com.google.gson.JsonObject
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class NoticeRepository(context: Context) : NoticeApiClient(context) {
    
    /**
     * Every branch inside the launched coroutine resumes the continuation exactly once: null on a
     * failed call, otherwise the parsed list or null.
     */
    suspend fun fetchNoticeList(): List<NoticeList>? = suspendCoroutine { continuation ->
        val service = retrofit.create(NoticeService::class.java)
        val params = JsonObject().apply {
            addProperty("appKey", SDKConfig.getAppKey(context))
            addProperty("locale", CommonUtil.getLanguageCode())
        }
        val request = service.requestList(
            params
        )
        // executeCall is a suspend function, so it runs in a new IO-dispatcher coroutine that this
        // suspendCoroutine block waits on.
        CoroutineScope(Dispatchers.IO).launch {
            val response = executeCall(request)
            if (response == null) {
                continuation.resume(null)
                return@launch
            }
            Logger.e("Notice", "response : $response")
            val list = try {
                // Gson ignores Kotlin nullability, so a body without a data field gives a null
                // data, and the following access throws into the catch and yields null.
                val notice = Gson().fromJson(response, NoticeData::class.java)
                notice.data.list
            } catch (e: Exception) {
                // Handle parsing error
                null
            }
            continuation.resume(list)
        }
    }

    suspend fun fetchNoticeBoardConfig(): NoticeBoardConfig? = suspendCoroutine { continuation ->
        val service = retrofit.create(NoticeService::class.java)
        val request = service.requestSettings(
            JsonObject().apply {
                addProperty("appKey", SDKConfig.getAppKey(context))
                addProperty("locale", CommonUtil.getLanguageCode())
            }
        )
        CoroutineScope(Dispatchers.IO).launch {
            val response = executeCall(request)
            if (response == null) {
                continuation.resume(null)
                return@launch
            }
            val boardConfig = try {
                // For a body such as {"data":{"config":{...}}}, only the inner config object is
                // re-serialized and parsed; a missing data or config member leads to an exception
                // that is logged and turned into null.
                val config = response.getAsJsonObject("data").getAsJsonObject("config").toString()
                Logger.e("FineNoticeBoard", config.toString())
                Gson().fromJson(config, NoticeBoardConfig::class.java)
            } catch (e: Exception) {
                Logger.printStackTrace(e)
                null
            }
            continuation.resume(boardConfig)
        }
    }
    companion object NoticeRepositoryCompanion {

        /**
         * Only the application context is stored, which is why the lint warning is suppressed.
         */
        @SuppressLint("StaticFieldLeak")
        @Volatile
        private var instance: NoticeRepository? = null

        @JvmStatic
        fun getInstance(context: Context): NoticeRepository {
            // Double-checked locking on the volatile field creates at most one instance; the
            // context passed on later calls is ignored.
            return instance ?: synchronized(this) {
                instance ?: NoticeRepository(context.applicationContext).also {
                    instance = it
                }
            }
        }
    }
}
