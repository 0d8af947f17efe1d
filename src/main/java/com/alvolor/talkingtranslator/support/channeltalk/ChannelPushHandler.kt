package com.alvolor.talkingtranslator.support.channeltalk

import android.content.Context
import com.dordavel.channel.plugin.android.ChannelIO

/**
 * The app's one door to the chat SDK's push handling: tells its messages apart from the keyboard's FCM pushes,
 * hands them on, and passes each new FCM token to the SDK.
 */
object ChannelPushHandler {

    fun isChannelPushNotification(data: Map<String, String>): Boolean =
        ChannelIO.isChannelPushNotification(data)

    fun receivePushNotification(context: Context, messageData: Map<String, String>) {
        ChannelIO.receivePushNotification(context, messageData)
    }

    fun initPushToken(token: String) {
        ChannelIO.initPushToken(token)
    }
}
