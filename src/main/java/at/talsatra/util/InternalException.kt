/*
 * Pairs a failure category with a Throwable and an optional message; it is not itself an
 * exception.
 */
package at.talsatra.util

data class InternalException(
    val cause: ExceptionCause,
    val original: Throwable = Throwable(),
    val message: String? = null,
)
