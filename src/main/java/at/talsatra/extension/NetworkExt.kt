/*
 * Wraps a throwing call in an Either, and lets callers chain success and failure handlers that
 * each return the same Either.
 */
package at.talsatra.extension

import at.talsatra.network.Either
import at.talsatra.network.error.ErrorHandler
import at.talsatra.network.error.ErrorModel

inline fun <reified R : Any> safeCall(block: () -> R?): Either<R?> {
    return try {
        Either.OnSuccess(block())
    } catch (throwable: Throwable) {
        // Any throwable is turned into an ErrorModel by ErrorHandler instead of propagating.
        Either.OnFailure(ErrorHandler.handleException(throwable))
    }
}

inline fun <T> Either<T?>.onSuccess(action: (T) -> Unit): Either<T> {
    if (this is Either.OnSuccess<T?>) action(value as T)
    return this as Either<T>
}

inline fun <T> Either<T?>.onFailure(action: (ErrorModel) -> Unit): Either<T> {
    if (this is Either.OnFailure) action(error)
    return this as Either<T>
}
