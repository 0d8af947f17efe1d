/*
 * Keeps notice-board state in a key-value table and decides whether new notices should be flagged.
 * updateConfig fetches the server config on an IO coroutine when forced or expired, saves it as
 * JSON with the fetch time, and resets the cache. loadServerConfig lazily rebuilds the cache from
 * storage, or from a default when nothing is stored. hasNew compares the update time saved by
 * showNoticeBoard with the config's last server update. Read notice ids are kept as a JSON array.
 */
package com.lantatix.notice

import android.content.Context
import android.text.TextUtils
import com.lantatix.core.util.FineSimpleDB
import com.lantatix.common.util.Logger
import com.lantatix.notice.data.NoticeBoardConfig
import com.lantatix.notice.http.api.NoticeRepository
import com.google.gson.Gson
import com.google.gson.JsonArray
import java.util.Calendar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class FineNoticeBoardManager(val context: Context) : FineSimpleDB(context, "fine_common_db", "tb_notice_board") {
    companion object {
        // 서버 설정을 마지막으로 받아온 시간 키
        val KEY_UPDATE_DATE = "KEY_UPDATE_DATE"

        // 기본 업데이트 간격
        val VALUE_DEFAULT_UPDATE_TERM = 1440L

        // 서버 설정 저장 키
        val KEY_SERVER_CONFIG = "KEY_SERVER_CONFIG"

        // 마지막 읽은 시간 키
        val KEY_LAST_READ_UPDATE = "KEY_LAST_READ_UPDATE"

        // 읽은 notice index 목록 json array
        val KEY_READ_NOTICE = "KEY_READ_NOTICE"
    }

    /**
     * In-memory cache; null makes loadServerConfig read storage again.
     */
    var mServerConfig: NoticeBoardConfig? = null
    /**
     * Parsed again on every access, so changes to the returned array are lost unless written back.
     */
    private val readNoticeArray: JsonArray get() {
        val value = getConfigValue(KEY_READ_NOTICE)
        return if (value == null) {
            JsonArray()
        } else {
            Gson().fromJson(value, JsonArray::class.java)
        }
    }

    private fun setLastReadUpdate(value: Long){
        setConfigValue(KEY_LAST_READ_UPDATE,  value.toString())
    }

    private fun loadServerConfig():NoticeBoardConfig?{
        if(mServerConfig != null) return mServerConfig

        val valServerConfig = getConfigValue(KEY_SERVER_CONFIG)

        // A missing or empty stored value yields the default, which is cached like a real config.
        mServerConfig = if(TextUtils.isEmpty(valServerConfig)){
            NoticeBoardConfig(false, VALUE_DEFAULT_UPDATE_TERM, 0)
        }else{
            Logger.e("FineNoticeBoard", "valServerConfig : ${valServerConfig}}")
            Gson().fromJson<NoticeBoardConfig>(valServerConfig, NoticeBoardConfig::class.java)
        }
        return mServerConfig
    }

    private fun isExpired():Boolean{
        val lastUpdate = getConfigLongValue(KEY_UPDATE_DATE, 0L)
        // A fetch time of 0 means none was ever saved, which always counts as expired.
        val isExpired =  if(lastUpdate == 0L){
            true
        }else{
            val config = loadServerConfig()
            // Expired when fetch time plus maxAge is below now; with fetch time 1000 and maxAge
            // 1440, it expires once the clock passes 2440.
            !(lastUpdate + (config?.maxAgeMilliSeconds ?: 0L) >= System.currentTimeMillis())
        }
        Logger.e("FineNoticeBoard", "isExpire : $isExpired")
        return isExpired
    }

    fun hasNew(): Boolean {
        val lastReadUpdate = getConfigLongValue(KEY_LAST_READ_UPDATE, 0L)
        val config = loadServerConfig()
        if(config != null){
            val calendar = Calendar.getInstance()
            val calendarUpdate = Calendar.getInstance()
            // The server time is in seconds, so it is turned into milliseconds for Calendar.
            calendarUpdate.timeInMillis = config.lastUpdateTimeSec * 1000   // mls로 변경

            // 마지막 업데이트 시간으로부터 일주일이 지난 경우
            calendarUpdate.add(Calendar.DATE, 7)
            // More than seven days after the last server update, nothing counts as new, even if
            // unread.
            if(calendar.after(calendarUpdate)){
                Logger.e("FineNoticeBoard", "calendar.after(calendarUpdate) ::: return false")
                return false
            }

            // Compares seconds with seconds: last read 100 and server update 200 gives true; once
            // showNoticeBoard stores 200, it gives false.
            return (lastReadUpdate < config.lastUpdateTimeSec)
        }
        return false
    }

    fun isActivated(): Boolean{
        val config = loadServerConfig()
        return config?.isActivated ?: false
    }

    fun isReadNotice(contentsId: Int): Boolean{
        readNoticeArray.forEach {
            // Each stored JSON element is compared as an int.
            if(it.asInt ==  contentsId)
                return true
        }
        return false
    }

    fun setReadNotice(contentsId: Int){
        if(!isReadNotice(contentsId)){
            // A fresh parsed copy gets the id, then the whole array is saved back.
            readNoticeArray.let{
                it.add(contentsId)
                setConfigValue(KEY_READ_NOTICE, it.toString())
            }
        }
    }

    /**
     * description : 공지사항 화면 노출
     */
    @JvmOverloads
    fun showNoticeBoard(showAD: Boolean = true, darkMode: Boolean = false){
        // 공지사항 화면을 노출하여 서버 업데이트 시간 저장
        FineNoticeActivity.startActivity(mContext, showAD, darkMode)

        // Marks the current server update as read as soon as the screen is launched, which clears
        // hasNew.
        loadServerConfig()?.let { config ->
            setLastReadUpdate(config.lastUpdateTimeSec)
        }
    }

    /**
     * description : 서버로 부터 확장 기능 관련 설정을 받아온다.
     */
    fun updateConfig(){
        updateConfig(false)
    }
    /**
     * description : 서버로 부터 확장 기능 관련 설정을 받아온다.
     */
    fun updateConfig(force: Boolean){
        // Expiry is checked on the caller's thread; the fetch runs later on IO, so the new config
        // is not ready when this returns.
        if (force || isExpired()){
            CoroutineScope(Dispatchers.IO).launch {
                val config = NoticeRepository.getInstance(context).fetchNoticeBoardConfig()
                // A null fetch keeps the old config and fetch time, so the next call tries again.
                if(config!= null){
                    Logger.e("FineNoticeBoard", "config : ${Gson().toJson(config)}")
                    setConfigValue(KEY_SERVER_CONFIG, Gson().toJson(config))
                    setConfigValue(KEY_UPDATE_DATE, System.currentTimeMillis().toString())
                    // The cache is cleared and reloaded from the JSON just saved.
                    mServerConfig = null
                    loadServerConfig()
                }
            }
        }
    }
}
