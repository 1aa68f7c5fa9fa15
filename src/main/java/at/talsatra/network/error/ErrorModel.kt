/*
 * Holds an error's message, optional code, field causes and status. getErrorMessage returns
 * display text: the stored message if present, otherwise a text chosen by status.
 */
package at.talsatra.network.error

import android.content.Context
import at.talsatra.R

data class ErrorModel(
    val message: String?,
    val code: Int? = null,
    val errors: ErrorCauses? = null,
    var errorStatus: ErrorStatus = ErrorStatus.NOT_DEFINED
) {
    fun getErrorMessage(context: Context): String {
        // A non-null message always wins, even an empty one. Only NOT_DEFINED reads a localized
        // string resource; every other status returns a fixed English constant.
        return this.message ?: when (errorStatus) {
            ErrorStatus.NO_CONNECTION -> NO_CONNECTION_ERROR_MESSAGE
            ErrorStatus.BAD_RESPONSE -> BAD_RESPONSE_ERROR_MESSAGE
            ErrorStatus.TIMEOUT -> TIME_OUT_ERROR_MESSAGE
            ErrorStatus.EMPTY_RESPONSE -> EMPTY_RESPONSE_ERROR_MESSAGE
            ErrorStatus.NOT_DEFINED -> context.getString(R.string.general_code_error_message)
            ErrorStatus.UNAUTHORIZED -> UNAUTHORIZED_ERROR_MESSAGE
            ErrorStatus.CANCELED -> CANCELED_BY_USER
        }
    }

    private companion object {
        @Deprecated("")
        const val NO_CONNECTION_ERROR_MESSAGE = "No connection!"

        @Deprecated("")
        const val TIME_OUT_ERROR_MESSAGE = "Time out!"

        @Deprecated("")
        const val EMPTY_RESPONSE_ERROR_MESSAGE = "Empty response!"

        @Deprecated("")
        const val BAD_RESPONSE_ERROR_MESSAGE = "Bad response!"

        @Deprecated("")
        const val UNAUTHORIZED_ERROR_MESSAGE = "Unauthorized!"

        @Deprecated("")
        const val CANCELED_BY_USER = "Cancel by user!"
    }
}
