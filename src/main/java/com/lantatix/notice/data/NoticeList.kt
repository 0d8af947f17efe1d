/*
 * One notice entry from the server, plus a mutable isExpanded flag that defaults to false. Its two
 * methods turn labelId into a localized label string and a matching color, so a list row can show
 * a styled label without knowing the label codes.
 */
package com.lantatix.notice.data

import android.content.Context
import androidx.annotation.Keep
import androidx.core.content.ContextCompat
import com.lantatix.common.R

@Keep
data class NoticeList (
    val contentsId: Int,
    val image: String,
    val isNew: Boolean,
    val labelId: String,
    val link: String,
    val title: String,
    val registeredDate: String,
    var isExpanded: Boolean = false
) {
    /**
     * Compares labelId ignoring case, so "event" and "EVENT" both give finecommon_event; any
     * unrecognized value, including an empty one, falls through to the notice string.
     */
    fun getLabelText(context: Context): String {
        return if(labelId.equals("NOTICE", true)) {
            context.getString(R.string.finecommon_notice)
        } else if(labelId.equals("EMERGENCY", true)) {
            context.getString(R.string.finecommon_emergency)
        } else if(labelId.equals("EVENT", true)) {
            context.getString(R.string.finecommon_event)
        } else if(labelId.equals("END", true)) {
            context.getString(R.string.finecommon_end)
        }
        else {
            context.getString(R.string.finecommon_notice)
        }
    }

    /**
     * Uses the same label matching and the same notice fallback as getLabelText, but returns a
     * resolved color int from ContextCompat rather than a resource id.
     */
    fun getLabelTextColor(context: Context):Int{
        return if(labelId.equals("NOTICE", true)) {
           ContextCompat.getColor(context,R.color.finecommon_notice_label_notice)
        } else if(labelId.equals("EMERGENCY", true)) {
            ContextCompat.getColor(context,R.color.finecommon_notice_label_emergency)
        } else if(labelId.equals("EVENT", true)) {
            ContextCompat.getColor(context,R.color.finecommon_notice_label_event)
        } else if(labelId.equals("END", true)) {
            ContextCompat.getColor(context,R.color.finecommon_notice_label_end)
        }
        else {
            ContextCompat.getColor(context,R.color.finecommon_notice_label_notice)
        }
    }
}
