/*
 * Failure categories stored in InternalException; the workout loader only uses PARSING.
 */
package at.talsatra.util

enum class ExceptionCause {
    GENERIC,
    NO_CONNECTION,
    PARSING,
}
