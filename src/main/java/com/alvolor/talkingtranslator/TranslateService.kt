/*
 * Runs a foreground service that keeps a clipboard receiver registered for as long as it lives.
 * The companion's startService checks the running-services list and launches the service with the
 * call that suits the platform version. onCreate then starts the foreground notification on an IO
 * coroutine and registers the receiver. onDestroy reverses both steps, and START_STICKY asks the
 * system to recreate the service after it is killed.
 */
package com.alvolor.talkingtranslator

import android.app.ActivityManager
import android.app.Notification
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder
import com.alvolor.talkingtranslator.receiver.ClipboardReceiver
import com.alvolor.talkingtranslator.util.AppNotifier
import com.alvolor.talkingtranslator.util.AppPreferences
import com.alvolor.talkingtranslator.util.Logger2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class TranslateService : Service() {
    /**
     * Returning null means the service can only be started, never bound.
     */
    override fun onBind(arg0: Intent?): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()

        // This returns at once, and startForeground runs later on an IO coroutine, so the receiver
        // is registered before the service becomes foreground.
        startForegroundNotification()
        // While the service runs, copied text in the partner's language is translated (ClipboardReceiver)
        ClipboardReceiver().registerReceiver(this)
        Logger2.e(TAG, "onCreate")
    }

    override fun onDestroy() {
        Logger2.e(TAG, "onDestroy")
        ClipboardReceiver.unRegisterReceiver(this)

        try {
            // stopForeground(true) removes the notification, and the cancel by id clears anything
            // left under that id. Any throwable is caught so that super.onDestroy still runs.
            stopForeground(true)
            AppNotifier.doNotifyCancel(this, SERVICE_NOTI_ID)
        } catch (e: IllegalStateException){
            e.printStackTrace()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Logger2.e(TAG, "onStartCommand started")

        // The service does nothing per command. A sticky restart delivers a null intent, which is
        // why intent is nullable.
        return START_STICKY
    }

    private fun createNotification() : Notification {

        val notification: Notification


        // When isShowNotification is set, AppNotifier's menu notification is used. Otherwise a
        // plain titled notification is built whose tap fires the intro action intent.
        if (AppPreferences.getInstance(this).isShowNotification) {
            notification = AppNotifier.getMenuNotification(this)
        } else {
            notification = AppNotifier.getNotificationBuilder(this)
                .setContentTitle(getString(R.string.translate_service_notification_title))
                .setContentText(getString(R.string.translate_service_notification_text))
                .setContentIntent(
                    AppNotifier.getActionIntent(
                        this,
                        "com.alvolor.talkingtranslator.intro"
                    )
                )
                .build()
        }

        return notification
    }

    fun startForegroundNotification() {
        // createNotification reads preferences, so it runs off the main thread, and
        // startForeground is then called from this IO coroutine.
        CoroutineScope(Dispatchers.IO).launch {
            try {

                val notification = createNotification()

                // Drop any notification left under the same id before going foreground again
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                    AppNotifier.doNotifyCancel(this@TranslateService, SERVICE_NOTI_ID)
                }
                startForeground(
                    SERVICE_NOTI_ID,
                    notification
                )

                Logger2.e(TAG, "startForeground started")

            } catch (e: Exception) {
                Logger2.printStackTrace(e)
            } catch (e: NoClassDefFoundError){
                e.printStackTrace()
            }
        }
    }


    companion object {

        val TAG = TranslateService::class.java.simpleName

        /**
         * The same id is used by startForeground and by both cancel calls, so all three act on one
         * notification.
         */
        val SERVICE_NOTI_ID = 923756

        @JvmStatic
        fun startService(context: Context) {
            // The check and the start happen later on the main thread, so this call returns before
            // the service has started.
            CoroutineScope(Dispatchers.Main).launch{
                // If an instance of this service is already running, nothing new is started.
                if(isServiceRunning(context)) {
                    Logger2.e(TAG, "isServiceRunning is true ::: return")
                    return@launch
                }

                try {
                    val i = createIntent(context)
                    if (i != null) {
                        // From O on, a service that will go foreground is started with
                        // startForegroundService. The platform then expects startForeground to be
                        // called soon.
                        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            context.startForegroundService(i)
                        } else {
                            context.startService(i)
                        }

                        Logger2.e(TAG, "service started")
                    } else {
                        Logger2.e(TAG, "service start failed : intent is null")
                    }
                } catch (e: IllegalStateException) {
                    e.printStackTrace()
                } catch (e: NoClassDefFoundError) {
                    e.printStackTrace()
                } catch (e: Exception) {
                    Logger2.printStackTrace(e)
                }
            }

        }


        @JvmStatic
        fun stopService(context: Context) {
            try {
                val i = createIntent(context)
                if (i != null) {
                    context.stopService(i)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Returns null only if building the intent throws.
         */
        private fun createIntent(context: Context?): Intent? {
            try {
                return Intent(context, TranslateService::class.java)
            } catch (e: NoClassDefFoundError) {
                e.printStackTrace()
            } catch (e: Exception) {
                Logger2.printStackTrace(e)
            }

            return null
        }

        /**
         * The service's class name and package are both matched, so only this app's instance
         * counts. On newer platform versions getRunningServices lists only the caller's own
         * services.
         */
        fun isServiceRunning(context: Context): Boolean {
            val manager = context.getSystemService(ACTIVITY_SERVICE) as ActivityManager
            // Passing Int.MAX_VALUE puts no cap on the number of services returned.
            val services = manager.getRunningServices(Int.MAX_VALUE)
            if(services!= null) {
                for (service in services) {
                    Logger2.e(TAG, "is running :: " + service.service.className)
                    if (TranslateService::class.java.name == service.service.className) {
                        if (service.service.packageName == context.packageName) {
                            Logger2.e(TAG, "my service :: " + service.service.className)
                            return true
                        }
                    }
                }
            }
            return false
        }
    }

}
