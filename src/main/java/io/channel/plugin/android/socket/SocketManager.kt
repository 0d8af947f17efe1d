/*
 * Private constants for the channelId and jwt field names and the platform query string used by
 * the socket code.
 */
package io.channel.plugin.android.socket

private const val FIELD_CHANNEL_ID = "channelId"
private const val FIELD_JWT = "jwt"
private const val SOCKET_QUERY_PLATFORM = "platform=android"
