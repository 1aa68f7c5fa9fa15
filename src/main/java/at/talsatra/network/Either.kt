/*
 * Wraps a call result as either a success value or a failure carrying an ErrorModel.
 */
package at.talsatra.network

import at.talsatra.network.error.ErrorModel

sealed class Either<out V> {
    data class OnSuccess<V>(val value: V) : Either<V>()
    data class OnFailure(val error: ErrorModel) : Either<Nothing>()

}
