/*
 * Moshi shape of an HTTP error body. getErrorMessage prefers the joined field errors and falls
 * back to message when they produce empty text.
 */
package at.talsatra.network.error

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ErrorResponse(
    val message: String,
    val errors: ErrorCauses?
) {
    fun getErrorMessage(): String {
        val errorsMessage = errors?.toString().orEmpty()
        return errorsMessage.ifEmpty {
            message
        }
    }
}
