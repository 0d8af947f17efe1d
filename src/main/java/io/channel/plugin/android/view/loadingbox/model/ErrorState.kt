/*
 * A load state that wraps a failure and exposes its message, which may be null.
 */
package io.channel.plugin.android.view.loadingbox.model

internal class ErrorState(val throwable: Throwable) : LoadState {
  val message: String?
    get() = throwable.message
}
