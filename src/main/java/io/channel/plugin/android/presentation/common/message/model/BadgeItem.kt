/*
 * Two badge kinds, each holding one Int: Alert or Unread.
 */
package io.channel.plugin.android.presentation.common.message.model

sealed class BadgeItem {
    data class Alert(val alert: Int) : BadgeItem()
    data class Unread(val unread: Int) : BadgeItem()
}
