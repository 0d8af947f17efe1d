/*
 * Translates a word through a chain of sources and reports outcomes to one FineTranslateListener.
 * doTranslation capitalizes the word, then tries the correction DB, then the cache DB, and only
 * then the free Google endpoint with method "t". A failed "t" request is retried as "single", and
 * a failed "single" request moves on to the paid Cloud API, which reports failure if it also
 * fails. Successes go through doReportResult, which saves the result to the cache before calling
 * the listener. The listener and API key live in fields that each doTranslation call overwrites.
 * The class also gives a stored device UUID, the locale tag and a handwriting recognition call.
 */
package com.lantatix.finetranslationsdk

import android.content.Context
import android.os.Handler
import android.text.TextUtils
import com.lantatix.finetranslationsdk.database.correction.CorrectionDB
import com.lantatix.finetranslationsdk.database.data.FineTransData
import com.lantatix.finetranslationsdk.database.translate.TransDB
import com.lantatix.finetranslationsdk.listener.FineTranslateListener
import com.lantatix.finetranslationsdk.util.TransLogger
import com.loopj.android.http.RequestParams
import com.alvolor.talkingtranslator.retrofit.api.TranslationAPI
import java.util.Locale
import java.util.UUID
import java.net.URLEncoder
import com.lantatix.common.util.ServerUrl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.json.JSONArray
import org.json.JSONObject

class FineTranslateManager(private val context: Context) {
    /**
     * Set by each doTranslation call and read later on the Cloud API thread; a null or empty key
     * makes that step report failure without sending a request.
     */
    private var translateApiKey: String? = null
    /**
     * Created with the no-argument Handler constructor, so it binds to the Looper of the thread
     * that builds this manager; that thread needs a Looper, and the fallback steps are posted to
     * it.
     */
    internal val mHandler = Handler()
    /**
     * Every instance submits to the same single-thread executor from the companion object.
     */
    private val executorService: ExecutorService = SHARED_EXECUTOR
    /**
     * Replaced by each doTranslation call, so results of an earlier call still in flight are
     * delivered to the latest listener.
     */
    private var mListener: FineTranslateListener? = null

    /**
     * Fills transData.trans from a free-endpoint response and returns transData, or null when
     * rawData is null or the second format fails to parse. The first format reads element 0 as a
     * list of segments and joins element 0 of each, so [[["Hola ","Hello "],["mundo","world"]]]
     * gives "Hola mundo".
     */
    internal fun doParseFreeGoogleResponse(rawData: String?, transData: FineTransData?): FineTransData? {
        if (rawData != null) {
            var jsonArray: JSONArray? = null
            try {
                jsonArray = JSONArray(rawData)
                jsonArray = JSONArray(jsonArray[0].toString())
                val contents =  StringBuffer()
                for (i in 0 until jsonArray.length()) {
                    val jExampleData = JSONArray(jsonArray[i].toString())
                    contents.append(jExampleData[0].toString())
                }
                transData?.trans = contents.toString()
            } catch (e: Exception) {
                jsonArray = null
            }
           // Falls back to the object format when the array parse threw or produced an empty
           // translation. Each entry of "sentences" adds its "trans", while translit and
           // src_translit are overwritten per entry, so the last sentence's values remain.
           if (jsonArray == null || TextUtils.isEmpty(transData?.trans)) {
               return try {
                   val json = JSONObject(rawData)

                   val jItems = json.getJSONArray("sentences")
                   val contents =  StringBuffer()

                   for (i in 0 until jItems.length()) {
                       val jsonObject = JSONObject(jItems.getString(i))

                       try {
                           contents.append(jsonObject.optString("trans"))
                       } catch (ex: Exception) {
                           ex.printStackTrace()
                       }

                       try{
                           transData?.translit = jsonObject.optString("translit")
                           transData?.src_translit = jsonObject.optString("src_translit")
                       } catch (ex: Exception) {
                           ex.printStackTrace()
                       }
                   }
                   transData?.trans = contents.toString()
                   // A non-empty transliteration is appended on a new line in square brackets, so
                   // trans "Hello" with translit "x" becomes "Hello\n[x]".
                   if(!TextUtils.isEmpty(transData?.translit) && transData != null){
                       transData.trans += """
                        
                        [${transData.translit}]
                        """.trimIndent()
                   }
                   transData
               } catch (e: Exception) {
                   e.printStackTrace()
                   return null
               }
            }
            // Reached only when the array format gave a non-empty translation.
            return transData
        }
        return null
    }

    /**
     * Only successes are cached, and this includes results from the correction and cache lookups.
     * The listener receives an empty string as the word when data.word is null.
     */
    internal fun doReportResult(result: Int, data: FineTransData) {
        if (result == FineTranslateListener.RESULT_SUCCESS) {
            TransDB.getInstance(context).saveCache(data)
        }

        mListener?.OnTranslationResult(result, data.word ?: "", data)
    }

    /**
     * Runs the paid Cloud API request on a new thread, so the listener is called from that thread
     * rather than the caller's.
     */
    internal fun doTransByGoogleCloudAPI(data: FineTransData) {
        try {
            TransLogger.log(TAG, "구글 유료 API start")
            val thread: Thread = object : Thread() {
                override fun run() {
                    if(!translateApiKey.isNullOrEmpty()) {
                        val okHttpClient = OkHttpClient()
                        val requestBuilder: Request.Builder = Request.Builder()
                        val builder =  StringBuffer()
                            .append(ServerUrl.of("https://www.googleapis.com/language/translate/v2?"))
                            .append("q=" + URLEncoder.encode(data.word ?: "", "UTF-8"))
                            .append("&source=" + data.word_langcode)
                            .append("&target=" + data.trans_langcode)
                            .append("&key=" + translateApiKey)
                        requestBuilder.url(builder.toString())
                        val request: Request = requestBuilder.build()
                        try {
                            val response = okHttpClient.newCall(request).execute()
                            TransLogger.log(TAG, response.code.toString())
                            // The translation is read from data.translations[0].translatedText; a
                            // non-2xx code, a missing key or any exception falls through to the
                            // failure report at the end of run.
                            if (response.isSuccessful) {
                                try {
                                    val rawData = response.body!!.string()
                                    TransLogger.log(TAG, "rawData : $rawData")
                                    val jResponse = JSONObject(rawData)
                                    val jData = jResponse.getJSONObject("data")
                                    val jTrans = jData.getJSONArray("translations")
                                    val jsonObject = JSONObject(jTrans.getString(0))
                                    data.trans = jsonObject.getString("translatedText")
                                    // Success is reported before TranslationAPI.requestTranslation
                                    // is called with the same data.
                                    doReportResult(FineTranslateListener.RESULT_SUCCESS, data)
                                    TranslationAPI.getInstance(context).requestTranslation(data)
                                    return
                                } catch (e: java.lang.Exception) {
                                    e.printStackTrace()
                                }
                            }
                            response.close()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    } else {
                        TransLogger.log(TAG, "구글 유료 API fail >>> translateApiKey is Empty")
                    }
                    doReportResult(FineTranslateListener.RESULT_FAIL, data)
                }
            }
            thread.start()
        } catch (e: Exception) {
            // Only errors raised while creating or starting the thread reach this catch.
            e.printStackTrace()
            doReportResult(FineTranslateListener.RESULT_FAIL, data)
        }
    }

    /**
     * Method "t" sends a GET with the query built from params; any other method posts a form with
     * several dt fields to the same path. params is filled on the calling thread, and its q value
     * comes from data.getUrlencodedWord.
     */
    internal fun doTransByGoogleFreeAPI(data: FineTransData, method: String) {
        TransLogger.log(TAG, "구글 무료 API start : $method" )

        val fHostUrl = ServerUrl.of("https://translate.google.com/translate_a/$method")
        val srcSentence = data.word

        val params = RequestParams()
        params.add("v", "2.0")
        params.add("client", "gtx")

        params.add("sl", data.word_langcode)
        params.add("tl", data.trans_langcode)

        params.add("ie", "UTF-8")
        params.add("oe", "UTF-8")
        params.add("q", data.getUrlencodedWord(srcSentence) )

        // The task given to the shared executor starts a separate thread, and that thread performs
        // the request.
        executorService.submit {
            val thread: Thread = object : Thread() {
                override fun run() {
                    try {
                        val okHttpClient = OkHttpClient()
                        val requestBuilder: Request.Builder = Request.Builder()

                        if ("t".equals(method, ignoreCase = true)) {
                            val builder =  StringBuffer()
                                .append(fHostUrl)
                                .append("?")
                                .append(params.toString())
                            requestBuilder.url(builder.toString())
                        } else {
                            requestBuilder.url(fHostUrl)
                            val formBuilder: FormBody.Builder = FormBody.Builder()
                            formBuilder.add("client", "gtx")
                            formBuilder.add("dt", "ss")
                            formBuilder.add("dt", "rw")
                            formBuilder.add("dt", "ex")
                            formBuilder.add("dt", "md")
                            formBuilder.add("dt", "t")
                            formBuilder.add("dt", "qca")
                            formBuilder.add("dt", "ld")
                            formBuilder.add("ie", "UTF-8")
                            formBuilder.add("oe", "UTF-8")
                            formBuilder.add("q", srcSentence ?: "")
                            formBuilder.add("sl", data.word_langcode)
                            formBuilder.add("tl", data.trans_langcode ?: "")
                            val requestBody: RequestBody = formBuilder.build()
                            requestBuilder.post(requestBody)
                        }

                        val request: Request = requestBuilder.build()
                        val response = okHttpClient.newCall(request).execute()
                        // Success is reported only when the body parses. An unsuccessful code, a
                        // parse failure and an exception all fall through to the handler step.
                        if (response.isSuccessful) {
                            val rawData = response.body?.string()
                            TransLogger.log(TAG, "구글 무료 API 성공 : $rawData" )
                            if (doParseFreeGoogleResponse(rawData, data) != null) {
                                doReportResult(FineTranslateListener.RESULT_SUCCESS, data)
                                return
                            }
                        } else {
                            TransLogger.log(TAG, "구글 무료 API 실패 : " + response.message )
                            response.close()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // The next step is posted to mHandler, so it starts from the handler's thread:
                    // after "t" fails the request is retried as "single", and after any other
                    // method fails it moves to the Cloud API.
                    mHandler.post {
                        if ("t".equals(method, ignoreCase = true)) {
                            doTransByGoogleFreeAPI(data, "single")
                        } else {
                            doTransByGoogleCloudAPI(data)
                        }
                    }
                }
            }
            thread.start()
        }
    }

    /**
     * Capitalizes the first character of orgWord with the default locale, so "apple" becomes
     * "Apple"; an empty word throws inside the try and is used unchanged. The value i is stored as
     * the request's m_type and defaults to CACHING.
     */
    fun doTranslation(translateApiKey: String?, i: Int = CACHING, orgLangCode: String, dstLangCode: String, orgWord: String, translateListener: FineTranslateListener) {
        var str = orgWord
        try {
            var substring = orgWord.substring(0, 1)
            str = substring.uppercase(Locale.getDefault())
            substring = orgWord.substring(1)
            str += substring
        } catch (e: Exception) {
        }
        val transData = getTransData(i, orgLangCode, dstLangCode, str)

        // Both fields are set before the lookups below, because a correction or cache hit reports
        // through mListener straight away.
        mListener = translateListener
        this.translateApiKey = translateApiKey

        // The correction DB is checked before the cache, and the network is used only when both
        // miss.
        if (!transByCorrectDB(transData)
            && !transByCacheDB(transData)
        ) {
            doTransByGoogleFreeAPI(transData, "t")
        }
    }

    /**
     * Joins examples with "<br>" between items, so ["a","b"] gives "a<br>b"; null or empty input
     * gives null.
     */
    private fun getHtmlList(examples: Array<String>?): String? {
        if (examples == null || examples.isEmpty()) {
            return null
        }
        val buffer = StringBuffer()
        var i = 0
        val lastIndex = examples.size - 1
        while (i <= lastIndex) {
            buffer.append(examples[i])
            if (i != examples.size - 1) {
                buffer.append("<br>")
            }
            i++
        }
        return buffer.toString()
    }

    /**
     * Builds the request record. originalValue is capitalized again with uppercase(), which
     * ignores the locale and leaves already capitalized input unchanged; an empty value throws
     * inside the try and is stored as it is.
     */
    private fun getTransData(transDirection: Int, originalLangCode: String, translateLangCode: String, originalValue: String?): FineTransData {
        var str = originalValue
        return FineTransData().also { data ->
            data.m_type = transDirection
            data.word_langcode = originalLangCode
            if (originalValue != null) {
                try {
                    val substring = originalValue.substring(0, 1)
                    str = substring.uppercase() + originalValue.substring(1)
                } catch (e: Exception) { }
            }
            data.word = str
            data.trans_langcode = translateLangCode
        }
    }

    /**
     * Returns true only when a cached row with non-empty word and trans is reported, and the
     * cached object, not data, goes to the listener. Exceptions count as a miss.
     */
    private fun transByCacheDB(data: FineTransData?): Boolean {
        if (data == null) {
            return false
        }
        try {
            val cache = TransDB.getInstance(context).findCachedData(data)
            if (cache != null) {
                val validData = (!TextUtils.isEmpty(cache.word) && !TextUtils.isEmpty(cache.trans))
                // A cached translation containing four single quotes is deleted through the DAO
                // using the request data and treated as a miss, so the network is tried next.
                if(cache.trans != null && cache.trans!!.contains("''''")) {
                    TransDB.getInstance(context).getDao().deleteData(data)
                    return false
                }
                else if (validData) {
                    doReportResult(FineTranslateListener.RESULT_SUCCESS, cache)
                    TransLogger.log(TAG, "캐싱 DB 번역 리턴 : $cache")
                    return true
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * An exception during lookup is treated as no correction. A non-empty correction is written
     * into data.trans and reported as a success.
     */
    private fun transByCorrectDB(data: FineTransData?): Boolean {
        if (data == null) {
            return false
        }
        var correctTrans: String? = null
        try {
            correctTrans = CorrectionDB.getInstance(context).findCorrection(data)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (!TextUtils.isEmpty(correctTrans)) {
            data.trans = correctTrans
            doReportResult(FineTranslateListener.RESULT_SUCCESS, data)
            TransLogger.log(TAG, "교정 DB 번역 리턴 : $data")
            return true
        }
        return false
    }

    /**
     * The device's stable id for the translation servers: made once and kept in the SDK's preferences.
     */
    fun getDeviceUUID(): String {
        // An empty stored value is also replaced. apply() writes in the background, and the new
        // value is returned at once.
        val pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        var uuid = pref.getString(KEY_DEVICE_UUID, null)
        if (uuid.isNullOrEmpty()) {
            uuid = UUID.randomUUID().toString()
            pref.edit().putString(KEY_DEVICE_UUID, uuid).apply()
        }
        return uuid
    }

    /** The device's locale as a language tag, e.g. "ko-KR". */
    fun getDeviceLocale(): String = Locale.getDefault().toLanguageTag()

    /**
     * Posts the handwriting request (the JSON the handwriting view builds) to the recognizer and gives the
     * candidate strings; empty when the request or its answer fails.
     */
    suspend fun getHandWriteData(data: String): List<String> = withContext(Dispatchers.IO) {
        // Expects a JSON array with "SUCCESS" at index 0 and the candidate list at [1][0][1], so
        // ["SUCCESS",[["id",["a","b"]]]] gives ["a","b"]. Any other status, a non-2xx code or an
        // empty body gives an empty list; an exception is logged, and the candidates gathered so
        // far are returned.
        val results = ArrayList<String>()
        try {
            val request = Request.Builder()
                .url(ServerUrl.of(HANDWRITING_URL))
                .post(data.toRequestBody("application/json".toMediaType()))
                .build()
            OkHttpClient().newCall(request).execute().use { response ->
                val body = if (response.isSuccessful) response.body?.string() else null
                if (!body.isNullOrEmpty()) {
                    val root = JSONArray(body)
                    if (root.getString(0) == "SUCCESS") {
                        val first = root.getJSONArray(1).getJSONArray(0)
                        if (first.length() >= 2) {
                            val candidates = first.getJSONArray(1)
                            for (j in 0 until candidates.length()) results.add(candidates.getString(j))
                        }
                    }
                }
            }
        } catch (e: Exception) {
            TransLogger.log(TAG, "handwriting failed : $e")
        }
        results
    }

    companion object {
        internal val TAG = FineTranslateManager::class.java.simpleName
        private const val PREF_NAME = "fine_translate_sdk"
        private const val KEY_DEVICE_UUID = "device_uuid"
        /**
         * A single-thread executor shared by all instances for the free-API task.
         */
        private val SHARED_EXECUTOR: ExecutorService = Executors.newSingleThreadExecutor()
        const val HANDWRITING_URL = "https://www.google.com/inputtools/request?ime=handwriting"

        /**
         * CACHING and NOT_CACHING are the values passed to doTranslation as i and stored as
         * m_type.
         */
        @JvmField
        val CACHING = 0
        @JvmField
        val NOT_CACHING = -1

        /**
         * Returns a new manager on every call, so the listener, key and handler belong to each
         * instance while the executor is shared.
         */
        @JvmStatic
        fun getInstance(context: Context): FineTranslateManager {
            return FineTranslateManager(context)
        }
    }
}
