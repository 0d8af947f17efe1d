/*
 * Represents the lounge data as Loading, Error with its cause, or Idle with the loaded lists.
 * Idle.newInstance merges the user-chats list response with an optional single-chat response. Each
 * list treats null as empty and is deduplicated by id. The lounge response supplies the media
 * types and widget installations unchanged.
 */
package com.dordavel.channel.plugin.android.model.bundle

import com.dordavel.channel.plugin.android.model.repo.LoungeRepo
import com.dordavel.channel.plugin.android.model.repo.UserChatRepo
import com.dordavel.channel.plugin.android.model.repo.UserChatsRepo
import com.dordavel.channel.plugin.android.model.rest.AppWidgetInstallation
import com.dordavel.channel.plugin.android.model.rest.Message
import com.dordavel.channel.plugin.android.model.rest.Session
import com.dordavel.channel.plugin.android.model.rest.UserChat
import io.channel.plugin.android.model.api.Bot
import io.channel.plugin.android.model.api.Manager

internal sealed interface LoungeBundleState {
    object Loading : LoungeBundleState
    data class Error(val error: Throwable) : LoungeBundleState
    data class Idle(
        val userChats: List<UserChat>,
        val sessions: List<Session>,
        val messages: List<Message>,
        val managers: List<Manager>,
        val bots: List<Bot>,
        val loungeMediaTypes: List<String>,
        val appWidgetInstallations: List<AppWidgetInstallation>
    ) : LoungeBundleState {
        companion object {
            @JvmStatic
            fun newInstance(
                loungeResponse: LoungeRepo,
                userChatsResponse: UserChatsRepo,
                userChatResponse: UserChatRepo?
            ) = Idle(
                userChats = (userChatsResponse.userChats ?: emptyList())
                    .plus(listOfNotNull(userChatResponse?.userChat))
                    .distinctBy { it.id },
                sessions = (userChatsResponse.sessions ?: emptyList())
                    .plus(listOfNotNull(userChatResponse?.session))
                    .distinctBy { it.id },
                messages = (userChatsResponse.messages ?: emptyList())
                    .plus(listOfNotNull(userChatResponse?.message))
                    .distinctBy { it.id },
                managers = (userChatsResponse.managers ?: emptyList())
                    .plus(userChatResponse?.managers ?: emptyList())
                    .distinctBy { it.id },
                bots = (userChatsResponse.bots ?: emptyList())
                    .plus(listOfNotNull(userChatResponse?.bot))
                    .distinctBy { it.id },
                loungeMediaTypes = loungeResponse.loungeMediaTypes,
                appWidgetInstallations = loungeResponse.appWidgetInstallations
            )
        }
    }
}
