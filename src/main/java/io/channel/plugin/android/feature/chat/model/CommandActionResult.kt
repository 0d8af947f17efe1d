/*
 * A closed result type for a command action: it is either a Wam or a Web case, and each wraps the
 * matching Action variant.
 */
package io.channel.plugin.android.feature.chat.model

import io.channel.plugin.android.model.api.Action

internal sealed interface CommandActionResult {
    data class Wam(
        val wamAction: Action.Wam,
    ) : CommandActionResult

    data class Web(
        val webAction: Action.Web,
    ) : CommandActionResult
}
