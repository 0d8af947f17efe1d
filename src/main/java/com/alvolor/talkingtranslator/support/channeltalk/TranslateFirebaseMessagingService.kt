/*
 * Routes each incoming FCM message to ChannelPushHandler when its data map is recognized as a
 * ChannelTalk push, and to the parent KBDFirebaseService otherwise. Before routing, it logs only
 * the data keys, provider, sender and whether a notification is present, never the data values.
 * New tokens go to ChannelPushHandler first and then to the parent.
 */
package com.alvolor.talkingtranslator.support.channeltalk

import android.util.Log
import com.obdevan.keyboard.push.KBDFirebaseService
import com.google.firebase.messaging.RemoteMessage

/**
 * Talking Translator FCM Service
 *
 * KBDFirebaseService를 상속하여 KBD push를 유지한다.
 * ChannelTalk push로 판별된 메시지만 ChannelPushHandler로 넘긴다.
 */
class TranslateFirebaseMessagingService : KBDFirebaseService() {

    override fun onMessageReceived(message: RemoteMessage) {
        // provider + data 키 목록만 찍음 (data 값은 제외).
        val data = message.data
        val isChannelTalk = ChannelPushHandler.isChannelPushNotification(data)
        Log.d(
            TAG,
            "FCM 수신: 채널톡=$isChannelTalk · data키=${data.keys.sorted()} " +
                "· provider=${data["provider"]} · notification=${message.notification != null} " +
                "· from=${message.from}",
        )
        if (isChannelTalk) {
            ChannelPushHandler.receivePushNotification(
                context = this,
                messageData = data,
            )
        } else {
            // Every message that is not a ChannelTalk push must reach the parent, or the parent's
            // push handling never sees it.
            super.onMessageReceived(message)
        }
    }

    override fun onNewToken(token: String) {
        ChannelPushHandler.initPushToken(token)
        super.onNewToken(token)
    }

    companion object {
        private const val TAG = "TTFcmService"
    }
}
