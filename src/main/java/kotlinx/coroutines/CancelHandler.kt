/*
 * Contract for cancellation callbacks; UserSupplied wraps a lambda, forwards the cause unchanged
 * (including null), and reports its lambda class and hex address.
 */
package kotlinx.coroutines

internal interface CancelHandler : NotCompleted {

    fun invoke(cause: Throwable?)

    class UserSupplied(private val block: (cause: Throwable?) -> Unit) : CancelHandler {

        override fun invoke(cause: Throwable?) {
            block.invoke(cause)
        }

        override fun toString(): String {
            return "CancelHandler.UserSupplied[${block.classSimpleName}@$hexAddress]"
        }
    }
}
