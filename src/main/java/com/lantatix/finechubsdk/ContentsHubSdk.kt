/*
 * Holds process-wide contents hub settings: version and lock flags, font, keys, advertising ID and
 * news setting. The full initialize overload stores them, seeds default network-failure data when
 * the database has no saved time, signals the listener, then starts a config check; the shorter
 * overload fixes lock to true. getNewSetting must run in a coroutine and refreshes newsSetting
 * from the database, requesting it from the network first when an update is due.
 */
package com.lantatix.finechubsdk

import android.content.Context
import android.graphics.Typeface
import com.lantatix.finechubsdk.data.NewsSetting
import com.lantatix.finechubsdk.interfaces.OnCHubInitializeListener
import com.lantatix.finechubsdk.network.CategoryNewsConnectionManager
import com.lantatix.finechubsdk.network.NetworkFailureHandler
import com.lantatix.finechubsdk.util.CHubDBManagerV2
import com.lantatix.finechubsdk.util.ContentsHubUtil
import kotlin.jvm.JvmStatic

object ContentsHubSdk {
    var googleAdId:String?=""
        private set

    @JvmStatic
    var cHubKey: String? = null
        private set

    @JvmStatic
    var typeface: Typeface? = null
        private set

    @JvmStatic
    var newsSetting: NewsSetting? = null

    private var mAppKey: String? = null

    /**
     *
     * return App Key
     */
    @JvmStatic
    fun getAppKey(): String? {
        // Falls back to cHubKey when no app key is set; for example mAppKey null and cHubKey "abc"
        // returns "abc".
        return if (mAppKey.isNullOrEmpty()) {
            cHubKey
        } else {
            mAppKey
        }
    }

    /**
     * set App key
     */
    @JvmStatic
    fun setAppKey(appKey: String) {
        mAppKey = appKey
    }

    @JvmStatic
    var isFullVersion: Boolean = false
        private set

    @JvmStatic
    var isLockEnable: Boolean = false
        private set

    @Synchronized
    @JvmStatic
    fun initialize(context: Context?,
                   fullSdk: Boolean,
                   fontTypeface: Typeface?,
                   appKey: String?,
                   cHubKey: String?,
                   googleAdId: String?,
                   listener: OnCHubInitializeListener?
    ) {
        // This overload always enables the lock feature.
        initialize(context,fullSdk,true, fontTypeface, appKey, cHubKey,googleAdId,listener)

    }

    /**
     * @param context      context
     * @param fullSdk      fullSdk version false - chub version
     * @param lock         lock enabled
     * @param fontTypeface typeface
     * @param cHubKey      cha key
     * @param listener     listener
     */
    @Synchronized
    @JvmStatic
    fun initialize(
        context: Context?,
        fullSdk: Boolean,
        lock: Boolean,
        fontTypeface: Typeface?,
        appKey: String?,
        cHubKey: String?,
        googleAdId:String?,
        listener: OnCHubInitializeListener?
    ) {
        // Each call overwrites every stored setting, nulls included, so the latest initialize call
        // wins.
        isFullVersion = fullSdk
         isLockEnable = lock
        typeface = fontTypeface
        mAppKey = appKey
        this.cHubKey = cHubKey
        this.googleAdId = googleAdId

        // initialize db here
        val chubDB =
            CHubDBManager.createInstance(context)
        // A non-positive last saved time is treated as a database with nothing saved yet, so
        // failure data is seeded as false.
        if (chubDB.lastSavedTime <= 0) {
            // default failure data
            val failureHandler = NetworkFailureHandler(context)
            failureHandler.setFailureData(false)
        }
        // onLoaded is called before the config check starts, so a listener cannot rely on that
        // check having finished.
        listener?.onLoaded()

        // Network ChubConfig Setting
        ContentsHubUtil.checkContentsHubConfig(context, false, null)
    }

    /**
     * @param fineSdk      full version
     * @param fontTypeface typeface
     * @param cHubKey      cha key
     */
    @Synchronized
    @JvmStatic
    @Deprecated("")
    fun initialize(fineSdk: Boolean, fontTypeface: Typeface?, cHubKey: String?,googleAdId: String?) {
        // Sets only flags, font and keys; the app key, database and failure data are left as they
        // were.
        isFullVersion = fineSdk
        // 기본값 잠금기능 활성화
        isLockEnable = true
        typeface = fontTypeface

        this.cHubKey = cHubKey
        this.googleAdId = googleAdId
    }

    suspend fun getNewSetting(context: Context, appKey:String){
        // Replaces the app key, so getAppKey returns this value from now on unless it is empty.
        mAppKey = appKey
        val chubDatabase = CHubDBManagerV2.getInstance(context)
        // news only
        if (chubDatabase.isNewsSettingUpdate()){
            val connectionManager = CategoryNewsConnectionManager(context)
            connectionManager.requestNewsSetting()
        }
        // Read after the optional network request, so a due update is requested before the stored
        // setting is taken.
        newsSetting = chubDatabase.getNewsSettingItem() // 신문사 세팅값을 가져온다.

        ContentsHubUtil.getAllCategoryList(context, null)
    }
}
