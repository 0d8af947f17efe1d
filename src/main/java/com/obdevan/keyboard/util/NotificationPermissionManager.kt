package com.obdevan.keyboard.util

import android.content.Intent
import android.os.Build
import android.provider.Settings
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.obdevan.keyboard.activity.util.TNotificationManager
import com.obdevan.keyboard.keyboard.config.PrefUtil
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class NotificationPermissionManager(
    private val activity: AppCompatActivity,
    private val permissionResultCallback: ((Boolean) -> Unit)? = null,
) : DefaultLifecycleObserver {
    private var permissionLauncher: ActivityResultLauncher<Array<String>>?= null

    companion object{
        private const val DENIED_TIME_KEY = "notification_permission__DENIED_TIME_MILLIS"
    }

    init {
        // Until this block runs, permissionLauncher is null and the launch in requestPermission
        // does nothing.
        activity.lifecycleScope.launch {
            activity.lifecycle.repeatOnLifecycle(Lifecycle.State.CREATED){
                permissionLauncher = (activity as? AppCompatActivity)?.registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions(), ::handlePermissionResults)
            }
        }
    }

    // 앱의 설정화면을 연다.
    private fun launchNotificationSettings() {

        /**
         * API 26 이상과 미만에서 전달하는 번들의 키가 다르다.
         * EXTRA_APP_PACKAGE -> android.provider.extra.APP_PACKAGE
         * EXTRA_APP_UID -> app_uid
         * **/
        val intent = Intent().apply {
            // Both branches use the same action; only the extras differ.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
                putExtra(Settings.EXTRA_APP_PACKAGE, activity.packageName)
            } else {
                action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
                putExtra("app_package", activity.packageName)
                putExtra("app_uid", activity.applicationInfo.uid)
            }
        }
        // 설정화면으로 이동한다(딥링크)
        activity.startActivity(intent)
        // An observer added while the activity is still resumed gets onResume at once, so adding
        // it 1000 ms after leaving for settings makes onResume report the state on return instead.
        activity.lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                // 약간의 딜레이를 줘서 onResume() 호출 시점과 겹치게 되지 않게 해줌
                delay(1000L)
                // 다시 설정화면에서 앱으로 돌아와서 onResume()을 다시 호출할 수 있게끔
                // observer를 다시 활성화 해줌
                withContext(Dispatchers.Main) {
                    activity.lifecycle.addObserver(this@NotificationPermissionManager)
                }
            }
        }
    }

    // 알림 창을 다시 띄워줄 것인가에 대한 여부
    // 15일 이상 경과되었다면 팝업을 띄어도 된다는 리턴값
    private fun isPermissionRetryDue(): Boolean {
        // A default of 0 means no denial was recorded, so the day count is large and a retry is
        // due.
        val timeMillis = PrefUtil.getInstance(activity).getLong(DENIED_TIME_KEY,0)
        val currentMillis = System.currentTimeMillis()
        // Counts whole UTC days since the epoch: denial on day 19000 and now on day 19015 gives
        // 15, which is due. A clock set back gives a negative count and no retry.
        val daysLoaps = TimeUnit.MILLISECONDS.toDays(currentMillis) - TimeUnit.MILLISECONDS.toDays(timeMillis)
        LogUtil.e(NotificationPermissionManager::class.java.simpleName,"[알림 권한] isValidate >>> 알림 권한 거부 후 ${daysLoaps}일 지남")
        // 15일
        if(daysLoaps >= 15L){
            return true
        }
        return false
    }

    // 팝업을 띄어주기 위한 최종 로직
    fun isShow(): Boolean {
        // 알림 권한여부
        val  notificationPermission = !NotificationManagerCompat.from(activity).areNotificationsEnabled()
        // True only when notifications are off for the app and at least 15 days have passed since
        // the last recorded denial.
        return notificationPermission && isPermissionRetryDue()

    }

    // 설정창에서 다시 돌아왔을때 푸시수신 허용이 되었는지 검증하기위해
    // onResume()을 호출해서 결과를 다시 확인한다.
    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)

        // Checks whether notifications are enabled for the whole app, not a permission result, and
        // a still-disabled state restarts the 15-day wait.
        if(!NotificationManagerCompat.from(activity).areNotificationsEnabled()){
            saveDeniedTimeMillis()
            // false 전달
            permissionResultCallback?.invoke(false)
            EventLogger.getInstance(activity).writeLog("popup_noti_induce_okay_system_off")
        } else {
            // true 전달
            permissionResultCallback?.invoke(true)
            EventLogger.getInstance(activity).writeLog("popup_noti_induce_okay_system_on")
        }
        /**
         * 결과를 확인한 뒤에는
         * 바로 리스너를 해제한다.
         * **/
        activity.lifecycle.removeObserver(this)
    }

    // 권한 요청 진행 함수
    fun requestPermission() {
        /**
         * 권한 요청 근거를 보여줄 수 있으면 런처를 호출해서 사용자에게 권한을 요청하고
         * 그렇지 않으면 설정 화면으로 이동시킨다.
         * **/
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
            && activity.shouldShowRequestPermissionRationale(android.Manifest.permission.POST_NOTIFICATIONS)) {
            permissionLauncher?.launch(arrayOf(android.Manifest.permission.POST_NOTIFICATIONS))
        } else {
            launchNotificationSettings()
        }
    }

    // 사용자가 알림권한을 거부한 시간(millis)를 확인하기위해 pref에 기록
    fun saveDeniedTimeMillis() {
        PrefUtil.getInstance(activity).setLong(DENIED_TIME_KEY, System.currentTimeMillis())
    }

    private fun handlePermissionResults(result: Map<String, Boolean>) {
        // The callback runs once per entry in the result map, which is once here since a single
        // permission is requested.
        result.forEach {
            // it.key : 권한의 이름
            // it.value : 사용자의 권한 허용 여부
            val sdk = NotificationPermissionManager::class.java.simpleName
            LogUtil.e(sdk,"[알림 권한] requestPermission >>> 권한 이름 : ${it.key} 허용 여부 : ${it.value} 권한 요청 가능 상태 ${activity.shouldShowRequestPermissionRationale(it.key)}")
            // 사용자가 권한을 허용했다면
            if(it.value){
                permissionResultCallback?.invoke(true)
                EventLogger.getInstance(activity).writeLog("popup_noti_induce_allow")
                TNotificationManager.showNotification(activity) // 알림 노출
            // 사용자가 권한을 거부했다면
            } else {
                permissionResultCallback?.invoke(false)
                EventLogger.getInstance(activity).writeLog("popup_noti_induce_not_allow")
                // 알림을 거부한 시간을 저장
                saveDeniedTimeMillis()
            }
        }
    }
}
