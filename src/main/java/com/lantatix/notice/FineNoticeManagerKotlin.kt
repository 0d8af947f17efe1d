/*
 * Keeps push-delivered app notices and app/config update data in a small key-value store, and
 * decides when to show them as a notification, an in-app popup or an update dialog. A push payload
 * goes through handleFCMMessage: addAppNotice filters and merges the "appNotifications" array into
 * the ongoing list under CONFIG_APP_NOTICE, and handleUpdate stores the update objects. Readers
 * such as getAppNotice, getAppNoticePopup and hasAppUpdatePopup scan the stored data, and
 * isValidNotice moves expired or disabled notices into the completed list as a side effect.
 * Per-notice and per-template keys hold popup disable times and exposure counts, while per-version
 * counters and last-request times limit how often update popups appear.
 */
package com.lantatix.notice

import android.app.Activity
import android.app.AlarmManager
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.annotation.CallSuper
import androidx.appcompat.app.AlertDialog
import androidx.core.app.NotificationCompat

import com.lantatix.common.util.CommonUtil
import com.lantatix.core.util.FineNotification
import com.lantatix.core.util.FineSimpleDB
import com.lantatix.common.util.Logger
import com.lantatix.common.util.ResourceLoader
import com.lantatix.notice.data.AppNotice
import com.lantatix.notice.data.UpdateData
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.json.JSONObject

/**
 * Subclasses supply the click handling and the "unused user" test, and may widen targeting by
 * overriding isOnTarget. Everything persistent goes through the FineSimpleDB config calls under
 * the table given here, as strings: JSON arrays for notice lists, millisecond timestamps for
 * disable times, and decimal counts for exposures.
 */
abstract class FineNoticeManagerKotlin(context: Context) :
    FineSimpleDB(context, "fine_common_db", "tb_notice") {

    /**
     * Holds the dialog most recently created by showUpdatePopup, so its button callbacks can
     * dismiss it; it is also the value showUpdatePopup returns.
     */
    protected var updatePopupDialog: AlertDialog? = null
    /**
     * Read once at construction and used for every update and check-service version comparison
     * afterwards.
     */
    protected val appVersionName: String = CommonUtil.getVersionName(mContext)
    /**
     * Suffix for keys that store, in epoch milliseconds, the time until which a notice's or a
     * template's popup stays hidden.
     */
    private val popupDisableDateKey = "AppNoticePopupDisableDate"
    /**
     * Suffix for per-notice keys counting how many times the popup was closed; see
     * handleAppNoticePopupClose.
     */
    private val popupExposureCountKey = "AppNoticePopupExposureCount"
    /**
     * Time of the last accepted handleAppNoticePopupClose call, used to ignore repeats within
     * about a second. It is kept per instance, not stored.
     */
    private var lastPopupTimeMillis = 0L
    /**
     * Taken only inside completeAppNotice, so concurrent completions rewrite the two stored lists
     * one after another.
     */
    private val noticeLock = Any()

    /**
     * Not called anywhere in this class; subclasses implement it for their own click routing.
     */
    abstract fun handleClickAction(actionUrl: String?): Boolean
    /**
     * Called from isOnTarget with the period from a notice's UN_USE topic; its result alone
     * decides whether such a notice is kept.
     */
    abstract fun isUnUseUser(period: Long): Boolean

    /**
     * FCM 메시지 처리
     *
     */
    @JvmOverloads
    fun handleFCMMessage(data: String, isAvailableService: Boolean = true, sendClass: Class<*>? = null) {
        // Notices and update data are handled in separate try blocks, so malformed notices do not
        // stop the update part from being stored.
        Logger.e("handleFCMMessage ::: $data")

        try {
            addAppNotice(JSONObject(data))
            Logger.e("handleFCMMessage ::: addAppNotice")
            Logger.e("handleFCMMessage isAvailableService : $isAvailableService")
            // When the service is unavailable, an alarm is scheduled so the notice can be raised
            // later by the receiver class passed in.
            if (!isAvailableService) {
                try {
                    // isFromAlarm is true so a notice whose start time is still ahead passes
                    // isValidNotice and can be found for scheduling.
                    val appNotice = getAppNotice(POPUP_STYLE_DEFAULT, true)
                    if (appNotice != null) {
                        Logger.e("handleFCMMessage appNotice.isEnabled() : " + appNotice.isEnabled)
                        if (appNotice.isEnabled) {
                            // The alarm fires 60000 ms (one minute) after the value
                            // getNotificationTime returns. registerAlarm replaces any alarm set
                            // earlier for the same receiver.
                            registerAlarm(appNotice.getNotificationTime() + 60000, sendClass)
                        }
                    } else {
                        Logger.e("handleFCMMessage appNotice is null")
                    }
                } catch (e: Exception) {
                    Logger.printStackTrace(e)
                }
            }
        } catch (e: Exception) {
            Logger.printStackTrace(e)
        }

        try {

            // 업데이트 공지 처리
            handleUpdate(JSONObject(data))
            Logger.e("handleFCMMessage has attachment")
        } catch (e: Exception) {
            Logger.printStackTrace(e)
        }
    }

    /**
     *  업데이트 처리
     *
     */
    fun handleUpdate(data: JSONObject) {
        // The push (or the keyboard's configuration) carries the app update under "appUpdate" and the config update
        // under "configUpdate", each in the UpdateData form; a missing key leaves what is stored.
        if (!data.isNull(APP_UPDATE_KEY)) {
            // Stored as the JSON text of the object; getUpdateData later rebuilds an UpdateData
            // from this string.
            setConfigValue(CONFIG_UPDATE_APP, data.getJSONObject(APP_UPDATE_KEY).toString())
        }
        if (!data.isNull(CONFIG_UPDATE_KEY)) {
            setConfigValue(CONFIG_UPDATE_CONFIG, data.getJSONObject(CONFIG_UPDATE_KEY).toString())
        }
    }

    /**
     * 체크서비스 대상인지 체크
     *
     */
    fun isCheckService(data: String?): Boolean {
        // Returns true only when the payload has a "checkService" object and the app version lies
        // in its range. A null or malformed payload, or a missing object, gives false.
        try {
            JSONObject(data).run {
                if (isNull("checkService")) {
                    return false
                }

                val checkService = getJSONObject("checkService")
                // Either bound may be absent and is then passed as null to
                // CommonUtil.isContainVersion.
                val minAppVersion: String? = if (checkService.has("minAppVersion")) {
                    checkService.getString("minAppVersion")
                } else {
                    null
                }

                val maxAppVersion: String? = if (checkService.has("maxAppVersion")) {
                    checkService.getString("maxAppVersion")
                } else {
                    null
                }
                return CommonUtil.isContainVersion(appVersionName, minAppVersion, maxAppVersion)
            }
        } catch (e: Exception) {
            Logger.printStackTrace(e)
        }

        return false
    }

    /**
     * Removes the ongoing and completed notice lists and both stored update objects, using the
     * same key strings as the constants. Per-notice exposure counts, disable times and update
     * counters are kept.
     */
    fun clearReceivedData() {
        deleteConfig("CONFIG_APP_NOTICE")
        deleteConfig("CONFIG_APP_NOTICE_COMPLETE")
        deleteConfig("UPDATE_APP")
        deleteConfig("UPDATE_CONFIG")
    }

    fun doNotifyUpdate() {
    }

    /**********************************
     *
     *
     * App Notice Popup 처리 관련 함수
     *
     *
     ********************************** */

    /**
     * 공지팝업 표시 여부
     */
    fun hasNoticePopup(): Boolean {
        // True when any stored notice is valid and uses a template that
        // AppNotice.canHandleNotificationPopupTemplate accepts. The scan can also move expired
        // notices to the completed list.
        val appNotice = getAppNotice(POPUP_STYLE_INNER)
        if (appNotice != null) {
            Logger.e("FineNoticeManager", "appNotice is null ::: return")
            return true
        }

        return false
    }

    /**
     * 강제 업데이트 팝업
     * default : false
     *
     */
    fun isForceUpdate(): Boolean {
        // True only when the stored app update applies to this version and is marked forced. A
        // missing or unreadable update makes getUpdateData return null, the !! throws, and the
        // catch returns false.
        try {
            val updateData = getUpdateData(CONFIG_UPDATE_APP)
            if (updateData!!.needToAppUpdate(appVersionName)) {
                if (updateData.isForceUpdate) return true
            }
        } catch (e: Exception) {
            Logger.printStackTrace(e)
            return false
        }

        return false
    }

    /**
     * 업데이트 팝업 표시 여부
     * : false (default)
     */
    fun hasAppUpdatePopup(): Boolean {
        try {
            // Uses the normal notice type, so it applies the same six-hour interval and five-show
            // cap as showUpdatePopup. A null UpdateData throws inside needToShowUpdate, and the
            // catch below then returns false.
            return needToShowUpdate(getUpdateData(CONFIG_UPDATE_APP), NOTI_TYPE_NORMAL)
        } catch (e: Exception) {
            Logger.printStackTrace(e)
        }
        return false
    }

    /**
     * 업데이트 팝업 표시 (리소스 기본형)
     * : 다음에 시간 후에 팝업 표시
     *
     */
    fun showUpdatePopup(
        context: Context?,
        notiType: Int,
        buttonListener: UpdateViewCloseListener?
    ): AlertDialog? {
        // notiType only chooses the layout in createUpdateView. The show decision, the counter and
        // the request time always use NOTI_TYPE_NORMAL.
        try {
            val updateData = getUpdateData(CONFIG_UPDATE_APP)
            if (!needToShowUpdate(updateData, NOTI_TYPE_NORMAL)) {
                Logger.e("FineNoticeManager", "showPopup ::: needToUpdate false ::: return")
                return null
            }

            Logger.e("FineNoticeManager", "showPopup")

            // The dialog theme is looked up by name through ResourceLoader. A null context fails
            // here and ends in the catch, which returns whatever updatePopupDialog held before.
            val themeId = ResourceLoader.createInstance(context!!).style["FineCommonTheme.Dialog"]
            val builder = AlertDialog.Builder(context, themeId)

            // Wraps the caller's listener so the dialog is dismissed first, and the caller is
            // notified before any Activity is finished or the store is opened.
            val updateViewCloseListener = object : UpdateViewCloseListener {
                override fun doUpdate() {
                    updatePopupDialog!!.dismiss()

                    buttonListener?.doUpdate()

                    // For a forced update the calling Activity is finished before going to the
                    // store, so the user cannot go back into the outdated app.
                    if (updateData!!.isForceUpdate && context is Activity) {
                        try {
                            if (!context.isFinishing) context.finish()
                        } catch (e: Exception) {
                            Logger.printStackTrace(e)
                        }
                    }
                    doAppUpdate()
                }

                override fun onClose() {
                    updatePopupDialog!!.dismiss()
                    buttonListener?.onClose()
                }
            }

            // setCancelable(false), set next, together with the close button hidden for forced
            // updates, leaves the dialog buttons as the only way out.
            builder.setView(createUpdateView(notiType, updateData!!, updateViewCloseListener))
            builder.setCancelable(false)

            updatePopupDialog = builder.create()
            updatePopupDialog!!.show()

            // 업데이트 알림 발생 로직
            increaseUpdateNotificationCount(updateData, NOTI_TYPE_NORMAL)
            saveLastUpdateRequestTime(NOTI_TYPE_NORMAL)

        } catch (e: Exception) {
            Logger.printStackTrace(e)
        }

        return updatePopupDialog
    }

    /**
     * 키보드 업데이트 팝업
     * : 다음에 시간 후에 팝업 표시
     */
    fun getUpdatePopupOnKBD(updateViewCloseListener: UpdateViewCloseListener?): View? {
        // Type 0 equals NOTI_TYPE_NORMAL, so keyboard popups share their counter and last-request
        // time with showUpdatePopup. Layout type 1 below selects the keyboard layout.
        val noticeType = 0
        val updateData = getUpdateData(CONFIG_UPDATE_APP)
        if (!needToShowUpdate(updateData, noticeType)) {
            Logger.e("FineNoticeManager", "showPopup ::: needToUpdate false ::: return")
            return null
        }

        // The time and count are recorded before the view is built, so a later failure in
        // createUpdateView still uses up one of the allowed shows.
        saveLastUpdateRequestTime(noticeType)
        increaseUpdateNotificationCount(updateData, noticeType)

        return createUpdateView(1, updateData!!, updateViewCloseListener)
    }

    /**
     * 업데이트 실행
     */
    fun doAppUpdate() {
        // The store page of this app, in a new task (the keyboard calls this from outside an Activity).
        CommonUtil.goLandingURL(mContext, Uri.parse("market://details?id=" + mContext.packageName))
    }

    /**
     * 업데이트 view 생성
     */
    private fun createUpdateView(
        type: Int,
        updateData: UpdateData,
        closeListener: UpdateViewCloseListener?
    ): View {
        // Type 1 inflates the keyboard layout; any other value inflates the dialog layout. Views
        // are found by resource name.
        val res = ResourceLoader.createInstance(mContext)
        val finecommon_version_info = res.getString("finecommon_version_info")
        val finecommon_version_update = res.getString("finecommon_version_update")

        val v = if (type == 1) res.inflateLayout("finecommon_layout_dialog_update_keyboard")
        else res.inflateLayout("finecommon_layout_dialog_update")

        res.findViewById(v, "text_title").apply {
            // Title and description from the update data replace the layout's text only when they
            // are non-empty; otherwise the layout's own text stays.
            if (!TextUtils.isEmpty(updateData.popupTitle)) {
                (this as TextView).text = updateData.popupTitle
            }
        }

        res.findViewById(v, "text_description").apply {
            if (!TextUtils.isEmpty(updateData.popupDesc)) {
                (this as TextView).text = updateData.popupDesc
            }
        }

        res.findViewById(v, "text_version").apply {
            // The format string takes two arguments, the installed version and the latest version.
            // When the string resource is empty, the version line is hidden.
            if (!TextUtils.isEmpty(finecommon_version_info)) {
                val versionInfo = String.format(
                    finecommon_version_info,
                    appVersionName,
                    updateData.latestAppVersion
                )
                (this as TextView).text = versionInfo
            } else {
                visibility = View.GONE
            }
        }

        res.findViewById(v, "btn_update").apply {
            if (!TextUtils.isEmpty(finecommon_version_update)) {
                (this as TextView).text = finecommon_version_update
            }

            setOnClickListener(View.OnClickListener { view: View? ->
                onUpdateClick(
                    closeListener,
                    view
                )
            })
        }

        res.findViewById(v, "btn_close").apply {
            // Forced updates hide the close button, leaving only the update button.
            visibility = if (updateData.isForceUpdate) View.GONE else View.VISIBLE

            setOnClickListener(View.OnClickListener { view: View? ->
                onCloseClick(
                    closeListener,
                    view
                )
            })
        }

        return v
    }

    /**********************************
     *
     *
     * Update 처리 관련 함수
     *
     *
     ********************************** */
    @CallSuper
    open fun isOnTarget(appNotice: AppNotice): Boolean {
        // Checks each targeting topic in turn. An APP_VERSION topic rejects notices whose min/max
        // version range excludes this app. A UN_USE topic hands the decision to isUnUseUser. Any
        // exception means the notice is not targeted.
        try {
            val appNoticeValue = appNotice.values
            if (appNoticeValue.hasTopic("APP_VERSION")) {
                val isValidAppVersion = CommonUtil.isContainVersion(
                    CommonUtil.getVersionName(mContext),
                    appNoticeValue.enableMinAppVersionTopic,
                    appNoticeValue.enableMaxAppVersionTopic
                )
                if (!isValidAppVersion) {
                    Logger.e("FineNoticeManager", "isOnTarget : not targetVersion ::: return false")
                    return false
                }
            }
            if (appNoticeValue.hasTopic("UN_USE")) {
                // When a UN_USE topic is present, this result is final; a notice with no topics at
                // all is accepted.
                return isUnUseUser(appNoticeValue.enableUnUsedTopic)
            }

            return true
        } catch (e: Exception) {
            Logger.printStackTrace(e)
        }

        return false
    }

    fun addAppNotice(data: JSONObject) {

        // Runs on the IO dispatcher, so the caller returns before parsing and saving finish;
        // saving then launches one more coroutine of its own.
        CoroutineScope(Dispatchers.IO).launch {

            try {
                val appNotices = parseAppNotices(data)
                if (appNotices != null) {
                    saveAppNoticesAsync(appNotices)

                    // 공지 Off 대응
                    if (appNotices.size == 1 && !appNotices[0].isEnabled)
                        cancelNotification(lastNoticeId)

                } else {
                    Logger.e("FineNoticeManager", "addAppNotice : failed : has no Notice")
                }

            } catch (e: Exception) {
                Logger.printStackTrace(e)
            }
        }

    }

    private fun cancelNotification(notificationId: Int) {
        // -1 is the starting value of lastNoticeId and means no notice notification has been shown
        // yet.
        if (notificationId == -1) {
            return
        }
        try {
            val nm = mContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            nm.cancel(notificationId)
        } catch (e: Exception) {
            Logger.printStackTrace(e)
        }
    }

    private fun parseAppNotices(data: JSONObject): ArrayList<AppNotice>? {
        try {
            // A missing or null "appNotifications" entry, or a parse error, yields null; callers
            // treat that as "no notices".
            if (!data.isNull(APP_NOTICES_KEY)) {
                val jsonArray = data.getJSONArray(APP_NOTICES_KEY)
                Logger.e("FineNoticeManager", "addAppNotice : $jsonArray")
                return Gson().fromJson(
                    jsonArray.toString(),
                    object : TypeToken<ArrayList<AppNotice>>() {}.type
                )
            }
        } catch (e: Exception) {
            Logger.printStackTrace(e)
        }
        return null
    }
    private fun saveAppNoticesAsync(appNotices: ArrayList<AppNotice>) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                // Reads both stored lists, merges the incoming notices into the ongoing list, then
                // writes the whole list back in one setConfigValue call.
                val onGoingList = getOnGoingNotices()
                val completeNotices = getCompletedNotices()

                for (appNotice in appNotices) {
                    // The top-level id is copied into the values object, so the values carry the
                    // same id as the notice.
                    appNotice.values.notificationId = appNotice.notificationId

                    if (!isOnTarget(appNotice)) {
                        Logger.e(
                            "FineNoticeManager",
                            "addAppNotice is not target device ::: ignored"
                        )
                        continue
                    }

                    // A notice already in the completed list is ignored, so a resent notice with a
                    // finished id is not shown again.
                    if (isExist(completeNotices, appNotice.notificationId)) {
                        Logger.e(
                            "FineNoticeManager",
                            "addAppNotice is already completed ::: ignored"
                        )
                        continue
                    }

                    // A notice without a start time gets the current time in yyyyMMddHHmm form,
                    // which isValidNotice parses later.
                    if (TextUtils.isEmpty(appNotice.notificationTime)) {
                        appNotice.notificationTime =
                            SimpleDateFormat("yyyyMMddHHmm")
                                .format(Date(System.currentTimeMillis()))
                    }

                    // An existing id is replaced in place even when the new copy is disabled.
                    // isValidNotice later moves such a disabled entry to the completed list.
                    if (isExist(onGoingList, appNotice.notificationId)) {
                        update(onGoingList, appNotice)
                        Logger.e("FineNoticeManager", "addAppNotice is updated")
                    } else {
                        // A new notice that arrives disabled is never stored.
                        if (!appNotice.isEnabled) {
                            Logger.e(
                                "FineNoticeManager",
                                "addAppNotice is not enabled ::: ignored"
                            )
                            continue
                        }
                        onGoingList.add(appNotice)
                    }
                }

                val jsonArray: String = Gson().toJson(onGoingList)
                if (!TextUtils.isEmpty(jsonArray)) {
                    Logger.e("FineNoticeManager", "addedNotice : $jsonArray")
                    setConfigValue(CONFIG_APP_NOTICE, jsonArray)
                }
            } catch (e: Exception) {
                Logger.printStackTrace(e)
            }
        }
    }

    fun getAppNotice(type: Int): AppNotice? {
        return getAppNotice(type, false)
    }

    /**
     * Returns the first stored notice, in list order, that is valid and matches the requested
     * style. POPUP_STYLE_DEFAULT matches the template "NOTIBAR_DEFAULT" (case-insensitive), and
     * POPUP_STYLE_INNER matches templates the popup can handle. Notices skipped as expired may be
     * moved to the completed list during the scan.
     */
    fun getAppNotice(type: Int, isFromAlarm: Boolean): AppNotice? {
        try {
            val appNotices = getOnGoingNotices()
            if (appNotices.size == 0) {
                Logger.e("FineNoticeManager", "appNotice is empty ::: return")
                return null
            }

            for (index in appNotices.indices) {
                val appNotice = appNotices[index]
                if (!isValidNotice(appNotice, isFromAlarm)) {
                    continue
                }

                if (type == POPUP_STYLE_DEFAULT && "NOTIBAR_DEFAULT".equals(appNotice.notificationTemplateId, ignoreCase = true)) {
                    return appNotice
                } else if (type == POPUP_STYLE_INNER && AppNotice.canHandleNotificationPopupTemplate(
                        appNotice.notificationTemplateId
                    )
                ) {
                    return appNotice
                }
            }
        } catch (e: Exception) {
            Logger.printStackTrace(e)
        }
        return null
    }

    /**
     * 만료되지 않은 공지사항인지 확인
     */
    fun isValidNotice(appNotice: AppNotice?): Boolean {
        return isValidNotice(appNotice, false)
    }

    /**
     * 만료되지 않은 공지사항인지 확인
     */
    fun isValidNotice(appNotice: AppNotice?, isFromAlarm: Boolean): Boolean {
        // Checks run in a fixed order: missing time, not started, disabled, one-day expiry, max
        // time. The last three also call completeAppNotice, so a call can change the stored lists.
        if (null == appNotice) {
            return false
        }
        Logger.e("FineNoticeManager", "appNotice isValidNotice ::: $appNotice")

        if (TextUtils.isEmpty(appNotice.notificationTime)) {
            Logger.e(
                "FineNoticeManager",
                "appNotice notificationTime is invalid ::: return ::: " + appNotice.notificationTime
            )
            return false
        }

        try {
            // Example: with start time T, a short-term notice is valid from T up to T + 86,400,000
            // ms, and only while the current time is not past getNotificationMaxTime.
            val sdf = SimpleDateFormat("yyyyMMddHHmm")
            val notificationDate = sdf.parse(appNotice.notificationTime)

            val oneDayMillis = (86400 * 1000).toLong()
            val notiMinTimeMillis = notificationDate.time
            /**
             * 현재 시간이 앱 공지의 시간 범위에 속하는지 확인
             */
            // 알람으로 실행 된 경우 시작 시간 이전이어도 통과
            if (!isFromAlarm && System.currentTimeMillis() < notiMinTimeMillis) {
                Logger.e(
                    "FineNoticeManager",
                    "appNotice notificationTime is not yet ::: return ::: " + appNotice.notificationTime
                )
                return false
            }

            if (!appNotice.isEnabled) {
                Logger.e("FineNoticeManager", "appNotice is not enabled ::: return")
                completeAppNotice(appNotice)
                return false
            }

            val nowTimeMillis = System.currentTimeMillis()

            // notificationTime 이후 하루 지나면 만료
            if (!appNotice.isLongTermNotice && nowTimeMillis > notiMinTimeMillis + oneDayMillis) {
                Logger.e(
                    "FineNoticeManager",
                    "appNotice notificationTime is old ::: return ::: " + appNotice.notificationTime
                )
                completeAppNotice(appNotice)
                return false
            }

            Logger.e("FineNoticeManager", "appNotice nowTimeMillis ::: $nowTimeMillis")
            Logger.e(
                "FineNoticeManager",
                "appNotice getNotificationMaxTime ::: " + appNotice.getNotificationMaxTime()
            )
            if (nowTimeMillis > appNotice.getNotificationMaxTime()) {
                Logger.e(
                    "FineNoticeManager",
                    "appNotice notificationTime is over maxTime ::: return ::: " + appNotice.notificationMaxTime
                )
                completeAppNotice(appNotice)
                return false
            }
        } catch (e: ParseException) {
            Logger.printStackTrace(e)
        }
        return true
    }

    /**
     * 업데이트 필요 여부 리턴 (Config)
     */
    fun needToConfigUpdate(configVersion: String?): Boolean {
        // True when the stored config update applies to the given config version. Otherwise, the
        // stored config update is deleted so later calls return false quickly. A missing entry
        // throws at the !! and gives false.
        try {
            val updateData = getUpdateData(CONFIG_UPDATE_CONFIG)
            val needToUpdate = updateData!!.needToConfigUpdate(configVersion)

            // 체크 완료 후 삭제
            if (!needToUpdate) deleteConfig(CONFIG_UPDATE_CONFIG)

            return needToUpdate
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return false
    }

    /**
     * 알람 등록
     */
    fun registerAlarm(triggerTime: Long, sendClass: Class<*>?) {
        // Schedules a one-shot broadcast to the given receiver class at triggerTime in wall-clock
        // milliseconds, waking the device.
        try {
            val sender = createAlarmPendingIntent(sendClass)
            if (sender == null) {
                Logger.e("FineNoticeManager", "sender == null")
                return
            }

            // A PendingIntent with the same component, action and request code matches the earlier
            // one, so cancelling first keeps only the latest alarm.
            cancelAlarm(sender)
            val am = mContext.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            am.set(AlarmManager.RTC_WAKEUP, triggerTime, sender)

            Logger.e("FineNoticeManager", "registerAlarm")
        } catch (e: NoClassDefFoundError) {
            Logger.printStackTrace(e)
        } catch (e: Exception) {
            Logger.printStackTrace(e)
        }
    }

    private fun createAlarmPendingIntent(receiverClass: Class<*>?): PendingIntent? {
        try {
            val intent = Intent(mContext, receiverClass)
            intent.setPackage(mContext.packageName)
            intent.action = ACTION_NOTICE_ALARM
            // Request code 0 and a fixed action make every alarm for the same receiver class map
            // to one PendingIntent.
            return PendingIntent.getBroadcast(mContext, 0, intent, PendingIntent.FLAG_ONE_SHOT)
        } catch (e: NoClassDefFoundError) {
            Logger.printStackTrace(e)
        } catch (e: Exception) {
            Logger.printStackTrace(e)
        }
        return null
    }

    private fun cancelAlarm(sender: PendingIntent?) {
        if (sender == null) {
            return
        }
        try {
            val am = mContext.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            am.cancel(sender)
        } catch (e: Exception) {
            Logger.printStackTrace(e)
        }
    }

    /**
     * 앱 강제 wake up 대상 체크
     *
     */
    fun isForceWakeUp(data: String?): Boolean {
        // True when any notice in the raw payload has the forced-wakeup flag. Targeting,
        // completion and validity are not checked here.
        try {
            val appNotices = parseAppNotices(JSONObject(data))
            if (appNotices != null) {
                for (appNotice in appNotices) {
                    if (appNotice.isForcedWakeup) return true
                }
            }
        } catch (e: Exception) {
            Logger.printStackTrace(e)
        }

        return false
    }

    // 업데이트 표시 할 것인지 판단
    private fun needToShowUpdate(updateData: UpdateData?, notiType: Int): Boolean {
        // Throws when updateData is null; the callers either catch this or let it pass up. An
        // update that does not apply deletes the stored entry as a side effect of this check.
        val needToUpdate = updateData!!.needToAppUpdate(appVersionName)

        // 앱 업데이트 대상이 아닌경우 지운다.
        if (!needToUpdate) {
            deleteConfig(CONFIG_UPDATE_APP)
        }

        // 체크시간 6시간이 지나면 업데이트 다시 요청
        val lastUpdateKey =
            if (notiType == NOTI_TYPE_NORMAL) KEY_LAST_UPDATE_REQUEST else KEY_LAST_UPDATE_REQUEST_NOTI
        // Shown only when the update applies and, for a non-forced update, at least six hours
        // (21,600,000 ms) have passed since the last request for this type and fewer than five
        // shows have been counted. A forced update skips both limits.
        return (needToUpdate
                && (updateData.isForceUpdate || CommonUtil.isExpired(
            getConfigLongValue(lastUpdateKey, 0),
            (6 * 60 * 60 * 1000).toLong()
        ))
                && (updateData.isForceUpdate || !isOverUpdateNotification(updateData, notiType)))
    }

    /**
     * Matches by notificationId only; the first match wins.
     */
    fun isExist(appNotices: ArrayList<AppNotice>, notificationId: Int): Boolean {
        try {
            for (i in appNotices.indices) {
                val id = appNotices[i].notificationId
                if (id == notificationId) {
                    Logger.e("FineNoticeManager", "isExist : $notificationId")
                    return true
                }
            }
        } catch (e: Exception) {
            Logger.printStackTrace(e)
        }

        Logger.e("FineNoticeManager", "isNotExist : $notificationId")
        return false
    }

    /**
     * Builds a new list without any entry that has the given id. The input list is not changed.
     */
    fun remove(appNotices: ArrayList<AppNotice>, notificationId: Int): ArrayList<AppNotice> {
        val list = ArrayList<AppNotice>()
        try {
            for (index in appNotices.indices) {
                val id = appNotices[index].notificationId
                if (id != notificationId) {
                    list.add(appNotices[index])
                }
            }
        } catch (e: Exception) {
            Logger.printStackTrace(e)
        }

        return list
    }

    /**
     * Replaces only the first entry with the same id. With no match the list is left unchanged, so
     * callers check isExist first.
     */
    fun update(list: ArrayList<AppNotice>, appNotice: AppNotice) {
        run {
            try {
                Logger.e("FineNoticeManager", "update : ${appNotice.notificationId}")

                val size = list.size
                for (index in 0 until size) {
                    val id = list[index].notificationId
                    if (id == appNotice.notificationId) {
                        list[index] = appNotice
                        break
                    }
                }
            } catch (e: Exception) {
                Logger.printStackTrace(e)
            }
        }
    }

    fun completeAppNotice(appNotice: AppNotice?) {
        if (appNotice == null) {
            return
        }
        // Runs later on the IO dispatcher. It removes the notice from the ongoing list and appends
        // it to the completed list, which saveAppNoticesAsync uses to ignore the same id later.
        CoroutineScope(Dispatchers.IO).launch { synchronized(noticeLock) {
            try {
                Logger.e("FineNoticeManager", "completeAppNotice : $appNotice")
                val onGoingList = getOnGoingNotices()

                Logger.e("FineNoticeManager", "onGoingList before : ${onGoingList.size}")

                val list = remove(onGoingList, appNotice.notificationId)
                val jsonArray = Gson().toJson(list)
                if (!TextUtils.isEmpty(jsonArray)) {
                    setConfigValue(CONFIG_APP_NOTICE, jsonArray)
                }
                Logger.e("FineNoticeManager", "onGoingList after : ${getOnGoingNotices().size}")

                val completeList = getCompletedNotices()
                // Drops the oldest entry once more than 10 are stored, then appends. Traced: 11
                // entries become 10, then 11 again, so the list stays at 11 at most.
                if (completeList.size > 10) {
                    completeList.removeAt(0)
                }

                completeList.add(appNotice)

                val completeJsonArray = Gson().toJson(completeList)
                if (!TextUtils.isEmpty(completeJsonArray)) {
                    setConfigValue(CONFIG_APP_NOTICE_COMPLETE, completeJsonArray)
                }
            } catch (e: Exception) {
                Logger.printStackTrace(e)
            }
        } }
    }

    /**
     * 공지 알림바 표시
     */
    fun showNoticeNotification(
        appNotice: AppNotice?,
        noti_id: Int,
        color: Int,
        noti_icon_rcs_id: Int,
        pendingIntent: PendingIntent?
    ): Boolean {
        // Returns true only when the notification was built and shown without an exception. At
        // night nothing is shown and the notice stays ongoing.
        var isShown = false
        try {
            if (CommonUtil.isNightTime()) {
                Logger.e("FineNoticeManager", "isNightTime ::: return")
                return false
            }
            if (appNotice == null) {
                Logger.e("FineNoticeManager", "appNotice is null ::: return")
                return false
            }

            val builder = FineNotification.Builder(mContext)
            builder.setImportance(NotificationManager.IMPORTANCE_HIGH)
            builder.setPriority(NotificationCompat.PRIORITY_HIGH)
            builder.setAutoCancel(true)
            builder.setContentTitle(appNotice.values.title)
            builder.setContentText(appNotice.values.text)
            builder.setColor(color)
            builder.setVibrate(appNotice.values.vibeOn)
            builder.setSound(appNotice.values.soundOn)
            if (!TextUtils.isEmpty(appNotice.values.imgUrl)) {
                try {
                    builder.setLargeIcon(Uri.parse(appNotice.values.imgUrl))
                } catch (e: Exception) {
                    Logger.printStackTrace(e)
                }
            }
            if (!TextUtils.isEmpty(appNotice.values.bigPictureUrl)) {
                try {
                    builder.setBigPicture(Uri.parse(appNotice.values.bigPictureUrl))
                } catch (e: Exception) {
                    Logger.printStackTrace(e)
                }
            }
            // The FineNotification builder is given a 2000 ms delay and the caller's notification
            // id.
            builder.setNotiDelay(2000L)
            builder.setNotiID(noti_id)
            builder.setContentIntent(pendingIntent)
            builder.setSmallIcon(noti_icon_rcs_id)
            builder.build().show()

            // The id is stored in the shared companion field so a later "notice off" push can
            // cancel this notification.
            lastNoticeId = noti_id
            // A shown notice is completed at once, so the scans will not pick it up again.
            completeAppNotice(appNotice)
            isShown = true
        } catch (e: Exception) {
            Logger.printStackTrace(e)
        }
        return isShown
    }

    /**
     * 공지 기준 팝업 비활성화
     */
    protected fun postponeNoticePopup(appNotice: AppNotice) {

        // 1시간 이후 활성화
        val key = buildConfigKey(appNotice, popupDisableDateKey)
        // Stores now plus one hour in epoch milliseconds under
        // "<notificationId>_AppNoticePopupDisableDate".
        setConfigTimeAfterHours(key, 1)
    }

    fun isNoticePopupValid(appNotice: AppNotice): Boolean {
        // True when the notice's disable time is absent or already passed.
        val key = buildConfigKey(appNotice, popupDisableDateKey)
        return isPopupValidDate(key)
    }

    fun isTemplatePopupDisabled(templateId: String?): Boolean {
        // Keyed by template id rather than notice id, so one disable time covers every notice
        // using that template. Returns true when no disable time is set for the template or it has
        // passed.
        val key = "${templateId}_${popupDisableDateKey}"
        return isPopupValidDate(key)
    }

    /**
     * Returns false while the current time is before the stored disable time, and true when no
     * time is stored or it has passed. A stored value that is not a number throws and also gives
     * false.
     */
    private fun isPopupValidDate(keyValue: String): Boolean {
        try {
            val disableDate = getConfigValue(keyValue)
            if (!TextUtils.isEmpty(disableDate)) {
                val disableDateMillis = disableDate.toLong()
                val nowTimeMillis = System.currentTimeMillis()

                if (nowTimeMillis < disableDateMillis) {
                    Logger.e(
                        "FineNoticeManager",
                        "isAppNoticePopupValidDate($keyValue) ::: return false"
                    )
                    return false
                }
            }
            Logger.e("FineNoticeManager", "isAppNoticePopupValidDate($keyValue) ::: return true")
            return true
        } catch (e: Exception) {
            Logger.printStackTrace(e)
        }
        return false
    }

    /**
     * 공지 팝업 표시 노출 카운트 증가
     *
     * @return 증가된 노출 카운트
     */
    private fun incrementExposureCount(appNotice: AppNotice): Int {
        // A missing or non-numeric stored count starts from 0, so the first call returns 1.
        val key = buildConfigKey(appNotice, popupExposureCountKey)
        val countValue = getConfigValue(key)
        var count = 0
        if (!TextUtils.isEmpty(countValue)) {
            try {
                count = countValue.toInt()
            } catch (e: Exception) {
                Logger.printStackTrace(e)
            }
        }

        // 카운트 +1
        count++
        setConfigValue(key, count.toString())

        return count
    }

    /**
     * Clears the notice's exposure count and disable time. The ongoing and completed lists are not
     * touched.
     */
    fun deleteAppNotice(appNotice: AppNotice) {
        deleteConfig(buildConfigKey(appNotice, popupExposureCountKey))
        deleteConfig(buildConfigKey(appNotice, popupDisableDateKey))
    }

    fun checkAndGetNoticePopup(templateId: String, listener: FineNoticePopupListener) {
        // The listener runs on an IO dispatcher thread, not the main thread. It receives (true,
        // notice) or (false, null).
        CoroutineScope(Dispatchers.IO).launch {
            val appNotice = getAppNoticePopup(templateId)
            listener.onNoticePopup(appNotice != null, appNotice)
        }
    }

    /**
     * Returns the first valid notice whose own popup is not disabled and whose template equals
     * templateId (case-sensitive) while that template has no active disable time. Returning it
     * disables both the notice and the template for one hour, so the next call within the hour
     * skips them.
     */
    fun getAppNoticePopup(templateId: String?): AppNotice? {
        try {
            val appNotices = getOnGoingNotices()
            if (appNotices.size == 0) {
                Logger.e("FineNoticeManager", "getAppNoticeByTemplateId appNotice is empty ::: return")
                return null
            }

            for (index in appNotices.indices) {
                val appNotice = appNotices[index]
                if (!isValidNotice(appNotice)) {
                    Logger.e("FineNoticeManager", "isNotValidNotice ::: " + appNotice.notificationId)
                    continue
                }

                // 팝업 비활성화된 공지
                if (!isNoticePopupValid(appNotice)) {
                    Logger.e("FineNoticeManager", "isNotValidNotice ::: " + appNotice.notificationId)
                    continue
                } else if (isTemplatePopupDisabled(appNotice.notificationTemplateId)) {
                    if (appNotice.notificationTemplateId.equals(templateId, ignoreCase = false)) {
                        // 노출 옵션을 위한 임시 1시간 뒤 활성화
                        postponeNoticePopup(appNotice)

                        // 노출 옵션을 위한 임시 1시간 뒤 활성화
                        postponeNoticePopupByTemplate(appNotice.notificationTemplateId)
                        return appNotice
                    }
                    continue
                }
                Logger.e("FineNoticeManager", "isNotValidNotice ::: " + appNotice.notificationId)
            }
        } catch (e: Exception) {
            Logger.printStackTrace(e)
        }
        return null
    }

    /**
     * 템플릿 기준 공지 팝업 비활성화
     */
    private fun postponeNoticePopupByTemplate(templateId: String?) {

        // 1시간 이후 활성화
        val key = "${templateId}_${popupDisableDateKey}"
        setConfigTimeAfterHours(key, 1)
    }

    // 현재 시간에서 지정한 시간만큼 지난 시각 저장
    private fun setConfigTimeAfterHours(key: String, hours: Int) {
        // Calendar.HOUR adds to the hour field, so hours = 1 gives the same time one hour later.
        val cal = Calendar.getInstance()
        cal.add(Calendar.HOUR, hours)
        setConfigValue(key, cal.timeInMillis.toString())
    }

    fun handleAppNoticePopupClose(closeOptionType: Int, appNotice: AppNotice) {
        val nowMillis = System.currentTimeMillis()
        val elapsed = nowMillis - lastPopupTimeMillis
        // A call within 1000 ms after the last accepted one is ignored. A negative elapsed time,
        // after the clock goes back, is not treated as a repeat.
        if (0L <= elapsed && elapsed < 1001L) {
            Logger.e("FineNoticeManager", "handleAppNoticePopupClose ::: now other request has handling")
            return
        }
        lastPopupTimeMillis = nowMillis
        CoroutineScope(Dispatchers.IO).launch {

            // A close-option button applies the notice's "hide for N days" rule, and the action
            // close completes the notice at once.
            if (closeOptionType == FineNoticePopupActivity.REASON_OPTION_BTN) {
                applyExposureCloseOption(appNotice)
            } else if (closeOptionType == FineNoticePopupActivity.REASON_OPTION_ACTION) {
                completeAppNotice(appNotice)
            }

            // 노출 카운트 증가
            val count = incrementExposureCount(appNotice)
            // Every accepted close counts as one exposure. Example: with maxExposureCnt 3, the
            // third close reaches 3, completes the notice and deletes its counter.
            if (count >= appNotice.maxExposureCnt) {

                // 이미 팝업 닫기, 보기에도 처리되었으면 패스.
                if (closeOptionType != FineNoticePopupActivity.REASON_OPTION_ACTION) {
                    completeAppNotice(appNotice)
                }
                deleteConfig(buildConfigKey(appNotice, popupExposureCountKey))
            }
        }
    }

    // 같은 공지번호 대응을 위한 생성/보기 Key 생성
    private fun buildConfigKey(appNotice: AppNotice, postFix: String): String {
        // Example: notice id 42 with the disable suffix gives "42_AppNoticePopupDisableDate", so
        // each notice id has its own keys.
        return "" + appNotice.notificationId + "_" + postFix
    }

    fun applyExposureCloseOption(appNotice: AppNotice) {

        // 닫기 설정 옵션이 비노출인 경우 -1일 리턴
        val exposureCloseOption = appNotice.exposureCloseOption
        // -1 leaves the notice unchanged, 0 completes it, and a positive N hides its popup until
        // 08:00 local time N days from now.
        if (exposureCloseOption == -1) {
            return
        }

        // 0일 (오늘하루동안 제외) 이면 완료처리
        if (exposureCloseOption == 0) {

            // 오늘 하루동안 지우는 대신 완료 처리
            completeAppNotice(appNotice)
        } else {
            // 오늘하루동안 제외 옵션에 따라 설정한다.
            val key = buildConfigKey(appNotice, popupDisableDateKey)

            // N일 이후
            val cal = Calendar.getInstance()
            // Example: N = 1 chosen at 15:30 stores tomorrow 08:00:00 as the disable time.
            cal.add(Calendar.DATE, exposureCloseOption)

            // 비활성화 시간은 08:00 로 설정
            cal[Calendar.HOUR_OF_DAY] = 8
            cal[Calendar.MINUTE] = 0
            cal[Calendar.SECOND] = 0
            setConfigValue(key, cal.timeInMillis.toString())
        }
    }

    fun getAppNotices(key: String?): ArrayList<AppNotice> {
        try {
            // When the stored text is null or empty, or fails to parse, a new empty list is
            // returned. Callers can therefore change the result without checking for null.
            val list = getConfigValue(key)
            if (!TextUtils.isEmpty(list)) {
                return Gson().fromJson(
                    list,
                    object : TypeToken<ArrayList<AppNotice?>?>() {}.type
                )
            }
        } catch (e: Exception) {
            Logger.printStackTrace(e)
        }
        return ArrayList()
    }

    fun getOnGoingNotices(): ArrayList<AppNotice> {
        return getAppNotices(CONFIG_APP_NOTICE)
    }

    fun getCompletedNotices(): ArrayList<AppNotice> {

        return getAppNotices(CONFIG_APP_NOTICE_COMPLETE)
    }

    /****************************************************
     * Update 관련 공통 로직
     */
    private fun getUpdateData(configKey: String?): UpdateData? {
        try {
            // The stored JSON text is passed to the UpdateData constructor as is. An exception
            // from it leads to null, which the callers above handle by catching.
            val json = getConfigValue(configKey)
            return UpdateData(json)
        } catch (e: Exception) {
            Logger.printStackTrace(e)
        }

        return null
    }

    /**
     * 마지막 업데이트 요청 시간 저장
     *
     */
    private fun saveLastUpdateRequestTime(notiType: Int) {
        // Normal popups and the other type keep separate last-request times, so each has its own
        // six-hour wait.
        val key = if (notiType == NOTI_TYPE_NORMAL) KEY_LAST_UPDATE_REQUEST else KEY_LAST_UPDATE_REQUEST_NOTI
        setConfigValue(key, System.currentTimeMillis().toString())
    }

    private fun increaseUpdateNotificationCount(updateData: UpdateData?, notiType: Int) {
        try {
            Logger.e("addUpdateNotificationCount")
            // Nothing is counted for a missing or disabled update, or for one without a latest
            // version; such updates never reach the five-show cap.
            if (updateData == null) return
            if (!updateData.isEnabled) return
            if (TextUtils.isEmpty(updateData.latestAppVersion)) return
            val _key = buildUpdateNotificationKey(updateData, notiType)
            Logger.e("addUpdateNotificationCount _key : $_key")
            val value = getConfigValue(_key)
            Logger.e("addUpdateNotificationCount value : $value")
            if (TextUtils.isEmpty(value)) {
                setConfigValue(_key, "1")
            } else {
                // A stored count that is not a number throws here and is caught, so the count
                // stays as it was.
                setConfigValue(_key, (value.toInt() + 1).toString())
            }
        } catch (e: Exception) {
            Logger.printStackTrace(e)
        }
    }

    /**
     * True once five or more shows are counted for this latest version and type. A null update, or
     * an unreadable count, is also treated as over the limit.
     */
    private fun isOverUpdateNotification(updateData: UpdateData?, notiType: Int): Boolean {
        try {
            Logger.e("isOverUpdateNotification")
            if (updateData == null) return true
            val _key = buildUpdateNotificationKey(updateData, notiType)
            val value = getConfigValue(_key)
            Logger.e("isOverUpdateNotification _key : $_key")
            Logger.e("isOverUpdateNotification value : $value")
            if (!TextUtils.isEmpty(value)) {
                val count = value.toInt()
                // Example: after five shows for latest version V, the sixth check returns true.
                // Popups then stop until a new latest version starts a new counter key.
                if (count >= 5) {
                    return true
                }
            }
        } catch (e: Exception) {
            Logger.printStackTrace(e)
            return true
        }
        return false
    }

    private fun buildUpdateNotificationKey(updateData: UpdateData, notiType: Int): String? {
        try {
            // Example: latest version V and type 0 give "KEY_UPDATE_VERSION_V_0_COUNT", so each
            // new latest version starts counting from zero.
            return "KEY_UPDATE_VERSION_" + updateData.latestAppVersion + "_" + notiType + "_COUNT"
        } catch (e: Exception) {
            Logger.printStackTrace(e)
        }
        return null
    }

    companion object {
        const val ACTION_NOTICE_ALARM = "com.lantatix.notice.ACTION_NOTICE_ALARM"

        // 일반 공지
        private const val NOTI_TYPE_NORMAL = 0
        private const val APP_UPDATE_KEY = "appUpdate"
        private const val CONFIG_UPDATE_KEY = "configUpdate"
        private const val CONFIG_APP_NOTICE = "CONFIG_APP_NOTICE"
        private const val CONFIG_APP_NOTICE_COMPLETE = "CONFIG_APP_NOTICE_COMPLETE"
        private const val CONFIG_UPDATE_APP = "UPDATE_APP"
        private const val CONFIG_UPDATE_CONFIG = "UPDATE_CONFIG"
        private const val KEY_LAST_UPDATE_REQUEST = "KEY_LAST_UPDATE_REQUEST"
        private const val KEY_LAST_UPDATE_REQUEST_NOTI = "KEY_LAST_UPDATE_REQUEST_NOTI"
        private const val APP_NOTICES_KEY = "appNotifications"
        const val ACTION_MOVE_NOTICE = "ACTION_MOVE_NOTICE"
        const val APP_NOTICE_ACTION = "APP_NOTICE_ACTION"
        const val OPEN_DESIGN_THEME_CATEGORY = "OPEN_DESIGN_THEME_CATEGORY"
        const val OPEN_PHOTO_THEME_MAIN = "OPEN_PHOTO_THEME_MAIN"

        const val POPUP_STYLE_DEFAULT = 0
        const val POPUP_STYLE_INNER = 1

        // 마지막으로 표시한 공지 알림 ID
        @JvmField
        var lastNoticeId = -1

        /**
         * The clicked view is ignored; only the listener is called, and a null listener does
         * nothing.
         */
        fun onUpdateClick(listener: UpdateViewCloseListener?, view: View?) {
            listener?.doUpdate()
        }

        fun onCloseClick(listener: UpdateViewCloseListener?, view: View?) {
            listener?.onClose()
        }
    }
}
