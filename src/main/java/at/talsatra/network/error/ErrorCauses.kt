/*
 * Holds per-field validation messages parsed by Moshi from an HTTP error body.
 */
package at.talsatra.network.error

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ErrorCauses(
    val email: List<String>?,
    val password: List<String>?
) {
    /**
     * Joins the email messages and then the password messages with newlines; a null list is
     * skipped, so when both are null the result is an empty string.
     */
    override fun toString(): String {
        val errors = mutableListOf<String>()
        email?.let { errors.addAll(email) }
        password?.let { errors.addAll(password) }
        return errors.joinToString("\n")
    }

}
