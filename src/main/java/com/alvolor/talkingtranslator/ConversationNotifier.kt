/*
 * Posts a notice that leads the user to the conversation screen, but only when a stored flag asks
 * for it. The work runs in a coroutine on the main thread, and the returned Job lets the caller
 * wait for it or cancel it.
 */
@file:JvmName("ConversationNotifier")

package com.alvolor.talkingtranslator

import android.annotation.SuppressLint
import android.content.Context
import com.alvolor.talkingtranslator.data.AppNoticeValue
import com.alvolor.talkingtranslator.util.AppPreferences
import com.alvolor.talkingtranslator.util.NoticeActionHandler
import com.alvolor.talkingtranslator.util.preference.ConversationPreference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

@SuppressLint("StringFormatInvalid")
fun notifyConversationInduction(context: Context?): Job = CoroutineScope(Dispatchers.Main).launch{
    // A null context gives a Job that finishes without doing anything.
    if (context != null
        && ConversationPreference.getInstance(context).isNeedNotifyConversationInduction
    ) {
        // The flag is cleared before the notice is built. If building or posting it throws, the
        // flag stays false and the notice is not tried again unless something sets the flag once
        // more.
        ConversationPreference.getInstance(context).isNeedNotifyConversationInduction = false

        val appNoticeValue = AppNoticeValue()
        // The title is a format string filled with the mLocaledTitle of the saved conversation
        // language.
        appNoticeValue.title = context.getString(
            R.string.conversation_noti_phrase_1,
            AppPreferences.getInstance(context).conversationTransLang.mLocaledTitle
        )
        appNoticeValue.action = "TRANS_ACTION_MOVE_CONVERSATION"

        NoticeActionHandler.getInstance(context).showNoticeNotification(appNoticeValue)
    }
}
