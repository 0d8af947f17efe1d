package com.naver.ads.util

import android.content.Context

/**
 * The `ClickHandler` interface defines a contract for handling click events.
 *
 * Implementations of this interface should provide the logic for handling
 * clicks associated with one or more clickthrough URLs.
 *
 * ### Example usage:
 * ```
 * class MyClickHandler : ClickHandler {
 *     override fun handleClick(context: Context, ebp: Int, vararg clickThroughs: String): Boolean {
 *         // Custom logic for handling clicks with external browser preference (ebp)
 *         for (clickThrough in clickThroughs) {
 *             // Process each clickthrough URL
 *         }
 *         return true // Indicates the click was successfully handled
 *     }
 *
 *     @Deprecated("Use the method with ebp instead.")
 *     override fun handleClick(context: Context, vararg clickThroughs: String): Boolean {
 *         // Fallback for legacy implementations
 *         return false
 *     }
 * }
 * ```
 *
 */
fun interface ClickHandler {

    /**
     * Handles a click event for one or more clickthrough URLs.
     * By default, the external browser preference is ignored and the call is forwarded to the method without it.
     *
     * @param context the Android `Context` applicable in which the click is handled.
     * @param ebp the external browser preference.
     * @param clickThroughs one or more clickthrough URLs associated with the click.
     * @return `true` if the click was successfully handled; `false` otherwise.
     *
     */
    fun handleClick(context: Context, ebp: Int, vararg clickThroughs: String): Boolean {
        // The default ignores ebp and forwards to the deprecated overload. Handlers that implement
        // only the older method keep working.
        return handleClick(context, *clickThroughs)
    }

    /**
     *
     * Handles a click event for one or more clickthrough URLs.
     * This method is deprecated.
     *
     * @param context the Android `Context` applicable in which the click is handled.
     * @param clickThroughs one or more clickthrough URLs associated with the click.
     * @return `true` if the click was successfully handled; `false` otherwise.
     *
     */
    @Deprecated("Use handleClick with an external browser preference (ebp) instead.")
    fun handleClick(context: Context, vararg clickThroughs: String): Boolean
}
