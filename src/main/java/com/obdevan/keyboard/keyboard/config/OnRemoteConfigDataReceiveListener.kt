package com.obdevan.keyboard.keyboard.config

/**
 * Told when loading the keyboard's remote configuration has ended, and whether it succeeded.
 */
fun interface OnRemoteConfigDataReceiveListener {
    fun onRemoteConfigDataReceived(isLoaded: Boolean)
}
