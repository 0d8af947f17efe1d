/*
 * Carries an access token and a refresh token with their expiry values and scope list. Gson reads
 * them from snake_case keys through SerializedName. The companion builds the same shape from a
 * stored AuthTokenEntity.
 */
package io.channel.plugin.android.model.api

import io.channel.com.google.gson.annotations.SerializedName
import io.channel.plugin.android.store.model.AuthTokenEntity

internal data class AuthToken(
    @SerializedName("access_token")
    val accessToken: String,
    @SerializedName("expires_at")
    val expiresAt: Long,
    @SerializedName("refresh_token")
    val refreshToken: String,
    @SerializedName("refresh_token_expires_at")
    val refreshTokenExpiresAt: Long,
    val scope: List<String>
) {
    companion object {
        fun fromEntity(authTokenEntity: AuthTokenEntity): AuthToken {
            // The entity has no scope list, so it is rebuilt from the ids: channelId 7 and userId
            // 42 give ["channel-7", "user-42"].
            return AuthToken(
                accessToken = authTokenEntity.accessToken,
                expiresAt = authTokenEntity.accessTokenExpiresAt,
                refreshToken = authTokenEntity.refreshToken,
                refreshTokenExpiresAt = authTokenEntity.refreshTokenExpiresAt,
                scope = listOf(
                    "channel-" + authTokenEntity.channelId,
                    "user-" + authTokenEntity.userId
                )
            )
        }
    }
}
