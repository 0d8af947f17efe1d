/*
 * Handles taps from the app's notification bar. onCreate runs handleNotificationClick, which acts
 * only when the intent's "package_name" extra equals this app's own package. It then matches the
 * intent action, ignoring case, and either toggles the flashlight, opens the interpreting,
 * translation or intro screen, passes the "option" extra to NoticeActionHandler, or initializes
 * the content hub SDK and opens its screen. getPendingIntent builds an intent in the shape this
 * check expects, so intents without the package extra do nothing.
 */
package com.alvolor.talkingtranslator.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.obdevan.keyboard.activity.RemoteClickActivity
import com.obdevan.keyboard.core.CoreManager
import com.obdevan.keyboard.finead.FineADKeyboardManager
import com.lantatix.finead.config.FineADConfig
import com.lantatix.finechubsdk.ContentsHubSdk
import com.lantatix.finechubsdk.interfaces.OnCHubInitializeListener
import com.alvolor.talkingtranslator.util.AppPreferences
import com.alvolor.talkingtranslator.util.AnalyticsHelper
import com.alvolor.talkingtranslator.util.AppNotifier
import com.alvolor.talkingtranslator.util.NoticeActionHandler

class MenuRemoteClickActivity : RemoteClickActivity() {

    fun handleNotificationClick(){
        val helper = AnalyticsHelper.getInstance(this)
        var packageName = intent.getStringExtra("package_name")
        // A missing extra, a different package, or an empty or null action all fall through with
        // nothing done.
        if( !TextUtils.isEmpty(packageName) && packageName == getPackageName()){
            val action = intent.action
            val option = intent.getStringExtra("option")
            if( !TextUtils.isEmpty(action)){
                // The second argument true makes the comparison ignore case, so an upper-case
                // action string matches as well.
                if( action.equals("com.alvolor.talkingtranslator.flash", true) ){
                    helper.writeLog("CLICK_NOTIBAR_FLASH")
                    AppNotifier.toggleFlashLight(this)
                }else if( action.equals("com.alvolor.talkingtranslator.inter", true) ){
                    helper.writeLog("CLICK_NOTIBAR_INTERPRETING")
                    InterpretingActivity.startActivity(this)
                }else if( action.equals("com.alvolor.talkingtranslator.trans", true) ){
                    helper.writeLog("CLICK_NOTIBAR_TRANSLATION")
                    TranslationActivity.startActivity(this)
                }else if( action.equals("com.alvolor.talkingtranslator.news", true) ){
                    helper.writeLog("CLICK_NOTIBAR_NEWS")
                    // 컨텐츠허브 알림
                    val fineADKeyboardManager = FineADKeyboardManager.getInstance(this)
                    val googleADID = FineADConfig.getInstance(this).googleADID

                    // The SDK is given this app's key, the content hub key, the advertising ID and
                    // the full-version flag.
                    val appkey = CoreManager.getInstance(this).appKey
                    val chubAppkey = fineADKeyboardManager.contentsHubAppKey
                    // Initialization reports back through the listener, so the hub screen opens
                    // only once loading succeeds.
                    ContentsHubSdk.initialize(this,
                        AppPreferences.getInstance(this).isFullVersion,
                        false,
                        null,
                        appkey,
                        chubAppkey,
                        googleADID,
                        object : OnCHubInitializeListener {
                            override fun onFailed() {
                            }

                            override fun onLoaded() {
                                // Inside the anonymous listener, this refers to the listener
                                // itself, so the activity is named with a label.
                                com.lantatix.finechubsdk.activity.CHubActivityV2.startActivity(this@MenuRemoteClickActivity)
                            }

                        })
                }else if( action.equals(NoticeActionHandler.APP_NOTICE_ACTION, true) ){
                    // option is null here whenever getPendingIntent received an empty option,
                    // because the extra is then never added.
                    NoticeActionHandler.getInstance(this).handleClickAction(option)
                }else if( action.equals("com.alvolor.talkingtranslator.intro", true) ){
                    IntroActivity.startActivity(this)
                }
            }
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handleNotificationClick()
    }

    companion object {
        /**
         * Builds the intent that handleNotificationClick accepts: it holds this app's package
         * name, the given action and an optional option extra.
         */
        @JvmStatic fun getPendingIntent(context: Context, action: String?, option: String?): Intent{
            val intent = Intent(context, MenuRemoteClickActivity::class.java)
            // Android requires NEW_TASK when an activity is started from a context that is not an
            // Activity, such as a service or receiver.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            // Stamping the caller's package makes the package check in handleNotificationClick
            // pass for intents built here.
            intent.putExtra("package_name",context.packageName)
            intent.action = action
            // A null or empty option leaves the extra absent rather than storing an empty string.
            if( !TextUtils.isEmpty(option)){
                intent.putExtra("option",option)
            }
            return intent
        }
    }
}
