/*
 * Failure categories that ErrorModel maps to fallback display messages.
 */
package at.talsatra.network.error

enum class ErrorStatus {
    NO_CONNECTION,
    BAD_RESPONSE,
    TIMEOUT,
    EMPTY_RESPONSE,
    NOT_DEFINED,
    UNAUTHORIZED,
    CANCELED
}
